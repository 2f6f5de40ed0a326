/*
 * Wraps Glide image loading with guards that skip the request when the Context is an Activity that
 * is finishing or destroyed, or when the URL is null or empty. load posts the request to the main
 * looper when it is called from another thread. loadRounded calls Glide directly and applies a
 * RoundedCorners transformation with the given radius. getInstance returns a lazily created
 * singleton, and the protected constructor leaves room for subclasses.
 */
package com.bellalor.commonlib.utils.glide;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide工具类
 */
public class GlideUtils {

    private static GlideUtils instance;
    public static GlideUtils getInstance(){
        if (instance == null){
            synchronized (GlideUtils.class){
                if (instance == null){
                    instance = new GlideUtils();
                }
            }
        }
        return instance;
    }
    protected GlideUtils() {
    }

    /**
     * 加载图片
     *  @param context
     * @param url
     * @param imageView
     */
    public void load(final Context context, final String url, final ImageView imageView) {
        if (context instanceof Activity) {
            // Glide refuses to start a load for a destroyed Activity, so the guard returns before
            // Glide.with is reached.
            if (isDestroy((Activity) context)) return;
        }
        // isEmpty is true for both null and "".
        if (TextUtils.isEmpty(url)) return;
        if (isMainThread()) {
            Glide.with(context).load(url).into(imageView);
        } else {
            // The Runnable runs later on the main thread, so the Activity may have been destroyed
            // after the guard passed.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Glide.with(context).load(url).into(imageView);
                }
            });
        }
    }

    public boolean isMainThread() {
        // myLooper is null on a thread without a looper, which compares unequal and counts as off
        // the main thread.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * 圆角加载图片
     *
     * @param context
     * @param url       图片地址
     * @param imageView 要加载图片的空间
     * @param radius    多少圆角
     */
    public void loadRounded(Context context, String url, ImageView imageView, int radius) {
        if (context instanceof Activity) {
            if (isDestroy((Activity) context)) return;
        }
        if (TextUtils.isEmpty(url)) return;
        RequestOptions options = new RequestOptions();
        RequestOptions.circleCropTransform();
        // RoundedCorners takes the radius in pixels.
        options.transforms(new RoundedCorners(radius));
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * 判断Activity是否Destroy
     */
    public static boolean isDestroy(Activity mActivity) {
        // isDestroyed exists only from API 17, so older devices check only isFinishing; the null
        // test comes first so a null activity is never dereferenced.
        return mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed());
    }

}
