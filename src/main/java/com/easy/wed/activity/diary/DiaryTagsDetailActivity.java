/*
 * Web screen that shows tag-filtered lists or a single diary page, with its title, address and
 * mode taken from intent extras. initData chooses the address by type (15 tag list, 16 diary
 * detail, 20 plain address) and, for 16, sets up the right button by checkStatus; isDiaryEditor
 * later uses the same status to decide between sharing and editing. Links tapped in the page reach
 * shouldOverrideUrl as a SchemeParamsBean and either open another activity or reload this page
 * with a new tag. Type-16 links open a new instance of this screen through onIntent(Class, bean),
 * which writes the same extra keys that initData reads.
 */
package com.easy.wed.activity.diary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.DiaryCategoryInfoBean;
import com.easy.wed.activity.bean.SchemeParamsBean;
import com.easy.wed.activity.business.PlannerShopWebActivity;
import com.easy.wed.activity.business.ShopperInfoActivity;
import com.easy.wed.activity.core.AbstractSwipeBackWebBaseActivity;
import com.easy.wed.activity.itf.WebViewRefreshListener;
import com.easy.wed.activity.weds.WeddingHotelWebActivity;
import com.sybelix.library.CustomShareBoard;

import unnamed.ErrorHandler;
import unnamed.Logger;
import unnamed.LogTagUtil;

/**
 * 
 * @说明: 根据标签筛选不同类型的 文章、相册、 日记
 */
public class DiaryTagsDetailActivity extends AbstractSwipeBackWebBaseActivity implements WebViewRefreshListener{

	private static final String LOGTAG = LogTagUtil.makeLogTag(DiaryTagsDetailActivity.class);
	
	private TextView btnBack = null;
	private TextView btnShared = null;
	private TextView txtTitle = null;
	
	/**
	 * Filled once in initData from the intent extras and reused later by the button and link
	 * handlers.
	 */
	private String title,detailUrl,tagId,shareTitle,shareDesc;
	private int type;
	private int checkStatus;
	private DiaryCategoryInfoBean diaryInfo = null;
	
	@Override
	protected void setContentView() {
		this.setContentView(R.layout.activity_diary_webview);
	}

	@Override
	protected void initView() {
		btnBack = (TextView) this.findViewById(R.id.navigation_btn_back);
		txtTitle = (TextView) this.findViewById(R.id.navigation_txt_title);
		btnShared = (TextView) this.findViewById(R.id.navigation_txt_right_btn);
		btnBack.setOnClickListener(this);
		btnShared.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		Bundle bundle = this.getIntent().getExtras();
		title = bundle.getString("title");
		detailUrl = bundle.getString("url");
		tagId = bundle.getString("tag");
		// Bundle.getInt returns 0 for a missing key, so a missing type falls to the default
		// branch, which sets the title but loads nothing, and a missing status counts as 0, the
		// share mode.
		type = bundle.getInt("type");
		shareTitle = bundle.getString("shareTitle");
		shareDesc = bundle.getString("shareDesc");
		checkStatus = bundle.getInt("status");
		// Only present when the sender supplies it; otherwise it stays null and the edit button
		// does nothing.
		if (bundle.containsKey("diaryInfo")){
			diaryInfo = bundle.getParcelable("diaryInfo");
		}
		Logger.info(LOGTAG, "detailURL:"+detailUrl);
		switch(type){
		case 15:
			txtTitle.setText(title);
			// For example, address ".../tags" with tag "7" loads ".../tags?tag_id=7&isapp=1".
			loadWebViewUrl(detailUrl+"?tag_id="+tagId+"&isapp=1");
			break;
		case 16:
			title="日记详情";
			txtTitle.setText(title);
			// "&isapp=1" is joined with "&", so the detail address is expected to already carry a
			// query string.
			loadWebViewUrl(detailUrl+"&isapp=1");
			// Status 0 or 10 shows the share icon, status 5 turns the button into an edit label,
			// and any other status only sets the title.
			switch(checkStatus){
			case 0: case 10:
				btnShared.setBackgroundResource(R.drawable.share_red_icon);
				txtTitle.setText(title);
				break;
			case 5:
				btnShared.setText("编辑");
				txtTitle.setText(title);
				break;
			default:
				txtTitle.setText(title);
				break;
			}
			break;
		case 20:
			txtTitle.setText(title);
			loadWebViewUrl(detailUrl);
			break;
		default:
			txtTitle.setText(title);
			break;
		}
	}
	
	@Override
	protected void onUIButtonClick(View v) {
		switch(v.getId()){
		case R.id.navigation_btn_back:
			finish();
			break;
		case R.id.navigation_txt_right_btn:
			isDiaryEditor();
			break;
		}
	}
	
	private void isDiaryEditor(){
		// Same status mapping as in initData; for any other status a tap on the button does
		// nothing.
		switch(checkStatus){
		case 0: case 10:
			toShared(shareTitle, shareDesc, detailUrl);
			break;
		case 5://编辑
			if (diaryInfo!=null){
				onIntent(diaryInfo);
			}
			break;
		}
	}
	
	private void toShared(String title,String desc,String url){
		// The share board is shown anchored to the root view activity_parentId.
		CustomShareBoard shareBoard = new CustomShareBoard(this,"分享到",title,desc,url);
		shareBoard.show(findViewById(R.id.activity_parentId));
	}
	
	private void onIntent(DiaryCategoryInfoBean bean){
		Class<? extends Activity> clazz = null;
		switch (bean.getCid()) {
		case 1:
			if ( bean.getHasContract() == 0){
				clazz = DiaryEditSiteInfoActivity.class;
				break;
			}
			if ( bean.getHasContract() == 1){
				clazz = DiaryWeddingVenueActivity.class;
				break;
			}
			break;
		case 2:
			clazz = DiaryWeddingConsultingActivity.class;
			break;
		case 3:
			clazz = DiaryWeddingPrepareActivity.class;
			break;
		case 4:
			clazz = DiaryWeddingEndingActivity.class;
			break;
		}
		Intent intent = new Intent(this,clazz);
		intent.putExtra("diaryInfo", bean);
		startActivity(intent);
	}
	
	@Override
	protected void dealloc() {
		
	}
	
	@Override
	protected int findViewByIdForWebView() {
		return R.id.activity_webview_web;
	}

	@Override
	protected int findViewByIdForLoaddingView() {
		return R.id.activity_web_loadingview;
	}

	@Override
	protected boolean enableInitWebView() {
		return true;
	}
	
	@Override
	protected void shouldOverrideUrl(SchemeParamsBean params) throws Exception {
		// Types that are not listed are ignored, and the page stays as it is.
		switch(params.getType()){
		case 18://日记详情
			onIntentDiaryDetail(params.getDetailUrl());
			break;
		case 11://婚宴详情
			onIntentHotelDetail(params.getDetailUrl());
			break;
		case 12://策划师详情
			onIntentPlanner(params.getDetailUrl());
			break;
		case 15://分类详情
			loadTagData(params);
			break;
		case 16:
			onIntent(DiaryTagsDetailActivity.class,params);
			break;
		default:
			break;
		
		}
	}
	
	@Override
	protected void onPageFinishedCallback(WebView view, String url)
			throws Exception {
		
	}

	private void onIntentHotelDetail(String params) {
		Intent intent = new Intent(this, WeddingHotelWebActivity.class);
		intent.putExtra("url", params);
		startActivity(intent);
	}
	
	
	private void onIntentPlanner(String url)
	{
		Intent intent = new Intent(this, PlannerShopWebActivity.class);
		intent.putExtra("url", url);
		this.startActivity(intent);
	}
	
	private void onIntentDiaryDetail(String params) {
		Intent intent = new Intent(this, DiaryDetailActivity.class);
		// Diary detail links carry a relative path and get the service host prefixed, while hotel
		// and planner links are passed on unchanged.
		intent.putExtra("url", "http://app.service.example"+params);
		startActivity(intent);
	}
	
	private void onIntent(SchemeParamsBean params){
		try{
			Intent intent = new Intent(this,ShopperInfoActivity.class);
			intent.putExtra("shopperAliasId", 1);
			intent.putExtra("shopperAlias", params.getShopperAlias());
			intent.putExtra("shopperAliasName", "策划师");
			intent.putExtra("shopperuid", params.getShopperuid());
			intent.putExtra("levelIcon",  params.getLevelIcon());
			startActivity(intent);
		}catch(Exception e){
			ErrorHandler.handleException(this, e);
		}
	}
	
	//分类详情
	private void loadTagData(SchemeParamsBean params){
		// Reloads this same WebView with the current detailUrl and the new tag, rather than
		// opening a new screen the way type 16 does.
		loadWebViewUrl(detailUrl+"?tag_id="+params.getTagId()+"&isapp=1");
	}
	
	private void onIntent(Class<? extends Activity> clazz,SchemeParamsBean bean){
		String url = detailUrl;
		// For type 16 the new screen gets host plus detail path, which its initData then extends
		// with "&isapp=1"; type 15 keeps this screen's own detailUrl.
		switch(bean.getType()){
		case 15:
			url = detailUrl;
			break;
		case 16:
			url = "http://app.service.example"+bean.getDetailUrl();
			break;
		}
		Intent intent = new Intent(this,clazz);
		intent.putExtra("title", bean.getTitle());
		intent.putExtra("url",url);
		intent.putExtra("tag",bean.getTagId());
		intent.putExtra("type", bean.getType());
		intent.putExtra("shareDesc",bean.getShareDesc());
		intent.putExtra("shareTitle",bean.getShareTitle());
		intent.putExtra("status", bean.getCheckStatus());
		startActivity(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//响应键盘
		boolean result = false;
		switch (keyCode) {
		// Back finishes the activity directly instead of stepping back through the WebView
		// history.
		case KeyEvent.KEYCODE_BACK:// 后退事件
			finish();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	public void Refresh() {
		// Reloads whatever page mWebView currently shows, using the WebView kept by the base
		// class.
		mWebView.reload();
	}
}
