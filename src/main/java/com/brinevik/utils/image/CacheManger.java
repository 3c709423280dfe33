package com.brinevik.utils.image;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps the picture files of a cache folder below a number: the oldest go first.
 */
public class CacheManger {

	/** 缓存图片文件最大数 */
	private static final int MAX_CACHE_FILES = 100;

	/**
	 * The files in the folder path, oldest first; empty when there is no such folder.
	 */
	public List<File> getCacheFiles(String path) {
		List<File> files = new ArrayList<File>();
		File[] listed = new File(path).listFiles();
		if (listed != null) {
			for (File file : listed) {
				if (file.isFile()) {
					files.add(file);
				}
			}
		}
		// Oldest first by modification time, so delOverflowPic can always delete from index 0.
		Collections.sort(files, new Comparator<File>() {

			@Override
			public int compare(File f1, File f2) {
				return Long.compare(f1.lastModified(), f2.lastModified());
			}
		});
		return files;
	}

	/**
	 * Records newFile, just written, as the newest file of the folder path, then deletes the
	 * oldest files while there are more than the cache may hold.
	 *
	 * @param cacheFiles the folder's files, oldest first (as getCacheFiles gives them), or null
	 * @return the files left, oldest first
	 */
	public List<File> delOverflowPic(List<File> cacheFiles, File newFile, String path) {
		if (cacheFiles == null) {
			cacheFiles = getCacheFiles(path);
		}
		// Removed and appended again, so an overwritten file moves to the newest end and is never
		// listed twice.
		cacheFiles.remove(newFile);
		cacheFiles.add(newFile);
		// E.g. 100 files plus a new one: only the single oldest is deleted, leaving 100. The list
		// passed in is changed in place.
		while (cacheFiles.size() > MAX_CACHE_FILES) {
			cacheFiles.remove(0).delete();
		}
		return cacheFiles;
	}
}
