/*
 * Shows one community topic as three fragment tabs (all, new, marrow) switched by a radio group,
 * and lets a logged-in user start a new post. The detailUrl from the intent goes to the current
 * tab fragment if it implements OnCommunityTabListener, both at startup and on every tab change
 * reported by MyFragmentTabHost. The compose screen is launched with REQ_CODE, and a return of
 * RESULT_CODE makes the current fragment reload. Links from the page arrive through shouldOverride
 * and open either an image preview or a post detail screen.
 */
package com.easy.wed.activity.community;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.account.LoginActivity;
import com.easy.wed.activity.bean.SchemeParamsBean;
import com.easy.wed.activity.community.fragment.CommunityAllTopicDetailFragment;
import com.easy.wed.activity.community.fragment.CommunityMarrowTopicDetailFragment;
import com.easy.wed.activity.community.fragment.CommunityNewTopicDetailFragment;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.activity.itf.OnCommunityTabListener;
import com.easy.wed.activity.itf.OnSchemeShouldOverrideListener;
import com.easy.wed.common.ex.ServerFailedException;
import com.framework.greendroid.widget.MyFragmentTabHost;

import java.util.ArrayList;

import unnamed.ErrorHandler;
import unnamed.UserSessionManager;
import unnamed.ImageItem;
import unnamed.ImagePreviewer;
import unnamed.LogTagUtil;

public class CommunityTopicDetailActivity extends
		AbstractSwipeBackBaseActivity implements RadioGroup.OnCheckedChangeListener,OnSchemeShouldOverrideListener,MyFragmentTabHost.OnFragmentChangedListener{

	private static final String LOGTAG = LogTagUtil.makeLogTag(CommunityTopicDetailActivity.class);

	//申请请求码  
	public static final int REQ_CODE=2000;
	//申请返回码
	public static final int RESULT_CODE=REQ_CODE+1;
	
	private TextView btnBack = null;
	private TextView txtTitle = null;
	private TextView btnSendPosts = null;
	private RadioGroup radiogroup = null;
	
	private String detailUrl = null;

	private int topicId ;
	
	/**
	 * Fragment 标签页
	 */
	  private MyFragmentTabHost mTabHost;
	  
	  /**
	   * Created in setContentView with the support fragment manager; showImage uses it to display
	   * the image list.
	   */
	  private ImagePreviewer preview=null;
	  
	  /**
	   * Rebuilt on each showImage call from the image urls of the tapped link.
	   */
	  private ArrayList<ImageItem> mModelsList;


	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_community_topic_detail_tab);
		preview = new ImagePreviewer(this,getSupportFragmentManager());
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView() {
		btnBack = (TextView) findViewById(R.id.navigation_btn_back);
		txtTitle = (TextView) findViewById(R.id.navigation_txt_title);
		btnSendPosts = (TextView) findViewById(R.id.navigation_txt_right_btn);
		
		btnBack.setOnClickListener(this);
		btnSendPosts.setOnClickListener(this);
		
		radiogroup = (RadioGroup) findViewById(R.id.navigation_tab_radiogroup);
		
		mTabHost = (MyFragmentTabHost) findViewById(R.id.tabhost);	
		//注册标签页改变的监听
		mTabHost.setChanagedListener(this);
		
		// setup must come before addTab. The order of the three tabs fixes the indices 0, 1 and 2
		// that onCheckedChanged selects.
		mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		// An empty hint and icon 0 leave each tab indicator blank, because
		// setBackgroundResource(0) clears the background; selection is driven by the radio group
		// instead.
		addCustomTab(this, "", "all", 0, CommunityAllTopicDetailFragment.class, mTabHost);
		addCustomTab(this, "", "new", 0, CommunityNewTopicDetailFragment.class, mTabHost);
		addCustomTab(this, "", "marrow", 0, CommunityMarrowTopicDetailFragment.class, mTabHost);

		
		radiogroup.setOnCheckedChangeListener(this);
		
	}
	
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		  // Each case maps a radio button to tab index 0, 1 or 2. When the middle tab is chosen,
		  // its neighbours switch to the no_right and no_left background variants; the other two
		  // cases restore the normal backgrounds.
		  switch (checkedId) {
          case R.id.navigation_tab_all:
        	  findViewById(R.id.navigation_tab_all).setBackgroundResource(R.drawable.tab_community_all_selector);
        	  findViewById(R.id.navigation_tab_marrow).setBackgroundResource(R.drawable.tab_community_marror_selector);
              mTabHost.setCurrentTab(0);break;
          case R.id.navigation_tab_new:
        	  findViewById(R.id.navigation_tab_all).setBackgroundResource(R.drawable.tab_community_all_no_right_selector);
        	  findViewById(R.id.navigation_tab_marrow).setBackgroundResource(R.drawable.tab_community_marror_no_left_selector);
              mTabHost.setCurrentTab(1);   break;
          case R.id.navigation_tab_marrow:
        	  findViewById(R.id.navigation_tab_all).setBackgroundResource(R.drawable.tab_community_all_selector);
        	  findViewById(R.id.navigation_tab_marrow).setBackgroundResource(R.drawable.tab_community_marror_selector);
              mTabHost.setCurrentTab(2); break;
          
		  }			
	}

	
	private void addCustomTab(Context ctx, String hint, String tag,int icon, Class<?> clx, MyFragmentTabHost tabHost) {

		View view = LayoutInflater.from(ctx).inflate(R.layout.tab_customtab, null);

		ImageView mIcon = (ImageView) view.findViewById(R.id.tab_icon);
		TextView mTitle = (TextView) view.findViewById(R.id.tabtitle);
		
		mIcon.setBackgroundResource(icon);
		mTitle.setText(hint);

		TabHost.TabSpec spec = tabHost.newTabSpec(tag);
		spec.setIndicator(view);

		tabHost.addTab(spec, clx, null);
	}

	@Override
	protected void initData() {
		Bundle b = getIntent().getExtras();
		
		detailUrl = b.getString("detailUrl");
		
		topicId = b.getInt("topicId");
		
		// An isAllow of 2 hides the send button. Any other value shows it, including a missing
		// extra, which getInt reads as 0.
		if(b.getInt("isAllow") == 2){
			btnSendPosts.setVisibility(View.GONE);
		}else{
			btnSendPosts.setVisibility(View.VISIBLE);
		}
		
		// If a current fragment exists and implements the listener, it receives detailUrl now;
		// later tab switches deliver it through onChanaged.
		if ( mTabHost.getCurFragment() instanceof OnCommunityTabListener) {
			((OnCommunityTabListener) mTabHost.getCurFragment()).onCommunityTab(detailUrl);
		}

	}

	@Override
	protected void onUIButtonClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.navigation_btn_back:
				finish();
				break;
			case R.id.navigation_txt_right_btn:
				try
				{
					sendPost();
				}catch(Exception e){
					ErrorHandler.handleException(CommunityTopicDetailActivity.this, e);
				}
				break;
			}

	}

	/**
	 * 发布帖子
	 * @throws Exception
	 */
	private void sendPost() throws Exception {
		
		// When the user is not logged in, the login screen opens and the thrown exception carries
		// the prompt for ErrorHandler; the compose screen is not opened.
		if(!UserSessionManager.getInstance(this).isLoggedIn()){
			goLogin();;
			throw new ServerFailedException("201","请您先登录");
		}
		
		onIntent(CommunitySendPostsActivity.class);
		
	}
	
	private void onIntent(Class<? extends Activity> clazz){
		Intent intent = new Intent(this, clazz);
		// The compose screen needs topicId for its temp folder and its request, and REQ_CODE lets
		// onActivityResult recognise its return.
		intent.putExtra("topicId", topicId);
		startActivityForResult(intent,REQ_CODE);
	}
	
	private void goLogin(){
		Intent intent = new Intent(this,LoginActivity.class);
		startActivity(intent);
	}

	@Override
	protected void dealloc() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CommunityTopicDetailActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onChanaged(Fragment msg) {
		if ( msg instanceof OnCommunityTabListener) {
			((OnCommunityTabListener) msg).onCommunityTab(detailUrl);
		}
	}

	@Override
	public void shouldOverride(SchemeParamsBean bean) {
		// Scheme type 2 previews images and type 5 opens a post; other types are ignored.
		switch (bean.getType()) {
		case 2:
			showImage(bean);
			break;
		case 5:
			onIntent(CommunityPostsDetailActivity.class, bean);
			break;
		}
	}
	
	
	private void onIntent(Class<? extends Activity> clazz,SchemeParamsBean bean){
		Intent intent = new Intent(this, clazz);
		intent.putExtra("title",bean.getTitle());
		intent.putExtra("detailUrl",bean.getDetailUrl());
		intent.putExtra("postId",bean.getPostId());
		startActivity(intent);
	}
	
	private void showImage(SchemeParamsBean bean){
		mModelsList = new ArrayList<ImageItem>();
		
		// Each url becomes an ImageItem in the same order, so getCurIndex picks the tapped image
		// within the list.
		for(int i = 0; i < bean.getImgUrls().size();i++ ){
			String tmp = bean.getImgUrls().get(i);
			ImageItem tmpModel = new ImageItem();
			tmpModel.url = tmp;
			mModelsList.add(tmpModel);
		}
		
		//显示图片
		preview.show(mModelsList,bean.getCurIndex());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the compose screen's result 2001 (REQ_CODE + 1) triggers a reload. Leaving compose
		// with the back key sets no result, so nothing reloads.
		if(requestCode == CommunityTopicDetailActivity.REQ_CODE&&resultCode==CommunityTopicDetailActivity.RESULT_CODE){
			try {
				reload();
			} catch (Exception ex) {
				ErrorHandler.handleException(CommunityTopicDetailActivity.this, ex);
			}
		}
	}
	
	private void reload() throws Exception{
		//重新刷新数据
		Fragment msg =  mTabHost.getCurFragment();
		// Only the current tab fragment is asked to reload.
		if ( msg instanceof OnCommunityTabListener) {
			((OnCommunityTabListener) msg).onReload();
		}
		
	}

}
