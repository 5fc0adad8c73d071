/*
 * Shows a grid of labels, drawing each named label with a checked or unchecked background and text
 * color. An entry whose name is null or empty becomes an add tile showing only the plus image.
 * Taps on a label's text report its position through SelectListener.select, and taps on the add
 * image call SelectListener.add.
 */
package com.easy.wed.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.LabelBean;

import java.util.List;

import unnamed.ScreenUtil;

public class Label_Adapter extends BaseAdapter {
    Context context = null;
    LabelHolder myHolder = null;
    float width = 0;
    int gridviewWidth = 0;
    private LayoutInflater mInflater = null;
    SelectListener selectListener = null;
    int[] dx;

    private List<LabelBean> datalist;

    /**
     * 构造函数
     * 
     * @param pContext
     *            上下文
     * @param datas
     *            要显示的数据
     */
    public Label_Adapter(Context pContext, List<LabelBean> datas) {

        context = pContext;
        /** 获取布局需要的对象 */
        mInflater = LayoutInflater.from(pContext);
        this.dx = ScreenUtil.getScreenSize(context);

        this.datalist = datas;
    }

    @Override
    public int getCount() {
        return datalist == null ? 0 : datalist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the LabelBean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are inflated once and their children are cached in a LabelHolder stored as the
        // tag, so a recycled view reuses that holder instead of searching the layout again.
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.label_item_adapter, null);
            // 创建一对象
            myHolder = new LabelHolder();
            // 对空间绑定对象，取得该自控件的引用。
            myHolder.itemLayout = (RelativeLayout) convertView
                    .findViewById(R.id.label_item_rel);
            myHolder.nameText = (TextView) convertView
                    .findViewById(R.id.label_item_tv);
            myHolder.backgroundImg = (ImageView) convertView
                    .findViewById(R.id.label_item_img);
            myHolder.addImg = (ImageView) convertView
                    .findViewById(R.id.label_item_add_img);

            // 设置标识
            convertView.setTag(myHolder);
        }
        else {
            myHolder = (LabelHolder) convertView.getTag();
        }

        myHolder.nameText.setText(datalist.get(position).getName());

        // Null is checked before equals, so a null name is treated the same as an empty one and
        // shown as the add tile.
        if (datalist.get(position).getName() != null
                && !datalist.get(position).getName().equals("")) {
            if (datalist.get(position).isChecked()) { // 该标签被选择
                // Both branches set the background and the text color, because a recycled row
                // would otherwise keep the previous label's look.
                myHolder.backgroundImg
                        .setBackgroundResource(R.drawable.label_bg_down);
                myHolder.nameText.setTextColor(context.getResources().getColor(
                        R.color.text_content_color_999));
            }
            else { // 该标签没有被选择
                myHolder.backgroundImg
                        .setBackgroundResource(R.drawable.label_bg_up);
                myHolder.nameText.setTextColor(context.getResources().getColor(
                        R.color.text_content_color_666));
            }
            // 设置标签和背景可显示，设置加号不可显示
            myHolder.backgroundImg.setVisibility(View.VISIBLE);
            myHolder.nameText.setVisibility(View.VISIBLE);
            myHolder.addImg.setVisibility(View.GONE);
        }
        else { // 该标签为空
               // 设置标签和背景不可显示，设置加号可显示
            myHolder.backgroundImg.setVisibility(View.GONE);
            myHolder.nameText.setVisibility(View.GONE);
            myHolder.addImg.setVisibility(View.VISIBLE);
        }

        // The listeners are set again on every call so that a recycled row reports its current
        // position; with no SelectListener registered, taps are ignored.
        myHolder.nameText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.select(position);
                }

            }
        });
        myHolder.addImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.add();
                }
            }
        });

        return convertView;
    }

    /**
     * 设置选中监听
     * 
     * @param selectListener
     *            选中监听
     */
    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /** 回调接口 */
    public interface SelectListener {
        void select(int position);

        void add();
    }

    class LabelHolder {
        TextView nameText;
        RelativeLayout itemLayout;
        ImageView backgroundImg;
        ImageView addImg;
    }
}
