/*
 * Shows a user's orders as list rows in one of four layouts, chosen by each bean's view type (0 to
 * 3). getView inflates a layout and caches its child views in a holder only when no recycled view
 * is passed in. It then calls initData, which uses the same type to pick a filler method. Types 2
 * and 3 also load a picture through the shared ImageLoader, using display options built once in
 * the constructor. Exceptions thrown while filling a row are caught and printed, so the row is
 * still returned.
 */
package com.easy.wed.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.UserOrderInfoBean;
import com.easy.wed.activity.bean.UserOrderInfoItemBean;

import java.util.List;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.DisplayOptionsFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserOrderAdapter extends BaseAdapter {

	private Context mContext = null ;
	private LayoutInflater mInflater = null ;
	private List<UserOrderInfoBean> listData = null ;
	private DisplayImageOptions options = null ;
	
	public UserOrderAdapter(Context context ,List<UserOrderInfoBean> list )
	{
		this.mContext = context ;
		this.listData = list ;
		this.mInflater = LayoutInflater.from(context);
		// Built once and reused for every image load, with the same drawable passed for all three
		// arguments.
		options = DisplayOptionsFactory.createOptions(R.drawable.default_gridview_icon, R.drawable.default_gridview_icon, R.drawable.default_gridview_icon);
	}
	
	public int getCount()
	{
		// A null list is treated as empty, so the list shows no rows.
		return listData == null?0:listData.size() ;
	}
	
	public Object getItem(int i)
	{
		return listData.get(i);
	}
	
	
	public long getItemId(int i)
	{
		// The row position doubles as the id, so ids are not stable when the list changes.
		return i ;
	}
	
	public int getItemViewType(int position)
	{
		// Starts from BaseAdapter's default of 0. If the lookup or getViewType throws, the row
		// falls back to type 0, the fixed-text layout.
		int viewtype = super.getItemViewType(position) ;
		 try {
			viewtype = listData.get(position).getViewType();
		} catch(Exception E){
			 
		 }
		 return viewtype ;
	}
	
	public int getViewTypeCount()
	{
		// ListView needs every view type to be below this count. Only types 0 to 3 have layouts
		// here.
		return 10 ;
	}
	
	public View getView(int position, View convertView, ViewGroup arg2) {
		View view = convertView ;
		UserOrderViewHolder viewHolder = null ;
		// The type is read before inflating so that new views are built with the layout for that
		// type. ListView hands back recycled views grouped by type, so the cached holder matches
		// the layout.
		int type = getItemViewType(position) ;
		if(view == null)
		{
			viewHolder = new UserOrderViewHolder();
			switch (type) {
			//完善场地模板
			case 0:
				view = mInflater.inflate(R.layout.user_order_view_rule_item_layout, null);
				viewHolder.ruleTitle = (TextView) view.findViewById(R.id.user_order_section_title);
				break;
			//完善酒店评价模板
			case 1:
				view = mInflater.inflate(R.layout.user_order_unsite_item_layout, null);
				viewHolder.sectionTitle = (TextView) view.findViewById(R.id.user_order_section_title);
				viewHolder.buttonLayout = (LinearLayout) view.findViewById(R.id.user_order_btn_layout);
				break;
				//已预定会场评价模板	
			case 2:
				view = mInflater.inflate(R.layout.user_order_site_item_layout, null);
				viewHolder.sectionTitle = (TextView) view.findViewById(R.id.user_order_section_title);
				viewHolder.image = (ImageView) view.findViewById(R.id.user_order_hotel_logo);
				viewHolder.name = (TextView) view.findViewById(R.id.user_order_hotel_name);
				viewHolder.address = (TextView) view.findViewById(R.id.user_order_hotel_address);
				viewHolder.appraiseButton = (TextView) view.findViewById(R.id.user_order_btn_view_appraise);
				viewHolder.status = (TextView) view.findViewById(R.id.user_order_status);
				break;
			//已找达人预定模板
			case 3:
				view = mInflater.inflate(R.layout.user_order_planner_item_layout, null);
				viewHolder.sectionTitle = (TextView) view.findViewById(R.id.user_order_section_title);
				viewHolder.status = (TextView) view.findViewById(R.id.user_order_status);
				viewHolder.image = (ImageView) view.findViewById(R.id.user_order_planner_avatar);
				viewHolder.name = (TextView) view.findViewById(R.id.user_order_planner_nickname);
				viewHolder.address = (TextView) view.findViewById(R.id.user_order_planner_work_name);
				viewHolder.appraiseButton = (TextView) view.findViewById(R.id.user_order_planner_btn_appraise);
				break;
			}
			// The holder travels with the view, so later recycled calls skip the findViewById
			// lookups.
			view.setTag(viewHolder);
		}else{
			// A recycled view already carries the holder built for its type. Only the data is
			// rebound below.
			viewHolder = (UserOrderViewHolder) view.getTag();
		}
		
		// The bean is fetched for new and recycled views alike, because a recycled view still
		// shows its previous row's data.
		UserOrderInfoBean bean = listData.get(position) ;
		try {
			// Exceptions from null bean data or from holder fields that this type never set are
			// printed rather than thrown.
			initData(viewHolder ,type , bean );
		} catch (Exception e) { 
			e.printStackTrace();
		}
		return view ;
	}
	
	private void initData(UserOrderViewHolder viewHolder , int type , UserOrderInfoBean infoBean ) throws Exception
	{
		switch (type) {
		//完善会场评价规则
		case 0:
			perfectSite(viewHolder);
			break;
		//完善酒店评价模板
		case 1:
			perfectHotel(viewHolder, infoBean);
			break;
			//已预定会场评价模板	
		case 2:
			hotelSite(viewHolder, infoBean);
			break;
		//已找达人预定评价模板
		case 3:
			planner(viewHolder, infoBean);
			break;
		}
	}
	
	private void perfectSite(UserOrderViewHolder viewHolder){
		// The text is fixed, and the bean is not read, so every type-0 row looks the same.
		viewHolder.ruleTitle.setText("写评价得现金奖励");
	}
	
	/**
	 * Only the section title is bound. buttonLayout is looked up at inflate time but not touched
	 * here.
	 */
	private void perfectHotel(UserOrderViewHolder viewHolder ,UserOrderInfoBean infoBean ){
		viewHolder.sectionTitle.setText(infoBean.getItemInfo().getTitle());
	}
	
	private void hotelSite(UserOrderViewHolder viewHolder ,UserOrderInfoBean infoBean ){
		UserOrderInfoItemBean itemBean = infoBean.getItemInfo() ;
		viewHolder.sectionTitle.setText(itemBean.getTitle());
		viewHolder.status.setText(itemBean.getJudgeTitle());
		viewHolder.name.setText(itemBean.getNickname());
		viewHolder.address.setText(itemBean.getStudioName());
		// A judge id of exactly "0" gives the white "write" styling; any other value gives the
		// gray "view" styling. A null id throws here, and getView catches it. Text, colour and
		// background are all set in both branches, because a recycled row may carry the other
		// state.
		if(itemBean.getJudgeId().equals("0"))
		{
			viewHolder.appraiseButton.setBackgroundResource(R.drawable.btn_angle_while_selector);
			viewHolder.appraiseButton.setTextColor(mContext.getResources().getColor(R.color.text_color_white));
			viewHolder.appraiseButton.setText("写评价");
		}else{
			viewHolder.appraiseButton.setText("查看评价");
			viewHolder.appraiseButton.setTextColor(mContext.getResources().getColor(R.color.text_context_color_7878));
			viewHolder.appraiseButton.setBackgroundResource(R.drawable.btn_angle_gray_selector);
		}
		// The image loads asynchronously into the holder's view. The options supply the
		// placeholder drawable while it loads.
		ImageLoader.getInstance().displayImage(itemBean.getImageUrl(), viewHolder.image, options);
	}
	
	private void planner(UserOrderViewHolder viewHolder ,UserOrderInfoBean infoBean ){
		UserOrderInfoItemBean itemBean = infoBean.getItemInfo() ;
		viewHolder.sectionTitle.setText(itemBean.getTitle());
		viewHolder.status.setText(itemBean.getJudgeTitle());
		viewHolder.name.setText(itemBean.getNickname());
		viewHolder.address.setText(itemBean.getStudioName());
		// Same binding and button rule as hotelSite. The holder fields here point at the planner
		// layout's avatar, nickname and work-name views.
		if(itemBean.getJudgeId().equals("0"))
		{
			viewHolder.appraiseButton.setBackgroundResource(R.drawable.btn_angle_while_selector);
			viewHolder.appraiseButton.setTextColor(mContext.getResources().getColor(R.color.text_color_white));
			viewHolder.appraiseButton.setText("写评价");
		}else{
			viewHolder.appraiseButton.setText("查看评价");
			viewHolder.appraiseButton.setTextColor(mContext.getResources().getColor(R.color.text_context_color_7878));
			viewHolder.appraiseButton.setBackgroundResource(R.drawable.btn_angle_gray_selector);
		}
		ImageLoader.getInstance().displayImage(itemBean.getImageUrl(), viewHolder.image, options);
	}
	
	/**
	 * 缓存ViewHolder
	 */
	class UserOrderViewHolder {
		
		/**
		 * Which fields are set depends on the row type. Fields that type does not use stay null.
		 */
		TextView sectionTitle = null ;
		LinearLayout buttonLayout = null ;
		TextView ruleTitle = null ;
		TextView status = null ;
		ImageView image = null ;
		TextView name = null ;
		TextView address = null ;
		TextView appraiseButton = null ;
	}
}
