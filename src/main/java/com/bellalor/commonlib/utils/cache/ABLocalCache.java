/*
 * Stores and reads bitmaps as files in a directory under external storage, naming each file by a
 * substring of its URL. getBitmap returns null on any failure, including a missing file, and
 * saveBitmap silently drops any failure, so callers see a miss and an error alike.
 */
package com.bellalor.commonlib.utils.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class ABLocalCache {

	private static final String CACHE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + StringDecoder.decode(new byte[]{}, "");


	public Bitmap getBitmap(String url) {
		try {
			// The name is the part of the URL between the last occurrence of one decoded delimiter
			// and the last occurrence of another; an invalid range makes substring throw, and the
			// lookup returns null.
			String name = url.substring(url.lastIndexOf(StringDecoder.decode(new byte[]{}, "")) + 1,
					url.lastIndexOf(StringDecoder.decode(new byte[]{}, "")));
			File file = new File(CACHE_PATH, name);

			try (FileInputStream in = new FileInputStream(file)) {
				return BitmapFactory.decodeStream(in);
			}
		} catch (Exception e) {
			return null;
		}

	}


	public void saveBitmap(String url, Bitmap bitmap) {
		try {
			String name = url.substring(url.lastIndexOf(StringDecoder.decode(new byte[]{}, "")) + 1,
					url.lastIndexOf(StringDecoder.decode(new byte[]{}, "")));
			File file = new File(CACHE_PATH, name);
			File parentFile = file.getParentFile();
			// Creates the cache directory on the first save.
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
			try (FileOutputStream out = new FileOutputStream(file)) {
				// JPEG at quality 100, so any transparency is lost in the stored copy.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}
		} catch (Exception e) {

		}
	}

}
