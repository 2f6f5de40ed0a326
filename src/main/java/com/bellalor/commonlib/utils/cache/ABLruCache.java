/*
 * Wraps an LruCache of bitmaps keyed by URL, with a budget of one eighth of the heap limit
 * measured in bytes. Each save also records the current time in shared preferences.
 */
package com.bellalor.commonlib.utils.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.StringDecoder;
import com.bellalor.commonlib.utils.ABDataUtils;
import com.bellalor.commonlib.utils.SharePreferUtil;

public class ABLruCache {

	private LruCache<String, Bitmap> lruCache;

    /**
     * @Description:分配可用内存
     */
    public ABLruCache() {
        super();
        // For example, a 256 MB heap limit gives a 32 MB budget; sizeOf counts bytes, so both use
        // the same unit.
        long maxMemory = Runtime.getRuntime().maxMemory()/8;

        lruCache = new LruCache<String, Bitmap>((int) maxMemory){

            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * @Description:保存图片
     */
    public void saveBitmap(String url,Bitmap bitmap){
        // Putting an existing URL replaces its bitmap; when the total passes the budget, the least
        // recently used entries are evicted.
        lruCache.put(url,bitmap);
        SharePreferUtil.putString(StringDecoder.decode(new byte[]{}, ""),ABDataUtils.getNowTime());
    }

    /**
     * @Description:获取图片
     */
    public Bitmap getBitmap(String url){
        return lruCache.get(url);
    }

    /**
     * @Description:清除图片
     */
    public void clearCache(){
        lruCache.evictAll();
    }
}
