/*
 * Shows an appraisal detail list that mixes three row kinds, chosen by each bean's getViewType: 0
 * a status line, 1 a rated review with labels, tags and text, and 2 a photo. getView inflates a
 * layout and fills a holder for the kind on first use. Otherwise it takes the recycled view, which
 * the list only hands back for the same type, so each holder's fields match its layout. initData
 * then sends the bean to the binder for that kind, and photos are resized to the screen width once
 * loaded, keeping their aspect ratio.
 */
package com.easy.wed.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.AppraiseViewDetailInfoBean;
import com.easy.wed.activity.bean.LabelBean;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import unnamed.DisplayOptionsFactory;
import unnamed.Logger;
import unnamed.LogTagUtil;
import unnamed.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AppraiseViewDetailAdapter extends BaseAdapter {
	private static final String LOGTAG = LogTagUtil.getTag(AppraiseViewDetailAdapter.class);
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private List<AppraiseViewDetailInfoBean> listData;
	private DisplayImageOptions options = null;
	private int tmpWidth  = 0;
	private int tmpHeight = 0;
	public AppraiseViewDetailAdapter(Context context,List<AppraiseViewDetailInfoBean> listData){
		this.mContext = context;
		this.listData = listData;
		this.mInflater = LayoutInflater.from(context);
		options = DisplayOptionsFactory.createOptions(R.drawable.loading_big_bg, R.drawable.loading_big_bg, R.drawable.loading_big_bg);
		tmpWidth  = (int) ScreenUtil.getDisplaySize(context)[0];
		// Integer division runs before the multiplication: a width of 1080 gives 270*3 = 810, and
		// 1082 also gives 810.
		tmpHeight = tmpWidth/4*3;
	}
	
	@Override
	public int getCount() {
		return listData==null?0:listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Falls back to BaseAdapter's default type 0 when the bean can't be read, for example for
		// a position past the end of the list.
		int viewType = super.getItemViewType(position);
		try {
			viewType = listData.get(position).getViewType();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return viewType;
	}

	@Override
	public int getViewTypeCount() {
		// Must be larger than any value getViewType returns. Only types 0 to 2 have layouts here.
		return 10;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		AppraiseViewHolder viewHolder;
		if(null==convertView){
			viewHolder = new AppraiseViewHolder();
			switch (viewType) {
			case 0:
				convertView = mInflater.inflate(R.layout.appraise_view_detail_rule_item_layout, null);
				viewHolder.statusText = (TextView) convertView.findViewById(R.id.user_order_section_title);
				break;
			case 1:
				convertView = mInflater.inflate(R.layout.appraise_view_detail_item_layout, null);
				viewHolder.sectionTitle = (TextView) convertView.findViewById(R.id.appraise_detail_item_section_title);
				viewHolder.facilityName = (TextView) convertView.findViewById(R.id.appraise_detail_item_facility_name);
				viewHolder.facilityRating = (RatingBar) convertView.findViewById(R.id.appraise_detail_item_facility_rat);
				viewHolder.dishesName = (TextView) convertView.findViewById(R.id.appraise_detail_item_dishes_name);
				viewHolder.dishesRating = (RatingBar) convertView.findViewById(R.id.appraise_detail_item_dishes_rat);
				viewHolder.serviceRating = (RatingBar) convertView.findViewById(R.id.appraise_detail_item_service_rat);
				viewHolder.tagsText = (TextView) convertView.findViewById(R.id.appraise_view_detail_item_tags);
				viewHolder.serviceLayout = (LinearLayout) convertView.findViewById(R.id.appraise_detail_item_service_layout);
				viewHolder.contentText = (TextView) convertView.findViewById(R.id.appraise_view_detail_item_content);
				viewHolder.tagLayout = (LinearLayout) convertView.findViewById(R.id.appraise_detail_item_tag_layout);
				break;
			case 2:
				convertView = mInflater.inflate(R.layout.appraise_view_detail_img_item_layout, null);
				viewHolder.photoImage = (ImageView) convertView.findViewById(R.id.appraise_view_detail_item_img);
				break;
			}
			convertView.setTag(viewHolder);
		}
		else{
			viewHolder = (AppraiseViewHolder) convertView.getTag();
		}
		// Binding runs for new and recycled views alike, so every field a row shows has to be set
		// on each call.
		initData(viewHolder, viewType, listData.get(position));
		return convertView;
	}
	
	private void initData(AppraiseViewHolder viewHolder,int viewType, AppraiseViewDetailInfoBean data){
		switch (viewType) {
		case 0:
			initWedStatus(viewHolder, data);
			break;
		case 1:
			initWeding(viewHolder, data);
			break;
		case 2:
			initWedPhoto(viewHolder, data.getImgInfo().getImageUrl());
			break;
		default:
			break;
		}
	}
	
	private void initWedStatus(AppraiseViewHolder viewHolder, AppraiseViewDetailInfoBean data){
		viewHolder.statusText.setText(data.getStatusString());
	}
	
	private void initWeding(AppraiseViewHolder viewHolder, AppraiseViewDetailInfoBean data){
		String name1 = "";
		String name2 = "";
		// Mode 1 puts the service rating in the first bar and expertise in the second, and hides
		// the third row. Mode 2 fills facility, service and dish bars from expertise, service and
		// dish. Any other mode leaves both labels empty and the bars holding whatever the recycled
		// view had.
		switch (data.getMode()) {
		case 1:
 			name1 = "服务态度";
			name2 = "专业能力";
			viewHolder.facilityRating.setRating(data.getService());
			viewHolder.dishesRating.setRating(data.getExpertise());
			viewHolder.serviceLayout.setVisibility(View.GONE);
			break;
		case 2:
			name1 = "设施";
			name2 = "菜品";
			viewHolder.facilityRating.setRating(data.getExpertise());
			viewHolder.serviceRating.setRating(data.getService());
			viewHolder.dishesRating.setRating(data.getDish());
			viewHolder.serviceLayout.setVisibility(View.VISIBLE);
			break;
		}
		viewHolder.facilityName.setText(name1);
		viewHolder.dishesName.setText(name2);
		
		// An empty or null title hides the section header. The text is still set, so the view
		// never keeps a recycled title.
		if(null == data.getTitle() || data.getTitle().equals("")){
			viewHolder.sectionTitle.setVisibility(View.GONE);
		}
		else{
			viewHolder.sectionTitle.setVisibility(View.VISIBLE);
		}
		viewHolder.sectionTitle.setText(data.getTitle());
		
		if(null != data.getTags() && !data.getTags().isEmpty()){
			StringBuffer tagNames = new StringBuffer();
			int length = data.getTags().size();
			// Names are joined with two spaces and nothing trailing, so ["a","b","c"] becomes "a
			// b  c". A null or empty tag list hides the tag row instead.
			for(int i=0;i<length;i++){
				tagNames.append(data.getTags().get(i).getName());
				if(i<length-1){
					tagNames.append("  ");
				}
			}
			viewHolder.tagsText.setText(tagNames.toString());
			viewHolder.tagLayout.setVisibility(View.VISIBLE);
		}
		else{
			viewHolder.tagLayout.setVisibility(View.GONE);
		}
		viewHolder.contentText.setText(data.getContent());
	}
	private void initWedPhoto(AppraiseViewHolder viewHolder, String path){
		ImageLoader.getInstance().displayImage(path, viewHolder.photoImage, options, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				final int tmpsrcWidth = loadedImage.getWidth();      //原图的宽度
				final int tmpsrcHeight = loadedImage.getHeight();    //原图的高度
				final int destWidth = tmpWidth;
				// Scales the height to keep the image's aspect ratio. An 800x600 image on a
				// 1080-pixel-wide screen gets 1080*600/800 = 810, and multiplying first avoids
				// truncating early.
				final int destHeight = destWidth*tmpsrcHeight/tmpsrcWidth;
				view.getLayoutParams().height = destHeight;
				view.getLayoutParams().width  = tmpWidth;
				
				Logger.debug(LOGTAG, "width:"+tmpsrcWidth);
				Logger.debug(LOGTAG, "height:"+tmpsrcHeight);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
	}
	
	class AppraiseViewHolder{
		TextView sectionTitle = null;
		TextView facilityName = null;
		TextView dishesName   = null;
		RatingBar facilityRating;
		RatingBar dishesRating;
		RatingBar serviceRating;
		TextView  tagsText  = null;
		ImageView photoImage= null;
		TextView statusText = null;
		TextView  contentText = null;
		LinearLayout serviceLayout = null;
		LinearLayout tagLayout     = null;
	}
}
