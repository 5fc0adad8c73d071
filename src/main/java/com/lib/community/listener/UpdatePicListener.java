/*
 * Callback for a picture that is replaced by a new image list or deleted by its URL.
 */
package com.lib.community.listener;

import java.util.List;

public interface UpdatePicListener {
	public void onUpdatePic(String oldUrl, List<String> imgs);
	public void onDeletePic(String imgUrl);
}
