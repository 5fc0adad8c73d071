/*
 * Shows a searchable, letter-indexed list of city names and returns the picked one to the caller.
 * Names from the city array resource are tagged with the uppercase first letter of their pinyin
 * and sorted. The current user's city is placed on top under a ★ tag. The side bar jumps to a
 * letter's first row, typing filters the list, and a tap ends the activity with the chosen name as
 * its result.
 */
package com.easy.wed.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.CityAdapter;
import com.easy.wed.activity.bean.CityBean;
import com.lib.community.views.DeletableEditText;
import com.easy.wed.activity.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.UserSessionManager;
import unnamed.CharacterParser;
import unnamed.CityDao;
import unnamed.CityComparator;

public class CityActivity extends Activity {


    private CityAdapter adapter;
    private DeletableEditText mClearEditText;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * The full list: every resource city plus the current city, which starts at index 0; filtering
     * reads from it, and an empty filter shows it directly.
     */
    private List<CityBean> SourceDateList;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private CityComparator pinyinComparator;
    private SideBar sideBar;
    private CityDao myDB = null;
    private TextView dialog;
    private ListView sortListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_main);
        initViews();
    }

    private void initViews() {
        myDB = new CityDao();
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new CityComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // getPositionForSection gives -1 when no row carries that letter, and the list
                // then stays where it is.
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 这里要利用adapter.getItem(position)来获取当前position所对应的对象
                callBack(((CityBean) adapter.getItem(position)).getCityName());
            }
        });

        SourceDateList = filledData(getResources().getStringArray(R.array.city));
        // 根据a-z进行排序源数据
        Collections.sort(SourceDateList, pinyinComparator);
        // The current-city entry is inserted after sorting so it starts first whatever the
        // comparator does; its ★ tag also lets filterData recognise and skip it.
        CityBean cityBean = new CityBean();
        cityBean.setCityName(UserSessionManager.getInstance(this).getCityName());
        cityBean.setSortLetters("★");
        SourceDateList.add(0, cityBean);
        adapter = new CityAdapter(this, SourceDateList);
        sortListView.setAdapter(adapter);
        mClearEditText = (DeletableEditText) findViewById(R.id.filter_edit);


        // 根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 这里的s表示改变之后的内容，通过改变之后的内容来进获取展示的ListView
                filterData(s.toString());


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * The name goes back under the cityName extra with result code 1000, so callers must check for
     * 1000 rather than RESULT_OK.
     */
    public void callBack(String cityName) {
        Intent intent = new Intent();
        intent.putExtra("cityName", cityName);
        setResult(1000, intent);
        finish();
    }

    /**
     * Wraps each name in a CityBean tagged with the uppercase first pinyin letter, or # when that
     * character is not A to Z; a name whose pinyin starts with b gets B. toPinyin must return a
     * non-empty string, since substring(0, 1) throws on an empty one.
     */
    private List<CityBean> filledData(String[] date) {
        List<CityBean> mSortList = new ArrayList<CityBean>();

        for (int i = 0; i < date.length; i++) {
            CityBean cityBean = new CityBean();
            cityBean.setCityName(date[i]);
            String pinyin = characterParser.toPinyin(date[i]);
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                cityBean.setSortLetters(sortString.toUpperCase());
            } else {
                cityBean.setSortLetters("#");
            }
            mSortList.add(cityBean);
        }
        return mSortList;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<CityBean> filterDateList = new ArrayList<CityBean>();

        // An empty filter uses SourceDateList itself, not a copy, so the sort below reorders the
        // source list in place and the ★ entry stays in the result.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (CityBean sortModel : SourceDateList) {
                String name = sortModel.getCityName();
                String sortLetters = sortModel.getSortLetters();
                // A row matches when its name contains the typed text or its pinyin starts with
                // it; the ★ current-city row is kept out of filtered results even when it matches.
                if (name.indexOf(filterStr.toString()) != -1 ||
                        characterParser.toPinyin(name).startsWith(
                                filterStr.toString())) {

                    if (!sortLetters.matches("★")) {
                        filterDateList.add(sortModel);
                    }
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }
}
