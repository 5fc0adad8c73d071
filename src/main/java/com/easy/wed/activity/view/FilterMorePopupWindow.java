/*
 * Shows a drop-down filter panel under a tab view, listing several option groups that each hold
 * one chosen option. showPopup must run first: it stores the shared list, builds the PopupWindow,
 * styles the tab as open and wires up the adapter, whose select callback moves the chosen mark
 * inside a group. The reset and confirm buttons rewrite or scan the groups from index 2 onward,
 * set hasSelection, notify the owner through OnPopViewListener and dismiss. The dismiss listener
 * then reads hasSelection to pick the tab's closed style.
 */
package com.easy.wed.activity.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.Filter_More_Adapter;
import com.easy.wed.activity.adapter.Filter_Radio_Adapter;
import com.easy.wed.activity.bean.FilterInfoBean;
import com.easy.wed.activity.bean.FilterListBean;

import java.util.List;

import unnamed.LogTagUtil;

public class FilterMorePopupWindow<T> implements View.OnClickListener {
    private final static String logTag = LogTagUtil.getTag(FilterMorePopupWindow.class);
    
    private Context context = null;

    private PopupWindow popupWindow = null;
    private View contentView = null;
    private OnPopViewListener popViewListener = null;
    private ListView mainListView = null;
    private TextView resetButton = null;
    private TextView enterButton = null;
    private Filter_More_Adapter adapter = null;
    /**
     * Tab position passed to showPopup; both buttons report this value to
     * OnPopViewListener.onChange.
     */
    private int position = 0;

    private List<T> filterLists;

    /**
     * Set only by the buttons and read by the dismiss listener, so it must be final before dismiss
     * runs; closing by an outside tap keeps the last value.
     */
    private boolean hasSelection = false;

    public FilterMorePopupWindow(Context context, OnPopViewListener popViewListener) {
        this.context = context;
        this.popViewListener = popViewListener;
        initView();
    }
    
    /**   \param view 显示View*/
    public void showPopup(final View view, final List<T> filterListBeans, final int position,
            final TextView tabSelect, final LinearLayout tabLin) {
        filterLists = filterListBeans;
        this.position = position;
        // A new window is built on each call around the one content view inflated in the
        // constructor; width fills the screen and height wraps the list.
        popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The background drawable, together with the focusable and outside-touchable settings,
        // lets an outside tap or the back key dismiss the window.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置软键盘的显示方式，触发弹出并为Activity调整屏幕大小的设置
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(view);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Without a selection the tab returns to grey with a plain down arrow; with one,
                // only the arrow changes, so the text keeps the highlight colour set when the
                // popup opened.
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

        mainListView = (ListView) contentView.findViewById(R.id.activity_filter_more_pop_main_listview);
        resetButton= (TextView) contentView.findViewById(R.id.activity_filter_more_pop_main_reset);
        enterButton = (TextView) contentView.findViewById(R.id.activity_filter_more_pop_main_enter);
        resetButton.setOnClickListener(this);
        enterButton.setOnClickListener(this);
        // The adapter shares the same group objects, so marks changed here and by the buttons show
        // up on notifyDataSetChanged.
        adapter = new Filter_More_Adapter(context, filterListBeans, position, tabSelect);
        adapter.setSelectListener(selectListener);
        mainListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        tabSelect.setCompoundDrawablesWithIntrinsicBounds(null, null,
                context.getResources().getDrawable(R.drawable.up_bg_new), null);
        tabSelect.setTextColor(context.getResources().getColor(R.color.text_content_color_ff81));
        tabLin.setBackgroundResource(R.drawable.filter_down);
        popupWindow.update();
    }

    public void initView() {
        contentView = LayoutInflater.from(context).inflate(R.layout.activity_filter_more_pop_main, null);
    }

    /**
     * The adapter calls this with tag as the group index and oldPosition and position as option
     * indexes inside that group; a tag of -1 is ignored. Elements must be FilterListBean or the
     * casts fail. Example: tag 2, oldPosition 0, position 3 clears option 0 of group 2 and marks
     * option 3.
     */
    Filter_Radio_Adapter.SelectListener selectListener = new Filter_Radio_Adapter.SelectListener() {
        @Override
        public void select(int tag, int position, int type, int oldPosition) {
            if (tag != -1) {
                ((FilterListBean) filterLists.get(tag)).getFilterList().get(oldPosition).setIsSelected(0);
                ((FilterListBean) filterLists.get(tag)).getFilterList().get(position).setIsSelected(1);
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_filter_more_pop_main_reset:
                // Only groups at index 2 and above are reset: each option is cleared, then option
                // 0 is marked. With four groups, groups 2 and 3 change and groups 0 and 1 keep
                // their choice.
                for (int i = 0; i < filterLists.size(); i++)
                {
                    if(i>1) {
                        for (int j = 0; j < ((FilterListBean) filterLists.get(i)).getFilterList().size(); j++) {
                            ((FilterListBean) filterLists.get(i)).getFilterList().get(j).setIsSelected(0);
                        }
                        ((FilterListBean) filterLists.get(i)).getFilterList().get(0).setIsSelected(1);
                    }
                }
                adapter.notifyDataSetChanged();
                popViewListener.onChange(position);
                // Cleared after onChange but before dismiss, so the dismiss listener gives the tab
                // its unselected style.
                hasSelection = false;
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.activity_filter_more_pop_main_enter:
                hasSelection = false;
                // Becomes true if any group from index 2 on has a selected option other than
                // option 0, while a chosen option 0 leaves it false. Example: group 3 with option
                // 2 marked sets it true.
                for (int i = 0; i < filterLists.size(); i++)
                {
                    if(i>1) {
                        for (int j = 0; j < ((FilterListBean) filterLists.get(i)).getFilterList().size(); j++) {
                            if(((FilterListBean) filterLists.get(i)).getFilterList().get(j).getIsSelected() ==1)
                            {
                                if(j>0)
                                {
                                    hasSelection = true;
                                }
                            }
                        }
                    }
                }
                // The owner is notified before the window closes and the tab is restyled.
                popViewListener.onChange(position);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
        }
    }


    public interface OnPopViewListener {
        void onChange(int flags);
    }

}
