package com.brinevik.mbank.lz.eliveeout.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.brinevik.logs.Logs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files of the app on the storage.
 */
public class FileTool {

	private static final String TAG = "FileTool";

	/**
	 * The folder the app's caches are under: the root of the external storage.
	 */
	public static String getFileRoot() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * The whole content of file; if reading fails midway, what was read until then (so it no
	 * longer matches a checksum of the file).
	 */
	public static byte[] getFileByte(File file) throws FileNotFoundException {
		FileInputStream in = new FileInputStream(file);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// Reads in 8 KB chunks until read returns -1, so an empty file gives an empty array,
			// not null.
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			Logs.e(TAG, "读取文件失败：" + file, e);
			return out.toByteArray();
		} finally {
			// Runs on every path, also after the early return from the catch.
			try {
				in.close();
			} catch (IOException e) {
				Logs.e(TAG, "关闭文件失败：" + file);
			}
		}
	}

	/**
	 * Saves bitmap as a PNG file named fileName in the folder dir (made if missing).
	 */
	public static void saveBitmap(String dir, String fileName, Bitmap bitmap) {
		File folder = new File(dir);
		if (!folder.exists()) {
			// The result of mkdirs is not checked. If the folder cannot be made, the
			// FileOutputStream below throws, and that failure is only logged.
			folder.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(folder, fileName));
			// PNG is lossless, so compress ignores the quality value 100.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (IOException e) {
			Logs.e(TAG, "保存图片失败：" + fileName, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Logs.e(TAG, "关闭文件失败：" + fileName);
				}
			}
		}
	}
}
