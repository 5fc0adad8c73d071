/*
 * Lists uploadable music entries in the same row layout as the music list, adds a data section
 * with size and time under each title, and marks the entries whose isSelect flag is not "0".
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
import com.easy.wed.activity.bean.UploadMusicBean;

import java.util.List;

public class MusicUploadListAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;

    List<UploadMusicBean> listData;

    MusicUploadHolder holder;

    public MusicUploadListAdapter(Context context,
            List<UploadMusicBean> listData) {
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
            // Shares item_addmusiclist with MusicListAdapter, but this adapter also binds the data
            // section with its size and time views from that layout.
            convertView = mInflater.inflate(R.layout.item_addmusiclist, null);
            // 创建一对象
            holder = new MusicUploadHolder();
            // 对空间绑定对象，取得该自控件的引用。
            holder.itemLayout = (LinearLayout) convertView
                    .findViewById(R.id.music_rela_items);
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.musicitem_title);
            holder.selectImg = (ImageView) convertView
                    .findViewById(R.id.musicitem_select);

            // 添加的下面的数据布局
            holder.dataLayout = (LinearLayout) convertView
                    .findViewById(R.id.music_item_data);
            holder.sizeText = (TextView) convertView
                    .findViewById(R.id.musicitem_size);
            holder.timeText = (TextView) convertView
                    .findViewById(R.id.musicitem_time);

            convertView.setTag(holder);

        } else {
            holder = (MusicUploadHolder) convertView.getTag();
        }

        // Only the exact string "0" counts as unselected, so a null flag shows the check mark, and
        // calling equals on the literal avoids a NullPointerException.
        if ("0".equals(listData.get(position).getIsSelect())) { // 该布局未选中
            // Resource id 0 clears the background, removing a check mark left over from a recycled
            // row.
            holder.selectImg.setBackgroundResource(0);
            holder.titleText.setTextColor(Color.parseColor("#666666"));
        } else { // 该布局已被选中
            holder.selectImg.setBackgroundResource(R.drawable.musicitem_select);
            holder.titleText.setTextColor(Color.parseColor("#ff8080"));
        }

        holder.titleText.setText(listData.get(position).getName());
        // The data section is set visible on every bind, so a recycled row always shows it.
        holder.dataLayout.setVisibility(View.VISIBLE);
        // Concatenating with "" makes the call use setText(CharSequence), since a bare int here
        // would be taken as a string resource id; the value is shown as is, with no unit added.
        holder.sizeText.setText(listData.get(position).getSize() + "");
        holder.timeText.setText(listData.get(position).getTime());
        return convertView;
    }

    class MusicUploadHolder {
        TextView titleText = null;
        ImageView selectImg = null;
        LinearLayout itemLayout = null;
        LinearLayout dataLayout = null;
        TextView sizeText = null;
        TextView timeText = null;
    }

}
