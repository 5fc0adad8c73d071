/*
 * Pages through picture items passed in by an editing screen and lets the user delete the one on
 * screen. initData takes the item list, the start page and the caller's name from the intent
 * extras, drops the first item of type "0" and hands the list to the pager adapter. The page
 * listener keeps pageIndex in step with the pager. The delete button removes the item at
 * pageIndex, refreshes the adapter, tells the caller found in ActivityStack the removed id, and
 * closes the screen once no items remain.
 */
package com.lib.community.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.community.R;
import com.lib.community.adapter.ShowPicPageAdapter;
import com.lib.community.bean.AddPicBean;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.lib.community.listener.UpdatePicListener;

import java.util.List;

import unnamed.ActivityStack;

/**
 * 图片预览
 */
public class ShowPictureLibActivity extends AbstractSwipeBackBaseActivity {
	private TextView btnBack = null;
	private TextView txtTitle = null;
	private TextView btnRight = null;
	private ViewPager viewPager;
	/**
	 * Shared with pageAdapter, so removals here change what the pager shows once
	 * notifyDataSetChanged runs.
	 */
	private List<AddPicBean> urlList;
	private ShowPicPageAdapter pageAdapter;
	/**
	 * Set from the extras at start and then by onPageSelected; the delete button removes the item
	 * at this index.
	 */
	private int pageIndex = 0;
	/**
	 * Caller's simple class name, which picks the activity that is told about deletions.
	 */
	private String ActName;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_comm_show_pic);
	}

	@Override
	protected void initView() {
		viewPager = (ViewPager) findViewById(R.id.activity_edit_commun_show_pic_viewpager);
		btnBack = (TextView) findViewById(R.id.base_title_btn_back);
		txtTitle = (TextView) findViewById(R.id.base_title_txt_title);

		btnRight = (TextView) findViewById(R.id.base_title_txt_right_btn);
		btnBack.setText("返回");
		btnBack.setTextColor(getResources().getColor(R.color.color_ff8181));
		txtTitle.setTextColor(getResources().getColor(R.color.color_ff8181));

		btnRight.setCompoundDrawablesWithIntrinsicBounds(null, null,
				getResources().getDrawable(R.drawable.delete_selector), null);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				pageIndex = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		txtTitle.setText("图片预览");
		btnRight.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		Bundle data = getIntent().getExtras();
		ActName = data.getString("ActName");
		urlList = data.getParcelableArrayList("urls");
		pageIndex = data.getInt("currentItem");

		// 从urlist把那个+移除
		if (urlList != null) {
			// Only the first type "0" item is removed, because of the break.
			for (int i = 0; i < urlList.size(); i++) {
				if (urlList.get(i).getType().equals("0")) {
					urlList.remove(i);
					break;
				}
			}
		}
		pageAdapter = new ShowPicPageAdapter(this, urlList);
		viewPager.setAdapter(pageAdapter);
		pageAdapter.notifyDataSetChanged();
		// Set after the adapter is attached, so the pager can move to that page.
		viewPager.setCurrentItem(pageIndex);
	}

	@Override
	protected void dealloc() {

	}

	@Override
	protected void onUIButtonClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.base_title_btn_back) {
			finish();
		} else if (viewId == R.id.base_title_txt_right_btn) {
			if (urlList.size() > 0) {
				// The removed item is kept so its id can be passed to the caller.
				AddPicBean mAddPicBean = urlList.remove(pageIndex);
				pageAdapter.notifyDataSetChanged();
				Toast.makeText(ShowPictureLibActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
				if (ActName.equals("ReleaseExperienceActivity")) {
					// The caller is looked up by class name in ActivityStack and is told only if
					// it implements UpdatePicListener; otherwise the deletion stays local to this
					// screen.
					Activity activity = ActivityStack.getInstance()
							.findActivity(ReleaseExperienceActivity.class.getName());
					if (activity instanceof UpdatePicListener) {
						ReleaseExperienceActivity mReleaseExperienceActivity = (ReleaseExperienceActivity) activity;
						mReleaseExperienceActivity.onDeletePic(mAddPicBean.getId());
					}
				} else if (ActName.equals("AskingQuestionsActivity")) {
					Activity activity = ActivityStack.getInstance()
							.findActivity(AskingQuestionsActivity.class.getName());
					if (activity instanceof UpdatePicListener) {
						AskingQuestionsActivity mAskingQuestionsActivity = (AskingQuestionsActivity) activity;
						mAskingQuestionsActivity.onDeletePic(mAddPicBean.getId());
					}
				}
				// An empty pager has nothing left to show, so the screen closes after the last
				// delete.
				if (urlList.size() == 0) {
					finish();
				}
			} else {
				Toast.makeText(ShowPictureLibActivity.this, "暂无图片", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
