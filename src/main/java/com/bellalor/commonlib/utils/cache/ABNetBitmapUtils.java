/*
 * Downloads a bitmap over HTTP on an AsyncTask and decodes it with an optional sample size. On
 * success it shows the bitmap in the ImageView and writes it to the file and memory caches passed
 * in. downloadBitmap runs on a background thread with 3-second connect and read timeouts.
 * onPostExecute runs on the main thread, so the view update and cache writes happen there. A
 * failed request, a non-200 response or a decode error yields null, which leaves the view
 * unchanged and caches nothing.
 */
package com.bellalor.commonlib.utils.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.StringDecoder;
import com.bellalor.commonlib.utils.LogUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ABNetBitmapUtils {

	/**
	 * Values for compressNumber used as inSampleSize: 2 decodes at half width and height, about a
	 * quarter of the pixels; the decoder rounds values down to a power of two, so 3 acts as 2.
	 */
	public final static int BITMAP_INSAMPLESIZE_ONE = 1;
	public final static int BITMAP_INSAMPLESIZE_HALF = 2;
	public final static int BITMAP_INSAMPLESIZE_ONE_THIRD = 3;
	public final static int BITMAP_INSAMPLESIZE_ONE_QUARTER = 4;

    /**
     * Last sample size used; the two-argument getBitmap reuses it.
     */
    private int compressNumber = 1;

	private ABLruCache memoryCacheUtils;
	private ABLocalCache localCacheUtils;

	public ABNetBitmapUtils(ABLruCache memoryCacheUtils,
			ABLocalCache localCacheUtils) {
		this.memoryCacheUtils = memoryCacheUtils;
		this.localCacheUtils = localCacheUtils;
	}

	public ABNetBitmapUtils(ABLruCache memoryCacheUtils,
							ABLocalCache localCacheUtils,int compressNumber) {
		this.memoryCacheUtils = memoryCacheUtils;
		this.localCacheUtils = localCacheUtils;
        this.compressNumber = compressNumber;
	}

    public void getBitmap(ImageView iv, String url) {
        getBitmap(iv,url,compressNumber);
    }

	public void getBitmap(ImageView iv, String url, int compressNumber) {
        // Overwrites the stored value, so a later call without a size uses this one.
        this.compressNumber = compressNumber;
		// The size travels as a task parameter, so each task decodes with its own value even if
		// the field changes later.
		new ImageViewTask().execute(iv, url, compressNumber);
	}


	class ImageViewTask extends AsyncTask<Object, Void, Bitmap> {
		private ImageView iv;
		private String url;
        private int compressNumber;

		@Override
		protected Bitmap doInBackground(Object... params) {
			iv = (ImageView) params[0];
			url = (String) params[1];
            // params must be ImageView, String, Integer in this order, or the casts throw
            // ClassCastException.
            compressNumber = (Integer) params[2];
			return downloadBitmap(url);
		}
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null) {
				iv.setImageBitmap(result);
				// 保存到二级缓存
				localCacheUtils.saveBitmap(url, result);
				// 保存到一级缓存
				memoryCacheUtils.saveBitmap(url, result);
			}
		}

		private Bitmap downloadBitmap(String url) {
			HttpURLConnection urlConnection = null;
			try {
				URL imageUrl = new URL(url);
				urlConnection = (HttpURLConnection) imageUrl.openConnection();
				urlConnection.setConnectTimeout(3000);
				urlConnection.setReadTimeout(3000);
				urlConnection.setRequestMethod(StringDecoder.decode(new byte[]{}, ""));

				int responseCode = urlConnection.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					BitmapFactory.Options options = new BitmapFactory.Options();
                    // Values of 1 or less keep the default, which is a full-size decode.
                    if(compressNumber > 1){
                        options.inSampleSize = compressNumber;
                    }
					// inPreferredConfig is a request; the decoder may pick another config.
					options.inPreferredConfig = Bitmap.Config.ARGB_4444;
					try (InputStream in = urlConnection.getInputStream()) {
						return BitmapFactory.decodeStream(in, null, options);
					}
				}
			} catch (Exception e) {
				LogUtils.w(StringDecoder.decode(new byte[]{}, ""), e.getMessage(), true);
			} finally {
				// Runs on every path, after a successful decode as well as after an exception.
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
			return null;
		}
	}
}
