/*
 * Shows merchant rows whose layout and filling depend on each bean's alias id. Ids 1 and 7 share a
 * planner layout with certification badges and a studio name, and ids 2 to 6 share a second layout
 * with a price. getView chooses and inflates the layout from that id through getItemViewType.
 * initData then dispatches on the same id to initWedplanners, initFourDiamond or initSiteLayout,
 * and each of these first calls initBasic for the avatar, name and three counters. Both switches
 * must keep the same grouping of ids, because each init method only sets views that its layout's
 * branch looked up.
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
import com.easy.wed.activity.bean.ShopperListInfoBean;

import java.util.List;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.DisplayOptionsFactory;
import unnamed.ErrorHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LogTagUtil;

public class ShopperListAdapter extends BaseAdapter {

	private static final String LOGTAG = LogTagUtil.getTag(ShopperListAdapter.class);
	
	private List<ShopperListInfoBean> listData = null;
	
	private Context mContext = null;
	
	private LayoutInflater mInflater = null;
	
	/**
	 * Avatar options, with the default header icon passed for all three of the factory's drawable
	 * arguments.
	 */
	private DisplayImageOptions options = null;
	private DisplayImageOptions levelOptions = null;
	
	/**
	 * 
	 * @param mContext 上下文
	 * @param listData adapter数据
	 */
	public ShopperListAdapter(Context mContext, List<ShopperListInfoBean> listData) {
		super();
		this.mContext = mContext;
		this.listData = listData;
		mInflater = LayoutInflater.from(mContext);
		options = DisplayOptionsFactory.create(R.drawable.default_header_icon, R.drawable.default_header_icon, R.drawable.default_header_icon);
		levelOptions = DisplayOptionsFactory.create(0, 0, 0);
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
		int viewType = super.getItemViewType(position);
		
		// The alias id doubles as the view type; if the bean cannot be read, the base type 0 is
		// kept and the stack trace printed.
		try {
			viewType = listData.get(position).getShopperAliasId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return viewType;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must be larger than the largest alias id used (7), because the list view recycles rows
		// per type.
		return 10;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		
		ShopperListViewHolder holder = null;
		
		if (convertView == null) {
			holder = new ShopperListViewHolder();
			// Case 1 falls through to case 7, and cases 2 to 5 fall through to case 6, so each
			// group shares one inflation.
			switch (viewType) {
			case 1:
				
			case 7:
				convertView = mInflater.inflate(R.layout.shopper_new_list_item_wedplanner_layout, null);
				holder.avatar = (ImageView) convertView.findViewById(R.id.shopper_list_item_circularImageView);
				holder.levelImage = (ImageView)convertView.findViewById(R.id.shooper_new_list_level_img);
				holder.company = (TextView) convertView.findViewById(R.id.shopper_list_item_company);
				holder.appraiseNum = (TextView) convertView.findViewById(R.id.shopper_list_item_appraiseNum);
				holder.workNum = (TextView) convertView.findViewById(R.id.shopper_list_item_workNum);
				holder.viewNum = (TextView) convertView.findViewById(R.id.shopper_list_view_Num);
				holder.studioName = (TextView) convertView.findViewById(R.id.shopper_list_item_work_name);
				
				// The badge, studio-name and workNoValues views are looked up only for this
				// layout; for ids 2 to 6 they stay null, and those ids never reach
				// initWedplanners.
				holder.realnameBadge = (ImageView) convertView.findViewById(R.id.shopper_list_item_certification);
				holder.institutionBadge = (ImageView) convertView.findViewById(R.id.shopper_list_item_institutional_accreditation);
				holder.workCertBadge = (ImageView) convertView.findViewById(R.id.shopper_list_item_work_certificate);
				holder.offerBadge = (ImageView) convertView.findViewById(R.id.shopper_list_item_offer_certification);
				holder.creditBadge = (ImageView) convertView.findViewById(R.id.shopper_list_item_integrity_authentication);
				
				holder.workNoValues = (TextView) convertView.findViewById(R.id.shopper_list_item_work_no_values); 
				break;
			case 2:
				
			case 3:
				
			case 4:
				
			case 5:
				
			case 6:
				convertView = mInflater.inflate(R.layout.shopper_new_list_item_fourdiamond_layout, null);
				holder.avatar = (ImageView) convertView.findViewById(R.id.shopper_list_item_circularImageView);
				holder.levelImage = (ImageView)convertView.findViewById(R.id.shooper_new_list_level_img);
				holder.company = (TextView) convertView.findViewById(R.id.shopper_list_item_company);
				// In this layout appraiseNum points at the view with the orderNum id and viewNum
				// at the favorable_comment one, so initBasic's judge and like counts appear there.
				holder.appraiseNum = (TextView) convertView.findViewById(R.id.shopper_list_item_orderNum);
				holder.workNum = (TextView) convertView.findViewById(R.id.shopper_list_item_workNum);
				holder.viewNum = (TextView) convertView.findViewById(R.id.shopper_list_item_favorable_comment);
				holder.price = (TextView) convertView.findViewById(R.id.shopper_list_item_money);
				break;
			default:
				break;
			}
			
			convertView.setTag(holder);
		} else {
			holder = (ShopperListViewHolder) convertView.getTag();
		}
		
		ShopperListInfoBean item = listData.get(position);
		// Binding errors are reported through ErrorHandler and the row is still returned.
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
	private void initData(ShopperListViewHolder holder, ShopperListInfoBean item) throws Exception {
		// Same id as in getView, so id 6 binds through initSiteLayout even though it shares the
		// layout of ids 2 to 5.
		int viewType = item.getShopperAliasId();
		switch (viewType) {
		case 1:
		case 7:
			initWedplanners(holder, item);
			break;
		case 2:
		case 3:
		case 4:
		case 5:
			initFourDiamond(holder, item);
			break;
		case 6:
			initSiteLayout(holder, item);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 初始化商家的基本信息
	 * @param holder 控件holder
	 * @param item 源数据
	 * @throws Exception 抛出异常
	 */
	private void initBasic(ShopperListViewHolder holder, ShopperListInfoBean item) throws Exception {
		ImageLoader.getInstance().displayImage(item.getAvatar(), holder.avatar, options);
		holder.company.setText(item.getNickname());
		// Appending "" turns each count into text; an int passed alone to setText would be taken
		// as a string resource id.
		holder.appraiseNum.setText(item.getJudgeNumber() + "");
		holder.workNum.setText(item.getOpusNumber() + "");
		holder.viewNum.setText(item.getLikeNumber() + "");
		
		
	}
	
	/**
	 * 婚礼策划师信息的初始化
	 * @param holder 页面holder控件
	 * @param item 源数据
	 * @throws Exception 抛出异常
	 */
	private void initWedplanners(ShopperListViewHolder holder, ShopperListInfoBean item) throws Exception {
		
		initBasic(holder, item);
		
		// Every badge is set visible or gone on each bind because a recycled row may still show
		// another merchant's badges.
		if (item.getCertification() != null) {
			// Alias 1 maps its realname, studio, opus, offer and credit flags onto the five badge
			// views, and a flag counts only when it equals 1.
			if (item.getShopperAliasId() == 1) {
				if (item.getCertification().getRealname() == 1) {
					holder.realnameBadge.setVisibility(View.VISIBLE);
					holder.realnameBadge.setBackgroundResource(R.drawable.realname_bg);
				} else {
					holder.realnameBadge.setVisibility(View.GONE);
				}
				
				if (item.getCertification().getStudio() == 1) {
					holder.institutionBadge.setVisibility(View.VISIBLE);
					holder.institutionBadge.setBackgroundResource(R.drawable.studio_bg);
				} else {
					holder.institutionBadge.setVisibility(View.GONE);
				}
				
				if (item.getCertification().getOpus() == 1) {
					holder.workCertBadge.setVisibility(View.VISIBLE);
					holder.workCertBadge.setBackgroundResource(R.drawable.opus_bg);
				} else {
					holder.workCertBadge.setVisibility(View.GONE);
				}
				
				if (item.getCertification().getOffer() == 1) {
					holder.offerBadge.setVisibility(View.VISIBLE);
					holder.offerBadge.setBackgroundResource(R.drawable.offer_bg);
				} else {
					holder.offerBadge.setVisibility(View.GONE);
				}
				
				if (item.getCertification().getCredit() == 1) {
					holder.creditBadge.setVisibility(View.VISIBLE);
					holder.creditBadge.setBackgroundResource(R.drawable.credit_bg);
				} else {
					holder.creditBadge.setVisibility(View.GONE);
				}
			} else if (item.getShopperAliasId() == 7) {
				if (item.getCertification().getLicense() == 1) {
					holder.realnameBadge.setVisibility(View.VISIBLE);
					holder.realnameBadge.setBackgroundResource(R.drawable.licence_bg);
				} else {
					holder.realnameBadge.setVisibility(View.GONE);
				}
				
				if (item.getCertification().getTrademark() == 1) {
					holder.institutionBadge.setVisibility(View.VISIBLE);
					holder.institutionBadge.setBackgroundResource(R.drawable.trademark_bg);
				} else {
					holder.institutionBadge.setVisibility(View.GONE);
				}
				
				if (item.getCertification().getOpus() == 1) {
					holder.workCertBadge.setVisibility(View.VISIBLE);
					holder.workCertBadge.setBackgroundResource(R.drawable.opus_bg);
				} else {
					holder.workCertBadge.setVisibility(View.GONE);
				}
				
				if (item.getCertification().getOffer() == 1) {
					holder.offerBadge.setVisibility(View.VISIBLE);
					holder.offerBadge.setBackgroundResource(R.drawable.offer_bg);
				} else {
					holder.offerBadge.setVisibility(View.GONE);
				}
				
				if (item.getCertification().getCredit() == 1) {
					holder.creditBadge.setVisibility(View.VISIBLE);
					holder.creditBadge.setBackgroundResource(R.drawable.credit_bg);
				} else {
					holder.creditBadge.setVisibility(View.GONE);
				}

			}
			
		} else {
			// With no certification data, all five badges are hidden.
			holder.realnameBadge.setVisibility(View.GONE);
			holder.institutionBadge.setVisibility(View.GONE);
			holder.workCertBadge.setVisibility(View.GONE);
			holder.offerBadge.setVisibility(View.GONE);
			holder.creditBadge.setVisibility(View.GONE);
		}
		
		// Null and "" both take the else branch, which hides the studio name and shows the
		// workNoValues view in its place.
		if (item.getStudioName() != null && !"".equals(item.getStudioName())) {
			holder.studioName.setVisibility(View.VISIBLE);
			holder.studioName.setText(item.getStudioName());
			holder.workNoValues.setVisibility(View.GONE);
		} else {
			holder.studioName.setVisibility(View.GONE);
			holder.workNoValues.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 四大金刚类商家信息的初始化
	 * @param holder 页面holder控件
	 * @param item 源数据
	 * @throws Exception 抛出异常
	 */
	private void initFourDiamond(ShopperListViewHolder holder, ShopperListInfoBean item) throws Exception {
		initBasic(holder, item);
		// Prefixed with the full-width currency sign, so a price of 2000 shows as ￥2000.
		holder.price.setText("￥" + item.getYijiePrice());
	}
	
	/**
	 * 场地租赁信息的初始化
	 * @param holder 页面holder控件
	 * @param item 源数据
	 * @throws Exception 抛出异常
	 */
	private void initSiteLayout(ShopperListViewHolder holder, ShopperListInfoBean item) throws Exception {
		initBasic(holder, item);
		// Fills the same price view as initFourDiamond; id 6 rows use that same layout.
		holder.price.setText("￥" + item.getYijiePrice());
		System.out.println();
	}
	
	/**
	 * Serves both layouts; fields that a layout does not look up stay null.
	 */
	class ShopperListViewHolder {
		ImageView avatar = null;
		ImageView levelImage = null;
		TextView company = null, 
			appraiseNum = null,
			workNum = null, 
			viewNum = null, 
			reserveTextOne = null, 
			reserveTextTwo = null, 
			studioName = null, 
			
			price = null;
		
		
		ImageView realnameBadge = null,
					institutionBadge = null,
					workCertBadge = null,
					offerBadge = null,
					creditBadge = null;
		
		TextView workNoValues;
	}
}
