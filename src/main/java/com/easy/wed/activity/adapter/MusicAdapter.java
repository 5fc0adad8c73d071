/*
 * Lists music tracks with a name and a play icon, and draws each row as selected or unselected
 * from the bean's isSelected string, reusing rows through a holder kept in each view's tag.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.MusicBean;

import java.util.List;

public class MusicAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;

    List<MusicBean> listData;

    MusicHolder holder;

    public MusicAdapter(Context context, List<MusicBean> listData) {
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
            convertView = mInflater.inflate(R.layout.music_adapter, null);
            // 创建一对象
            holder = new MusicHolder();
            // 对空间绑定对象，取得该自控件的引用。
            holder.itemLayout = (RelativeLayout) convertView
                    .findViewById(R.id.music_adapter_rel);
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.music_adapter_name);
            holder.iconImg = (ImageView) convertView
                    .findViewById(R.id.music_adapter_icon);

            convertView.setTag(holder);

        } else {
            holder = (MusicHolder) convertView.getTag();
        }

        // Only the exact string "0" counts as unselected; any other value, null included, draws
        // the selected style, and "0".equals avoids a NullPointerException on a null flag.
        if ("0".equals(listData.get(position).getIsSelected())) { // 该布局未选中
            holder.iconImg
                    .setBackgroundResource(R.drawable.select_music_play_unselected);
            // Each branch sets the icon, the row background and the title color, so a recycled row
            // never keeps the previous track's selection look.
            holder.itemLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.titleText.setTextColor(Color.parseColor("#333333"));
        } else { // 该布局已被选中
            holder.iconImg
                    .setBackgroundResource(R.drawable.select_music_play_selected);
            holder.itemLayout.setBackgroundColor(Color.parseColor("#ececec"));
            holder.titleText.setTextColor(Color.parseColor("#ff8080"));
        }

        holder.titleText.setText(listData.get(position).getMusicName());
        return convertView;
    }

    class MusicHolder {
        TextView titleText = null;
        ImageView iconImg = null;
        RelativeLayout itemLayout = null;
    }

}
