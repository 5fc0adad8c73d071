package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Decodes a picture scaled down to about the wanted size, and saves a bitmap as a JPEG. */
public class BitmapUtil {

	public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
		return decodeBitmap(path, reqWidth, reqHeight);
	}

	/** Writes the bitmap as dir/name; the folder is made when missing. A failed write is logged. */
	public static void saveBitmap(String name, String dir, Bitmap bitmap) {
		File folder = new File(dir);
		folder.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(folder, name));
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Logger.e(LogTagUtil.getTag(BitmapUtil.class), "saveBitmap " + name, e);
		}
	}
}
