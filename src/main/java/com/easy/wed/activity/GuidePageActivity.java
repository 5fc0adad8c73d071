/*
 * Shows a full-screen guide of five asset images in a ViewPager, with a row of dot buttons marking
 * the current page and an enter button shown only on the last page. onCreate reads the screen
 * size, builds one inflated page per image URL in initViewPage, then builds the dots in init. Both
 * depend on mViewCount, which is set in initViewPage, so that order matters. Page changes reach
 * setCurPoint through onPageSelected, which moves the disabled (selected) dot and swaps the dot
 * row for the enter button. The last page's button opens MainActivity and closes the guide, and
 * finish releases the page and dot references.
 */
package com.easy.wed.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.GuidePageAdapter;

import java.util.ArrayList;
import java.util.List;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.DisplayOptionsFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.InvCardUtils;
import unnamed.ScreenUtil;

/***
 * 用于管理程序引导页面的Activity类。该类实现了引导页面的效果
 * */
public class GuidePageActivity extends Activity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener {

	/**
	 * 用于对ViewPage页面的管理的ViewPage对象
	 * 
	 * */
	private ViewPager mViewPager;
	/**
	 * 在ViewPage中显示的内容页面，加载了要显示内容的布局文件
	 * 
	 * */
	private List<View> mListViews;
	/**
	 * ViewPager中的布局适配器。用于对ViewPage进行页面切换
	 * 
	 * */
	private GuidePageAdapter mPageAdapter;

	/**
	 * 进入程序主页面的按钮
	 * 
	 * */
	private Button enter_bt;
	/**
	 * ViewPage布局文件的总个数。代表了ViewPage翻页效果的总页数
	 * 
	 * */
	private int mViewCount;
	/**
	 * 按钮的数组。代表了ViewPage的页面个数
	 * 
	 * */
	private Button[] mImageViews;

	/**
	 * ViewPage的当前选中页面的下标
	 * 
	 */
	private int mCurSel;

	/**
	 * 显示的图片的URL数组
	 */
	private String[] img = new String[] { "assets://page1.png",
			"assets://page2.png", "assets://page3.png", "assets://page4.png",
			"assets://page5.png" };
	private boolean intentFlag = false;
	/**
	 * 图片的显示选项
	 */
	private DisplayImageOptions options;
	/**
	 * 按钮的布局线性容器。管理按钮的容器
	 */
	private LinearLayout linearLayout = null;
	/**
	 * Screen width is at index 0 and height at index 1, both as strings; each is parsed with
	 * Integer.parseInt wherever a scaled size is needed.
	 */
	private String[] screenSize;
	/**
	 * Press position recorded by onTouch on ACTION_DOWN.
	 */
	float fromX = 0;
	float fromY = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide_viewpage_layout);
		screenSize = ScreenUtil.getScreenParams(GuidePageActivity.this);

		options = DisplayOptionsFactory.createOptions(0, 0, 0);
		initViewPage();
		init();

	}
	public Bitmap getBitmapFromRes(int resId){
		return BitmapFactory.decodeResource(getResources(), resId);
	}
	private void initViewPage() {
		mListViews = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		// The page count comes from the image array, so adding a URL to img adds both a page and a
		// dot.
		mViewCount = img.length;
		ImageView iamgeView;
		for (int index = 0; index < mViewCount; index++) {
			View view = inflater.inflate(R.layout.guide_page_layout
					, null);

			iamgeView = (ImageView) view
					.findViewById(R.id.guide_page_image);
			// enter_bt is overwritten on each pass, so after the loop it refers to the last page's
			// button, the one setCurPoint toggles.
			enter_bt = (Button) view.findViewById(R.id.guide_page_enter);
			// Button size and margins are given in design units and scaled to the screen: 219 by
			// 48, with 15 above and 15 below.
			int widthPx = InvCardUtils.scaleByWidth(219.0F,
									Integer.parseInt(screenSize[0]));
			int heightPx = InvCardUtils.scaleByHeight(48.0F,
					Integer.parseInt(screenSize[1]));
			int marginTop = InvCardUtils.scaleByHeight(15.0F,
					Integer.parseInt(screenSize[1]));
			int marginBottom = InvCardUtils.scaleByHeight(15.0F,
					Integer.parseInt(screenSize[1]));
			LinearLayout.LayoutParams pBtn = new LinearLayout.LayoutParams(
					widthPx, heightPx);

			pBtn.topMargin = marginTop;
			pBtn.bottomMargin = marginBottom;
			pBtn.gravity = Gravity.CENTER;

			enter_bt.setLayoutParams(pBtn);

			// Only the last page's button gets a click listener and starts visible. The others are
			// INVISIBLE, so they keep their space in the layout.
			if (index == mViewCount - 1) {
				enter_bt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Finishing right after starting MainActivity removes the guide from the
						// back stack, so Back from the main screen does not return here.
						try {
							Intent intent = new Intent(GuidePageActivity.this,
								MainActivity.class);
								startActivity(intent);
								finish();

						} catch (Exception e) {
							e.printStackTrace();

						}

					}

				});
				enter_bt.setVisibility(View.VISIBLE);
			} else {
				enter_bt.setVisibility(View.INVISIBLE);
			}

			ImageLoader.getInstance().displayImage(img[index], iamgeView, options);
			mListViews.add(view);
		}
		mPageAdapter = new GuidePageAdapter(mListViews);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);

		mViewPager.setAdapter(mPageAdapter);
		mViewPager.setOnPageChangeListener(this);
		// Selection changes drive setCurPoint, and every touch on the pager passes through onTouch
		// first.
		mViewPager.setOnTouchListener(this);
	}

	private void init() {

		linearLayout = (LinearLayout) findViewById(R.id.llayout);
		// 设置布局容器的padding底部的高度
		int padding_bottom = InvCardUtils.scaleByHeight(78.0F,
				Integer.parseInt(screenSize[1]));
		// Places the dot row 78 design units (scaled to screen height) above the bottom; these
		// params replace whatever the XML layout set.
		LinearLayout.LayoutParams pBtn = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		pBtn.bottomMargin = padding_bottom;

		linearLayout.setLayoutParams(pBtn);
		// 设置每个按钮的左外边距
		int padding_left = InvCardUtils.scaleByWidth(15.0F,
				Integer.parseInt(screenSize[0]));
		// Builds one 16-by-16 pixel dot per page, each spaced 15 width units (scaled) from the
		// previous one; the tag holds the dot's page index.
		mImageViews = new Button[mViewCount];
		for (int i = 0; i < mViewCount; i++) {
			mImageViews[i] = new Button(this);
			LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(8 * 2,
					8 * 2);
			p2.leftMargin = padding_left;
			mImageViews[i].setLayoutParams(p2);
			mImageViews[i].setBackgroundResource(R.drawable.guide_page_round);
			mImageViews[i].setFocusable(false);
			mImageViews[i].setEnabled(true);
			mImageViews[i].setTag(Integer.valueOf(i));

			linearLayout.addView(mImageViews[i], i);
		}
		if (mImageViews.length > 0) {
			mImageViews[0].requestFocus();
		}

		// A disabled dot marks the current page, so page 0 starts selected. setCurPoint re-enables
		// the old dot whenever the page changes.
		mCurSel = 0;
		mImageViews[mCurSel].setEnabled(false);
	}

	private void setCurView(int position) {
		// Out-of-range positions are ignored instead of being passed to the ViewPager.
		if (position < 0 || position >= mViewCount) {
			return;
		}

		mViewPager.setCurrentItem(position);
	}

	/**
	 * 这是设置this页面当前选中位置的按钮
	 * 
	 * 
	 * */
	private void setCurPoint(int position) {
		// A repeat of the current page returns early. A position equal to mViewCount passes this
		// check but fails both checks below, so only mCurSel changes.
		if (position < 0 || position > mViewCount || mCurSel == position) {
			return;
		}

		// Moves the disabled state from the old dot to the new one and shows the dot row with the
		// enter button hidden. For example, swiping from page 0 to page 1 re-enables dot 0 and
		// disables dot 1.
		if (position < mViewCount) {
			mImageViews[mCurSel].setEnabled(true);
			mImageViews[position].setEnabled(false);
			enter_bt.setVisibility(View.INVISIBLE);
			linearLayout.setVisibility(android.view.View.VISIBLE);
		}
		// On the last page (index 4 with five images) the dot row is hidden and the enter button
		// is shown instead, overriding the step above.
		if (position == mViewCount - 1) {
			linearLayout.setVisibility(View.INVISIBLE);
			enter_bt.setVisibility(View.VISIBLE);

		}
		mCurSel = position;
	}

	@Override
	public void onPageScrollStateChanged(int index) {

	}

	@Override
	public void onPageScrolled(int index, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int index) {
		setCurPoint(index);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// Saves the press point, which the MOVE branch compares against later.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			fromX = 0;
			fromY = 0;
			fromX = event.getX();
			fromY = event.getY();
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float toX;
			toX = event.getY();

				if (!(Math.abs(toX - fromY) > 0)) {
					if (event.getX() - fromX > 0) {
					}
				}
			}

		// Returning false leaves the event unconsumed, so the ViewPager still receives it and can
		// page.
		return false;
	}

	/**
	 * 重写finish方法
	 */
	@Override
	public void finish() {
		// super.finish runs first. The clean-up below then empties the page list and clears the
		// dot array slots so they no longer hold the views.
		super.finish();
		if (mListViews != null) {
			mListViews.clear();
			mListViews = null;
		}
		if (mImageViews != null) {
			int len = mImageViews.length;
			for (int i = 0; i < len; i++) {
				mImageViews[i] = null;
			}
		}
	}


}
