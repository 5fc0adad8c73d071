/*
 * Lists supply merchants in one row layout showing an avatar, a name, a work count and a price.
 * getView inflates each row once and keeps its views in a holder in the row's tag. initData then
 * hands straight to initSiteLayout to fill the holder. Binding errors go to ErrorHandler, so the
 * row is still returned.
 */
package com.easy.wed.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.SuppliesListInfoBean;

import java.util.List;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.DisplayOptionsFactory;
import unnamed.ErrorHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LogTagUtil;

public class SuppliesListAdapter extends BaseAdapter {

	private static final String LOGTAG = LogTagUtil.getTag(SuppliesListAdapter.class);
	
	/**
	 * getCount treats a null list as empty, while getItem and getView read from it directly.
	 */
	private List<SuppliesListInfoBean> listData = null;
	
	private Context mContext = null;
	
	private LayoutInflater mInflater = null;
	
	/**
	 * Avatar options, with the default header icon passed for all three of the factory's drawable
	 * arguments.
	 */
	private DisplayImageOptions options = null;
	
	/**
	 * 
	 * @param mContext 上下文
	 * @param listData adapter数据
	 */
	public SuppliesListAdapter(Context mContext, List<SuppliesListInfoBean> listData) {
		super();
		this.mContext = mContext;
		this.listData = listData;
		mInflater = LayoutInflater.from(mContext);
		options = DisplayOptionsFactory.create(R.drawable.default_header_icon, R.drawable.default_header_icon, R.drawable.default_header_icon);
	}

	@Override
	public int getCount() {
		return listData == null ? 0 : listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		// This is always the base type 0, so all rows share one recycle pool although ten types
		// are declared.
		int viewType = super.getItemViewType(position);
		
		return viewType;
	}
	
	@Override
	public int getViewTypeCount() {
		return 10;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SuppliesListViewHolder holder = null;
		
		// Only one layout exists, so any recycled row can be reused as is.
		if (convertView == null) {
			holder = new SuppliesListViewHolder();
			convertView = mInflater.inflate(R.layout.shopper_list_item_site_layout, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.shopper_list_item_circularImageView);
			holder.company = (TextView) convertView.findViewById(R.id.shopper_list_item_company);
			holder.worksNum = (TextView) convertView.findViewById(R.id.shopper_list_item_works);
			holder.price = (TextView) convertView.findViewById(R.id.shopper_list_item_money);
			convertView.setTag(holder);
		} else {
			holder = (SuppliesListViewHolder) convertView.getTag();
		}
		
		SuppliesListInfoBean item = listData.get(position);
		try {
			initData(holder, item);
		} catch (Exception e) {
			ErrorHandler.handleException(mContext, e);
		}
		
		return convertView;
	}
	
	/**
	 * 控件设置数据的接口方法
	 * @param holder 控件holder
	 * @param item 源数据
	 * @throws Exception 抛出异常
	 */
	private void initData(SuppliesListViewHolder holder, SuppliesListInfoBean item) throws Exception {		
		initSiteLayout(holder, item);
	}
	
	/**
	 * 场地租赁信息的初始化
	 * @param holder 页面holder控件
	 * @param item 源数据
	 * @throws Exception 抛出异常
	 */
	private void initSiteLayout(SuppliesListViewHolder holder, SuppliesListInfoBean item) throws Exception {
		ImageLoader.getInstance().displayImage(item.getAvatar(), holder.avatar, options);
		
		holder.company.setText(item.getNickName());
		// The work count follows the localised label and a space, so a count of 12 shows as the
		// label, a space, then 12.
		holder.worksNum.setText(mContext.getString(R.string.text_work_num) + " " + item.getOpusNum());
		// Prefixed with the full-width currency sign, so a price of 500 shows as ￥500.
		holder.price.setText("￥" + item.getYijiePrice());
	}
	
	/**
	 * Only avatar, company, worksNum and price are looked up in getView; the other fields stay
	 * null.
	 */
	class SuppliesListViewHolder {
		ImageView avatar = null;
		TextView company = null, 
		reserveTextOne = null,
		worksNum = null,
		reserveTextTwo = null,
		reserveTextThree = null,
		reserveTextFour = null,
		reserveTextFive = null, 
		price = null;
	}
}
