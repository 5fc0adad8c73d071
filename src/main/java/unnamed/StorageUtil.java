/*
 * Builds the app's external-storage folder and its cache subfolder, and keeps the root path in a
 * static field for the getters.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

/** The app's storage root, <external storage>/<namespace>/<directory>/, and its cache folder. */
public class StorageUtil {

	/**
	 * Static and set only by the constructor, so every getter returns null until a StorageUtil has
	 * been created.
	 */
	private static String rootDir;

	public StorageUtil(String namespace, String directory) {
		File root = new File(Environment.getExternalStorageDirectory(), namespace + File.separator + directory);
		// mkdirs also creates the missing root folders above "cache".
		new File(root, "cache").mkdirs();
		// The trailing separator lets callers append file names directly.
		rootDir = root.getAbsolutePath() + File.separator;
	}

	public static String getRootDir() {
		return rootDir;
	}

	/**
	 * getRootPath, getStoragePath, getStorageDir, getBasePath and getBaseDir all return the same
	 * root.
	 */
	public static String getRootPath() {
		return rootDir;
	}

	public static String getStoragePath() {
		return rootDir;
	}

	public static String getStorageDir() {
		return rootDir;
	}

	public static String getBasePath() {
		return rootDir;
	}

	public static String getBaseDir() {
		return rootDir;
	}

	public static String getCacheDir() {
		// E.g. a root of ".../ns/dir/" gives ".../ns/dir/cache/".
		return rootDir + "cache" + File.separator;
	}

	public static String getCachePath() {
		return getCacheDir();
	}

	public static String getCacheDirectory() {
		return getCacheDir();
	}
}
