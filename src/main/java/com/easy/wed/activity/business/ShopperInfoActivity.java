/*
 * Shows one service provider's profile screen. setContentView reads the provider's ids, alias and
 * level icon from the intent extras, builds a four-tab ViewPager of fragments, wires the header
 * and bottom-bar buttons, and starts a POST request that fills the header through initViewData.
 * initView uses the mPager created there, so it must run afterwards. A
 * TouchInterceptionFrameLayout takes vertical drags away from the tab content and moves the whole
 * container between -(mFlexibleSpaceHeight - mTabHeight) and 0. An OverScroller continues the
 * motion after release, and each change also offsets the title layout and fades the overlay.
 * shopperInfo stays null until the request succeeds, and the chat and dial buttons do nothing
 * until then.
 */
package com.easy.wed.activity.business;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.bean.ShopperInfoBean;
import com.easy.wed.activity.business.fragment.BaseFragment;
import com.easy.wed.activity.business.fragment.FourDemandServiceContentFragment;
import com.easy.wed.activity.business.fragment.MerchantWorksFragment;
import com.easy.wed.activity.business.fragment.PersonalProfileFragment;
import com.easy.wed.activity.business.fragment.PlannlerServiceContentFragment;
import com.easy.wed.activity.business.fragment.UserAppraisalFragment;
import com.easy.wed.common.ex.ServerFailedException;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;
import com.github.ksoichiro.android.observablescrollview.CacheFragmentStatePagerAdapter;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.github.ksoichiro.android.observablescrollview.SlidingTabLayout;
import com.github.ksoichiro.android.observablescrollview.TouchInterceptionFrameLayout;

import unnamed.ErrorHandler;
import unnamed.DisplayOptionsFactory;
import unnamed.HttpRequestTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.LogTagUtil;
import unnamed.LoginManager;
import unnamed.Logger;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;
import unnamed.WxImManager;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ShopperInfoActivity extends BaseActivity implements
		ObservableScrollViewCallbacks {
	/**
	 * Tag passed to Logger by openIm.
	 */
	private String LOGTAG = LogTagUtil.getTag(ShopperInfoActivity.class);
	
	private static final float MAX_TEXT_SCALE_DELTA = 0.3F;
	private View mImageView;
	private View mOverlayView;
	private ViewPager mPager;
	private NavigationAdapter mPagerAdapter;
	/**
	 * Pixel height of the collapsible header. With mTabHeight it gives the collapse range used
	 * throughout; for example, 240 and 48 allow container translations from -192 to 0.
	 */
	private int mFlexibleSpaceHeight;
	private int mTabHeight;
	/**
	 * Container translation captured on the down event; move events are offset by the change from
	 * it so the velocity tracker measures the container's motion.
	 */
	private float mBaseTranslationY;
	/**
	 * Scaled touch slop; a horizontal drag longer than this is left to the pager.
	 */
	private int mSlop;
	private int mMaximumVelocity;
	private VelocityTracker mVelocityTracker;
	private TouchInterceptionFrameLayout mInterceptionLayout;

	/**
	 * True while the current gesture is being intercepted to move the header. Once it is set, the
	 * horizontal-swipe early exit is skipped, so the gesture keeps being treated as vertical until
	 * up or cancel clears it.
	 */
	private boolean mScrolled;

	private OverScroller mScroller;
	private static final int INVALID_POINTER = -1;

	/**
	 * Pointer whose velocity is read on release; holds INVALID_POINTER between gestures.
	 */
	private int mActivePointerId = INVALID_POINTER;


	/**
	 * Null until the request succeeds; openIm, the dial button and onIntent check it before use.
	 */
	private ShopperInfoBean shopperInfo;

	/**
	 * Selects the tab titles, the third tab's fragment, the role label and whether the price row
	 * is shown.
	 */
	private int shopperAliasId;
	private int shopperUid;
	private String shopperAlias;
	private String shopperAliasName;
	/**
	 * Built in setContentView after the layout is inflated; setWedPriceVisible checks for null.
	 */
	private ShopperViewHolder holder = null;
	//头像
	private DisplayImageOptions options = null;
	//等级
	private DisplayImageOptions LevelOptions = null;
	//等级url
	private String levelIcon = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The avatar uses the default header icon for all three image states, while the level
		// image below is given 0 for all three.
		options = DisplayOptionsFactory.createOptions(R.drawable.default_header_icon,
				R.drawable.default_header_icon, R.drawable.default_header_icon);
		LevelOptions = DisplayOptionsFactory.createOptions(0, 0, 0);
	}

	@Override
	protected void setContentView() {
		// The layout must be inflated first so the pager and holder lookups find their views.
		setContentView(R.layout.activity_shopper_info);
		try {
			// Bundle.getInt yields 0 for a missing key; if there are no extras at all, the
			// exception skips the remaining steps.
			Bundle bundle = getIntent().getExtras();
			shopperAliasId = bundle.getInt("shopperAliasId");
			shopperUid = bundle.getInt("shopperuid");
			shopperAlias = bundle.getString("shopperAlias");
			levelIcon=bundle.getString("levelIcon");

			// Leaves shopperAliasName unchanged (null) for ids outside 1..6.
			getShopperAliasName();
			/********** pager **************/
			mPager = (ViewPager) findViewById(R.id.pager);
			mPagerAdapter = new NavigationAdapter(getSupportFragmentManager(),
					shopperAliasId);
			mPager.setAdapter(mPagerAdapter);
			// Opens on the second tab (index 1), the works tab.
			mPager.setCurrentItem(1);
			holder = new ShopperViewHolder();
			// These clicks arrive in onUIButtonClick, which switches on the view id.
			holder.backButton.setOnClickListener(this);
			holder.telButton.setOnClickListener(this);
			holder.reserveButton.setOnClickListener(this);
			// On success the response is passed to initViewData.
			doRequest("" + shopperUid);
			// Must follow the holder's creation, because it reads holder.wedPriceLayout.
			setWedPriceVisible();
		} catch (Exception e) {

		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void initView(){

		ViewCompat.setElevation(findViewById(R.id.header), getResources()
				.getDimension(R.dimen.toolbar_elevation));
		mImageView = findViewById(R.id.flexible_title_layout);
		mOverlayView = findViewById(R.id.overlay);
		mFlexibleSpaceHeight = getResources().getDimensionPixelSize(
				R.dimen.flexible_space_image_height);
		mTabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
		// The top padding pushes the pager content below the header area.
		findViewById(R.id.pager_wrapper).setPadding(0, mFlexibleSpaceHeight, 0,
				mTabHeight * 2);
		SlidingTabLayout slidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
		slidingTabLayout.setCustomTabView(R.layout.tab_indicator,
				android.R.id.text1);
		slidingTabLayout.setSelectedIndicatorColors(getResources().getColor(
				R.color.accent));
		slidingTabLayout.setViewPager(mPager);
		((FrameLayout.LayoutParams) slidingTabLayout.getLayoutParams()).topMargin = mFlexibleSpaceHeight
				- mTabHeight;

		final ViewConfiguration vc = ViewConfiguration.get(this);
		mSlop = vc.getScaledTouchSlop();
		mMaximumVelocity = vc.getScaledMaximumFlingVelocity();
		mInterceptionLayout = (TouchInterceptionFrameLayout) findViewById(R.id.container);
		// Decides which drags move the header and which go to the tab content.
		mInterceptionLayout
				.setScrollInterceptionListener(mInterceptionListener);

		mScroller = new OverScroller(getApplicationContext());

		// Runs once layout has sizes. The container is made screen height plus the header height
		// so it still fills the screen when translated up by the full range. updateFlexibleSpace
		// then applies the current translation to the title layout and overlay.
		ScrollUtils.addOnGlobalLayoutListener(mInterceptionLayout, new Runnable() {
			@Override
			public void run() {
				((FrameLayout.LayoutParams) mInterceptionLayout
						.getLayoutParams()).height = getScreenHeight()
						+ mFlexibleSpaceHeight;
				mInterceptionLayout.requestLayout();
				updateFlexibleSpace();
			}
		});
	}

	private final TouchInterceptionFrameLayout.TouchInterceptionListener mInterceptionListener = new TouchInterceptionFrameLayout.TouchInterceptionListener() {
		@Override
		public boolean shouldInterceptTouchEvent(MotionEvent ev,
				boolean moving, float diffX, float diffY) {
			// For a mostly horizontal drag beyond the slop, the event is left to the pager. For
			// example, with diffX 30, diffY 10 and slop 16, it returns false.
			if (!mScrolled && mSlop < Math.abs(diffX) && Math.abs(diffY) < Math.abs(diffX)) {
				return false;
			}

			// Interception needs the current tab's scroll view; without it nothing is intercepted.
			Scrollable scrollable = getCurrentScrollable();
			if (scrollable == null) {
				mScrolled = false;
				return false;
			}

			final int flexibleRange = mFlexibleSpaceHeight - mTabHeight;
			int translationY = (int) ViewHelper.getTranslationY(mInterceptionLayout);
			// A positive diffY (finger moving down) is intercepted only while the header is partly
			// collapsed, so it expands. A negative diffY is intercepted only while the header is
			// above the fully collapsed position. For example, with range 192, translation -192
			// and diffY -5 returns false, so the list scrolls instead.
			boolean scrollingUp = 0 < diffY;
			boolean scrollingDown = diffY < 0;
			if (scrollingUp) {
				if (translationY < 0) {
					mScrolled = true;
					return true;
				}
			} else if (scrollingDown) {
				if (-flexibleRange < translationY) {
					mScrolled = true;
					return true;
				}
			}
			mScrolled = false;
			return false;
		}

		@Override
		@SuppressLint("NewApi")
		public void onDownMotionEvent(MotionEvent ev) {
			mActivePointerId = ev.getPointerId(0);

			// Stopping a running fling makes the new drag start from where the container currently
			// is.
			mScroller.forceFinished(true);
			// Reuses one tracker across gestures and clears its old samples.
			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
			} else {
				mVelocityTracker.clear();
			}
			mBaseTranslationY = ViewHelper.getTranslationY(mInterceptionLayout);
			mVelocityTracker.addMovement(ev);
		}

		@Override
		public void onMoveMotionEvent(MotionEvent ev, float diffX, float diffY) {
			final int flexibleRange = mFlexibleSpaceHeight - mTabHeight;
			// The new translation is clamped to [-flexibleRange, 0]. For example, with current
			// -100, diffY -150 and range 192, -250 is clamped to -192.
			float translationY = ScrollUtils.getFloat(ViewHelper.getTranslationY(mInterceptionLayout)
					+ diffY, -flexibleRange, 0);

			// Works on a copy so the original event is not moved before other views receive it.
			MotionEvent e = MotionEvent.obtainNoHistory(ev);
			e.offsetLocation(0, translationY - mBaseTranslationY);
			mVelocityTracker.addMovement(e);

			updateFlexibleSpace(translationY);
		}

		@Override
		@SuppressLint("NewApi")
		public void onUpOrCancelMotionEvent(MotionEvent ev) {
			mScrolled = false;
			if (mVelocityTracker != null) {
				// Velocity is in pixels per second, capped at the device's maximum fling velocity.
				mVelocityTracker.computeCurrentVelocity(1000,
						mMaximumVelocity);
				int velocityY = (int) mVelocityTracker
						.getYVelocity(mActivePointerId);
				mActivePointerId = INVALID_POINTER;

				mScroller.forceFinished(true);
				int baseTranslationY = (int) ViewHelper
						.getTranslationY(mInterceptionLayout);
				// The fling is bounded to the same range as dragging, with x fixed at 0.
				int minY = -(mFlexibleSpaceHeight - mTabHeight);
				int maxY = 0;

				mScroller.fling(0, baseTranslationY, 0, velocityY, 0, 0, minY,
						maxY);

				// Starts the polling loop in updateLayout that applies each fling step.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						updateLayout();
					}
				});
			}
		}
	};

	/**
	 * Does nothing; header motion is driven by mInterceptionListener instead.
	 */
	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll,
			boolean dragging) {
	}

	@Override
	public void onDownMotionEvent() {

	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
	}

	/**
	 * Applies one step of the fling and reposts itself to the message queue while the scroller is
	 * still running. Positions outside the range are clamped; for example, currY -250 with range
	 * 192 becomes -192. When computeScrollOffset returns false, nothing is applied and the loop
	 * stops.
	 */
	@SuppressLint("NewApi")
	private void updateLayout() {
		int baseTranslationY = 0;
		float translationY = 0;
		boolean animated = false;

		if (mScroller.computeScrollOffset()) {
			baseTranslationY = mScroller.getCurrY();
			final int flexibleRange = mFlexibleSpaceHeight - mTabHeight;
			if (-flexibleRange <= baseTranslationY && baseTranslationY <= 0) {
				translationY = baseTranslationY;
				animated = true;
			} else if (baseTranslationY < -flexibleRange) {
				translationY = -flexibleRange;
				baseTranslationY = -flexibleRange;
				animated = true;
			} else if (0 < baseTranslationY) {
				translationY = 0;
				baseTranslationY = 0;
				animated = true;
			}
		}

		if (animated) {
			updateFlexibleSpace(translationY);
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					updateLayout();
				}
			});
		}
	}

	/**
	 * Returns null if the adapter has no fragment cached for the current page or that fragment's
	 * view is not created yet. Otherwise it casts the view with id scroll to Scrollable.
	 */
	private Scrollable getCurrentScrollable() {
		Fragment fragment = getCurrentFragment();
		if (fragment == null) {
			return null;
		}
		View view = fragment.getView();
		if (view == null) {
			return null;
		}
		return (Scrollable) view.findViewById(R.id.scroll);
	}

	private void updateFlexibleSpace() {
		updateFlexibleSpace(ViewHelper.getTranslationY(mInterceptionLayout));
	}

	/**
	 * Moves the container and derives the overlay alpha from how far it is collapsed. For example,
	 * with translation -96, header 240 and action bar 48, alpha is 96/192 = 0.5, clamped to 0..1.
	 */
	private void updateFlexibleSpace(float translationY) {
		ViewHelper.setTranslationY(mInterceptionLayout, translationY);
		int minOverlayTransitionY = getActionBarSize() - mOverlayView.getHeight();
		ViewHelper.setTranslationY(mImageView,
				ScrollUtils.getFloat(-translationY / 2, minOverlayTransitionY, 0));

		float flexibleRange = mFlexibleSpaceHeight - getActionBarSize();
		ViewHelper.setAlpha(mOverlayView, ScrollUtils.getFloat(-translationY / flexibleRange, 0, 1));
	}

	private Fragment getCurrentFragment() {
		// Reads the fragment the caching adapter holds for the current position, which may be
		// null.
		return mPagerAdapter.getItemAt(mPager.getCurrentItem());
	}

	/**
	 * Has four tabs; only the third title differs between alias id 1 and every other id.
	 */
	class NavigationAdapter extends CacheFragmentStatePagerAdapter {

		private String TITLES[] = new String[] {};

		/**
		 * Receives the same value as the activity's shopperAliasId field, which it hides inside
		 * this class.
		 */
		private int shopperAliasId;

		public NavigationAdapter(FragmentManager fm, int shopperAliasId) {
			super(fm);
			this.shopperAliasId = shopperAliasId;
			if (shopperAliasId == 1) {
				TITLES = new String[] { "个人介绍", "真实作品", "服务内容", "用户评价" };
			} else {
				TITLES = new String[] { "个人介绍", "真实作品", "服务报价", "用户评价" };
			}
		}

		@Override
		protected Fragment createItem(int position) {
			BaseFragment f = null;
			// getCount is 4, so positions are 0..3 and the modulo leaves them unchanged.
			switch (position % 4) {
			case 0:
				f = new PersonalProfileFragment(shopperUid + "");
				break;
			case 1:
				f = new MerchantWorksFragment(shopperUid + "", shopperAliasId
						+ "", shopperAliasName);
				break;
			case 2:
				// The third tab's fragment depends on the alias id, matching the title chosen in
				// the constructor.
				if (shopperAliasId == 1) {
					f = new PlannlerServiceContentFragment(shopperUid + "");
				} else {
					f = new FourDemandServiceContentFragment(shopperUid + "");
				}
				break;
			default:
				f = new UserAppraisalFragment(shopperUid + "");
				break;
			}
			return f;
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void setPivotXToTitle() {
		Configuration config = getResources().getConfiguration();
		if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT
				&& config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
		}
	}

	@Override
	protected void initData() {}

	@Override
	protected void onUIButtonClick(View view) {
		switch (view.getId()) {
		case R.id.activity_personal_btn_back:
			finish();
			break;

		case R.id.shopper_info_bottom_btn_tel:
			openIm();
			break;
		case R.id.shopper_info_bottom_btn_reserve:
			if (getShopperInfo() == null) {
				break;
			}
			final String tel = getShopperInfo().getContactNumCall();
			tel(tel);
			break;
		default:
			break;
		}
	}
	/**
	 * Opens a chat with the provider's toUid and imKey when a user is logged in. Otherwise it
	 * starts login and reports a login-required message.
	 */
	private void openIm()
	{		
		if (getShopperInfo() == null) {
			return;
		}
		Logger.log(LOGTAG, "openIM-userID:"+ getShopperInfo().getToUid());
		Logger.log(LOGTAG, "openIM-appKey:"+getShopperInfo().getImKey());
		if (UserSessionManager.getInstance(this).isLoggedIn()) 
		{
			WxImManager.getInstance().openChattingWithSeller(this, getShopperInfo().getToUid(), getShopperInfo().getImKey());
		}
		else
		{
			try {
				new LoginManager().gotoLogin(this);
				// Thrown and caught at once so the message is shown through ErrorHandler.
				throw new ServerFailedException("201", "请您先登录");
			} catch (ServerFailedException e) {
				ErrorHandler.handleException(this, e);
			}
		}
	}
	/**
	 * ACTION_DIAL only opens the dialer with the number filled in. Failures such as a missing
	 * dialer app go to ErrorHandler.
	 */
	private void tel(String tel) {
		try {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ tel));
			startActivity(intent);
		} catch (Exception e) {
			ErrorHandler.handleException(this, e);
		}
	}

	@SuppressWarnings("unused")
	private void publishDemand() {
		Intent intent = new Intent(this, WeddingDemandWebActivity.class);
		intent.putExtra("shopperAlias", shopperAlias);
		intent.putExtra("shopperAliasName", shopperAliasName);
		intent.putExtra("shopperUid", shopperUid + "");
		startActivity(intent);
	}

	/**
	 * Does nothing until the provider info is loaded, because it also sends the avatar and product
	 * name.
	 */
	private void onIntent() {
		if (getShopperInfo() != null) {
			Intent intent = new Intent(this, PublishDdemandActivity.class);
			intent.putExtra("shopperAlias", shopperAlias);
			intent.putExtra("shopperAliasName", shopperAliasName);
			intent.putExtra("viewType", 2);
			intent.putExtra("shopperUid", shopperUid + "");

			intent.putExtra("url", getShopperInfo().getAvatar());
			intent.putExtra("shopperName",
					getShopperInfo().getProductName());
			startActivity(intent);
		}
	}

	/**
	 * Maps ids 1..6 to role labels. Any other id leaves the field as it was.
	 */
	private void getShopperAliasName() {
		switch (shopperAliasId) {
		case 1:
			shopperAliasName = "策划师";
			break;
		case 2:
			shopperAliasName = "主持人";
			break;
		case 3:
			shopperAliasName = "化妆师";
			break;
		case 4:
			shopperAliasName = "摄影师";
			break;
		case 5:
			shopperAliasName = "摄像师";
			break;
		case 6:
			shopperAliasName = "场地布置";
			break;
		}
	}

	/**
	 * Alias id 1 hides the price row, ids 2..6 show it, and any other id leaves the layout's own
	 * visibility.
	 */
	private void setWedPriceVisible() {
		switch (shopperAliasId) {
		case 1:
			if (holder != null) {
				holder.wedPriceLayout.setVisibility(View.GONE);
			}
			break;
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			if (holder != null) {
				holder.wedPriceLayout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Looks up header and bottom-bar views from the activity's content view. It must be
	 * constructed after setContentView, or the lookups return null.
	 */
	class ShopperViewHolder {
		private TextView backButton = null;
		private TextView username;
		private TextView role;
		private TextView remark;
		private ImageView avatar;
		private TextView orderCount;
		private TextView reviewCount;
		private TextView integrityPoints;
		private TextView serviceAttitude;
		private TextView abilityService;
		private TextView responseRate;
		private TextView professionalCompetence;
		private TextView turnover;	
		private ImageView levelImage=null;
		private TextView bookingCount;
		private TextView wedPrice;
		private TextView reserveButton = null;
		private TextView telButton;	
		private LinearLayout wedPriceLayout;
		public ShopperViewHolder() {
			backButton = (TextView) findViewById(R.id.activity_personal_btn_back);
			username = (TextView) findViewById(R.id.activity_persional_txt_username);
			role = (TextView) findViewById(R.id.activity_personal_txt_role);
			levelImage=(ImageView)findViewById(R.id.shooper_new_list_level_img);
			turnover = (TextView) findViewById(R.id.activity_personal_txt_num);
			wedPrice = (TextView)findViewById(R.id.personal_text_wed_price);
			avatar = (ImageView) findViewById(R.id.activity_persional_avatar);
			
			wedPriceLayout = (LinearLayout) findViewById(R.id.personal_userinfo_wedprice_layout);
			integrityPoints = (TextView) findViewById(R.id.activity_personal_intergrity_points);
			abilityService = (TextView) findViewById(R.id.activity_persional_ability_service);
			serviceAttitude = (TextView) findViewById(R.id.activity_personal_service_attitude);
			professionalCompetence = (TextView) findViewById(R.id.activity_personal_professional_competence);
			telButton = (TextView) findViewById(R.id.shopper_info_bottom_btn_tel);
			
			reserveButton = (TextView) findViewById(R.id.shopper_info_bottom_btn_reserve);
		}

		public TextView getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username.setText(username);
		}

		public TextView getRole() {
			return role;
		}

		public void setRole(String role) {
			this.role.setText(role);
		}

		public TextView getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark.setText(remark);
		}

		public ImageView getAvatar2() {
			return avatar;
		}

		public TextView getOrderCount() {
			return orderCount;
		}

		public void setOrderCount(String orderCount) {
			this.orderCount.setText(orderCount);
		}

		public TextView getReviewCount() {
			return reviewCount;
		}

		public void setReviewCount(String reviewCount) {
			this.reviewCount.setText(reviewCount);
		}

		public TextView getIntegrityPoints() {
			return integrityPoints;
		}

		public void setIntegrityPoints(String integrityPoints) {
			this.integrityPoints.setText(integrityPoints);
		}

		public TextView getServiceAttitude() {
			return serviceAttitude;
		}

		public void setServiceAttitude(String serviceAttitude) {
			this.serviceAttitude.setText(serviceAttitude);
		}

		public TextView getAbilityService() {
			return abilityService;
		}

		public void setAbilityService(String abilityService) {
			this.abilityService.setText(abilityService);
		}

		public TextView getResponseRate() {
			return responseRate;
		}

		public void setResponseRate(String responseRate) {
			this.responseRate.setText(responseRate);
		}

		public TextView getProfessionalCompetence() {
			return professionalCompetence;
		}

		public void setProfessionalCompetence(String abilityWedding) {
			this.professionalCompetence.setText(abilityWedding);
		}

		public TextView getTurnover() {
			return turnover;
		}

		public void setTurnover(String turnover) {
			this.turnover.setText(turnover);
		}

		public TextView getBookingCount() {
			return bookingCount;
		}

		public void setBookingCount(String bookingCount) {
			this.bookingCount.setText(bookingCount);
		}

		public TextView getWedPrice() {
			return wedPrice;
		}

		public void setWedPrice(String wedPrice) {
			this.wedPrice.setText(wedPrice);
		}

		public ImageView getLevelImage() {
			return levelImage;
		}

		/**
		 * Only replaces the stored reference; the displayed view is not changed.
		 */
		public void setLevelImage(ImageView levelImage) {
			this.levelImage = levelImage;
		}

	}

	/**
	 * POSTs the user parameters for uid with cache reading enabled. A success result is cast to
	 * ShopperInfoBean and shown. A failure text is wrapped as a ServerFailedException with code
	 * "201" and passed to ErrorHandler.
	 */
	private void doRequest(String uid) {
		HttpRequestTask<ShopperInfoBean> task = new HttpRequestTask<ShopperInfoBean>(
				new HttpHandlerCoreListener() {

					@Override
					public void onSuccess(Object result) {
						handleBean((ShopperInfoBean) result);
					}

					@Override
					public void onFailure(String failureStr) {

						try {
							throw new ServerFailedException("201", failureStr);
						} catch (Exception e) {
							ErrorHandler.handleException(getBaseContext(), e);
						}
					}

					// Any exception while filling the views is passed to ErrorHandler instead of
					// escaping the callback.
					public void handleBean(ShopperInfoBean bean) {

						try {
							initViewData(bean);
						} catch (Exception e) {
							ErrorHandler.handleException(getBaseContext(), e);
						}

					}

				}

				, ShopperInfoBean.class);
		task.request(this, "http://app.example", "/shopper/getshopperInfo",
				RequestParams2.userParams(uid), TaskType.POST,
				TaskCacheType.READ_CACHE);

	}

	private void initViewData(ShopperInfoBean bean) {
		// Stored before the views are filled, so the chat and dial buttons work even if a later
		// setter throws.
		setShopperInfo(bean);
		holder.setUsername(bean.getProductName());
		holder.setTurnover(bean.getTurnover());
		// Shown after a slash, for example "/" followed by the role label from
		// getShopperAliasName.
		holder.setRole("/" + shopperAliasName);
		holder.setAbilityService(bean.getSpecialAbility());
		holder.setIntegrityPoints(bean.getIntegrityPoints());

		holder.setServiceAttitude(bean.getServiceAttitude());
		holder.setProfessionalCompetence(bean.getHighPraise());
		// The price is prefixed with a currency sign.
		holder.setWedPrice("￥" + bean.getYijiePrice());
		ImageLoader.getInstance().displayImage(bean.getAvatar(), holder.avatar, options);
		// The level icon comes from the intent extra, not from the response.
		ImageLoader.getInstance().displayImage(this.levelIcon, holder.getLevelImage(), this.LevelOptions);
	}

	@Override
	protected void dealloc() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen directly and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public ShopperInfoBean getShopperInfo() {
		return shopperInfo;
	}

	public void setShopperInfo(ShopperInfoBean shopperInfo) {
		this.shopperInfo = shopperInfo;
	}
}
