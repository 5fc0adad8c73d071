/*
 * Shows the device's pictures in a three-column GridViewPicker for single or multiple choice and
 * returns the chosen file paths. initView builds a ViewParams object, which initParams fills from
 * the intent's "action" and optional "maxPickSize" extras and from app resources. It then creates
 * the picker in picker_layout and gives it the pictures that PictureQuery reads through the
 * content resolver. The confirm button calls the picker's onDone; mViewPickerListener's onDone
 * puts the path array in the result under PATH_STRING with RESULT_OK, and its onCanceled closes
 * without setting a result. The picker's onChecked callback updates the description text.
 */
package com.lib.community.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.greendroid.imagepicker.models.ViewParams;
import com.framework.greendroid.imagepicker.picker.GridViewPicker;
import com.framework.greendroid.imagepicker.picker.ViewPickerListener;
import com.lib.community.R;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;

import java.util.ArrayList;

import unnamed.ImageItem;
import unnamed.PictureQuery;

public class ViewPickerLibActivity extends AbstractSwipeBackBaseActivity implements GridViewPicker.OnPickerListener {
	private static final String TAG = ViewPickerLibActivity.class.getSimpleName();

	/**
	 * Extra key under which the chosen paths go back to the caller, as a String array.
	 */
	public static final String PATH_STRING = "all_path";
	public static final String ACTION_PICK = "ACTION_PICK";
	public static final String ACTION_MULTIPLE_PICK = "ACTION_MULTIPLE_PICK";

	private GridViewPicker mImagePicker;
	ArrayList<ImageItem> modelList = null;
	private LinearLayout mLayout;
	private static final int ITEM_TAKE_PHOTO_TAG = 1;
	/**
	 * Defaults to nine when the intent has no "maxPickSize" extra.
	 */
	private int maxPickSize = 9;
	private TextView btnBack = null;
	private TextView txtTitle = null;
	private LinearLayout btnConfirm = null;
	private TextView txtDes = null;

	/**
	 * Result path of the picker: onDone returns the paths, and onCanceled finishes without
	 * setResult, so the caller gets Android's default canceled result.
	 */
	ViewPickerListener mViewPickerListener = new ViewPickerListener() {

		@Override
		public void onDone(String[] pathList) {
			Intent data = new Intent().putExtra(PATH_STRING, pathList);
			setResult(Activity.RESULT_OK, data);
			finish();
		}

		@Override
		public void onImageDataChanged() {

		}

		@Override
		public void onFunctionItemClicked(ImageItem pItem) {
			Log.d(TAG, "Fucntion item clicked: " + pItem.title);

		}

		@Override
		public void onCanceled() {
			finish();

		}

	};

	/**
	 * Reads the intent extras, so it needs an intent that carries a Bundle.
	 */
	private void initParams(ViewParams pParams) {
		Bundle bundle = this.getIntent().getExtras();
		String action = bundle.getString("action");
		if (bundle.containsKey("maxPickSize")) {
			maxPickSize = bundle.getInt("maxPickSize");
		}
		// With no action the activity is finished and pParams is left unconfigured.
		if (action == null) {
			finish();
			return;
		}

		// Pick mode
		if (action.equalsIgnoreCase(ACTION_MULTIPLE_PICK)) {
			pParams.setShownStyle(ViewParams.ShownStyle.Pick_Multiple);
		} else if (action.equalsIgnoreCase(ACTION_PICK)) {
			pParams.setShownStyle(ViewParams.ShownStyle.Pick_Single);
		}

		// Customizing resources
		Resources r = getResources();
		pParams.setColumnCount(3);
		pParams.setCheckedDrawable(r.getDrawable(R.drawable.on_1_checkbox));
		pParams.setLoadingDrawable(r.getDrawable(R.drawable.image_view_loading_default));
		pParams.setBackDrawable(r.getDrawable(R.drawable.comm_navgation_back_focused_icon));
		pParams.setDoneButtonBackground(r.getDrawable(R.drawable.bg_1_done));
		pParams.setTitle(r.getString(R.string.pick_title));
		pParams.setDoneButtonText(r.getString(R.string.btn_done));
		pParams.setTitleTextColor(r.getColor(R.color.white));
		pParams.setDoneButtonTextColor(r.getColor(R.color.white));
		// Passes the limit from the extras, or the default of nine, on to the picker.
		pParams.setMaxPickSize(maxPickSize);

	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.comm_gallery);
	}

	@Override
	protected void initView() {
		btnBack = (TextView) findViewById(R.id.base_title_btn_back);
		txtTitle = (TextView) findViewById(R.id.base_title_txt_title);
		btnBack.setOnClickListener(this);
		txtTitle.setText(getString(R.string.text_selector_img));
		btnBack.setText("返回");
		btnBack.setTextColor(getResources().getColor(R.color.color_ff8181));
		txtTitle.setTextColor(getResources().getColor(R.color.color_ff8181));
		btnConfirm = (LinearLayout) findViewById(R.id.viewpicker_btn_confirm);
		txtDes = (TextView) findViewById(R.id.viewpicker_des);
		btnConfirm.setOnClickListener(this);
		ViewParams pViewParams = new ViewParams(getResources().getDisplayMetrics());
		initParams(pViewParams);
		mLayout = (LinearLayout) findViewById(R.id.picker_layout);

		// Needs pViewParams fully set by initParams first, since the params object is handed to
		// the picker here.
		mImagePicker = new GridViewPicker(mLayout, pViewParams, mViewPickerListener, ViewPickerLibActivity.this, null);
		mImagePicker.setFragmentManager(getSupportFragmentManager());
		mImagePicker.setBackgroundColor(getResources().getColor(R.color.main_bg));
		modelList = new ArrayList<ImageItem>();
		// Copies the queried pictures into a new list before giving it to the picker.
		modelList.addAll(PictureQuery.queryPictures(getContentResolver()));

		mImagePicker.setItems(modelList);

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void dealloc() {

	}

	@Override
	protected void onUIButtonClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.base_title_btn_back) {
			this.finish();
		} else if (viewId == R.id.viewpicker_btn_confirm && mImagePicker != null) {
			// The null check covers clicks that arrive before initView has created the picker.
			mImagePicker.onDone();
		}

	}

	@Override
	public void onChecked(String number) {
		txtDes.setText("确定" + number);
	}

}
