/*
 * Lists a user's community posts, all in one row layout, showing text, counts, a status indicator
 * and a strip of images. On each bind, initData fills the cached views and replaces the click
 * listener on the button area. It then calls showImage, which clears the image container and
 * builds a new view-only GridViewPicker from the post's image paths. Clicks on the button area and
 * on the grid both send the bound bean to the OnPostsListener. The FragmentManager passed to the
 * constructor is handed to every picker the adapter creates.
 */
package com.easy.wed.activity.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.easy.wed.R;
import com.easy.wed.activity.bean.CommunityNewInfoBean;
import com.framework.greendroid.imagepicker.models.ViewParams;
import com.framework.greendroid.imagepicker.picker.GridViewPicker;
import com.framework.greendroid.imagepicker.picker.ViewPickerListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageItem;

public class UserPostsAdapter extends BaseAdapter {

	private Context mContext = null ;
	/**
	 * Kept only to be passed to each GridViewPicker in initWedimg.
	 */
	private FragmentManager frg = null ;
	private LayoutInflater mInflater = null ;
	private List<CommunityNewInfoBean> listData = null ;
	private OnPostsListener listener = null ;
	 
	public UserPostsAdapter(Context cxt ,FragmentManager frg , List<CommunityNewInfoBean> list ,OnPostsListener listener  )
	{
		this.mContext = cxt ;
		this.listData = list ;
		this.frg = frg ;
		this.mInflater = LayoutInflater.from(this.mContext);
		this.listener = listener ;
	}
	
	public int getCount()
	{
		// A null list counts as zero rows.
		return this.listData == null?0:this.listData.size() ;
	}
	
	public Object getItem(int i )
	{
		return this.listData.get(i);
	}
	
	public long getItemId(int i )
	{
		return i ;
	}
	
	public View getView(int i, View view, ViewGroup arg2) {
		View convertView = view ;
		UserPostsViewHolder viewHolder = null ;
		if(convertView == null)
		{
			viewHolder = new UserPostsViewHolder();
			convertView = mInflater.inflate(R.layout.community_posts_item_layout, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.community_posts_item_title);
			viewHolder.content = (TextView) convertView.findViewById(R.id.fragment_cy_content);
			viewHolder.imageLayout = (LinearLayout) convertView.findViewById(R.id.fragment_cy_img_layout);
			viewHolder.createTime = (TextView) convertView.findViewById(R.id.fragment_cy_createtime);
			viewHolder.viewCount = (TextView) convertView.findViewById(R.id.fragment_cy_viewNum);
			viewHolder.replyCount = (TextView) convertView.findViewById(R.id.fragment_cy_review);
			viewHolder.buttonLayout = (LinearLayout) convertView.findViewById(R.id.common_posts_item_btn_layout);
			viewHolder.statusAnimator = (ViewAnimator) convertView.findViewById(R.id.cy_posts_item_viewanim);
			viewHolder.statusText = (TextView) convertView.findViewById(R.id.cy_posts_item_status);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (UserPostsViewHolder) convertView.getTag();
		}
		
		CommunityNewInfoBean bean = listData.get(i) ;
		initData(viewHolder, bean);
		return convertView ;
	}
	
	private void initData(UserPostsViewHolder viewHolder ,final CommunityNewInfoBean bean )
	{
		viewHolder.title.setText(bean.getTitle()); 
		viewHolder.content.setText(bean.getContent());
		viewHolder.createTime.setText(bean.getCreateTime());
		viewHolder.viewCount.setText(bean.getPageviewNumber());
		viewHolder.replyCount.setText(bean.getReplyNumber());
		// A new listener is attached on every bind, replacing the one from the post this recycled
		// row showed before. It captures the final bean, so a click reports the post currently
		// shown.
		viewHolder.buttonLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(listener != null )
				{
					listener.onPostsClick(bean);
				}
			}
		});
		// Status 2 with isDel 1 shows child 0. Status 2 with any other isDel shows child 1. Every
		// other status shows child 0. For example, status 2 with isDel 0 selects child 1. The
		// status text is set the same way in all three branches.
		if(bean.getStatus() == 2 && bean.getIsDel() == 1){
			viewHolder.statusAnimator.setDisplayedChild(0);
			viewHolder.statusText.setText(bean.getStatusString());
		}else if(bean.getStatus() == 2){
			viewHolder.statusAnimator.setDisplayedChild(1);
			viewHolder.statusText.setText(bean.getStatusString());
		}else{
			viewHolder.statusAnimator.setDisplayedChild(0);
			viewHolder.statusText.setText(bean.getStatusString());
		}
		
		showImage(viewHolder,bean);
	} 
	
	private void showImage(UserPostsViewHolder viewHolder ,final CommunityNewInfoBean bean  )
	{
		// Clearing first is required because a recycled row still holds the previous post's grid.
		// A post with no images then shows an empty strip instead of stale pictures.
		viewHolder.imageLayout.removeAllViews();
		ArrayList<ImageItem> dataList = new ArrayList<ImageItem>();
		List<String> list = bean.getImages(); 
		// With a null or empty image list, no picker is built and the container stays empty.
		if(list != null&&!list.isEmpty()){
			int size = list.size();
			// Each path string is wrapped in an ImageItem, in list order, since the picker takes
			// ImageItems.
			for (int i = 0; i < size; i++) {
				String key = list.get(i);
				ImageItem item = new ImageItem();
				item.path = key;
				dataList.add(item);
			} 
			initWedimg(viewHolder.imageLayout, dataList,bean);
		} 
	}
	
	
	private void initWedimg(LinearLayout layout ,ArrayList<ImageItem> list ,final CommunityNewInfoBean bean ) {
		// The picker is sized from the screen's display metrics.
		ViewParams params = new ViewParams( mContext.getResources().getDisplayMetrics());
		initDeltableParams(params);
		// The grid's click listener forwards the same bean as the button area, so tapping an image
		// opens the same post.
		GridViewPicker gvp = new GridViewPicker(layout, params, mViewPickerListener,
				null, new GridViewPicker.OnGridViewItemClickListener() {

					@Override
					public void onGridItemClick() {
						if(listener != null )
						{
							listener.onPostsClick(bean);
						} 
					}
				});
		// The picker gets the adapter's FragmentManager before its items are set.
		gvp.setFragmentManager(frg);
		gvp.setItems(list);
		gvp.setTitleColor(mContext.getResources().getColor(R.color.while_text_color)); 
	}
 
	private void initDeltableParams(ViewParams params) {
		ArrayList<ViewParams.TransitionEffect> transitionEffects = new ArrayList<ViewParams.TransitionEffect>();
		transitionEffects.add(ViewParams.TransitionEffect.CubeOut);
		transitionEffects.add(ViewParams.TransitionEffect.FlipHorizontal);
		transitionEffects.add(ViewParams.TransitionEffect.FlipVertical);
		params.setTransitionEffects(transitionEffects);
		// View-only style with no navigation or title, so the strip only displays images.
		params.setShownStyle(ViewParams.ShownStyle.ViewOnly);
		params.setShowNavigation(false);
		params.setTitleVisible(false);
		// Passes 3 as the picker's max count.
		params.setMaxCount(3); 
		params.setLoadingDrawable(mContext.getResources().getDrawable(R.drawable.image_view_loading_default));
		params.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_back_while_bg));
		params.setDeleteIcon(mContext.getResources().getDrawable(R.drawable.icon_1_delete));
		params.setBackgroundColor(mContext.getResources().getColor(R.color.image_picker_tarb_color));
	}
	
	/**
	 * Every callback is empty, so picker events other than the grid click have no effect.
	 */
	ViewPickerListener mViewPickerListener = new ViewPickerListener() {
		@Override
		public void onImageDataChanged() {
		}
		
		@Override
		public void onFunctionItemClicked(ImageItem item) {
		}
		@Override
		public void onDone(String[] urls) {
		}
		@Override
		public void onCanceled() {
		}
	};
	
	/**
	 * Implemented by the screen that owns the list. It receives the bean of a clicked post.
	 */
	public interface OnPostsListener{
		public void onPostsClick(CommunityNewInfoBean bean ) ;
	}
	
	class UserPostsViewHolder  
	{
		/**
		 * Filled once per inflated row and reused through the view's tag.
		 */
		TextView title = null ;
		TextView content = null ;
		LinearLayout imageLayout = null ;
		TextView createTime = null ;
		TextView viewCount = null ;
		TextView replyCount = null ;
		LinearLayout buttonLayout = null ;
		ViewAnimator statusAnimator = null ;
		TextView statusText = null ;
	}
}
