/*
 * Queries MediaStore's external images for file path and display name, newest first, and turns
 * each row into an ImageItem.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * Reads the device's pictures from MediaStore, newest first.
 */
public class PictureQuery {

	public static ArrayList<ImageItem> queryPictures(ContentResolver resolver) {
		ArrayList<ImageItem> items = new ArrayList<ImageItem>();
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor, which a query can return when the provider is unavailable, gives an empty
		// list.
		if (cursor == null) {
			return items;
		}
		try {
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				// Column indexes follow the projection order: 0 is DATA, the file path, and 1 is
				// DISPLAY_NAME.
				item.path = cursor.getString(0);
				item.title = cursor.getString(1);
				items.add(item);
			}
		} finally {
			// The cursor is closed even if reading a row throws.
			cursor.close();
		}
		return items;
	}
}
