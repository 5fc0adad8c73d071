/*
 * Lists music with the track title, a check mark on the selected entries and a recommendation
 * badge on the first row only, reusing rows through a holder kept in each view's tag.
 */
package com.easy.wed.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.MusicBean;

import java.util.List;

public class MusicListAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;

    List<MusicBean> listData;

    MusicListHolder holder;

    public MusicListAdapter(Context context, List<MusicBean> listData) {
        super();
        this.mInflater = LayoutInflater.from(context);
        this.listData = listData;
    }

    @Override
    public int getCount() {

        return listData == null ? 0 : listData.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself rather than the MusicBean.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_addmusiclist, null);
            // 创建一对象
            holder = new MusicListHolder();
            // 对空间绑定对象，取得该自控件的引用。
            holder.itemLayout = (LinearLayout) convertView
                    .findViewById(R.id.music_rela_items);
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.musicitem_title);
            holder.selectImg = (ImageView) convertView
                    .findViewById(R.id.musicitem_select);

            // 添加的推荐图标
            holder.recommendIcon = (ImageView) convertView
                    .findViewById(R.id.musicitem_recoment_icon);

            convertView.setTag(holder);

        } else {
            holder = (MusicListHolder) convertView.getTag();
        }

        // Only the exact string "0" means unselected; any other value, null included, shows the
        // check mark and the highlighted title.
        if ("0".equals(listData.get(position).getIsSelected())) { // 该布局未选中
            // Resource id 0 clears the background, which removes a check mark left over from a
            // recycled row.
            holder.selectImg.setBackgroundResource(0);
            holder.titleText.setTextColor(Color.parseColor("#666666"));
        } else { // 该布局已被选中
            holder.selectImg.setBackgroundResource(R.drawable.musicitem_select);
            holder.titleText.setTextColor(Color.parseColor("#ff8080"));
        }

        // 控制推荐图标的显示
        if (position != 0) {
            holder.recommendIcon.setBackgroundResource(0);
        } else {
            holder.recommendIcon
                    .setBackgroundResource(R.drawable.musicitem_recoment);
        }

        holder.titleText.setText(listData.get(position).getMusicName());
        return convertView;
    }

    class MusicListHolder {
        TextView titleText = null;
        ImageView selectImg = null;
        LinearLayout itemLayout = null;
        ImageView recommendIcon = null;
    }

}
