/*
 * Full-screen single-choice popup listing BusinessTypeInfoBean options; building it shows it at
 * once. The item whose value equals selectedValue is pre-checked before PopupWindowAdapter gets
 * the list. type picks the title and the hint text. Cancel reports onCancel. Confirm reports the
 * checked item, or shows the hint through ErrorHandler and leaves the popup open.
 */
package com.lib.community.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.lib.community.R;
import com.lib.community.adapter.PopupWindowAdapter;
import com.lib.community.bean.BusinessTypeBean;
import com.easy.wed.activity.bean.BusinessTypeInfoBean;
import com.easy.wed.common.ex.ServerFailedException;

import java.util.List;

import unnamed.ApiConfig;
import unnamed.ErrorHandler;
import unnamed.HttpRequestTask;
import unnamed.LogTagUtil;
import unnamed.RequestParams3;

public class BottomSelectBusinessTypeDialog {

	private static final String LOGTAG = LogTagUtil.makeLogTag(BottomSelectBusinessTypeDialog.class);
	private PopupWindow popupWindow = null;
	private LayoutInflater inflater = null;
	private Context mContext = null;
	private TextView cancelButton = null;
	private TextView confirmButton = null;
	private PullToRefreshListView listView = null;
	private PopupWindowAdapter adapter = null;
	private List<BusinessTypeInfoBean> businessTypes = null;
	private OnPopupWindowListener listener = null;
	private int type = 0;
	private TextView titleView = null;
	private String tipText = null;
	private String selectedValue = "";

	/**
	 * The constructor shows the popup right away, so parent must already be attached to a window.
	 */
	public BottomSelectBusinessTypeDialog(Context context, View parent, OnPopupWindowListener onPopupWindowListener,
			List<BusinessTypeInfoBean> businessTypes, int type, String selectedValue) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		this.listener = onPopupWindowListener;
		this.type = type;
		this.businessTypes = businessTypes;
		this.selectedValue = selectedValue;
		View selectPopupView = inflater.inflate(R.layout.select_business_popup_lib_layout, null);
		initPopup(selectPopupView, parent);
	}

	private void initPopup(View v, View parent) {
		this.popupWindow = new PopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setContentView(v);
		// A non-null background together with outside touch lets a tap outside the content dismiss
		// the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		listView = (PullToRefreshListView) v.findViewById(R.id.popupwindow_pullListView);
		cancelButton = (TextView) v.findViewById(R.id.popupwindow_btn_cancel);
		confirmButton = (TextView) v.findViewById(R.id.popupwindow_btn_comfirm);
		titleView = (TextView) v.findViewById(R.id.select_business_popup_title);
		// Only the first item whose value matches is checked, and getValue must not return null.
		// When businessTypes is null the adapter still gets null.
		if (this.businessTypes != null) {
			for (int i = 0; i < this.businessTypes.size(); i++) {
				if (businessTypes.get(i).getValue().equals(selectedValue)) {
					businessTypes.get(i).setIsChecked(1);
					break;
				}
			}
		}
		adapter = new PopupWindowAdapter(mContext, businessTypes);
		listView.setAdapter(adapter);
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

				BusinessTypeInfoBean checked = null;

				// The loop does not stop at a match, so the last checked item wins, e.g. with
				// items 0 and 2 checked, item 2 is reported.
				for (BusinessTypeInfoBean type : businessTypes) {
					if (type.getIsChecked() == 1) {
						checked = type;
					}
				}

				// With nothing checked, the hint is thrown and caught at once, so it goes through
				// the shared ErrorHandler display and the popup stays open.
				if (checked != null && checked.getIsChecked() == 1) {
					listener.onChecked(checked);
					popupWindow.dismiss();
				} else
					try {
						throw new ServerFailedException("201", tipText);
					} catch (Exception e) {
						ErrorHandler.handleException(mContext, e);
					}
			}
		});

		// Only types 1, 2 and 3 set a title and hint; any other type leaves tipText null for the
		// confirm error.
		switch (type) {
		case 1:
			titleView.setText("婚礼花费");
			tipText = "请选择婚礼花费";
			break;
		case 2:
			titleView.setText("来宾人数");
			tipText = "请选择来宾人数";
			break;
		case 3:
			titleView.setText("提问对象");
			tipText = "请选择提问对象";
			break;
		}
	}

	/**
	 * The bean is ignored; this only redraws the current list.
	 */
	private void refreshAdapter(BusinessTypeBean bean) {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Posts to the summary endpoint with default parameters without reading the cache. Success
	 * only redraws the adapter, and failure is shown through ErrorHandler.
	 */
	private void requestBusinessTypes() {
		new HttpRequestTask<BusinessTypeBean>(new HttpHandlerCoreListener() {

			@Override
			public void onSuccess(Object result) {

				updateBusinessType((BusinessTypeBean) result);

			}

			public void updateBusinessType(BusinessTypeBean result) {

				refreshAdapter(result);

			}

			@Override
			public void onFailure(String errorMessage) {
				try {
					throw new ServerFailedException("201", errorMessage);
				} catch (Exception e) {
					ErrorHandler.handleException(mContext, e);
				}

			}
		}, BusinessTypeBean.class).request(mContext, ApiConfig.serverUrl, "/community/ACTION_DIARY_SUMMARYNOTE", RequestParams3.defaultParams(), TaskType.POST, TaskCacheType.UN_READ_CACHE);
	}

	public interface OnPopupWindowListener {
		public void onCancel();

		public void onChecked(BusinessTypeInfoBean type);
	}
}
