/*
 * Callbacks for a GridViewPicker's owner; the shown picker calls only onDone, with each checked
 * image passed through uri.
 */
package com.framework.greendroid.imagepicker.picker;

import unnamed.ImageItem;

/**
 * What a {@link GridViewPicker} reports to its owner.
 */
public interface ViewPickerListener {

	/** The paths of the picked images, in the order they were picked. */
	void onDone(String[] paths);

	void onImageDataChanged();

	void onFunctionItemClicked(ImageItem item);

	void onCanceled();
}
