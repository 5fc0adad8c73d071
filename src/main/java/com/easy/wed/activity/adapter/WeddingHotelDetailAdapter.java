/*
 * Drives one scrolling hotel detail page from a flat list of beans, where each bean's view type
 * picks one row layout: banner, summary, section title, ballroom, menu package, description,
 * transparent spacer or expand toggle. getView inflates the layout for a position's type only when
 * no recycled view is offered, and caches the needed children in a holder. initListData then
 * dispatches on the same type to a bind method that fills those children. User actions are passed
 * to the OnWeddingHotelListener given to the constructor: banner taps send the image list, an
 * empty menu's button sends its id, and the expand row sends the wanted state. Banner size comes
 * from the screen width, read once at construction.
 */
package com.easy.wed.activity.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.HotelHallInfoBean;
import com.easy.wed.activity.bean.HotelMenuBean;
import com.easy.wed.activity.bean.HotelMenuInfoBean;
import com.easy.wed.activity.bean.WeddingHotelDetailInfoBean;
import com.framework.greendroid.banner.SliderLayout;
import com.framework.greendroid.banner.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.DisplayOptionsFactory;
import unnamed.ErrorHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ImageSliderView;
import unnamed.LogTagUtil;
import unnamed.Logger;
import unnamed.ScreenUtil;
import unnamed.SliderAnimation;

public class WeddingHotelDetailAdapter extends BaseAdapter {

	private static final String LOGTAG = LogTagUtil.getLogTag(WeddingHotelDetailAdapter.class);
	
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private List<WeddingHotelDetailInfoBean> listData = null;
	private SliderLayout mDemoSlider = null;
	private int tmpWidth = 0x00;
	private int tmpHeight = 0x00;
	private int tmpBannerHeight = 0x00;
	
	private OnWeddingHotelListener onListener;
	private DisplayImageOptions options;
	
	/**
	 * Callbacks the adapter makes for user actions; the adapter itself changes no data in response
	 * to them.
	 */
	public interface OnWeddingHotelListener {
		void OnSliderClick(ArrayList<String> lists);
		void onViewPackage(String menuId);
		void onExpland(boolean isExpland);
	};
	
	/**
	 * One instance is shared by every banner slide. It reads back the list that initSliderBanners
	 * stores under "url", so both places must use the same key.
	 */
	private BaseSliderView.OnSliderClickListener onSliderClicklistener = new BaseSliderView.OnSliderClickListener() {
		
		@Override
		public void onSliderClick(BaseSliderView slider) {
			
			Bundle b = slider.getBundle();
			ArrayList<String> lists = b.getStringArrayList("url");
			onListener.OnSliderClick(lists);
			
		}
	};
	
	public WeddingHotelDetailAdapter(Context mContext, List<WeddingHotelDetailInfoBean> listData, final OnWeddingHotelListener onListener) {
		super();
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.listData = listData;
		this.onListener = onListener;
		
		this.options = DisplayOptionsFactory.createOptions(R.drawable.loading_big_bg, R.drawable.loading_big_bg, R.drawable.loading_big_bg);
		
		// The screen width is read once, so rows built later keep these sizes even if the width
		// changes.
		tmpWidth = ScreenUtil.getScreenSize(mContext)[0];
		tmpHeight = (tmpWidth*9)/16;
		// The banner height is three quarters of the width minus 30 pixels; for example, a 1080
		// wide screen gives 810 - 30 = 780.
		tmpBannerHeight = (tmpWidth*3)/4-30;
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
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		
		// BaseAdapter reports 0 here, and that value stays the result if the bean cannot be read,
		// for example when the position is out of range.
		int typeCount = super.getItemViewType(position);
		try {
			typeCount = listData.get(position).getViewType();
		} catch (Exception e) {
		}
		return typeCount;
	}
	
	@Override
	public int getViewTypeCount() {
		// ListView requires every type returned by getItemViewType to lie from 0 to 9; the bean's
		// view type is not checked against that bound here.
		return 10;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WeddingHotelDetailHolder holder = null;
		// The type decides both which layout is inflated and which holder fields are filled in.
		// ListView offers a recycled view only for the same type, so a tag's holder always matches
		// its row.
		int viewType = getItemViewType(position);
		if (convertView == null) {
			holder = new WeddingHotelDetailHolder();
			switch (viewType) {
				case 0x01: //广告
					convertView = mInflater.inflate(R.layout.banner_item_layout, null);
					holder.slider = (SliderLayout) convertView.findViewById(R.id.slider);
					// The slider's height is set directly on its existing layout params, which the
					// inflated layout must already supply.
					holder.slider.getLayoutParams().height = tmpBannerHeight;
					holder.slider.setPresetTransformer(SliderLayout.Transformer.Default);
					holder.slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
					holder.slider.setCustomAnimation(new SliderAnimation());
					holder.slider.setDuration(4000);
					// Auto cycling starts when the row is first built, and initSliderBanners
					// restarts it after the slides are replaced.
					holder.slider.startAutoCycle();
					mDemoSlider = holder.slider;
					break;
				case 0x02: //酒店概要
					convertView = mInflater.inflate(R.layout.wedding_hotels_detail_info_layout, null);
					holder.hotelName = (TextView) convertView.findViewById(R.id.wedding_hotels_item_hotelName);
					holder.price = (TextView) convertView.findViewById(R.id.wedding_hotels_item_price);
					holder.level = (TextView) convertView.findViewById(R.id.wedding_hotels_detail_info_level);
					holder.deskNum = (TextView) convertView.findViewById(R.id.wedding_hotel_detail_info_desknum);
					holder.address = (TextView) convertView.findViewById(R.id.wedding_hotel_detail_info_address);
					break;
				case 0x03: //酒店标题
					convertView = mInflater.inflate(R.layout.wedding_hotels_detail_title_info_layout, null);
					holder.sectionTitle = (TextView) convertView.findViewById(R.id.wedding_hotels_item_title);
					break;
				case 0x04: //大厅
					convertView = mInflater.inflate(R.layout.wedding_hotels_ballroom_layout, null);
					holder.image = (ImageView) convertView.findViewById(R.id.wedding_hotels_item_img);
					holder.hotelName = (TextView) convertView.findViewById(R.id.wedding_hotels_item_hotelName);
					holder.deskNum = (TextView) convertView.findViewById(R.id.wedding_hotels_item_desknum);
					holder.address = (TextView) convertView.findViewById(R.id.wedding_hotels_item_loc);
					break;
				case 0x05: //套餐
					convertView = mInflater.inflate(R.layout.wedding_hotels_menu_layout, null);
					holder.menuName = (TextView) convertView.findViewById(R.id.wedding_hotels_name);
					holder.menuPrice = (TextView) convertView.findViewById(R.id.wedding_hotels_price);
					holder.menuCheckBox = (CheckBox) convertView.findViewById(R.id.wedding_hotel_menu_cb);
					holder.menuContentLayout = (LinearLayout) convertView.findViewById(R.id.wedding_hotel_menu_layout);
					holder.menuTopLayout = (LinearLayout) convertView.findViewById(R.id.wedding_hotels_menu_top_layout);
					break;
				case 0x06: //酒店介绍
					convertView = mInflater.inflate(R.layout.wedding_hotels_about_layout, null);
					holder.aboutTitle = (TextView) convertView.findViewById(R.id.wedding_hotels_about_title);
					holder.aboutContent = (TextView) convertView.findViewById(R.id.wedding_hotels_about_content);
					break;
				case 0x07: //透明布局
					convertView = mInflater.inflate(R.layout.wedding_hotels_transparent_layout, null);
					break;
				case 0x08: //展开全部
					convertView = mInflater.inflate(R.layout.wedding_hotels_detail_expland_layout, null);
					holder.expland = (TextView) convertView.findViewById(R.id.wedding_hotels_item_expland);
					break;
				default:
					break;
			}
			convertView.setTag(holder);
		} else {
			holder = (WeddingHotelDetailHolder) convertView.getTag();
		}
		
		final WeddingHotelDetailInfoBean bean = listData.get(position);
		
		// Any failure while binding is passed to ErrorHandler together with the context, and the
		// row is still returned.
		try {
			initListData(holder, bean);
		} catch (Exception e) {
			ErrorHandler.handleException(mContext, e);
		}
		return convertView;
	}

	
	/**
	 * One holder class serves all row types. Only the fields for a row's own type are looked up,
	 * and the rest stay null for that view.
	 */
	class WeddingHotelDetailHolder {
		//Banner
		SliderLayout slider;
		//酒店概要
		TextView  hotelName = null;
		TextView  price = null;
		TextView  level = null;
		TextView  deskNum = null;
		TextView  address = null;
		//标题
		TextView sectionTitle = null;
		//大厅
		ImageView image;
		//酒店套餐
		TextView menuName = null;
		TextView menuPrice = null;
		CheckBox menuCheckBox = null;
		LinearLayout menuContentLayout = null;
		LinearLayout menuTopLayout = null;
		//酒店介绍
		TextView aboutTitle = null;
		TextView aboutContent = null;
		//展开全部
		TextView expland = null;
	}
	
	/**
	 * 初始化ListView的dtata数据
	 * @param holder
	 * @param bean
	 * @throws Exception
	 */
	private void initListData(WeddingHotelDetailHolder holder, final WeddingHotelDetailInfoBean bean) throws Exception {
		// Dispatches on the bean's type, which matches the layout chosen in getView because both
		// read getViewType. Type 7 and any type without a case need no data.
		switch (bean.getViewType()) {
			case 1:
				initSliderBanners(holder, bean);
				break;
			case 2:
				holder.hotelName.setText(bean.getHotelName());
				holder.price.setText(bean.getYijiePrice()+"/桌");
				holder.level.setText(bean.getType());
				holder.deskNum.setText(bean.getYijieTable());
				holder.address.setText(bean.getAddress());
				break;
			case 3:
				holder.sectionTitle.setText(bean.getSectionTitle());
				break;
			case 4:
				initHotelDetail(holder, bean);
				break;
			case 5:
				initHotelMenu(holder, bean);
				break;
			case 6:
				initAbout(holder, bean);
				break;
			case 8:
				initExpland(holder, bean);
				break;
			default:
				break;
		}
	}
	
	private void initHotelDetail(WeddingHotelDetailHolder holder, final WeddingHotelDetailInfoBean bean) throws Exception {
		// The ballroom sub-bean must be present: calling a getter on a null one throws, and the
		// exception reaches ErrorHandler.
		HotelHallInfoBean mBean = bean.getBallroom();
		ImageLoader.getInstance().displayImage(mBean.getHallAvatar(), holder.image, options);
		holder.hotelName.setText(mBean.getHallName());
		// Table count and area are joined with fixed labels and units; for example, 30 tables
		// shows as 容纳桌数：30桌.
		holder.deskNum.setText("容纳桌数："+mBean.getHallTable()+"桌");
		holder.address.setText("大厅面积："+mBean.getHallArea()+"㎡");
	}
	
	/**
	 * 套餐
	 * @param holder
	 * @param bean
	 * @throws Exception
	 */
	private void initHotelMenu(final WeddingHotelDetailHolder holder, final WeddingHotelDetailInfoBean bean) throws Exception {
		final HotelMenuBean menu = bean.getHmenu();
		holder.menuName.setText(menu.getMenuTitle());
		holder.menuPrice.setText(setTextColor("", "￥"+menu.getMenuPrice(), "/桌"));
		
		// The listener is attached before the checkbox is read below. It is replaced on every
		// bind, so a recycled row acts on the current holder's layout.
		holder.menuCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					holder.menuContentLayout.setVisibility(View.VISIBLE);
				} else {
					holder.menuContentLayout.setVisibility(View.GONE);
				}
			}
		});
		
		// Tapping the header row toggles the checkbox, which then shows or hides the contents
		// through the listener above.
		holder.menuTopLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (holder.menuCheckBox.isChecked()) {
					holder.menuCheckBox.setChecked(false);
				} else {
					holder.menuCheckBox.setChecked(true);
				}
			}
		});
		
		// The listener fires only on a change, so visibility is synced here with the state the
		// checkbox already has. On a recycled row that is the state left over from its previous
		// item.
		if (holder.menuCheckBox.isChecked()) {
			holder.menuContentLayout.setVisibility(View.VISIBLE);
		} else {
			holder.menuContentLayout.setVisibility(View.GONE);
		}
		
		// Rows from an earlier bind are cleared first; otherwise a recycled view would gain more
		// rows on every bind.
		holder.menuContentLayout.removeAllViews();
		
		// An empty content list gets a single placeholder whose button asks the listener to show
		// the package by id. getMenuContent must not return null.
		if (menu.getMenuContent().isEmpty()) {
			final View view = mInflater.inflate(R.layout.wedding_hotels_un_package_layout, null);
			TextView btn = (TextView) view.findViewById(R.id.wedding_hotels_un_package_btn);
			btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The id becomes a string by concatenation; for example, id 15 is sent as
					// "15".
					onListener.onViewPackage(""+menu.getMenuId());
					
				}
			});
			
			holder.menuContentLayout.addView(view);
		}
		
		// Adds one inflated row per content entry, in list order. For an empty list the loop does
		// nothing, so the placeholder and real rows never appear together.
		for (int i = 0; i < menu.getMenuContent().size(); i++) {
			HotelMenuInfoBean infoBean = menu.getMenuContent().get(i);
			final View view = mInflater.inflate(R.layout.wedding_hotels_package_layout, null);
			TextView title = (TextView) view.findViewById(R.id.wedding_hotels_package_name);
			TextView content = (TextView) view.findViewById(R.id.wedding_hotels_package_content);
			title.setText(infoBean.getTitle());
			content.setText(infoBean.getContent());
			
			holder.menuContentLayout.addView(view);
		}
	}
	
	private void initAbout(WeddingHotelDetailHolder holder, final WeddingHotelDetailInfoBean bean) throws Exception {
		holder.aboutTitle.setText(bean.getSectionTitle());
		holder.aboutContent.setText(bean.getHotelInfo());
	}
	
	/**
	 * Uses the same three-piece HTML layout as in the list adapter: the middle piece, here the
	 * price with ￥, is #ff8181 and the ends are #999999.
	 */
	private Spanned setTextColor(String string1, String string2, String string3) {
		return Html.fromHtml("<html><body><font color=\"#999999\">" + string1
				+ "</font><font color=\"#ff8181\">" + string2
				+ "</font><font color=\"#999999\">" + string3
				+ "</font></body></html>");
	}
	
	
	private void initSliderBanners(WeddingHotelDetailHolder holder, final WeddingHotelDetailInfoBean bean) {
		
		// With no images the method returns before clearing, so any slides already in the slider
		// stay in place.
		if (bean.getHotelImages() == null || bean.getHotelImages().isEmpty()) return;
		
		// Existing slides are removed first so that rebinding the banner row does not duplicate
		// them.
		holder.slider.removeAllSliders();
		String string = "";
		for(int i = 0; i < bean.getHotelImages().size(); i++) {
			string = bean.getHotelImages().get(i);
			
			ImageSliderView sliderView = new ImageSliderView(mContext);
			sliderView
					.setImageUrl(string)
					.setScaleType(BaseSliderView.ScaleType.Fit)
					.setOnSliderClickListener(onSliderClicklistener);
			// Each slide gets its own Bundle. The list put into it next is cast to ArrayList, so
			// the bean must hold an ArrayList.
			sliderView.setBundle(new Bundle());
			// every slide carries the full image list so a click can open the gallery
			sliderView.getBundle().putStringArrayList("url", (ArrayList<String>) bean.getHotelImages());
			
			holder.slider.addSlider(sliderView);
		}
		holder.slider.startAutoCycle();
		
	}
	
	private void initExpland(WeddingHotelDetailHolder holder, final WeddingHotelDetailInfoBean bean) {
		// The label reflects only the bean's current flag. A click does not change that flag, so
		// the text changes when the list is rebound with a bean whose flag differs.
		if (bean.isExpland()) {
			holder.expland.setText("收起");
		} else {
			holder.expland.setText("展开全部");
		}
		
		holder.expland.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Logger.debug(LOGTAG, "bean.isExpland():"+bean.isExpland());
				// Sends the opposite of the current flag, so a collapsed row sends true; acting on
				// it is left to the listener.
				if (bean.isExpland()) {
					onListener.onExpland(false);
				} else {
					onListener.onExpland(true);
				}
				
			}
		});
	}
	
}
