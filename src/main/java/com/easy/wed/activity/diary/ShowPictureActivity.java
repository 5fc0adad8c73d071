/*
 * Shows a swipeable preview of the pictures passed in the intent and lets the user delete the one
 * on screen. initData reads the picture list, the starting page and the name of the screen that
 * opened the preview. It drops the first entry whose type is "0" and binds the rest to the pager.
 * pageIndex follows the visible page through the page-change listener and picks the item to
 * remove. After a deletion, the opening screen is looked up by that name in ActivityStack and told
 * the removed picture's id; the preview closes once no pictures remain.
 */
package com.easy.wed.activity.diary;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.ShowPicPageAdapter;
import com.easy.wed.activity.appraise.AppraisePlannersActivity;
import com.easy.wed.activity.appraise.AppraiseWeddingSiteActivity;
import com.easy.wed.activity.bean.AddPicBean;
import com.easy.wed.activity.core.AbstractBaseActivity;
import com.easy.wed.activity.itf.UpdatePicListener;

import java.util.List;

import unnamed.ActivityStack;

public class ShowPictureActivity extends AbstractBaseActivity {

	private ViewPager viewPager;
	private ShowPicPageAdapter pageAdapter;
	private TextView btnBack = null;
	/**标题**/
	private TextView txtTitle = null;
	private TextView btnRight=null;
	/**
	 * Simple name of the launching activity, compared with fixed names to decide which screen is
	 * told about a deletion.
	 */
	private String ActName;
	private List<AddPicBean> urlList;
	private int pageIndex = 0;   //当前选中 页， 0：表示 第一页
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_edit_commun_show_pic);
	}

	@Override
	protected void initView() {
		
		viewPager = (ViewPager) findViewById(R.id.activity_edit_commun_show_pic_viewpager);
		btnBack = (TextView)findViewById(R.id.navigation_btn_back);
		txtTitle = (TextView)findViewById(R.id.navigation_txt_title);
		btnRight = (TextView)findViewById(R.id.navigation_txt_right_btn);
		btnRight.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.drawable.delete_selector), null);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps pageIndex on the visible page, so the delete button removes the picture
				// being viewed.
				pageIndex = position;
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		txtTitle.setText("图片预览");
		btnRight.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		Bundle bundle=getIntent().getExtras();
		ActName=bundle.getString("ActName");
		urlList = bundle.getParcelableArrayList("urls");
		pageIndex = bundle.getInt("currentItem");
		//去除 type 为 "0" 的第一项
		if(urlList!=null)
			for(int i=0;i<urlList.size();i++)
			{
				// Only the first entry with type "0" is removed, because the loop breaks right
				// after the removal.
				if(urlList.get(i).getType().equals("0"))
				{
					urlList.remove(i);
					break;
				}
			}	
		pageAdapter = new ShowPicPageAdapter(this, urlList);
		viewPager.setAdapter(pageAdapter);
		pageAdapter.notifyDataSetChanged();
		// The pager opens on the page given by the "currentItem" extra.
		viewPager.setCurrentItem(pageIndex);
	}

	@Override
	protected void onUIButtonClick(View v) {
		switch(v.getId()) {
		case R.id.navigation_btn_back:
			this.finish();
			break;
		case R.id.navigation_txt_right_btn:
			if(urlList.size()>0){
				// The removed item is kept so its id can be sent to the opening screen. For
				// example, with three pictures and pageIndex 1, the middle one is removed and two
				// remain.
				AddPicBean addPicbean=urlList.remove(pageIndex);
				pageAdapter.notifyDataSetChanged();
				Toast.makeText(ShowPictureActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
				if(ActName.equals("DiaryWeddingVenueActivity")){
					Activity activity =ActivityStack.getInstance().getActivity(DiaryWeddingVenueActivity.class.getName());
					// The caller is notified only when it is still in ActivityStack and implements
					// UpdatePicListener; otherwise the picture is removed from this preview alone.
					if (activity instanceof UpdatePicListener){
						String id=addPicbean.getId();
						((DiaryWeddingVenueActivity) activity).onDeletePic(id);
					}					
				}else if(ActName.equals("DiaryWeddingPrepareActivity")){
					Activity activity =ActivityStack.getInstance().getActivity(DiaryWeddingPrepareActivity.class.getName());
					if (activity instanceof UpdatePicListener){
						String id=addPicbean.getId();
						((DiaryWeddingPrepareActivity) activity).onDeletePic(id);
					}					
				}else if(ActName.equals("DiaryWeddingEndingActivity")){
					Activity activity =ActivityStack.getInstance().getActivity(DiaryWeddingEndingActivity.class.getName());
					if (activity instanceof UpdatePicListener){
						String id=addPicbean.getId();
						((DiaryWeddingEndingActivity) activity).onDeletePic(id);
					}					
				}else if(ActName.equals("DiaryWeddingConsultingActivity")){
					Activity activity =ActivityStack.getInstance().getActivity(DiaryWeddingConsultingActivity.class.getName());
					if (activity instanceof UpdatePicListener){
						String id=addPicbean.getId();
						((DiaryWeddingConsultingActivity) activity).onDeletePic(id);
					}					
				}else if(ActName.equals("AppraisePlannersActivity")){
					Activity activity =ActivityStack.getInstance().getActivity(AppraisePlannersActivity.class.getName());
					if (activity instanceof UpdatePicListener){
						String id=addPicbean.getId();
						((AppraisePlannersActivity) activity).onDeletePic(id);
					}					
				}else if(ActName.equals("AppraiseWeddingSiteActivity")){
					Activity activity =ActivityStack.getInstance().getActivity(AppraiseWeddingSiteActivity.class.getName());
					if (activity instanceof UpdatePicListener){
						String id=addPicbean.getId();
						((AppraiseWeddingSiteActivity) activity).onDeletePic(id);
					}					
				}
				// Deleting the last picture closes the preview, since nothing is left to show.
				if(urlList.size()==0){
					finish();
				}
			}else{
				Toast.makeText(ShowPictureActivity.this, "暂无图片", Toast.LENGTH_SHORT).show();
			}
			break;

		}
		
		
	}

	@Override
	protected void dealloc() {

	}

}
