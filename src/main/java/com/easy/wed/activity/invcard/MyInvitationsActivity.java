/*
 * Shows the signed-in user's invitation cards in a grid and lets the user select and delete cards,
 * share or preview one, and open one in the maker screen for editing. Each onResume reloads the
 * list from the server. initInvitationsData fills listData, which the adapter reads, and initData
 * switches between normal and delete mode while setting each item's delete flag. Adapter callbacks
 * in invitationListener drive selection, sharing, preview and edit. Editing a version 2 card
 * stores its parsed data in infoBean and downloads the template zip if the local copy is
 * incomplete; a handler message then unzips it on a worker thread and starts the maker screen.
 */
package com.easy.wed.activity.invcard;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.easy.wed.R;
import com.easy.wed.activity.EasywedApplication;
import com.easy.wed.activity.UserFeedBackActivity;
import com.easy.wed.activity.adapter.MyInvitationsListAdapter;
import com.easy.wed.activity.bean.IllegalArgumentBean;
import com.easy.wed.activity.bean.InvitationsListBean;
import com.easy.wed.activity.bean.InvitetionteBean;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.activity.itf.OnTabRefreshListener;
import com.easy.wed.activity.view.InCardMessageDialog;
import com.easy.wed.common.ex.ServerFailedException;
import com.framework.download.DownloadManager;
import com.framework.download.ResInfo;
import com.sybelix.library.ProgressHUD;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.sybelix.library.CustomShareBoard;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorHandler;
import unnamed.ImageLoaderListener;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;
import unnamed.ImageFileUtil;
import unnamed.InvCardUtils;
import unnamed.SkinUtils;
import unnamed.DownloadInfo;
import unnamed.ToastUtil;
import unnamed.Logger;
import unnamed.LogTagUtil;
import unnamed.HttpRequestTask;
import unnamed.ActivityStack;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Implements the cancel listener passed to the loading dialog, and observes DownloadManager so
 * that template download progress reaches the loading dialog.
 */
public class MyInvitationsActivity extends AbstractSwipeBackBaseActivity implements DialogInterface.OnCancelListener,
		DownloadManager.DownloadObserver {
	private static final String LOGTAG = LogTagUtil.getTag(MyInvitationsActivity.class);

	/** 标题 */
	private View titleView = null;
	/** 返回 */
	private TextView btnBack = null;
	/** 编辑删除 */
	private TextView btnRight = null;
	/** 标题 */
	private TextView txtTitle = null;
	/** 全选 */
	private TextView txtSelectedAll = null;
	/** 制作新请柬 */
	private TextView makeIncard = null;
	/** 删除选中请柬 */
	private TextView txtDeleteSelected = null;
	private PullToRefreshGridView pullListView = null;
	/**
	 * Passed to the adapter at creation and later cleared and refilled in place rather than
	 * replaced, so the adapter must be notified after each change. An item counts as selected when
	 * getIsDelete() is 1.
	 */
	private List<InvitationsListBean> listData = new ArrayList<InvitationsListBean>();
	private MyInvitationsListAdapter myInvitationsListAdapter;
	/** 是否处于删除模式 */
	private boolean isDelete;
	/** 删除请柬弹框 */
	private Dialog deleteDialog = null;

	private Button bottom_bt;
	private RelativeLayout bottom_lin;
	private LinearLayout delete_lin;
	private LinearLayout no_data_notice_lin;
	private LinearLayout myinvations_delete_lin;
	private Button myinvations_btn_cancel, myinvations_btn_delete;

	private PopupWindow pop_share = null;

	private Resources resources = null;
	private InCardMessageDialog inCardMessageDialog = null;

	/**
	 * Parsed data of the card being edited, assigned in edit and read by handler message 1, so
	 * edit must set it before that message runs.
	 */
	private InvitationsListBean infoBean = null;
	/**
	 * Once showLoading has set this, onDownloadProgressed posts progress and completion messages;
	 * while it is null nothing is posted.
	 */
	private ProgressHUD mProgressHUD;
	private DownloadManager mDownloadManager;
	/**
	 * Name of the card last shared or previewed, sent with the share tracking event.
	 */
	private String shareIncardName = "";
	private ImageLoaderListener myImageLoaderListener=null;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_my_invitation_main);
	}

	@Override
	protected void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		titleView = findViewById(R.id.title);
		btnBack = (TextView) findViewById(R.id.navigation_btn_back);
		txtTitle = (TextView) findViewById(R.id.navigation_txt_title);
		btnRight = (TextView) findViewById(R.id.navigation_txt_right_btn);
		bottom_bt = (Button) findViewById(R.id.activity_my_invitation_select_bt);
		bottom_lin = (RelativeLayout) findViewById(R.id.bottom_lin);
		no_data_notice_lin = (LinearLayout) findViewById(R.id.middle_lin);
		delete_lin = (LinearLayout) findViewById(R.id.delete_lin);
		makeIncard = (TextView) findViewById(R.id.middle_make_bt);

		myinvations_delete_lin = (LinearLayout) findViewById(R.id.myinvations_delete_lin);
		myinvations_btn_cancel = (Button) findViewById(R.id.myinvations_btn_cancel);
		myinvations_btn_delete = (Button) findViewById(R.id.myinvations_btn_delete);

		txtSelectedAll = (TextView) findViewById(R.id.activity_my_invitation_delete_all);
		txtDeleteSelected = (TextView) findViewById(R.id.activity_my_invitation_delete_selected);

		btnBack.setOnClickListener(this);

		txtSelectedAll.setOnClickListener(this);
		txtDeleteSelected.setOnClickListener(this);
		makeIncard.setOnClickListener(this);
		myinvations_btn_cancel.setOnClickListener(this);
		myinvations_btn_delete.setOnClickListener(this);

		btnRight.setOnClickListener(this);
		bottom_bt.setOnClickListener(this);

		btnRight.setVisibility(View.VISIBLE);
		btnRight.setBackgroundResource(R.drawable.delete_selector);
		txtTitle.setText("我的请柬");
		pullListView = (PullToRefreshGridView) findViewById(R.id.makinginvitations_fragment_pullListView);
		pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
		// Passes the listData field itself, which initInvitationsData refills in place.
		myInvitationsListAdapter = new MyInvitationsListAdapter(this, listData, myImageLoaderListener);
		myInvitationsListAdapter.setMyInvitationListener(invitationListener);
		pullListView.setAdapter(myInvitationsListAdapter);

		resources = getResources();

		// This notice is shown when editing a card whose version isn't 2; its cancel button opens
		// the feedback screen and onConfim does nothing here.
		inCardMessageDialog = new InCardMessageDialog(this, "知道了,  原谅你！", "哼,  我要投诉！",
				new InCardMessageDialog.OnInputMileageChanged() {

					@Override
					public void onConfim() {
					}

					@Override
					public void onCancel() {
						onIntent(UserFeedBackActivity.class);
					}
				});

		// Registers this activity as a download observer early. Handler message 1 removes it
		// again, so edit adds it back before each download.
		if (mDownloadManager == null) {
			mDownloadManager = DownloadManager.getInstance();
		}
		myImageLoaderListener=new ImageLoaderListener();
		startObserver();
		initSharePopView();
	}

	private void onIntent(Class<? extends Activity> className) {
		Intent intent = new Intent(this, className);
		startActivity(intent);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the list every time the screen returns to the front, so changes made on other
		// screens show up.
		doInvitationsRequest();
	};

	@Override
	protected void onUIButtonClick(View v) {
		switch (v.getId()) {
			// Both the back button and the make-new-card button just close this screen.
			case R.id.navigation_btn_back:
			case R.id.middle_make_bt:
				finish();
				break;
			// Toggles delete mode. Leaving clears every item's flag, and entering also starts with
			// every flag at 0.
			case R.id.navigation_txt_right_btn: {
				if (isDelete) {
					btnRight.setText("");
					btnRight.setBackgroundResource(R.drawable.delete_selector);
					isDelete = false;
					initData(0, 0, -1);
				} else {
					btnRight.setText("取消");
					btnRight.setBackgroundResource(0);
					isDelete = true;
					initData(1, 0, -1);
				}
			}
				break;
			// Opens the guest statistics screen.
			case R.id.activity_my_invitation_select_bt: {
				Intent intent = new Intent(this, InvationCountActivity.class);
				startActivity(intent);
			}
				break;
			case R.id.myinvations_btn_cancel:
				initData(0, 0, -1);
				break;
			// delete() validates first. If it throws because the user isn't logged in or nothing
			// is selected, ErrorHandler reports it and the break skips the confirmation dialog.
			case R.id.myinvations_btn_delete: {
				/** 删除请柬 */
				int tempIndex = 0;
				try {
					tempIndex = delete();
				} catch (Exception e1) {
					ErrorHandler.handleException(this, e1);
					break;
				}
				ShowdeleteDialog(tempIndex);
			}
				break;

			default:
				break;
		}
	}

	/**
	 * Counts the items flagged 1. Returns the flagged index when exactly one is flagged and -1
	 * when several are, so the dialog can name a single card. For example, flags at 2 and 5 give
	 * -1, and a flag only at 3 gives 3. The login check comes before the empty-selection check, so
	 * a signed-out user gets the login message even when nothing is selected.
	 */
	private int delete() throws Exception {
		int deletePage = 0, tempIndex = -1;
		for (int index = 0; index < listData.size(); index++) {
			if (listData.get(index).getIsDelete() == 1) {
				deletePage++;
				tempIndex = index;
			}
		}
		if (UserSessionManager.getInstance(this).getUserId() == null
				|| "".equals(UserSessionManager.getInstance(this).getUserId())) {
			throw new ServerFailedException("201", "您还没有登录！");
		}

		if (deletePage < 1) {
			throw new ServerFailedException("201", "请选择要删除的请柬！");
		}
		return deletePage > 1 ? -1 : tempIndex;
	}

	/**
	 * 选中请柬
	 */
	public void initData(int selected, int unselected, int index) {
		if (listData != null) {
			for (int i = 0; i < listData.size(); i++) {
				if (index == -1) {
					/** 全选、全取消 */
					listData.get(i).setIsDelete(unselected);
				} else {
					/** 单选 */
					if (i == index) {
						listData.get(i).setIsDelete(unselected);
					}
				}
			}
			// Refreshes the count on the delete button after the flags change.
			setSelectedCount();
		}
		if (selected == 0) {
			bottom_bt.setText("来宾统计");
			myinvations_delete_lin.setVisibility(View.GONE);
			bottom_bt.setVisibility(View.VISIBLE);
			btnRight.setText("");
			btnRight.setBackgroundResource(R.drawable.delete_selector);
			myInvitationsListAdapter.setDeleteFlag(false);
		} else {
			myinvations_delete_lin.setVisibility(View.VISIBLE);
			btnRight.setBackgroundResource(0);
			btnRight.setText("取消");
			bottom_bt.setVisibility(View.GONE);
			myInvitationsListAdapter.setDeleteFlag(true);
		}
		// One notify covers both the flag changes and the mode switch.
		myInvitationsListAdapter.notifyDataSetChanged();

	}

	/**
	 * Builds the delete button label from the number of flagged items; for example, three flagged
	 * items give 删除(3).
	 */
	public void setSelectedCount() {
		int counts = 0;
		for (int i = 0; i < listData.size(); i++) {
			if (listData.get(i).getIsDelete() == 1) {
				counts++;
			}
		}
		txtDeleteSelected.setText("删除" + "(" + counts + ")");
	}

	@Override
	protected void dealloc() {

	}

	/**
	 * 获取我的请柬列表
	 */
	private void doInvitationsRequest() {
		// On success the list is rebuilt and the card list screen is told to refresh. On failure
		// the list is emptied, which shows the empty notice or the offline toast.
		HttpHandlerCoreListener listener = new HttpHandlerCoreListener() {

			@Override
			public void onSuccess(Object data) {
				InvitetionteBean invBean = (InvitetionteBean) data;
				onData(invBean);
			}

			@Override
			public void onFailure(String error) {
				try {
					initInvitationsData(null);
				} catch (Exception e) {
					ErrorHandler.handleException(MyInvitationsActivity.this, e);
				}
			}

			// Any exception from rebuilding the list or notifying the other screen is dropped here
			// without being reported.
			public void onData(InvitetionteBean bean) {
				try {
					initInvitationsData(bean);
					callBack();
				} catch (Exception e) {
				}
			}

		};

		HttpRequestTask<InvitetionteBean> task = new HttpRequestTask<InvitetionteBean>(listener, InvitetionteBean.class);
		// The user id is read from the session at the moment of the call, and the request goes out
		// as GET.
		task.execute(this, "http://app.cardservice.example", "/invitation/incard-list",
				RequestParams2.myIncardParams(UserSessionManager.getInstance(this).getUserId(), ""), TaskType.GET,
				TaskCacheType.UN_READ_CACHE);
	}

	/**
	 * 执行删除请柬
	 * 
	 * @param ids
	 */
	private void deleteInvitationsRequest(String ids) {
		// ids is the comma-joined list built by the delete dialog, for example 12,40.
		HttpHandlerCoreListener listener = new HttpHandlerCoreListener() {

			@Override
			public void onSuccess(Object data) {
				IllegalArgumentBean bean = (IllegalArgumentBean) data;
				onDeleteResult(bean);
			}

			@Override
			public void onFailure(String error) {
				try {
					bottom_lin.setVisibility(View.INVISIBLE);
					no_data_notice_lin.setVisibility(View.VISIBLE);
					throw new ServerFailedException("201", error);
				} catch (Exception e) {
					ErrorHandler.handleException(MyInvitationsActivity.this, e);
				}
			}

			// After a delete the list is requested again and the card list screen refreshed. The
			// server's message is then handed to ErrorHandler as a ServerFailedException with code
			// 200.
			public void onDeleteResult(IllegalArgumentBean bean) {
				try {
					doInvitationsRequest();
					callBack();
					throw new ServerFailedException("200", bean.getMessage());
				} catch (Exception e) {
					ErrorHandler.handleException(MyInvitationsActivity.this, e);
				}
			}

		};

		HttpRequestTask<IllegalArgumentBean> task = new HttpRequestTask<IllegalArgumentBean>(listener,
				IllegalArgumentBean.class);
		task.execute(this, "http://app.cardservice.example", "/invitation/delete-incard",
				RequestParams2.incardIdsParams(UserSessionManager.getInstance(this).getUserId(), ids), TaskType.GET,
				TaskCacheType.UN_READ_CACHE);
	}

	/**
	 * 通知请柬列表页面刷新
	 */
	public void callBack() {
		// Looks up the card list screen in the activity stack. If it isn't there or doesn't
		// implement OnTabRefreshListener, the instanceof test fails and nothing happens.
		Activity activity = ActivityStack.getInstance().getActivity(InvitationCardListActivity.class.getName());
		if (activity instanceof OnTabRefreshListener) {
			((OnTabRefreshListener) activity).onRefresh();
		}
	}

	/**
	 * 填装数据
	 */
	public void initInvitationsData(InvitetionteBean bean) {
		// Because the list is cleared first, a null bean or null card list leaves it empty.
		listData.clear();
		if (bean != null && bean.getIncardList() != null) {
			InvitationsListBean invitationsListBean;
			for (int index = 0; index < bean.getIncardList().size(); index++) {
				invitationsListBean = bean.getIncardList().get(index);
				// Each card gets a ResInfo describing its template zip. The local path is the zip
				// directory plus the zip name, and edit later checks that path for location and
				// completeness.
				ResInfo tempInfo = new ResInfo();
				tempInfo.setId(invitationsListBean.getIncardStyle());
				tempInfo.setDownloadUrl(invitationsListBean.getZip_url_android());
				tempInfo.setSize(invitationsListBean.getZip_size_android());
				tempInfo.setName(invitationsListBean.getZip_name_android());
				tempInfo.setLocalPath(ImageFileUtil.getZipDir() + tempInfo.getName());
				invitationsListBean.setResInfo(tempInfo);
				listData.add(invitationsListBean);
			}
		}
		// Every rebuild leaves delete mode and clears all flags, so selections never carry over a
		// reload.
		initData(0, 0, -1);
		if (bean == null || listData.size() == 0) {
			no_data_notice_lin.setVisibility(View.VISIBLE);
			bottom_lin.setVisibility(View.GONE);
			pullListView.setVisibility(View.GONE);
			btnRight.setVisibility(View.INVISIBLE);
			// When offline, a toast is shown and the empty notice is hidden again.
			if (!EasywedApplication.netStatic) {
				ToastUtil.showToast(this, "网络不给力，请稍后重试！");
				no_data_notice_lin.setVisibility(View.INVISIBLE);
			}
		} else {
			no_data_notice_lin.setVisibility(View.INVISIBLE);
			bottom_lin.setVisibility(View.VISIBLE);
			pullListView.setVisibility(View.VISIBLE);
			btnRight.setVisibility(View.VISIBLE);
		}
		myInvitationsListAdapter.notifyDataSetChanged();
	}

	/**
	 * 删除请柬
	 */
	public void ShowdeleteDialog(final int tempIndex) {
		// The dialog can't be dismissed with the back key, so the user must choose cancel or
		// ensure.
		deleteDialog = new Dialog(MyInvitationsActivity.this, R.style.mydialog);
		LayoutInflater inflater = LayoutInflater.from(MyInvitationsActivity.this);
		View view = inflater.inflate(R.layout.deletedialog, null);
		deleteDialog.setCancelable(false);
		TextView info = (TextView) view.findViewById(R.id.deletedialog_info);
		// -1 means several cards are selected, so the text is generic; any other index names that
		// single card.
		if (tempIndex == -1) {
			info.setText("您确定要删除选中的请柬吗？");
		} else {
			info.setText("您确定要删除“" + listData.get(tempIndex).getIncardName() + "”吗？");
		}

		Button cancel = (Button) view.findViewById(R.id.deletedialog_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling clears all selections and leaves delete mode.
				initData(0, 0, -1);
				deleteDialog.cancel();
			}

		});
		Button ensure = (Button) view.findViewById(R.id.deletedialog_ensure);
		ensure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Joins the ids of flagged items with commas; for example, ids 12 and 40 give
				// "12,40". The request is only sent when at least one id was found.
				StringBuffer sb = new StringBuffer();
				if (listData != null) {
					for (int i = 0; i < listData.size(); i++) {
						if (listData.get(i).getIsDelete() == 1) {
							if (sb.length() == 0) {
								sb.append("" + listData.get(i).getIncardId());
							} else {
								sb.append(",");
								sb.append("" + listData.get(i).getIncardId());
							}

						}
					}
				}
				if (sb.length() > 0) {
					deleteInvitationsRequest(sb.toString());
				}
				deleteDialog.cancel();
			}
		});
		deleteDialog.setContentView(view);
		deleteDialog.show();
	}

	public void initSharePopView() {
		LayoutInflater inflater = LayoutInflater.from(this);
	}

	/**
	 * Opens the share board anchored to the preview parent view; onShareListener receives the
	 * chosen platform.
	 */
	private void showShared(String title, String text, String url, String imgUrl) {
		new CustomShareBoard(this, onShareListener, "分享", title, text, url, imgUrl, "", text).show(
				findViewById(R.id.activity_my_preview_parentId));
	}

	CustomShareBoard.OnShareListener onShareListener = new CustomShareBoard.OnShareListener() {
		@Override
		public void onShare(int id) {
			// Ids 0 to 3 each log a counted event and record a platform name. Any other id still
			// sends the tracking event, but without a platform.
			JSONObject param = new JSONObject();
			try {
				param.put("发生页面", "我的请柬页面");
				param.put("name", shareIncardName);
				switch (id) {
					case 0:
						StatService.onEvent(MyInvitationsActivity.this, "wedplanner_share_pyq", "pass", 1);
						param.put("platform", "pyquan");
						break;
					case 1:
						StatService.onEvent(MyInvitationsActivity.this, "wedplanner_share_weixin", "pass", 1);
						param.put("platform", "weixin");
						break;
					case 2:
						StatService.onEvent(MyInvitationsActivity.this, "wedplanner_share_qq", "pass", 1);
						param.put("platform", "qq");

						break;
					case 3:
						StatService.onEvent(MyInvitationsActivity.this, "wedplanner_share_weibo", "pass", 1);
						param.put("platform", "weibo");
						break;
				}
				if (param != null) {
					ZhugeSDK.getInstance().track(MyInvitationsActivity.this, "分享请柬", param);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onSuccess() {
			Toast.makeText(MyInvitationsActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Callbacks from the grid adapter, where index is the item's position in listData.
	 */
	MyInvitationsListAdapter.MyInvitationListener invitationListener = new MyInvitationsListAdapter.MyInvitationListener() {

		@Override
		public void unselected(int index) {
			// Clears one item's flag and stays in delete mode.
			initData(1, 0, index);
		}

		@Override
		public void share(int index) {
			// Sharing is ignored while in delete mode.
			if (!isDelete) {
				InvitationsListBean incardListBean = listData.get(index);
				int version = incardListBean.getVersion();
				shareIncardName = incardListBean.getIncardName();
				String shareTitle = "";
				String shareContent = "";
				String shareImageUrl = "";
				String shareLink = "";
				// Cards whose version isn't 2 use the names on the list item, and version 2 cards
				// take them from the parsed card data through getShareTitle. In both cases the
				// link appends &isshare=1 to the preview URL.
				if (version != 2) {
					shareTitle = incardListBean.getMaleName() + "和" + incardListBean.getMsName() + "的婚礼邀请";
					shareContent = resources.getString(R.string.share_content);
					shareImageUrl = incardListBean.getShareIconUrl();
					shareLink = incardListBean.getPreviewUrl() + "&isshare=1";
				} else {
					shareTitle = getShareTitle(listData.get(index));
					shareContent = resources.getString(R.string.share_content);
					shareImageUrl = incardListBean.getShareIconUrl();
					shareLink = incardListBean.getPreviewUrl() + "&isshare=1";
				}
				showShared(shareTitle, shareContent, shareLink, shareImageUrl);

			}
		}

		@Override
		public void selected(int index) {
			// Flags one item and stays in delete mode.
			initData(1, 1, index);
		}

		@Override
		public void edit(int index, int version) {
			if (!isDelete) {
				// Cards whose version isn't 2 can't be edited here, so the notice dialog is shown
				// instead.
				if (version != 2) {
					inCardMessageDialog.show();
				} else {

					// Parses the card's stored JSON into infoBean, then copies ids, cover and zip
					// details from the list item. Both incardId and myIncardId receive the item's
					// incardId.
					Gson gson = new Gson();
					Type type = new TypeToken<InvitationsListBean>(){}.getType();
					infoBean = (InvitationsListBean) gson.fromJson(listData.get(index).getIncardInfoData(), type);
					infoBean.setIncardId(listData.get(index).getIncardId());
					infoBean.setMyIncardId(listData.get(index).getIncardId());
					infoBean.setFrontCoverUrl(listData.get(index).getFrontCoverUrl());
					infoBean.setZip_name_android(listData.get(index).getZip_name_android());
					infoBean.setZip_size_android(listData.get(index).getZip_size_android());

					// 保存编辑时请柬信息
					InvCardUtils.saveInvitationsList(MyInvitationsActivity.this, infoBean);

					Logger.debug(LOGTAG, "----------" + listData.get(index).toString());
					// The zip path must lie inside the zip directory before it is checked or
					// unzipped; otherwise an error toast is shown and editing stops.
					String path = listData.get(index).getResInfo().getLocalPath();
					if (!isInsideZipDir(path)) {
						ToastUtil.showToast(MyInvitationsActivity.this, "请柬资源异常，请稍后重试！");
						return;
					}
					// A missing or incomplete zip is downloaded first, and the observer is added
					// back because handler message 1 removed it. A complete zip goes straight to
					// message 1.
					if (!InvCardUtils.isZipIntact(path, listData.get(index).getResInfo().getSize())) {
						startObserver();
						// 先显示进度框: 下载线程只在进度框存在时报告完成
						showLoading();
						mDownloadManager.startDownload(listData.get(index).getResInfo());
					} else {
						// Message 1 is posted through the handler rather than run inline, so it
						// runs after this callback returns.
						mHandler.sendEmptyMessageDelayed(1, 0);
					}

				}

			}
		}

		@Override
		public void preview(int index, int IsDelete) {
			// In delete mode a tap toggles the item's flag: 0 becomes 1 and 1 becomes 0.
			if (isDelete) {
				int flag = (IsDelete == 0) ? 1 : 0;
				initData(1, flag, index);
			} else {
				// Outside delete mode, the preview screen gets the same title, link, content and
				// image that share builds, plus the raw preview URL.
				Intent intent = new Intent(MyInvitationsActivity.this, MyPreviewWebViewActiviity.class);
				String shareTitle = "";
				String shareContent = "";
				String shareImageUrl = "";
				String shareLink = "";
				InvitationsListBean incardListBean = listData.get(index);
				int version = incardListBean.getVersion();
				shareIncardName = incardListBean.getIncardName();
				if (version != 2) {
					shareTitle = incardListBean.getMaleName() + "和" + incardListBean.getMsName() + "的婚礼邀请";
					shareContent = resources.getString(R.string.share_content);
					shareImageUrl = incardListBean.getShareIconUrl();
					shareLink = incardListBean.getPreviewUrl() + "&isshare=1";
				} else {
					shareTitle = getShareTitle(listData.get(index));
					shareContent = resources.getString(R.string.share_content);
					shareImageUrl = incardListBean.getShareIconUrl();
					shareLink = incardListBean.getPreviewUrl() + "&isshare=1";
				}
				intent.putExtra("type", "预览");
				intent.putExtra("previewurl", listData.get(index).getPreviewUrl());
				intent.putExtra("title", shareTitle);
				intent.putExtra("sharedlink", shareLink);
				intent.putExtra("incardname", shareIncardName);
				intent.putExtra("sharedcontent", shareContent);
				intent.putExtra("imgurl", shareImageUrl);
				startActivity(intent);
			}
		}

	};

	/**
	 * Canonical paths resolve . and .. parts, and the separator appended to the base stops a
	 * sibling folder with the same prefix from matching. For example, with base /d/zip,
	 * /d/zip/../x.zip resolves to /d/x.zip and fails, and /d/zip2/a.zip fails because the prefix
	 * is /d/zip/. Any IOException counts as outside.
	 */
	private static boolean isInsideZipDir(String path) {
		try {
			String base = new File(ImageFileUtil.getZipDir()).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	// 根据新郎新娘名字生成分享title
	public String getShareTitle(InvitationsListBean incard) {
		// Parses the card's stored JSON and takes the names from the first page whose type is 2. A
		// missing page or empty name falls back to 他 or 她. For example, a male name Li with an
		// empty msName gives Li和她的婚礼邀请.
		Gson mGson = new Gson();
		InvitationsListBean infoBean;
		int pagePosition = -1;
		InvitationsListBean listBean = incard;
		Type type = new TypeToken<InvitationsListBean>() {
		}
				.getType();
		infoBean = (InvitationsListBean) mGson.fromJson(listBean.getIncardInfoData(), type);
		// A null page list leaves pagePosition at -1, so both fallbacks apply.
		if (infoBean.getPageInfo() != null) {

			for (int pageIndex = 0; pageIndex < infoBean.getPageInfo().size(); pageIndex++) {
				if (infoBean.getPageInfo().get(pageIndex).getPageType() == 2) {
					pagePosition = pageIndex;
					break;
				}
			}
		}

		String maleName = null;
		String msName = null;
		if (pagePosition != -1) {
			maleName = infoBean.getPageInfo().get(pagePosition).getMaleName();
			msName = infoBean.getPageInfo().get(pagePosition).getMsName();
		}
		if (maleName == null || maleName.equals("")) {
			maleName = "他";
		}
		if (msName == null || msName.equals("")) {
			msName = "她";
		}

		return maleName + "和" + msName + "的婚礼邀请";
	}

	private void showLoading() {
		mProgressHUD = ProgressHUD.show(this, "加载中...", true, false, this);
	}

	/**
	 * Does nothing when no loading dialog was ever shown.
	 */
	private void onDismiss() {
		if (mProgressHUD != null) {
			mProgressHUD.dismiss();
		}
	}

	private void setProgress(String string) {
		if (mProgressHUD != null) {
			mProgressHUD.setMessage(string);
			;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Logger.debug(LOGTAG, "onCancel...");
	}

	public void startObserver() {
		DownloadManager.getInstance().addObserver(this);
	}

	public void stopObserver() {
		DownloadManager.getInstance().removeObserver(this);
	}

	@Override
	public void onDownloadStateChanged(DownloadInfo downloadTask) {
	}

	/**
	 * Progress is read as a fraction and truncated to a whole percent; for example, 0.456 becomes
	 * 45 and shows as 45%. A value that scales to exactly 100 also posts message 1 to open the
	 * editor.
	 */
	@Override
	public void onDownloadProgressed(DownloadInfo downloadTask) {
		if (mProgressHUD != null) {
			Message message = new Message();
			message.what = 0;
			message.obj = (int) (downloadTask.getProgress() * 100);
			mHandler.sendMessageDelayed(message, 0);
			if ((int) (downloadTask.getProgress() * 100) == 100) {
				mHandler.sendEmptyMessageDelayed(1, 0);
			}

		}
	}

	/**
	 * Created during construction, so it handles messages on the activity's main thread. Message 0
	 * updates the progress text, and message 1 finishes the edit flow using infoBean.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				setProgress(msg.obj + "%");
			} else if (msg.what == 1) {
				onDismiss();
				stopObserver();
				// Message 1 stops observing downloads, so a later edit must add the observer
				// again. infoBean must already hold the card chosen in edit.
				final String[] pageInfo = infoBean.getCard_template_name();
				final String zipName = infoBean.getZip_name_android();
				// Checks the path built from infoBean's zip name, which is the one actually
				// unzipped below.
				if (!isInsideZipDir(ImageFileUtil.getZipDir() + zipName)) {
					ToastUtil.showToast(MyInvitationsActivity.this, "请柬资源异常，请稍后重试！");
					return;
				}
				int incardStyleId = infoBean.getIncardStyle();
				final int myIncardId = infoBean.getIncardId();
				String imgUrl = infoBean.getFrontCoverUrl();
				String infoBeanStr = InvCardUtils.getIncardListInfo();
				final Intent editIntent = new Intent(MyInvitationsActivity.this, MakingInvitationsActivity.class);
				editIntent.putExtra("pageInfo", pageInfo);
				editIntent.putExtra("folderName", zipName);
				editIntent.putExtra("incardStyleId", "" + incardStyleId);
				editIntent.putExtra("myIncardId", "" + myIncardId);
				editIntent.putExtra("imgUrl", "" + imgUrl);
				editIntent.putExtra("pageInfoStr", infoBeanStr);
				// The maker page opens once the template is unzipped.
				new Thread() {
					public void run() {
						SkinUtils.unzipSkin(ImageFileUtil.getZipDir() + zipName);
						runOnUiThread(new Runnable() {
							public void run() {
								startActivity(editIntent);
							}
						});
					};
				}.start();
			}
		};
	};

	@Override
	public void onDestroy() {
		// Removes the download observer and cancels image loads registered under this screen's log
		// tag.
		super.onDestroy();
		stopObserver();
		if (myImageLoaderListener!=null){
			myImageLoaderListener.cancel(LOGTAG);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly and returns true, so the default key handling doesn't
		// run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
