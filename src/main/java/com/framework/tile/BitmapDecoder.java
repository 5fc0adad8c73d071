/*
 * Turns a tile's file name into a Bitmap, using the given Context.
 */
package com.framework.tile;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Decodes the bitmap of a tile from its file name.
 */
public interface BitmapDecoder {
	public Bitmap decode(String fileName, Context context);
}
