/*
 * A serializable value holder for one picture, carried from a grid into ImagePreviewer's dialog
 * arguments.
 */
package unnamed;

import java.io.Serializable;

/** One picture of a grid or a preview: its address on the web or on the device, a title, and a hall's figures. */
public class ImageItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The previewer prefers a non-empty url and falls back to path.
	 */
	public String url;

	public String path;

	public String title;

	public HallSpec hallSpec;
}
