/*
 * Collects the details for the first information page of an invitation card, shows the card's skin
 * images behind them, and writes them back to the stored page data. onViewCreated sizes the layout
 * from the screen and design dimensions, loads the skin images and, only for page 0, fills the
 * fields through getData. Taps open a date wheel, a map screen or a music screen, and
 * onActivityResult feeds their results into the shared incardPageInfoBean, musicBean and static
 * cityName. saveData then copies the on-screen values into incardPageInfoBean and stores them, so
 * that bean must already be loaded. A music popup with its own player and selection index offers a
 * second way to choose music.
 */
package com.easy.wed.activity.invcard.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.MusicAdapter;
import com.easy.wed.activity.bean.IncardPageInfoBean;
import com.easy.wed.activity.bean.MusicBean;
import com.easy.wed.activity.bean.MusicListBean;
import com.easy.wed.activity.fragment.AbstractBaseFragment;
import com.easy.wed.activity.invcard.AddMusicActivity;
import com.easy.wed.activity.invcard.MusicPlayer;
import com.easy.wed.common.ex.ServerFailedException;
import com.easy.wed.map.NewNaviMapActivity;
import com.framework.greendroid.wheel.view.WheelDateTime;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.DisplayOptionsFactory;
import unnamed.ErrorHandler;
import unnamed.HttpRequestTask;
import unnamed.ImageFileUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ImageLoaderListener;
import unnamed.InvCardUtils;
import unnamed.LogTagUtil;
import unnamed.Logger;
import unnamed.ScreenUtil;
import unnamed.UserSessionManager;

@SuppressLint("ValidFragment")
public class InfoPage_Style_1_Fragment extends AbstractBaseFragment implements View.OnClickListener {

	private View view;// 当前view
	/**
	 * Tag used by this fragment's own debug logging.
	 */
	private static final String LOGTAG = LogTagUtil.getTag(InfoPage_Style_1_Fragment.class);

	private Context context = null;
	private ImageView date_img;
	private TextView time_tv;
	private RelativeLayout info_rel1;
	private RelativeLayout info_rel2;
	private RelativeLayout info_rel3;
	private RelativeLayout info_rel4;
	private RelativeLayout info_rel5;
	private RelativeLayout info_rel6;
	private RelativeLayout info_rel7;
	private ImageView location_logo;
	private TextView location_tv;
	private ImageView input_middle_bg;
	private ImageView input_top_bg;
	private ImageView imagetop_img; // 图片
	private TextView addmusic_bt;
	private EditText bride_et;// 新娘姓名
	private EditText bridegroom_et;// 新郎姓名
	private EditText address_et;// 婚礼地址
	private EditText tel_et;
	private RelativeLayout top_lin;
	private LinearLayout middle_lin;

	/**
	 * Request code for the map screen; onActivityResult matches it to read latitude, longitude,
	 * address and city.
	 */
	private final int MAPCODE = 800;
	/**
	 * Request code for the music screen; onActivityResult matches it to read the chosen MusicBean.
	 */
	private final int MUSIC_SELECT = 600;

	private IncardPageInfoBean incardPageInfoBean;
	private int[] screenSize;

	private PopupWindow pop_music = null;
	private ListView music_list;
	private MusicAdapter musicAdapter;
	/**
	 * Backing list of the popup adapter; showMusicPop refills it in place so the adapter keeps the
	 * same list.
	 */
	private List<MusicBean> musiclistData;// 音乐选择从服务器请求过来的数据
	/**
	 * Music written into the page on save; it starts empty in onViewCreated and is replaced by
	 * getData or by the music screen's result.
	 */
	private MusicBean musicBean;// 选中音乐的ID和名字
	private View music_pop_view = null;
	/**
	 * Row chosen in the popup list, or -1 when none is chosen; checkSelectMusic rejects -1.
	 */
	private int musicSelectedIndex = -1;

	private MusicPlayer musicPlayer;
	private Button cancel_bt;
	private Button save_bt;
	private View titleView;
	private String folderName = "";
	private int pageIndex = 0;
	private ImageLoaderListener myImageLoaderListener = null;
	private DisplayImageOptions options;
	private ScrollView scrollView;
	
	/**
	 * Keeps the arguments and measures the screen before any view exists; the listener is passed
	 * to every skin image load.
	 */
	public InfoPage_Style_1_Fragment(Context context, View titleView, int pageIndex, String folderName,ImageLoaderListener myImageLoaderListener) {
		this.folderName = folderName;
		this.context = context;
		this.titleView = titleView;
		this.pageIndex = pageIndex;
		screenSize = ScreenUtil.getScreenSize(context);
		options = DisplayOptionsFactory.create(0, 0, 0);
		Logger.debug(LOGTAG, "dw=" + screenSize[0] + "  dh=" + screenSize[1]);

		this.myImageLoaderListener = myImageLoaderListener;
	}

	/**
	 * Static, so every instance of this fragment and initData share one value; it is set from the
	 * session, from stored page data and from the map result.
	 */
	private static String cityName = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View IncardPage_1 = inflater.inflate(R.layout.fragment_make_invitation_input_page_style_1_page, parent, false);
		return IncardPage_1;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		this.view = view;

		// Builds the popup view first; it needs only the context given to the constructor, not
		// this fragment's views.
		initMusicPopView();
		top_lin = (RelativeLayout) view.findViewById(R.id.input_top_lin);
		middle_lin = (LinearLayout) view.findViewById(R.id.input_middle_lin);
		scrollView = (ScrollView) view.findViewById(R.id.input_scrollView);
		
		imagetop_img = (ImageView) view.findViewById(R.id.input_image);
		input_middle_bg = (ImageView) view.findViewById(R.id.input_middle_bg);
		input_top_bg = (ImageView) view.findViewById(R.id.input_top_bg);

		bride_et = (EditText) view.findViewById(R.id.input_bride_et);
		bridegroom_et = (EditText) view.findViewById(R.id.input_bridegroom_et);
		address_et = (EditText) view.findViewById(R.id.input_address_et);
		tel_et = (EditText) view.findViewById(R.id.input_tel_et);
		time_tv = (TextView) view.findViewById(R.id.input_time_et);
		date_img = (ImageView) view.findViewById(R.id.input_date_img);
		location_tv = (TextView) view.findViewById(R.id.input_position_icon_txt);
		location_logo = (ImageView) view.findViewById(R.id.input_position_icon);

		addmusic_bt = (TextView) view.findViewById(R.id.input_music_bt);

		info_rel1 = (RelativeLayout) view.findViewById(R.id.input_rel1);
		info_rel2 = (RelativeLayout) view.findViewById(R.id.input_rel2);
		info_rel3 = (RelativeLayout) view.findViewById(R.id.input_rel3);
		info_rel4 = (RelativeLayout) view.findViewById(R.id.input_rel4);
		info_rel5 = (RelativeLayout) view.findViewById(R.id.input_rel5);
		info_rel6 = (RelativeLayout) view.findViewById(R.id.input_rel6);
		info_rel7 = (RelativeLayout) view.findViewById(R.id.input_rel7);

		addmusic_bt.setOnClickListener(this);
		location_tv.setOnClickListener(this);
		time_tv.setOnClickListener(this);
		date_img.setOnClickListener(this);

		// An empty bean lets the music button read getMusicId without a null check before any
		// music is chosen.
		musicBean = new MusicBean();

		// The fitted width and height drive all sizes below; each design value is scaled by fitted
		// size over design size, e.g. 576 stays 576 when the fitted width equals DESIGN_WIDTH and
		// becomes about 288 at half of it.
		int[] widthAndheight = InvCardUtils.fitSizeToScreen(context, screenSize);

		// middle_lin 整个滚动区的大小
		int custom_linwidth = (int) (576 * widthAndheight[0] / InvCardUtils.DESIGN_WIDTH);
		int custom_linheight = (int) (878 * widthAndheight[1] / InvCardUtils.DESIGN_HEIGHT);// 878
		int margin_top = (int) (132 * widthAndheight[1] / InvCardUtils.DESIGN_HEIGHT);// 132

		FrameLayout.LayoutParams framlayout_lay = new FrameLayout.LayoutParams(custom_linwidth, custom_linheight);
		framlayout_lay.setMargins(0, margin_top, 0, 0);
		middle_lin.setLayoutParams(framlayout_lay);

		// 区域背景
		RelativeLayout.LayoutParams lpinput_middle_bg = (RelativeLayout.LayoutParams) input_middle_bg.getLayoutParams();
		lpinput_middle_bg.width = custom_linwidth;
		lpinput_middle_bg.height = custom_linheight;
		input_middle_bg.setLayoutParams(lpinput_middle_bg);

		int custom_top_bgwidth = (int) (400 * widthAndheight[0] / InvCardUtils.DESIGN_WIDTH);
		int custom_top_bgheight = (int) (216 * widthAndheight[1] / InvCardUtils.DESIGN_HEIGHT);

		LinearLayout.LayoutParams layoutparam = (LinearLayout.LayoutParams) imagetop_img.getLayoutParams();
		layoutparam.width = custom_top_bgwidth;
		layoutparam.height = custom_top_bgheight;
		imagetop_img.setLayoutParams(layoutparam);

		int custom_rel123 = (int) (72 * widthAndheight[1] / InvCardUtils.DESIGN_HEIGHT);// 72 height

		// The first four rows and row six all get the same scaled height of 72 design units.
		LinearLayout.LayoutParams rel1_parama = (LinearLayout.LayoutParams) info_rel1.getLayoutParams();
		rel1_parama.height = custom_rel123;
		info_rel1.setLayoutParams(rel1_parama);
		LinearLayout.LayoutParams rel2_parama = (LinearLayout.LayoutParams) info_rel2.getLayoutParams();
		rel2_parama.height = custom_rel123;
		info_rel2.setLayoutParams(rel2_parama);
		LinearLayout.LayoutParams rel3_parama = (LinearLayout.LayoutParams) info_rel3.getLayoutParams();
		rel3_parama.height = custom_rel123;
		info_rel3.setLayoutParams(rel3_parama);
		LinearLayout.LayoutParams rel4_parama = (LinearLayout.LayoutParams) info_rel4.getLayoutParams();
		rel4_parama.height = custom_rel123;
		info_rel4.setLayoutParams(rel4_parama);

		LinearLayout.LayoutParams rel6_parama = (LinearLayout.LayoutParams) info_rel6.getLayoutParams();
		rel6_parama.height = custom_rel123;
		info_rel6.setLayoutParams(rel6_parama);

		LinearLayout.LayoutParams paramtop = (LinearLayout.LayoutParams) top_lin.getLayoutParams();
		// The top container takes the whole fitted width and height rather than a scaled part of
		// it.
		paramtop.height = widthAndheight[1];
		paramtop.width = widthAndheight[0];
		top_lin.setLayoutParams(paramtop);

		// Session city is the default; for page 0, getData then replaces it with the stored city.
		cityName = UserSessionManager.getInstance(getActivity()).getCityName();
		setSkin();
		
		//第一页填充数据
		if (pageIndex == 0) {
			getData();
		}
	}

	/**
	 * 从皮肤目录加载顶部背景、区域背景和图片
	 */
	private void setSkin() {
		
		// The three skin images are files under the skin directory for folderName, named
		// info_1_bg, info_1_sbg and info_1_pic, and are loaded through file URIs.
		String skinPath = ImageFileUtil.skinDir + folderName + "/info_1_bg";// 顶部
		ImageLoader.getInstance().displayImage("file://" + skinPath, input_top_bg, options, myImageLoaderListener);

		String skinPath2 = ImageFileUtil.skinDir + folderName + "/info_1_sbg";// 背景
		ImageLoader.getInstance().displayImage("file://" + skinPath2, input_middle_bg, options, myImageLoaderListener);

		String skinPath3 = ImageFileUtil.skinDir + folderName + "/info_1_pic";// 图片
		ImageLoader.getInstance().displayImage("file://" + skinPath3, imagetop_img, options, myImageLoaderListener);

	}

	/**
	 * Builds the popup view, its list adapter and player once; showMusicPop later fills the list
	 * and shows this same view.
	 */
	public void initMusicPopView() {
		music_pop_view = LayoutInflater.from(context).inflate(R.layout.activity_music_main, null);
		music_list = (ListView) music_pop_view.findViewById(R.id.activity_music_main_listview);
		cancel_bt = (Button) music_pop_view.findViewById(R.id.activity_music_main_cancel);
		save_bt = (Button) music_pop_view.findViewById(R.id.activity_music_main_save);

		musiclistData = new ArrayList<MusicBean>();
		musicPlayer = new MusicPlayer();
		musicAdapter = new MusicAdapter(context, musiclistData);
		music_list.setAdapter(musicAdapter);
		cancel_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resetting to -1 makes a later save fail in checkSelectMusic until a row is
				// tapped again.
				musicSelectedIndex = -1;
				musicPlayer.release();
				pop_music.dismiss();
			}
		});
		save_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no row chosen, checkSelectMusic throws; the error is reported and the popup
				// stays open.
				try {
					checkSelectMusic();
				} catch (Exception e) {
					ErrorHandler.handleException(context, e);
					return;
				}

				// Shows the chosen row's name on the music button, then stops playback and closes
				// the popup.
				addmusic_bt.setText(musiclistData.get(musicSelectedIndex).getMusicName());
				musicPlayer.release();
				pop_music.dismiss();
			}
		});
		music_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only one row is marked: all rows are set to "0" and then the tapped one to "1".
				// Tapping row 2 after row 0 leaves row 0 at "0", row 2 at "1" and the index at 2,
				// and the player loads row 2's URL.
				if (musiclistData != null) {
					for (int i = 0; i < musiclistData.size(); i++) {
						musiclistData.get(i).setIsSelected("0");
					}
					musiclistData.get(position).setIsSelected("1");
					musicAdapter.notifyDataSetChanged();
					musicPlayer.loadSource(musiclistData.get(position).getMusicUrl());
					musicSelectedIndex = position;
				}
			}
		});
	}

	/**
	 * Fetches the music list with a GET request that has no parameters; on success the popup is
	 * filled and shown.
	 */
	private void doMusicBeanRequest() {
		HttpRequestTask<MusicListBean> task = new HttpRequestTask<MusicListBean>(new HttpHandlerCoreListener() {

			// 请求成功
			@Override
			public void onSuccess(Object obj) {
				// 添加数据，显示弹出框
				MusicListBean bean = (MusicListBean) obj;
				showMusic(bean);
			}

			// 显示音乐选择弹出框
			public void showMusic(MusicListBean bean) {
				try {
					showMusicPop(bean);
				} catch (Exception e) {
					ErrorHandler.handleException(getActivity(), e);
				}
			}

			@Override
			public void onFailure(String result) {
				try {
					// The failure text is wrapped in a ServerFailedException with code "201" so it
					// is reported the same way as other errors here.
					throw new ServerFailedException("201", result);
				} catch (Exception e) {
					ErrorHandler.handleException(getActivity(), e);
				}

			}
		}, MusicListBean.class);
		task.execute(getActivity(), "http://app.invitation.example", "/invitation/music-list", (Map) null, TaskType.GET, TaskCacheType.UN_READ_CACHE);
	}

	/**
	 * A null bean or a null list leaves the list empty, but the popup is still shown.
	 */
	public void showMusicPop(MusicListBean bean) {
		musiclistData.clear();
		if (bean != null && bean.getMusicList() != null) {
			List<MusicBean> listBean = bean.getMusicList();
			for (MusicBean musicBean2 : listBean) {
				musiclistData.add(musicBean2);
			}
		}
		musicAdapter.notifyDataSetChanged();

		// Each call builds a new PopupWindow around the same view, sized to full width and content
		// height.
		pop_music = new PopupWindow(music_pop_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pop_music.setAnimationStyle(R.style.music_pop_anim_style);
		// A background drawable together with focusable and outside-touchable lets a tap outside
		// or the back key close the popup.
		pop_music.setBackgroundDrawable(new BitmapDrawable());
		pop_music.setFocusable(true);
		pop_music.setOutsideTouchable(true);

		// Anchored at the bottom of the window that holds titleView.
		pop_music.showAtLocation(titleView, Gravity.BOTTOM, 0, 0);
		pop_music.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

			}
		});
		pop_music.update();

	}

	/**
	 * Loads the stored bean for pageIndex into the fields and clears any popup selection.
	 */
	public void getData() {
		Logger.debug(LOGTAG, "pageIndex=" + pageIndex);
		musicSelectedIndex = -1;
		incardPageInfoBean = InvCardUtils.getIncardPageInfoBean(context, pageIndex);
		bride_et.setText(incardPageInfoBean.getMsName());
		bridegroom_et.setText(incardPageInfoBean.getMaleName());
		address_et.setText(incardPageInfoBean.getWedAddress());
		tel_et.setText(incardPageInfoBean.getTel());
		time_tv.setText(incardPageInfoBean.getWedDate());
		cityName = incardPageInfoBean.getCityName();

		// With a null or empty stored name the placeholder text is shown and musicBean is kept;
		// otherwise musicBean is rebuilt with the stored name and URL only, and no ID is set here.
		if (incardPageInfoBean.getMusicName() == null || "".equals(incardPageInfoBean.getMusicName())) {
			addmusic_bt.setText("+ 添加音乐");
		} else {
			addmusic_bt.setText(incardPageInfoBean.getMusicName());
			musicBean = new MusicBean();
			musicBean.setMusicName(incardPageInfoBean.getMusicName());
			musicBean.setMusicUrl(incardPageInfoBean.getMusicUrl());
		}

	}

	/**
	 * Builds a blank page bean of type 2 with empty text fields; its city comes from the static
	 * cityName, so it reflects the last city any instance set.
	 */
	public static IncardPageInfoBean initData(int pageIndex) {
		IncardPageInfoBean incardPageInfoBean = new IncardPageInfoBean();
		incardPageInfoBean.setPageType(2);
		incardPageInfoBean.setCurrIndex(pageIndex);
		incardPageInfoBean.setLatitude("");
		incardPageInfoBean.setLongitude("");
		incardPageInfoBean.setMaleName("");
		incardPageInfoBean.setMsName("");
		incardPageInfoBean.setMusicUrl("");
		incardPageInfoBean.setMusicName("");
		incardPageInfoBean.setTel("");
		incardPageInfoBean.setWedAddress("");
		incardPageInfoBean.setWedDate("");
		incardPageInfoBean.setCityName(cityName);
		return incardPageInfoBean;
	}

	/**
	 * Returns false when savePageData() throws. The error has already been reported through ErrorHandler
	 * by then.
	 */
	public boolean saveData() {
		boolean sucess = true;
		try {
			savePageData();
		} catch (Exception e) {
			ErrorHandler.handleException(context, e);
			sucess = false;
		}
		return sucess;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The time text and the date icon both open the same date wheel.
			case R.id.input_time_et:// 时间
			case R.id.input_date_img:// 时间
				showWheelDate();
				break;
			case R.id.input_position_icon_txt:// 点击地图地址反馈
				Intent intent = new Intent(context, NewNaviMapActivity.class);
				// Null coordinates are sent as empty strings; the trimmed address and the shared
				// cityName go with them, and the result comes back under MAPCODE.
				if (incardPageInfoBean.getLatitude() == null) {
					intent.putExtra("latitude", "");
				} else {
					intent.putExtra("latitude", incardPageInfoBean.getLatitude());
				}
				if (incardPageInfoBean.getLongitude() == null) {
					intent.putExtra("longitude", "");
				} else {
					intent.putExtra("longitude", incardPageInfoBean.getLongitude());
				}
				if (address_et.getText().toString().trim() == null) {
					intent.putExtra("address", "");
				} else {
					intent.putExtra("address", address_et.getText().toString().trim());
				}
				intent.putExtra("cityName", cityName);
				startActivityForResult(intent, MAPCODE);
				break;
			case R.id.input_music_bt:// 添加音乐

				intent = new Intent(getActivity(), AddMusicActivity.class);
				// The card style number is sent as a string; the current music name and ID are
				// added only when musicBean has an ID.
				intent.putExtra("cardId", InvCardUtils.loadInvitationsList().getIncardStyle() + "");
				Logger.debug("info", "info,id=" + InvCardUtils.loadInvitationsList().getIncardStyle());
				if (musicBean.getMusicId() != null) {
					intent.putExtra("musicname", musicBean.getMusicName());
					intent.putExtra("musicid", musicBean.getMusicId());
					Logger.debug("info", "musicid =" + musicBean.getMusicId());
				}
				startActivityForResult(intent, MUSIC_SELECT);
				break;

		}
	}

	/**
	 * Throws if incardPageInfoBean was never loaded; saveData then reports the error and returns
	 * false.
	 */
	private void savePageData() throws Exception {
		String bride = bride_et.getText().toString().trim();
		String bridegroom = bridegroom_et.getText().toString().trim();
		String time = time_tv.getText().toString().trim();
		String address = address_et.getText().toString().trim();
		String tel = tel_et.getText().toString().trim();
		// Trimmed text from the five fields overwrites the bean, so a field cleared on screen is
		// saved as an empty string.
		incardPageInfoBean.setMaleName(bridegroom);
		incardPageInfoBean.setMsName(bride);
		incardPageInfoBean.setWedDate(time);
		incardPageInfoBean.setWedAddress(address);
		incardPageInfoBean.setCityName(cityName);
		incardPageInfoBean.setTel(tel);
		// A null musicBean clears the stored music to empty strings instead of keeping the old
		// values.
		if (musicBean != null) {
			incardPageInfoBean.setMusicUrl(musicBean.getMusicUrl());
			incardPageInfoBean.setMusicName(musicBean.getMusicName());
		} else {
			incardPageInfoBean.setMusicUrl("");
			incardPageInfoBean.setMusicName("");
		}
		// Marks the page as edited and stores it under pageIndex, the same index getData reads
		// from.
		incardPageInfoBean.setIsEditor(1);
		incardPageInfoBean.setCurrIndex(pageIndex);
		InvCardUtils.saveIncardPageInfoBean(context, pageIndex, incardPageInfoBean);
	}

	/**
	 * Opens a date and time wheel that starts at the current time; each part is formatted
	 * separately with two digits, and the year with four.
	 */
	private void showWheelDate() {

		WheelDateTime wheeldate = new WheelDateTime(context, new WheelDateTime.OnWheelListener() {

			@Override
			public void onWheel(Boolean cancel_or_ok, String year, String month, String day, String hour, String minute) {
				// The chosen parts are joined with Chinese unit markers, e.g. year, month and day
				// followed by 年, 月 and 日, then hour and minute followed by 时 and 分.
				String time = year + "年" + month + "月" + day + "日" + hour + "时" + minute + "分";
				time_tv.setText(time);
			}

		}, true, new SimpleDateFormat("yyyy").format(new Date()), new SimpleDateFormat("MM").format(new Date()), new SimpleDateFormat("dd").format(new Date()),
				new SimpleDateFormat("HH").format(new Date()), new SimpleDateFormat("mm").format(new Date()));
		// The wheel is anchored to a view found inside this fragment's view, so it works only
		// after onViewCreated.
		wheeldate.show(view.findViewById(R.id.fragment_make_invitations_firstpage_top_lin));
	}

	private void checkSelectMusic() throws Exception {
		// -1 means no row has been tapped since getData or the last cancel.
		if (musicSelectedIndex == -1) {
			throw new ServerFailedException("201", "请选择要添加的音乐！");
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A null intent is ignored for both request codes, and only result code 0 is handled.
		if (intent != null) {
			Bundle bundle = intent.getExtras();

			if (requestCode == MAPCODE && resultCode == 0) {
				String latitude = bundle.getString("latitude");// 获取经纬度
				String longitude = bundle.getString("longitude");// 获取经纬度
				String address = bundle.getString("address");// 获取地址
				// The map result replaces the static city as well as the bean's coordinates,
				// address and city, and the address field shows the returned address.
				cityName = bundle.getString("cityName");

				incardPageInfoBean.setLatitude(latitude);
				incardPageInfoBean.setLongitude(longitude);
				incardPageInfoBean.setWedAddress(address);
				incardPageInfoBean.setCityName(cityName);
				address_et.setText(address);
			} else if (requestCode == MUSIC_SELECT && resultCode == 0) {

				// The chosen music replaces musicBean, so the next save writes its name and URL
				// into the page.
				musicBean = (MusicBean) bundle.getSerializable("musicbean");
				addmusic_bt.setText(musicBean.getMusicName());
			}
		}

	}
}
