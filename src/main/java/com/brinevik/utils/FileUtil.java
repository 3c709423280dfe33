package com.brinevik.utils;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtil {

	/**
	 * Deletes the file, or the folder with all it holds.
	 *
	 * @return true if nothing is left at filePath
	 */
	public static boolean deleteFile(String filePath) {
		return deleteFile(new File(filePath));
	}

	private static boolean deleteFile(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					// The children's results are ignored. A child that stays makes the folder's
					// own delete fail, which the result below reflects.
					deleteFile(child);
				}
			}
		}
		// Also true when nothing existed at the path.
		return file.delete() || !file.exists();
	}
}
