/*
 * Filters a directory listing down to regular files whose names end with any of the given
 * extensions, ignoring case.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

/** Accepts the files whose names end with one of the given extensions, e.g. (".png", "jpg"). */
public class ImageFileFilter implements FileFilter {

	private final String[] extensions;

	public ImageFileFilter(String... extensions) {
		this.extensions = extensions;
	}

	@Override
	public boolean accept(File file) {
		// Both the name and the extension are lowercased, so "PHOTO.PNG" passes with ".png";
		// directories never pass, and an empty extension list rejects every file.
		String name = file.getName().toLowerCase();
		for (String extension : extensions) {
			if (file.isFile() && name.endsWith(extension.toLowerCase())) {
				return true;
			}
		}
		return false;
	}
}
