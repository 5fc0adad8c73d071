/*
 * One rectangle of a larger image, given by left, top, width and height, together with the bitmap
 * loaded for it. loadBitmap returns the bitmap from the optional BitmapCache on a hit. Otherwise
 * it decodes the file with the given BitmapDecoder and puts the result into the cache.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.framework.tile.BitmapDecoder;

public class Tile {
	private int left;
	private int top;
	private int width;
	private int height;
	private Bitmap bitmap;

	public Tile() {
	}

	public Tile(int left, int top, int width, int height) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}

	public int getLeft() {
		return left;
	}

	public int getTop() {
		return top;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public Bitmap loadBitmap(Context context, BitmapCache cache, String filename, BitmapDecoder decoder) {
		if (cache != null) {
			Bitmap b = cache.get(filename);
			if (b != null) {
				bitmap = b;
				return bitmap;
			}
		}
		bitmap = decoder.decode(filename, context);
		if (cache != null) {
			cache.put(filename, bitmap);
		}
		return bitmap;
	}

	public void releaseBitmap() {
		bitmap = null;
	}

	/**
	 * Only the four geometry values are compared and the bitmap is ignored, so tiles with the same
	 * position and size are equal.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o instanceof Tile) {
			Tile tile = (Tile) o;
			if (tile.getLeft() == getLeft()
					&& tile.getTop() == getTop()
					&& tile.getWidth() == getWidth()
					&& tile.getHeight() == getHeight()) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public String toString() {
		return "(left=" + left + ", top=" + top + ", width=" + width + ", height=" + height + ", file=" + ")";
	}
}
