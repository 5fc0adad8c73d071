/*
 * Picture callbacks: delete by id, or update an id with a list of keys.
 */
package com.easy.wed.activity.itf;

import java.util.List;

public interface UpdatePicListener {
    public void onDeletePic(String pid);

    public void onUpdatePic(String pid, List<String> keys);
}
