package com.bellalor.commonlib.utils.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.StringDecoder;
import com.bellalor.commonlib.utils.ABDataUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;

public class ABImageLoaderUtils {
    private static volatile ABImageLoaderUtils imageLoaderUtils;
    private ABLruCache menoryCacheUtils;
    private ABLocalCache localCacheUtils;
    private ABNetBitmapUtils netBitmapUtils;

    public static ABImageLoaderUtils getInstance() {
        if (imageLoaderUtils == null){
            synchronized (ABImageLoaderUtils.class){
                if (imageLoaderUtils == null){
                    imageLoaderUtils = new ABImageLoaderUtils();
                }
            }
        }
        return imageLoaderUtils;
    }

    public void setImageViewFromBitmap(ImageView iv,String url) {
        setImageViewFromBitmap(iv,url,1);
    }

    public void setImageViewFromBitmap(ImageView iv,String url,int compressNumber){
        if (menoryCacheUtils == null) {
            menoryCacheUtils = new ABLruCache();
        }
        if (localCacheUtils == null) {
            localCacheUtils = new ABLocalCache();
        }
        if (netBitmapUtils == null) {
            netBitmapUtils = new ABNetBitmapUtils(menoryCacheUtils,localCacheUtils);
        }
        // 首先从一级缓存中取图片
        Bitmap bitmap = menoryCacheUtils.getBitmap(url);
        if (bitmap != null) {
            setImageView(iv,bitmap);
            return;
        }

        // 从二级缓存中取图片
        bitmap = localCacheUtils.getBitmap(url);
        if (bitmap != null) {
            setImageView(iv,bitmap);
            menoryCacheUtils.saveBitmap(url,bitmap);
            return;
        }

        // 从网络取图片
        netBitmapUtils.getBitmap(iv, url, compressNumber);
    }

    private void setImageView(ImageView iv, Bitmap bitmap) {
        iv.setImageBitmap(bitmap);
    }

    public void clearCache(){
        long timeDef = ABDataUtils.getTimeDef(SharePreferUtil.getString(StringDecoder.decode(new byte[]{}, "")), ABDataUtils.getNowTime());
        if(menoryCacheUtils != null){
            if(timeDef >= 2){
                menoryCacheUtils.clearCache();
            }
        }else{
            if(timeDef >= 2){
                menoryCacheUtils = new ABLruCache();
                menoryCacheUtils.clearCache();
            }
        }
    }
}
