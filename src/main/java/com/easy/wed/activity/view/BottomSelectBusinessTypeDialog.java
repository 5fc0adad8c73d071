/*
 * Builds and immediately shows a full-screen popup that lists BusinessTypeInfoBean choices through
 * a PopupWindowAdapter, with pull-to-refresh disabled. The constructor does all the work: it
 * inflates the layout, shows the window over the parent and wires the buttons. Cancel reports
 * onCancel and closes the popup; confirm finds an item whose isChecked is 1 and reports it through
 * onChecked, or shows a type-specific prompt through ErrorHandler when no item is checked. The
 * type argument picks the title and that prompt, 1 for wedding cost and 2 for guest count.
 */
package com.easy.wed.activity.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.PopupWindowAdapter;
import com.easy.wed.activity.bean.BusinessTypeBean;
import com.easy.wed.activity.bean.BusinessTypeInfoBean;
import com.easy.wed.common.ex.ServerFailedException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;

import java.util.List;

import unnamed.ErrorHandler;
import unnamed.HttpRequestTask;
import unnamed.LogTagUtil;
import unnamed.RequestParams2;

/**
 * 
 * 
 * @功能描述：选择商家类型底部弹窗
 * 
 */
public class BottomSelectBusinessTypeDialog {

	private static final String LOG_TAG = LogTagUtil
			.makeLogTag(BottomSelectBusinessTypeDialog.class);

	private Context context = null;
	private PopupWindow popupWindow = null;
	private LayoutInflater inflater = null;

	private TextView cancelButton = null;
	private TextView confirmButton = null;
	private PullToRefreshListView listView = null;
	private PopupWindowAdapter adapter = null;
	/**
	 * The same list is given to the adapter; confirm reads the isChecked flags on these beans, so
	 * the selection state must be stored in them.
	 */
	private List<BusinessTypeInfoBean> businessTypes = null;
	private OnPopupWindowListener listener = null;

	public interface OnPopupWindowListener {
		void onChecked(BusinessTypeInfoBean bean);

		void onCancel();
	}

	/**
	 * Types 1 and 2 choose a title and a prompt; any other value leaves the layout's title and a
	 * null prompt.
	 */
	private int type = 0;
	private TextView titleView = null;
	private String tipMessage = null;

	/**
	 * The popup is shown during construction, so the parent view must already be attached to a
	 * window.
	 */
	public BottomSelectBusinessTypeDialog(Context context, View parent,
			OnPopupWindowListener listener,
			List<BusinessTypeInfoBean> businessTypes, int type) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.listener = listener;
		this.type = type;
		this.businessTypes = businessTypes;

		showPopup(inflater.inflate(R.layout.select_business_popup_lib_layout,
				null), parent);

	}

	private void showPopup(View layout, View parent) {
		// 创建一个PopupWindow对象
		popupWindow = new PopupWindow(parent, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.setContentView(layout);
		// A background drawable together with outside touch lets a tap outside close the popup,
		// and that path does not call the listener's onCancel.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

		listView = (PullToRefreshListView) layout
				.findViewById(R.id.popupwindow_pullListView);
		cancelButton = (TextView) layout
				.findViewById(R.id.popupwindow_btn_cancel);
		confirmButton = (TextView) layout
				.findViewById(R.id.popupwindow_btn_comfirm);

		titleView = (TextView) layout.findViewById(R.id.select_business_popup_title); 
		
		adapter = new PopupWindowAdapter(context, businessTypes);
		listView.setAdapter(adapter);

		// Pull gestures are turned off, so the list acts as a plain scrolling list.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCancel();
				popupWindow.dismiss();
			}
		});

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				BusinessTypeInfoBean bean = null;

				// The loop does not stop at the first match, so when several beans are checked the
				// last one wins: flags [1, 0, 1] pick the third bean.
				for (BusinessTypeInfoBean businessTypeInfoBean : businessTypes) {
					if (businessTypeInfoBean.getIsChecked() == 1) {
						bean = businessTypeInfoBean;
					}
				}

				if (bean != null && bean.getIsChecked() == 1) {

					listener.onChecked(bean);
					popupWindow.dismiss();

				} else {
					// Wraps the prompt in a ServerFailedException with code "201" so that
					// ErrorHandler shows it the way it shows a server error, and the popup stays
					// open.
					try {
						throw new ServerFailedException("201",
								tipMessage);
					} catch (Exception e) {
						ErrorHandler.handleException(context, e);
					}

				}
			}
		});

		// Sets the title and the prompt used by confirm; the click handler reads tipMessage only
		// when clicked, so assigning it after the wiring still takes effect.
		switch (type) {
	
		case 1:
			titleView.setText("婚礼花费");
			tipMessage = "请选择婚礼花费";
			break;

		case 2:
			titleView.setText("来宾人数");
			tipMessage = "请选择来宾人数";
			break;

		default:
			break;
		}

	}

	/**
	 * Asks the adapter to redraw the data it currently holds.
	 */
	private void refreshAdapter(BusinessTypeBean result) {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Sends the common request parameters as a POST with TaskCacheType.UN_READ_CACHE; a successful
	 * reply triggers refreshAdapter, and a failure message goes to ErrorHandler under code "201".
	 */
	private void requestBusinessTypes() {
		HttpRequestTask<BusinessTypeBean> task = new HttpRequestTask<BusinessTypeBean>(
				new HttpHandlerCoreListener<BusinessTypeBean>() {

					@Override
					public void onSuccess(BusinessTypeBean result) {
						refreshAdapter(result);
					}

					@Override
					public void onFailure(String errorMessage) {
						try {
							throw new ServerFailedException("201",
									errorMessage);
						} catch (Exception e) {
							ErrorHandler.handleException(context, e);
						}
					}

				}, BusinessTypeBean.class);

		task.execute(context, "http://api.company.example",
				"/diary/summary-note",
				RequestParams2.commonParams(), TaskType.POST,
				TaskCacheType.UN_READ_CACHE);
	}
}
