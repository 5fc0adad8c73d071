/*
 * Lets the user pick up to seven impression labels and returns the whole label list to the caller.
 * initData reads a colon-separated string of preselected names from the intent and requests the
 * server's label list; the success callback feeds initListData, which builds the shared list,
 * checks the preselected names and appends an empty trailing item. The adapter, the add-label
 * dialog and the confirm handler all read and change that one list, and setSelectCount recounts it
 * after each change so the right button shows the current number. initListData needs label_Adapter
 * and btnRight, which initView creates.
 */
package com.lib.community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.lib.community.R;
import com.lib.community.adapter.Label_LibAdapter;
import com.easy.wed.activity.bean.LabelBean;
import com.lib.community.bean.LabelList;
import com.easy.wed.common.ex.ServerFailedException;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.lib.community.views.AddLabelDialog;
import com.easy.wed.activity.view.TagsGridView;

import java.util.ArrayList;
import java.util.Map;

import unnamed.ApiConfig;
import unnamed.ErrorHandler;
import unnamed.HttpRequestTask;
import unnamed.LogTagUtil;
import unnamed.Logger;
import unnamed.RequestParams3;

public class SelectLabelLibActivity extends AbstractSwipeBackBaseActivity {
	private static final String TAG = LogTagUtil.getTag(SelectLabelLibActivity.class);

	private TextView btnBack = null;
	private TextView txtTitle = null;
	private TextView btnRight = null;
	private TagsGridView tagsGridView;
	private Label_LibAdapter label_Adapter;
	private AddLabelDialog addLabelDialog;
	/**
	 * Shared with label_Adapter and addLabelDialog; its last element is always the empty entry
	 * that the adapter's add callback belongs to.
	 */
	private ArrayList<LabelBean> list = new ArrayList<LabelBean>();
	private LabelBean labelsBean;
	private String labelListStr = "";
	/**
	 * Cached count of checked entries, read by the seven-label limit checks; setSelectCount
	 * recomputes it from list rather than trusting increments.
	 */
	private int selectCount = 0;
	public static final int ACT_ADD_LABEL_RESULT = 0x65;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_lib_select_label_main);
	}

	@Override
	protected void initView() {
		btnBack = (TextView) findViewById(R.id.base_title_btn_back);
		txtTitle = (TextView) findViewById(R.id.base_title_txt_title);
		btnRight = (TextView) findViewById(R.id.base_title_txt_right_btn);
		btnBack.setText("返回");
		txtTitle.setText("印象标签");
		btnRight.setText("确定(" + selectCount + ")");
		txtTitle.setTextColor(getResources().getColor(R.color.color_ff8181));	
		btnRight.setTextColor(getResources().getColor(R.color.color_ff8181));
		tagsGridView = (TagsGridView) findViewById(R.id.activity_select_label_gridview);
		btnBack.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		label_Adapter = new Label_LibAdapter(this, list);
		label_Adapter.setSelectListener(selectListener);
		tagsGridView.setAdapter(label_Adapter);
		// Labels typed in the dialog are created already checked and marked new, so they count
		// towards the limit at once.
		addLabelDialog = new AddLabelDialog(SelectLabelLibActivity.this, new AddLabelDialog.AddListener() {
			@Override
			public void add(String name) {
				if (name != null && !"".equals(name)) {
					labelsBean = new LabelBean();
					labelsBean.setChecked(true);
					labelsBean.setNew(true);
					labelsBean.setName(name);
					// insert before the trailing "add" item
					list.add(list.size() - 1, labelsBean);
				}
				// Runs even when the name is empty, so the button text is refreshed either way.
				setSelectCount();
				label_Adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		labelListStr = intent.getStringExtra("labellist");
		String type = intent.getStringExtra("type");
		String userId = intent.getStringExtra("userid");
		String postid = intent.getStringExtra("postid");
		doRequestLabelList(type, userId, postid);
	}

	public void initListData(LabelList items) {
		if (items != null) {
			// Server entries start unchecked; only the names in labelListStr get checked below.
			for (int i = 0; i < items.getRes().getList().size(); i++) {
				labelsBean = new LabelBean();
				labelsBean.setChecked(false);
				labelsBean.setName(items.getRes().getList().get(i).getName());
				labelsBean.setId(items.getRes().getList().get(i).getId());
				labelsBean.setCreate_time(items.getRes().getList().get(i).getCreate_time());
				labelsBean.setJid(items.getRes().getList().get(i).getJid());
				list.add(labelsBean);
			}
		}
		Logger.d(TAG, "labelListStr=" + labelListStr);
		if (labelListStr != null && labelListStr.length() > 0) {
			// Every name in the string is compared with every entry, so with "a:b" and entries [a,
			// b, c], a and b become checked and selectCount reaches 2.
			String[] str = labelListStr.split(":");
			for (int i = 0; i < str.length; i++) {
				for (int j = 0; j < list.size(); j++) {
					if (str[i].equals(list.get(j).getName())) {
						list.get(j).setChecked(true);
						selectCount++;
					}
				}
			}
		}
		// trailing empty item acts as the "add" entry
		labelsBean = new LabelBean();
		list.add(labelsBean);
		label_Adapter.notifyDataSetChanged();
		// Recounting here replaces the running total from the loop above, which would be too high
		// if two entries shared a name.
		setSelectCount();
	}

	public void setSelectCount() {

		selectCount = 0;
		for (LabelBean b : list) {
			if (b.isChecked()) {
				selectCount++;
			}
		}
		btnRight.setText("确定(" + selectCount + ")");
	}

	/**
	 * Receives taps from label_Adapter, with position as the index into list.
	 */
	Label_LibAdapter.SelectListener selectListener = new Label_LibAdapter.SelectListener() {

		@Override
		public void select(int position) {
			// Only checking is limited: at seven selected, tapping an unchecked label shows a
			// toast, while tapping a checked one unchecks it and the count drops to six.
			if (!list.get(position).isChecked() && selectCount + 1 > 7) {
				Toast.makeText(SelectLabelLibActivity.this, "最多可添加7个标签", Toast.LENGTH_SHORT).show();
			} else {
				list.get(position).setChecked(!list.get(position).isChecked());
				label_Adapter.notifyDataSetChanged();
				setSelectCount();
			}
		}

		@Override
		public void add() {
			// New labels arrive checked, so the dialog is refused once seven are already selected.
			if (selectCount + 1 > 7) {
				Toast.makeText(SelectLabelLibActivity.this, "最多可添加7个标签", Toast.LENGTH_SHORT).show();
			} else {
				// Gives the dialog the current list before showing it.
				addLabelDialog.setHasData(list);
				addLabelDialog.show();
			}

		}

	};

	@Override
	protected void dealloc() {

	}

	@Override
	protected void onUIButtonClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.base_title_btn_back) {
			finish();
		} else if (viewId == R.id.base_title_txt_right_btn) {
			try {
				isNull();
			} catch (Exception e) {
				ErrorHandler.handleException(SelectLabelLibActivity.this, e);
			}
		}
	}

	/**
	 * Despite the name, this is the confirm step: zero checked labels throws a
	 * ServerFailedException, which onUIButtonClick passes to ErrorHandler.
	 */
	private void isNull() throws Exception {
		int selected = 0;
		for (LabelBean b : list) {
			if (b.isChecked()) {
				selected++;
			}
		}

		if (selected == 0) {
			throw new ServerFailedException("201", "请选择标签");
		} else {
			Intent intent = new Intent();
			// The full list goes back, unchecked entries and the trailing empty item included, so
			// the caller must filter on isChecked.
			intent.putParcelableArrayListExtra("labellist", list);
			setResult(ACT_ADD_LABEL_RESULT, intent);
			finish();
		}
	}

	/**
	 * Sends a GET to the community post tags path on ApiConfig.serverUrl with parameters built
	 * from type, userid and postid, using TaskCacheType.UN_READ_CACHE.
	 */
	private void doRequestLabelList(String type, String userId, String postid) {
		HttpRequestTask httpRequestInfoTask = new HttpRequestTask<LabelList>(new HttpHandlerCoreListener() {

			@Override
			public void onSuccess(Object responseData) {
				handleLabelList((LabelList) responseData);
			}

			public void handleLabelList(LabelList items) {
				initListData(items);
			}

			@Override
			public void onFailure(String failMsg) {
				try {
					// The failure text is wrapped in a ServerFailedException so that it goes
					// through the same ErrorHandler path as the confirm error.
					throw new ServerFailedException("201", failMsg);
				} catch (Exception e) {
					ErrorHandler.handleException(SelectLabelLibActivity.this, e);
				}
			}
		}, LabelList.class);
		Map<String, String> params = RequestParams3.postParams(type, userId, postid);
		httpRequestInfoTask.execute(this, ApiConfig.serverUrl, "/community/community-post-tags-list", params,
				TaskType.GET, TaskCacheType.UN_READ_CACHE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		// Only the finger-down event is checked; the event is then always passed to super, so
		// normal touch handling still runs.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, event)) {
				hideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * True only when the focused view is an EditText and the touch lies outside its window bounds;
	 * for an EditText at left 100 and width 200, a touch at x 350 hides the keyboard, and a touch
	 * exactly on an edge counts as outside because the comparisons are strict.
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		boolean shouldHide = false;
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0];
			int top = l[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				shouldHide = false;
			} else {
				shouldHide = true;
			}
		}
		return shouldHide;
	}

	private void hideSoftInput(IBinder token) {
		// A view with no window token has nothing to hide the keyboard from.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
