/*
 * Lets the user pick a hotel search keyword, typed or taken from a stored history list, and hands
 * it back to the calling screen. onResume reloads the history stored under the key "histroy_hotel"
 * into listData, which the adapter reads directly, so the list is rebuilt every time the screen
 * returns. Both the search button and a tap on a history row pass the keyword to
 * ImageFileUtil.saveHistory under that same key. They then put it in a "searchData" extra with
 * result code 2001 and finish. The clear button asks for confirmation before wiping both the
 * stored history and the shown rows, and a touch outside a focused text field hides the keyboard.
 */
package com.easy.wed.activity.weds;

import android.content.Intent;
import android.content.res.Resources;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.SearchHotelHistroyAdapter;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.activity.view.InCardMessageDialog;
import com.easy.wed.common.ex.ServerFailedException;

import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorHandler;
import unnamed.ImageFileUtil;
import unnamed.LogTagUtil;

public class SearchActivity extends AbstractSwipeBackBaseActivity implements AdapterView.OnItemClickListener {

    private static final String LOGTAG = LogTagUtil.makeTag(SearchActivity.class);

    private static String histroydata = "";
    /**
     * The caller receives this result code together with the "searchData" extra on both the
     * typed-search path and the history-tap path.
     */
    private static final int RESULT_CODE = 2001;
    /**
     * 返回键
     */
    private TextView btnBack = null;

    /**
     * 清空
     */
    private LinearLayout btnClear = null;

    private ImageView btnSearch = null;

    private EditText inpputTv = null;

    private ListView histroyListView;

    /**
     * The adapter holds this same list object, so it must only be changed in place (clear/add);
     * assigning a new list would leave the adapter showing the old rows.
     */
    private List<String> listData = new ArrayList<String>();

    private Resources resources = null;

    private SearchHotelHistroyAdapter searchHotelAdapter;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_search_hotel_main);
    }

    @Override
    protected void initView() {
        btnBack = (TextView) findViewById(R.id.activity_search_hotel_main_back);
        histroyListView = (ListView) findViewById(R.id.activity_search_hotel_main_search_list);
        btnClear = (LinearLayout) findViewById(R.id.activity_search_hotel_main_search_clear);
        btnSearch = (ImageView) findViewById(R.id.activity_search_hotel_main_search);
        inpputTv = (EditText) findViewById(R.id.activity_search_hotel_main_editInput);
        // The list is still empty here; onResume fills it before the screen is shown.
        searchHotelAdapter = new SearchHotelHistroyAdapter(this, listData);
        histroyListView.setAdapter(searchHotelAdapter);
        histroyListView.setOnItemClickListener(this);
        btnBack.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        btnSearch.setOnClickListener(this);

        resources = getResources();

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first keeps repeated resumes from stacking duplicate entries; a null history
        // simply leaves the list empty.
        listData.clear();
        List<String> loadHistoryList = ImageFileUtil.loadHistory(this, "histroy_hotel");
        if (loadHistoryList != null) {
            for (String keyword : loadHistoryList) {
                listData.add(keyword);
            }
        }
        searchHotelAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onUIButtonClick(View view) {
        String inputData = null;
        switch (view.getId()) {
            case R.id.activity_search_hotel_main_back:
                finish();
                break;
            case R.id.activity_search_hotel_main_search:
                inputData = inpputTv.getText().toString();
                try {
                    // Rejects only null and the empty string, so a keyword such as " " passes and
                    // is saved and returned.
                    isEmpty(inputData);
                } catch (Exception e) {
                    ErrorHandler.handleException(this, e);
                    // Leaving the switch here skips saving and finishing, so the screen stays open
                    // after the error is shown.
                    break;
                }
                ImageFileUtil.saveHistory(this, inputData, false, "histroy_hotel");
                Intent intent = new Intent();
                intent.putExtra("searchData", inputData);
                setResult(RESULT_CODE, intent);
                this.finish();
                break;
            case R.id.activity_search_hotel_main_search_clear:
                // With no rows on screen there is nothing to clear, so no confirmation dialog is
                // opened.
                if (listData == null || listData.size() == 0) {
                    return;
                }
                InCardMessageDialog dialog = new InCardMessageDialog(this, resources
                        .getString(R.string.txt_serach_hotel_histroy_dialog_notice),
                        "点击清除", "取消", new InCardMessageDialog.OnInputMileageChanged() {
                            @Override
                            public void onConfim() {
                                // 清除搜索记录
                                ImageFileUtil.saveHistory(SearchActivity.this, "", true, "histroy_hotel");
                                // The in-memory rows are cleared as well so the list empties at
                                // once instead of waiting for the next onResume.
                                listData.clear();
                                searchHotelAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                dialog.show();
                break;
        }
    }

    /**
     * Signals an empty keyword by throwing ServerFailedException with code "201"; the caller
     * catches it and passes it to ErrorHandler rather than checking a return value.
     */
    private void isEmpty(String inputData) throws Exception {
        if (inputData == null || "".equals(inputData)) {
            throw new ServerFailedException("201", "搜索内容不能为空!");
        }
    }

    @Override
    protected void dealloc() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen but still falls through to the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int paramInt, long arg3) {
        // The row position indexes listData directly, so the tapped keyword is the one that was
        // shown at that row.
        String searchData = listData.get(paramInt).toString();
        ImageFileUtil.saveHistory(this, searchData, false, "histroy_hotel");
        Intent intent = new Intent();
        intent.putExtra("searchData", searchData);
        setResult(RESULT_CODE, intent);
        this.finish();
    }

    /**
     * 功能简述:点击输入框以外区域时隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 功能简述:判断是否需要隐藏键盘
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Only a focused EditText can cause the keyboard to hide; any other focused view, or none,
        // returns false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are strict, so a touch exactly on an edge counts as outside; e.g. a field
            // at left 20 with width 300 keeps the keyboard only for x from just above 20 to just
            // below 320.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 功能简述:隐藏键盘
     */
    private void hideSoftInput(IBinder token) {
        // With no focused window token there is nothing to hide, so the call is skipped.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
