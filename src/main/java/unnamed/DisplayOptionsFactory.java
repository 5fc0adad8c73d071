package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** Sets up the image loader and builds its display options from the loading, empty and failure images. */
public class DisplayOptionsFactory {

	public static void init(Context context) {
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
	}

	private static DisplayImageOptions build(int loading, int empty, int fail, boolean cache) {
		return new DisplayImageOptions.Builder().showImageOnLoading(loading).showImageForEmptyUri(empty)
				.showImageOnFail(fail).cacheInMemory(cache).cacheOnDisk(cache).considerExifParams(true).build();
	}

	/** Kept in memory and on disk. */
	public static DisplayImageOptions createOptions(int loading, int empty, int fail) {
		return build(loading, empty, fail, true);
	}

	public static DisplayImageOptions create(int loading, int empty, int fail) {
		return createOptions(loading, empty, fail);
	}

	public static DisplayImageOptions buildOptions(int loading, int empty, int fail) {
		return createOptions(loading, empty, fail);
	}

	public static DisplayImageOptions createDisplayOptions(int loading, int empty, int fail) {
		return createOptions(loading, empty, fail);
	}

	public static DisplayImageOptions createCacheOptions(int loading, int empty, int fail) {
		return createOptions(loading, empty, fail);
	}

	public static DisplayImageOptions createOptionsHasCache(int loading, int empty, int fail) {
		return createOptions(loading, empty, fail);
	}

	public static DisplayImageOptions buildCacheOptions(int loading, int empty, int fail) {
		return createOptions(loading, empty, fail);
	}

	/** Loaded afresh each time. */
	public static DisplayImageOptions createNoCacheOptions(int loading, int empty, int fail) {
		return build(loading, empty, fail, false);
	}

	public static DisplayImageOptions createOptionsNoCache(int loading, int empty, int fail) {
		return createNoCacheOptions(loading, empty, fail);
	}

	public static DisplayImageOptions buildNoCacheOptions(int loading, int empty, int fail) {
		return createNoCacheOptions(loading, empty, fail);
	}
}
