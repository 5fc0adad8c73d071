/*
 * Drives the home-screen list, where each HomeInfoBean's getViewType picks the row kind: 0 title
 * image, 1 wedding case card, 2 auto-cycling banner slider, 3 draggable four-entry menu grid, 4
 * link to all cases, 5 network error layout. getView inflates the layout for a type once and
 * caches its views in a shared holder class, then initData binds the item's data for that type.
 * Banner taps are first sent as an analytics event, then their URL is turned into a
 * SchemeParamsBean by getBannerUrl and passed to SchemeRouter. The most recently inflated slider
 * is kept so the host can pause and resume cycling, and menu taps either start an activity or call
 * back through OnSelectListener.
 */
package com.easy.wed.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.BannerBean;
import com.easy.wed.activity.bean.DragHomeMenuItem;
import com.easy.wed.activity.bean.HomeInfoBean;
import com.easy.wed.activity.bean.SchemeParamsBean;
import com.easy.wed.activity.business.BusinessFilterListActivity;
import com.easy.wed.activity.wedcase.WeddingCaseListActivity;
import com.framework.greendroid.banner.SliderLayout;
import com.framework.greendroid.banner.SliderTypes.BaseSliderView;
import com.framework.greendroid.cooldrag.CoolDragAndDropGridView;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ErrorHandler;
import unnamed.SchemeRouter;
import unnamed.SliderAnimation;
import unnamed.ImageSliderView;
import unnamed.ScrollViewStrategy;
import unnamed.DisplayOptionsFactory;
import unnamed.Logger;
import unnamed.LogTagUtil;
import unnamed.ScreenUtil;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 首页主界面的适配器
 */
public class FragmentMainAdapter extends BaseAdapter {
	private static final String LOGTAG = LogTagUtil
			.makeLogTag(FragmentMainAdapter.class);
	// 上下文
	private Context mContext = null;

	// 数据列表
	private List<HomeInfoBean> listData = null;

	// inflater布局填充

	private LayoutInflater mInflater = null;
	// 监听事件
	private OnSelectListener listener = null;

	/**
	 * Built once in the constructor with the same drawable for all three arguments. Case images,
	 * avatars and banners all share it.
	 */
	private DisplayImageOptions options;

	private int tmpWidth = 0;
	private int tmpHeight = 0;
	private int tmpBannerHeight = 0;

	// 滑动banner控件
	private SliderLayout mDemoSlider = null;

	// 构造函数，新建对象及获取样式
	public FragmentMainAdapter(Context context, List<HomeInfoBean> list,
			OnSelectListener listener) {
		this.mContext = context;
		this.listData = list;
		this.listener = listener;

		this.mInflater = LayoutInflater.from(context);// 用来填充布局
		// display option
		options = DisplayOptionsFactory.create(R.drawable.loading_big_bg,
				R.drawable.loading_big_bg, R.drawable.loading_big_bg);

		// Row sizes are derived from the screen width, the first element of the returned size
		// array.
		tmpWidth = ScreenUtil.getScreenSize(mContext)[0];
		// This is a 16:9 height, for example a width of 1080 gives 1080 * 9 / 16 = 607 in integer
		// math.
		tmpHeight = tmpWidth * 9 / 16;
		// Banners are half as tall as the screen is wide, for example 1080 gives 540.
		tmpBannerHeight = tmpWidth * 1 / 2;
	}

	@Override
	public int getCount() {// 获取listitem数量
		return null == listData ? 0 : listData.size();
	}

	@Override
	public Object getItem(int position) {// 获得listitem的内容
		return listData.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		// If reading the bean throws, the error is reported and the default type from BaseAdapter
		// is used instead.
		int viewType = super.getItemViewType(position);// 默认类型
		try {
			viewType = listData.get(position).getViewType();
		} catch (Exception e) {
			ErrorHandler.handleException(mContext, e);
		}
		return viewType;
	}

	@Override
	public int getViewTypeCount() {
		
		// The list reserves ten view types, and every value getViewType returns must stay below
		// this count. Only 0 to 5 have layouts here.
		return 10;
	}

	@Override
	public long getItemId(int position) {// 获得位置的ID
		return position;// 位置就是ID
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {// 获得view

		int viewType = getItemViewType(position);
		FragmentMainViewHolder viewHolder = null;

		// The list passes a recycled view only for the same view type, so the cached holder always
		// matches the layout built for viewType.
		if (convertView == null) {
			viewHolder = new FragmentMainViewHolder();
			switch (viewType) {
			case 0:// 首页标题,标题显示的布局
				convertView = mInflater.inflate(
						R.layout.home_info_item_title_layout, null);// 使用这个布局填充
				viewHolder.titleImage = (ImageView) convertView
						.findViewById(R.id.home_info_item_title);
				break;
			case 1:// 页面内容，即案例部分,案例显示的布局
				convertView = mInflater.inflate(
						R.layout.wedding_case_index_item_layout, null);
				viewHolder.workImage = (ImageView) convertView
						.findViewById(R.id.shopper_list_item_circularImageView);
				viewHolder.hotelName = (TextView) convertView
						.findViewById(R.id.shopper_detail_works_location);
				viewHolder.amount = (TextView) convertView
						.findViewById(R.id.shopper_detail_works_price);
				viewHolder.nickName = (TextView) convertView
						.findViewById(R.id.wedding_case_item_nickName);
				viewHolder.workName = (TextView) convertView
						.findViewById(R.id.wedding_case_item_workName);

				viewHolder.avatar = (ImageView) convertView
						.findViewById(R.id.wedding_case_item_imgAvatar);
				viewHolder.contentLayout = (FrameLayout) convertView
						.findViewById(R.id.wedding_case_item_layout);
				// The case card is the 16:9 height plus 10 pixels, for example 607 + 10 = 617 on a
				// 1080-wide screen.
				android.view.ViewGroup.LayoutParams lp=viewHolder.contentLayout.getLayoutParams();
				lp.height = tmpHeight + 10;
				viewHolder.contentLayout.setLayoutParams(lp);
				break;
			case 2:// 页面滑动
				convertView = mInflater.inflate(R.layout.banner_item_layout,
						null);
				viewHolder.slider = (SliderLayout) convertView
						.findViewById(R.id.slider);
				// The slider's height is set to half the screen width before the first layout
				// pass.
				viewHolder.slider.getLayoutParams().height = tmpBannerHeight;
				// banner 属性设定
				viewHolder.slider
						.setPresetTransformer(SliderLayout.Transformer.Default);
				viewHolder.slider
						.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
				viewHolder.slider
						.setCustomAnimation(new SliderAnimation());
				// Cycling starts as soon as the slider is created, even before any banner is
				// added. initSliderBanners starts it again after adding slides.
				viewHolder.slider.setDuration(4000);
				viewHolder.slider.startAutoCycle();

				// Only the last slider inflated is kept, and startCycle and stopCycle act on that
				// one.
				mDemoSlider = viewHolder.slider;
				break;
			case 3:// 首页菜单
				// The menu grid is built only here, at inflation. initData has no work for type 3,
				// so a recycled menu row keeps its items and listeners.
				convertView = mInflater.inflate(R.layout.fragment_main_layout,
						null);
				// 初始化菜单
				initMenu(viewHolder, convertView);
				break;
			case 4:// 底部按钮
				convertView = mInflater.inflate(
						R.layout.home_info_item_bottom_layout, null);// 填充
				viewHolder.allCaseLink = (TextView) convertView
						.findViewById(R.id.home_info_item_all_case);
				break;
			case 5:// 网络错误
				// This layout has no holder views, and initData has no branch for it, so nothing
				// is bound.
				convertView = mInflater.inflate(
						R.layout.network_layout, null);
				break;

			}

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FragmentMainViewHolder) convertView.getTag();
		}
		HomeInfoBean ldata = listData.get(position);// 得到内容
		// Any exception thrown while binding is dropped here, so a bad item leaves its row unbound
		// and the list keeps scrolling.
		try {
			initData(viewType, viewHolder, ldata);
		} catch (Exception e) {
			// 忽略数据绑定异常
		}

		return convertView;
	}

	/******* 视图数据初始化（在listitem里实现） *********************************************/
	private void initData(int viewType, FragmentMainViewHolder viewHolder,
			HomeInfoBean ldata) throws Exception {

		// Each case fills only the holder fields that were set up for the same type in getView.
		switch (viewType) {
		case 0:
			initViewTitle(viewHolder, ldata);
			break;
		case 1:
			// Errors in a case card are reported through ErrorHandler here. Errors in other types
			// go up to getView, where they are ignored.
			try {
				initViewContent(viewHolder, ldata);
			} catch (Exception e) {
				ErrorHandler.handleException(mContext, e);
			}
			break;
		case 2:
			initSliderBanners(viewHolder, ldata.getBanners());
			break;
		case 3:

			break;
		case 4:
			// A new click listener replaces the old one on every bind. Tapping it opens the
			// wedding case list.
			viewHolder.allCaseLink.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onIntent(WeddingCaseListActivity.class);
				}
			});
			break;

		}
	}

	/** 初始化标题 **/
	private void initViewTitle(FragmentMainViewHolder viewHolder,
			HomeInfoBean ldata) throws Exception {
		// The title row always shows the same drawable and ignores the item's data.
		viewHolder.titleImage
				.setBackgroundResource(R.drawable.wedding_home_new_title);

	}

	/** 初始化案例内容 **/
	private void initViewContent(FragmentMainViewHolder viewHolder,
			HomeInfoBean ldata) throws Exception {

		// Each optional field is hidden when null or empty and made visible again otherwise,
		// because a recycled card may still be hidden from an earlier item.
		if (ldata.getHotelName() == null || ldata.getHotelName().equals("")) {
			viewHolder.hotelName.setVisibility(View.GONE);
		} else {
			if (ldata.getHotelName() != null && !ldata.getHotelName().equals("")) {
				// Names longer than 16 characters are cut to 16 and followed by "...", so a
				// 20-character name shows as 19 characters.
				if (ldata.getHotelName().length() > 16) {
					String hotelNameStr = ldata.getHotelName().substring(0, 16) + "...";
					viewHolder.hotelName.setText(hotelNameStr);
				} else {
					viewHolder.hotelName.setText(ldata.getHotelName());
				}

			}
			viewHolder.hotelName.setVisibility(View.VISIBLE);
		}
		// The amount follows the same hide-or-show rule as the hotel name, but with no truncation.
		if (ldata.getAmount() == null || ldata.getAmount().equals("")) {
			viewHolder.amount.setVisibility(View.GONE);
		} else {
			viewHolder.amount.setText(ldata.getAmount());
			viewHolder.amount.setVisibility(View.VISIBLE);
		}

		ImageLoader.getInstance().displayImage(ldata.getImage(),
				viewHolder.workImage, options);
		ImageLoader.getInstance().displayImage(ldata.getAvatar(), viewHolder.avatar,
				options);

		// Empty values are written as "" rather than skipped, so a recycled card cannot show an
		// earlier item's nickname.
		if (ldata.getNickname() == null || ldata.getNickname().equals("")) {
			viewHolder.nickName.setText("");
		} else {
			viewHolder.nickName.setText(ldata.getNickname());
		}
		if (ldata.getStudioName() == null || ldata.getStudioName().equals("")) {
			viewHolder.workName.setText("");
		} else {
			// The studio name is prefixed with " / " so it reads as a suffix to the nickname
			// beside it.
			viewHolder.workName.setText(" / " + ldata.getStudioName());
		}
	}

	private void initSliderBanners(FragmentMainViewHolder viewHolder,
			List<BannerBean> banners) throws Exception {
		Logger.debug(LOGTAG, "initSliderBanners....");
		// Without banners the slider stays empty and the method returns early.
		if (banners == null || banners.isEmpty()) {// 如果banner 为空，则直接返回
			return;
		}

		// 已经添加过banner则不再添加
		if (viewHolder.slider.getmSliderAdapter().getCount() != 0) {
			return;
		}

		for (int i = 0; i < banners.size(); i++) {
			BannerBean bannerData = banners.get(i);

			// Each banner becomes one image slide, fitted to its bounds, using the shared display
			// options and the shared click listener.
			ImageSliderView imgSliderVw = new ImageSliderView(mContext);
			imgSliderVw.withImageUrl(bannerData.getSrc()).withScaleType(BaseSliderView.ScaleType.Fit)
					.withClickListener(onSliderClicklistener);
			imgSliderVw.withDisplayOptions(options);
			imgSliderVw.setBundle(new Bundle());
			// These keys are read back in onSliderClick through the same getBundle() call. bnum is
			// one-based, so the first banner is "1".
			imgSliderVw.getBundle().putString("url", bannerData.getUrl());
			imgSliderVw.getBundle().putString("title", bannerData.getDesc());
			imgSliderVw.getBundle().putString("bnum", (i + 1) + "");

			viewHolder.slider.addSlider(imgSliderVw);
		}
		// 开始轮播
		viewHolder.slider.startAutoCycle();

	}

	/** 初始化菜单 **/@SuppressWarnings("unchecked")
	private void initMenu(FragmentMainViewHolder viewHolder, View view) {
		// The enclosing ScrollView is passed to the grid's scrolling strategy so dragging inside
		// the grid can work with that outer scroll.
		ScrollView scrollView = (ScrollView) view.findViewById(R.id.frament_home_scrollView);

	//自定义拖放的图片
		viewHolder.menuGrid = (CoolDragAndDropGridView) view.findViewById(R.id.fragment_home_coolDragAndDropGridView);
		//自定义菜单图片及标题
		viewHolder.menuItems.add(new DragHomeMenuItem(R.drawable.home_new_works, 1, mContext.getString(R.string.text_home_wedding_works), "case"));
		viewHolder.menuItems.add(new DragHomeMenuItem(R.drawable.home_prefer_icon, 1, mContext.getString(R.string.text_home_privileges), "prefer"));
		viewHolder.menuItems.add(new DragHomeMenuItem(R.drawable.home_findparnter_icon, 1, mContext.getString(R.string.text_home_findpartner), "findparnter"));
		viewHolder.menuItems.add(new DragHomeMenuItem(R.drawable.diary_home_icon, 1, mContext.getString(R.string.text_home_sendinvd), "invitation"));

		// The holder's item list is filled in the fixed order shown above. It belongs to this
		// holder, so initMenu must run only once per holder or the entries would repeat.
		viewHolder.menuAdapter = new DragGridViewAdapter(mContext,viewHolder.menuItems);
		viewHolder.menuGrid.setAdapter(viewHolder.menuAdapter);
		viewHolder.menuGrid.setScrollingStrategy(new ScrollViewStrategy(scrollView));

		viewHolder.menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// The tapped position indexes the holder's menuItems. The tag "case" calls
				// onViewWork, "findparnter" opens BusinessFilterListActivity, "prefer" calls
				// onCommunity and "invitation" calls onInviation.
				DragHomeMenuItem menuItem = viewHolder.menuItems.get(position);
				//根据不同的标签跳转到不同页面
				if (menuItem != null) {
					if (menuItem.getTag().equals("case")) {
						listener.onViewWork();
					} else if (menuItem.getTag().equals("findparnter")) {
						onIntent(BusinessFilterListActivity.class);
					
					 } else if (menuItem.getTag().equals("prefer")) {
						 listener.onCommunity();
					}else if (menuItem.getTag().equals("invitation")) {
						listener.onInviation();
					}
				}
			}
		});

	}// End Initial Menu

	private void onIntent(Class<? extends Activity> target) {// 跳转界面
		// The activity is started from the adapter's own context, with no extras.
		Intent it = new Intent(mContext, target);
		mContext.startActivity(it);
	}

	// start cycle
	public void startCycle() {
		// mDemoSlider stays null until a banner row is inflated, so both cycle methods do nothing
		// before then.
		if (mDemoSlider != null) {
			mDemoSlider.startAutoCycle();
		}

	}

	// stop cycle
	public void stopCycle() {
		if (mDemoSlider != null) {
			mDemoSlider.stopAutoCycle();
		}
	}

	// listener for slider banner
	private BaseSliderView.OnSliderClickListener onSliderClicklistener = new BaseSliderView.OnSliderClickListener() {

		@Override
		public void onSliderClick(BaseSliderView slider) {
			// 统计焦点图点击

			JSONObject jsobj = new JSONObject();
			try {
				// The event carries the page name "首页" under "发生页面" and the banner's one-based
				// bnum under "n".
				jsobj.put("发生页面", "首页");

				jsobj.put("n", slider.getBundle().getString("bnum"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (jsobj != null) {
				ZhugeSDK.getInstance().track(mContext, "点击焦点图", jsobj);
			}
			// The title and URL come from the Bundle that initSliderBanners attached to this
			// slide.
			Bundle bundle = slider.getBundle();

			String title = bundle.getString("title");
			String url = bundle.getString("url");

			SchemeParamsBean actionData = getBannerUrl(url);

			// A missing URL, or an easywed URL that fails to parse, gives null, and the tap then
			// does nothing after the analytics call.
			if (null == actionData) {
				return;
			}
			// When the parsed action has no title of its own, the banner's description is used as
			// its title.
			if (null == actionData.getTitle()
					|| actionData.getTitle().equals("")) {
				actionData.setTitle(title);

			}

			SchemeRouter.getInstance().route(actionData, mContext);

		}
	};

	// 自定义解析
	public SchemeParamsBean getBannerUrl(String url) {
		if (null == url) {
			return null;
		}
		Uri uri = Uri.parse(url);
		uri = uri.buildUpon().build();

		Logger.debug(LOGTAG, "url:" + url);

		SchemeParamsBean actionData = null;

		if (null != uri.getScheme() && uri.getScheme().equals("easywed")) {// 获取uri.getScheme() easywed
			try {
				String param_json = uri.getQuery();// easywed://1/?params={json}
				String[] str = param_json.split("params=");// uri.getQuery() params={json} params=后面跟着{json}
				Logger.debug(LOGTAG, "uri.getQueryParameter():" + str[1]);
				// 解析本地url，调用为action
				actionData = new GsonBuilder().create().fromJson(str[1],
						SchemeParamsBean.class);
			} catch (Exception e) {
				ErrorHandler.handleException(mContext, e);
			}

		} else if (url.startsWith("mailto:") || url.startsWith("geo:")
				|| url.startsWith("tel:")) {
			actionData = null;
			try {
				actionData = new SchemeParamsBean();
				actionData.setType(0);
				actionData.setCallTel(url);
			} catch (Exception e) {

			}

		} else {// 直接的url
			// Any other URL becomes type 1000, carrying the URL unchanged.
			actionData = new SchemeParamsBean();
			actionData.setType(1000);
			actionData.setUrl(url);
		}

		return actionData;
	}

	// 选择接口定义，需要重写的方法
	public interface OnSelectListener {
		public void onViewWork();// view 作品
		public void onCommunity();// 社区
		public void onInviation();// 邀请函
	}

	/**
	 * One holder class serves every view type. Only the fields for the row's own type are set, and
	 * the rest stay null.
	 */
	class FragmentMainViewHolder {

		/** 标题 **/
		ImageView titleImage = null;
		/** 内容 **/

		ImageView workImage = null;// 作品图
		TextView hotelName = null;// 酒店名
		TextView amount = null;// 金额
		TextView nickName = null;// 昵称
		TextView workName = null;// 工作室名字
		ImageView avatar = null;// 头像
		FrameLayout contentLayout = null;
		/** banners **/
		SliderLayout slider = null;
		TextView headerText = null;
		List<BannerBean> banners = null;
		/** 功能菜单 **/
		List<DragHomeMenuItem> menuItems = new LinkedList<DragHomeMenuItem>();
		CoolDragAndDropGridView menuGrid = null;
		DragGridViewAdapter menuAdapter = null;
		/** 底部按钮 **/
		LinearLayout extraLayout = null;
		TextView allCaseLink = null;
		LinearLayout unusedContainer = null;
	}

}
