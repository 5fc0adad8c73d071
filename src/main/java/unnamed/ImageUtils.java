package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Image helpers.
 */
public class ImageUtils {

	private static final String TAG = ImageUtils.class.getSimpleName();

	protected static BitmapCache cache = new BitmapCache(AppContext.getContext());

	/**
	 * Returns the bitmap of a resource, decoding it only when it is not cached.
	 * 
	 * @param resId
	 */
	public static Bitmap getBitmap(int resId) {
		// The key is the prefix plus the id, e.g. resId 42 gives "YWIMImageUtils42".
		String cacheKey = "YWIMImageUtils" + resId;
		Bitmap bmp = cache.get(cacheKey);
		if (bmp == null) {
			bmp = BitmapFactory.decodeResource(AppContext.getContext().getResources(),
					resId);
			// A failed decode leaves bmp null, which is put into the cache and returned.
			cache.put(cacheKey, bmp);
		}
		return bmp;
	}
}
