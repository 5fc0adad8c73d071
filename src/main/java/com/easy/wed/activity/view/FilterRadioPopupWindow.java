/*
 * Shows a full-height drop-down grid of single-choice tags under a tab view and closes as soon as
 * one is picked. showPopup stores the list and position, builds the PopupWindow, styles the tab as
 * open and hooks selectListener into the adapter. On a pick the listener moves the checked mark
 * from the old item to the new one, notifies the owner with the type and dismisses; the dismiss
 * listener then restyles the tab from hasSelection.
 */
package com.easy.wed.activity.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.Filter_Radio_Adapter;
import com.easy.wed.activity.bean.FilterInfoBean;
import com.easy.wed.activity.bean.SubstationDicInfoBean;

import java.util.List;

import unnamed.LogTagUtil;

public class FilterRadioPopupWindow<T> {
    private final static String logTag = LogTagUtil.getTag(FilterRadioPopupWindow.class);
    private Context context = null;

    private PopupWindow popupWindow = null;
    private View contentView = null;
    private OnPopViewListener popViewListener = null;
    private TagsGridView gridView;
    private Filter_Radio_Adapter adapter;
    private List<T> items;
    private int position = 0;
    /**
     * True when the last pick was not item 0; the dismiss listener reads it to choose the tab's
     * closed style.
     */
    private boolean hasSelection = false;

    public FilterRadioPopupWindow(Context context, OnPopViewListener popViewListener) {
        this.context = context;
        this.popViewListener = popViewListener;
        initView();
    }

    /** \param view 显示View */
    public void showPopup(final View view, List<T> beans, final int position, final TextView tabSelect, final LinearLayout tabLin) {
        this.items = beans;
        this.position = position;
        // Height matches the parent, so the panel fills the space below the anchor; the background
        // and outside-touch settings below let an outside tap close it.
        popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(view);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // With no selection the text turns grey and the arrow plain; with one, only the
                // arrow changes and the text keeps the highlight colour applied on open.
                if (!hasSelection) {
                    tabSelect.setTextColor(context.getResources().getColor(R.color.text_content_color_666));
                    tabSelect.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            context.getResources().getDrawable(R.drawable.down_new_bg), null);
                } else {
                    tabSelect.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            context.getResources().getDrawable(R.drawable.down_new_bg_selected), null);
                }
                tabLin.setBackgroundResource(R.drawable.filter_up);
            }
        });

        gridView = (TagsGridView) contentView.findViewById(R.id.activity_select_gridview);
        // The adapter shares items, so marks changed in selectListener appear on
        // notifyDataSetChanged.
        adapter = new Filter_Radio_Adapter(context, items, position, tabSelect,-1);
        adapter.setSelectListener(selectListener);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        tabSelect.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.up_bg_new), null);
        tabSelect.setTextColor(context.getResources().getColor(R.color.text_content_color_ff81));
        tabLin.setBackgroundResource(R.drawable.filter_down);
        popupWindow.update();
    }

    public void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.activity_filter_radio_pop_main, null);
    }

    Filter_Radio_Adapter.SelectListener selectListener = new Filter_Radio_Adapter.SelectListener() {
        @Override
        public void select(int tag, int position, int type, int oldPosition) {
            // Picking item 0 counts as no selection and any other index sets it; this happens even
            // for a type that no case handles.
            hasSelection = false;
            if (position != 0) {
                hasSelection = true;
            }
            // type tells the element class: 0 means SubstationDicInfoBean with isChecked flags,
            // and 1 to 3 mean FilterInfoBean with isSelected flags. Other values change nothing
            // and leave the window open. Example: type 2, oldPosition 0, position 3 clears item 0,
            // marks item 3, reports onChange(2) and dismisses with the selected style.
            switch (type) {
                case 0:
                    ((SubstationDicInfoBean) items.get(oldPosition)).setIsChecked(0);
                    ((SubstationDicInfoBean) items.get(position)).setIsChecked(1);
                    adapter.notifyDataSetChanged();
                    // The owner gets the type, not the tab position stored by showPopup.
                    popViewListener.onChange(type);
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }

                    break;
                case 1:
                    ((FilterInfoBean) items.get(oldPosition)).setIsSelected(0);
                    ((FilterInfoBean) items.get(position)).setIsSelected(1);
                    adapter.notifyDataSetChanged();
                    popViewListener.onChange(type);
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }

                    break;
                case 2:
                    ((FilterInfoBean) items.get(oldPosition)).setIsSelected(0);
                    ((FilterInfoBean) items.get(position)).setIsSelected(1);
                    adapter.notifyDataSetChanged();
                    popViewListener.onChange(type);
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }

                    break;
                case 3:
                    ((FilterInfoBean) items.get(oldPosition)).setIsSelected(0);
                    ((FilterInfoBean) items.get(position)).setIsSelected(1);
                    adapter.notifyDataSetChanged();
                    popViewListener.onChange(type);
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }

                    break;
            }
        }
    };

    public interface OnPopViewListener {
        void onChange(int flags);
    }


}
