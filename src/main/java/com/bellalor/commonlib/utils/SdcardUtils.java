/*
 * Creates, checks and deletes files and directories under the external storage root. Instance
 * methods join relative names onto SDPATH, which the constructor fixes once, while the static
 * methods take full paths. write2SDFromInput calls creatSDDir, then creatSDFile, then copies the
 * stream into the file. deleteFolder sends files to deleteFile and directories to the recursive
 * deleteDirectory.
 */
package com.bellalor.commonlib.utils;

import android.os.Environment;

import com.StringResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SdcardUtils {
	/**
	 * Root prefix that every instance method adds to its names by plain string joining, so callers
	 * must supply any separator themselves.
	 */
	private String SDPATH;

	public String getSDPATH() {
		return SDPATH;
	}

	public SdcardUtils() {
		// 得到当前外部存储设备的目录
		SDPATH = Environment.getExternalStorageDirectory() + StringResolver.decode(new byte[]{}, "");
	}

	/**
	 * Static form of the constructor's path that needs no instance; it returns an empty string
	 * instead of a path when existSdcard reports no storage.
	 */
	public static String sdPath() {
		if (SdcardUtils.existSdcard()) {
			return Environment.getExternalStorageDirectory() + StringResolver.decode(new byte[]{}, "");
		} else {
			return "";
		}
	}

	// 判断sd卡是否已经存在
	public static boolean existSdcard() {
		// Compares the current external storage state with one decoded state name and reports only
		// whether they are equal.
		if (Environment.getExternalStorageState().equals(StringResolver.decode(new byte[]{}, ""))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 在SD卡上创建文件
	 *
	 * @throws IOException
	 */
	public File creatSDFile(String fileName) {
		try {
			File file = new File(SDPATH + fileName);
			// createNewFile returns false without error when the file already exists, so an
			// existing file is returned unchanged.
			file.createNewFile();
			return file;
		} catch (IOException e) {
			// The checked IOException escapes unchecked through sneakyThrow, which is why this
			// method needs no throws clause.
			throw sneakyThrow(e);
		}
	}

	/**
	 * 在SD卡上创建目录
	 */
	public File creatSDDir(String dirName) {
		File dir = new File(SDPATH + dirName);
		// mkdir creates only the last path element and its result is ignored, so the File comes
		// back whether or not the directory exists.
		dir.mkdir();// 创建目录
		return dir;
	}

	/**
	 * 创建文件目录
	 */
	public File creatFileDir(String sdcardpath, String packagename) {
		// 创建文件
		File filedir = new File(sdcardpath + StringResolver.decode(new byte[]{}, "") + packagename);
		// Only one directory level is created, and only when it is missing.
		if (!filedir.exists())
			filedir.mkdir();
		return filedir;
	}

	/**
	 * 完整创建文件夹 ，使用绝对路径
	 */
	public static boolean createDirFromAbs(String absolutePath) {
		try {
			File dir = new File(absolutePath);
			// mkdirs also creates missing parents, but its result is discarded, so true only means
			// no exception was thrown.
			dir.mkdirs();// 创建目录
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 判断文件是否存在
	 */
	public static boolean fileExists(String filepath) {
		File file = new File(filepath);
		return file.exists();
	}

	/**
	 * 判断文件是否存在
	 * dir
	 */
	public boolean isFileExist(String fileName) {
		File dir = new File(SDPATH + fileName);
		// exists() does not check the type, so this is true for a directory as well as for a file.
		return dir.exists();
	}

	/**
	 * 将一个InputStream里面的数据写入到SD卡中
	 */
	public File write2SDFromInput(String path, String fileName, InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			creatSDDir(path);
			// path and fileName are joined directly, so path must end with a separator for the
			// file to land inside the directory made on the line above.
			file = creatSDFile(path + fileName);
			output = new FileOutputStream(file);
			// Copies in chunks of up to 4096 bytes until read returns -1; a 10000-byte stream is
			// written as 4096, 4096 and then 1808 bytes.
			byte[] buffer = new byte[4096];// 缓冲区
			int length;
			while ((length = input.read(buffer)) != -1) {
				output.write(buffer, 0, length);
			}
			output.flush();
		} catch (Exception e) {
			// Failures are logged, not thrown, so the caller may get back a null or partly written
			// file.
			LogUtils.w(StringResolver.decode(new byte[]{}, ""), e.getMessage(), true);
		} finally {
			try {
				output.close();
			} catch (Exception e) {
				LogUtils.w(StringResolver.decode(new byte[]{}, ""), e.getMessage(), true);
			}
		}
		return file;
	}

	/**
	 * 删除文件
	 */
	public static boolean deleteFile(String filePath) {
		File file = new File(filePath);
		// Directories and missing paths both give false without attempting a delete.
		if (file.isFile() && file.exists()) {
			return file.delete();
		}
		return false;
	}

	/**
	 * 删除文件夹及其子文件
	 */
	public static boolean deleteDirectory(String dirPath) {
		boolean flag = false;
		if (!dirPath.endsWith(File.separator)) {
			dirPath = dirPath + File.separator;
		}
		File dirFile = new File(dirPath);
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		// flag starts true so that an empty directory goes straight to its own deletion.
		flag = true;
		File[] files = dirFile.listFiles();
		// Children are removed depth first, and the first failure stops the loop, leaving that
		// entry, the remaining entries and this directory in place.
		for (int i = 0; i < files.length; i++) {
			if (files[i].isFile()) {
				flag = deleteFile(files[i].getAbsolutePath());
				if (!flag) break;
			} else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag) break;
			}
		}
		if (!flag) return false;

		// The directory is deleted last because File.delete fails on a directory that still has
		// entries.
		return dirFile.delete();
	}

	/**
	 * 删除文件或文件夹
	 */
	public static boolean deleteFolder(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return false;
		}
		if (file.isFile()) {
			return deleteFile(path);
		} else {
			return deleteDirectory(path);
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original checked exception is thrown unchanged; the
		// RuntimeException return type only lets callers write "throw sneakyThrow(e)".
		throw (T) thrown;
	}
}
