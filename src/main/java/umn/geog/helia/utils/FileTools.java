package umn.geog.helia.utils;

import java.io.File;

/**
 * File look-ups shared by the GIS plug-ins.
 */
public class FileTools {

	/**
	 * Returns the folder, ending in a separator, in which the file exists, so that the result
	 * followed by fileName names the file; null if it is not there.
	 */
	public static String path(String fileName, String folder) {
		if (folder == null)
			return null;
		String dir = folder.endsWith(File.separator) ? folder : folder + File.separator;
		return new File(dir + fileName).exists() ? dir : null;
	}

	/**
	 * Returns the first of the folders, ending in a separator, in which the file exists; null if
	 * it is in none.
	 */
	public static String path(String fileName, String[] folders) {
		for (int i = 0; i < folders.length; i++) {
			String dir = path(fileName, folders[i]);
			if (dir != null)
				return dir;
		}
		return null;
	}
}
