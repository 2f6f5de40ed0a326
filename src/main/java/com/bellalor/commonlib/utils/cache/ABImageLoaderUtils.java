/*
 * Loads a bitmap into an ImageView by trying a memory cache, then a file cache, then a network
 * download, and stops at the first hit. The three helpers are created on the first load. The
 * network helper gets the same two cache instances so it can fill them after a download. A
 * file-cache hit is also copied into memory, so the next request for that URL is served from
 * memory. clearCache empties the memory cache only when the gap between a stored time and now is
 * at least 2.
 */
package com.bellalor.commonlib.utils.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.StringDecoder;
import com.bellalor.commonlib.utils.ABDataUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;

public class ABImageLoaderUtils {
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile ABImageLoaderUtils imageLoaderUtils;
    private ABLruCache memoryCacheUtils;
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
        // A compressNumber of 1 means a downloaded image is decoded at full size.
        setImageViewFromBitmap(iv,url,1);
    }

    public void setImageViewFromBitmap(ImageView iv,String url,int compressNumber){
        if (memoryCacheUtils == null) {
            memoryCacheUtils = new ABLruCache();
        }
        if (localCacheUtils == null) {
            localCacheUtils = new ABLocalCache();
        }
        if (netBitmapUtils == null) {
            // Built after both caches so that it writes into the same instances this class reads
            // from.
            netBitmapUtils = new ABNetBitmapUtils(memoryCacheUtils,localCacheUtils);
        }
        // 首先从一级缓存中取图片
        Bitmap bitmap = memoryCacheUtils.getBitmap(url);
        if (bitmap != null) {
            setImageView(iv,bitmap);
            return;
        }

        // 从二级缓存中取图片
        bitmap = localCacheUtils.getBitmap(url);
        if (bitmap != null) {
            setImageView(iv,bitmap);
            memoryCacheUtils.saveBitmap(url,bitmap);
            return;
        }

        // 从网络取图片
        netBitmapUtils.getBitmap(iv, url, compressNumber);
    }

    private void setImageView(ImageView iv, Bitmap bitmap) {
        iv.setImageBitmap(bitmap);
    }

    public void clearCache(){
        // Compares the time stored in shared preferences with the current time; ABDataUtils
        // decides the unit of the difference.
        long timeDef = ABDataUtils.getTimeDef(SharePreferUtil.getString(StringDecoder.decode(new byte[]{}, "")), ABDataUtils.getNowTime());
        if(memoryCacheUtils != null){
            if(timeDef >= 2){
                memoryCacheUtils.clearCache();
            }
        }else{
            if(timeDef >= 2){
                memoryCacheUtils = new ABLruCache();
                memoryCacheUtils.clearCache();
            }
        }
    }
}
