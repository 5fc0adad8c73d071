/*
 * Provides the editing screen for a type-2 info page of an invitation card, which holds the
 * bride's and groom's names, the address, phone, wedding date, map location and background music.
 * The constructor stores the context, title bar view, page index and skin folder, and measures the
 * screen. onViewCreated binds the views, builds the music popup, scales the layout to the design
 * size and loads the skin images. Clicks open a date wheel, a map activity or a music activity,
 * and their results flow back through onActivityResult into incardPageInfoBean, musicBean and the
 * text fields. incardPageInfoBean is assigned only in getData, so getData must run before
 * saveData, the location click or onActivityResult touch it.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

import unnamed.ImageLoaderListener;
import unnamed.ErrorHandler;
import unnamed.UserSessionManager;
import unnamed.ImageFileUtil;
import unnamed.InvCardUtils;
import unnamed.DisplayOptionsFactory;
import unnamed.Logger;
import unnamed.LogTagUtil;
import unnamed.HttpRequestTask;
import unnamed.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressLint("ValidFragment")
public class InfoPage_Style_2_Fragment extends AbstractBaseFragment implements OnClickListener {
	
	private static  final String LOGTAG = LogTagUtil.getLogTag(InfoPage_Style_2_Fragment.class);
	/**
	 * Static, so every instance of this fragment shares one value. It is set from the session in
	 * onViewCreated, then replaced by getData and by a map result, and initData copies whatever
	 * value was set last.
	 */
	private static String cityName="";
	private View view;
	private Context context = null;

	private EditText bride_et, bridegroom_et, address_et, tel_et;	//新娘，新郎，婚礼地点，联系电话
	private TextView time_tv;	//婚礼日期
	private TextView location_tv;	//婚庆地址文本
	private ImageView location_logo;	//地址图标
	private TextView addmusic_bt;	//添加音乐
	private ImageView date_img;	//日期图标
	private RelativeLayout top_lin;
	private RelativeLayout info_rel1,info_rel2,info_rel3,info_rel4,info_rel5,info_rel6,info_rel7;
	/**
	 * Request codes passed to startActivityForResult in onClick and matched again in
	 * onActivityResult.
	 */
	private final int MAPCODE=800;
	private final int MUSIC_SELECT=600;
	private IncardPageInfoBean incardPageInfoBean;
	/* 音乐相关的控件***********************************************/
	private PopupWindow pop_music = null;
	private View music_pop_view = null;
	private ListView music_list;
	private Button cancel_bt;
	private Button save_bt;

	private MusicAdapter musicAdapter;
	private List<MusicBean> musiclistData;
	private MusicPlayer musicPlayer;
	private MusicBean musicBean; // 音乐Bean
	/**
	 * -1 means no row in the music popup is selected. Item clicks set it, while the cancel button
	 * and getData reset it, and checkSelectMusic rejects -1.
	 */
	private int musicSelectedIndex=-1 ;	// 记录选中音乐的位置
	private ScrollView scrollView;
	private LinearLayout middle_lin;
	private ImageView input_middle_bg;	//中间区域背景
	private ImageView input_top_bg;	//顶部背景
	private String folderName="";
	private int pageIndex=0;
	/**
	 * 从Activity传入的
	 */
	private ImageLoaderListener myImageLoaderListener=null;
	private View titleView;//标题栏控件
	/**
	 * Screen size from ScreenUtil, with width at index 0 and height at index 1, as the
	 * constructor's log line prints.
	 */
	private int dx[];
	private DisplayImageOptions options;
	
	/**
	 * All inputs arrive through constructor arguments, not a Bundle, so they live only in these
	 * fields for the fragment's lifetime.
	 */
	@SuppressLint("ValidFragment")
	public InfoPage_Style_2_Fragment(Context context,View titleView,int pageIndex,String folderName,ImageLoaderListener myImageLoaderListener) {
		this.folderName =folderName;
		this.context = context;
		this.titleView = titleView;
		this.pageIndex = pageIndex;
		dx = ScreenUtil.getScreenSize(context);	
		options = DisplayOptionsFactory.createOptions(0, 0, 0);
		this.myImageLoaderListener = myImageLoaderListener;
		Logger.log(LOGTAG, "dw="+dx[0]+"  dh="+dx[1]);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_make_invitation_input_page_style_2_page, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.view = view;
		initMusicPopView();
		
		top_lin = (RelativeLayout) view.findViewById(R.id.input_top_lin);
		middle_lin = (LinearLayout) view.findViewById(R.id.input_middle_lin);
		input_top_bg = (ImageView) view.findViewById(R.id.input_top_bg);
		input_middle_bg = (ImageView) view.findViewById(R.id.input_middle_bg);
		
		scrollView = (ScrollView) view.findViewById(R.id.input_scrollView);
		
		bride_et = (EditText) view.findViewById(R.id.input_bride_et);
		bridegroom_et = (EditText) view.findViewById(R.id.input_bridegroom_et);
		address_et = (EditText) view.findViewById(R.id.input_address_et);
		tel_et = (EditText) view.findViewById(R.id.input_tel_et);
		time_tv = (TextView) view.findViewById(R.id.input_time_et);
		date_img = (ImageView) view.findViewById(R.id.input_date_img);
		location_tv = (TextView) view.findViewById(R.id.input_position_icon_txt);
		location_logo = (ImageView) view.findViewById(R.id.input_position_icon);
		
		addmusic_bt = (TextView) view.findViewById(R.id.input_music_bt);
		
		info_rel1=(RelativeLayout)view.findViewById(R.id.input_rel1);
		info_rel2=(RelativeLayout)view.findViewById(R.id.input_rel2);
		info_rel3=(RelativeLayout)view.findViewById(R.id.input_rel3);
		info_rel4=(RelativeLayout)view.findViewById(R.id.input_rel4);
		info_rel5=(RelativeLayout)view.findViewById(R.id.input_rel5);
		info_rel6=(RelativeLayout)view.findViewById(R.id.input_rel6);
		info_rel7=(RelativeLayout)view.findViewById(R.id.input_rel7);
		
		// An empty bean rather than null, so the music click can call getMusicId before getData or
		// a music result has replaced it.
		musicBean = new MusicBean();
		
		//详见其他控件的点击事件
		addmusic_bt.setOnClickListener(this);	//添加音乐
		location_tv.setOnClickListener(this);	//获取地址
		
		time_tv.setOnClickListener(this);
		date_img.setOnClickListener(this);
		
		// wh is the fitted card size. Each design-pixel value is scaled by wh divided by the
		// design size; for example, if wh[0] is half of DESIGN_WIDTH, new_w is 288 and a matching
		// height scale gives new_h 439.
		int[] wh = InvCardUtils.fitSizeToScreen(context, dx);
		int new_w = (int)(576 * wh[0] / InvCardUtils.DESIGN_WIDTH);
		int new_h = (int)(878 * wh[1] / InvCardUtils.DESIGN_HEIGHT);
		int margin = (int)(118 * wh[1] / InvCardUtils.DESIGN_HEIGHT);
		
		FrameLayout.LayoutParams maealin_lin_par = new FrameLayout.LayoutParams(new_w, new_h);
		maealin_lin_par.setMargins(0, margin, 0, 0);
		middle_lin.setLayoutParams(maealin_lin_par);
		
		// Rows 1, 2, 3, 4 and 6 get the scaled 72-unit height, and only row 1 gets the scaled
		// 146-unit top margin. Rows 5 and 7 keep their layout sizes.
		int h = (int)(72 * wh[1] / InvCardUtils.DESIGN_HEIGHT);
		margin = (int)(146 * wh[1] / InvCardUtils.DESIGN_HEIGHT);
		
		LinearLayout.LayoutParams tu_rel_par = (LinearLayout.LayoutParams) info_rel1.getLayoutParams();
		tu_rel_par.height = h;
		tu_rel_par.topMargin = margin;
		info_rel1.setLayoutParams(tu_rel_par);
		tu_rel_par = (LinearLayout.LayoutParams) info_rel2.getLayoutParams();
		tu_rel_par.height = h;
		info_rel2.setLayoutParams(tu_rel_par);
		tu_rel_par = (LinearLayout.LayoutParams) info_rel3.getLayoutParams();
		tu_rel_par.height = h;
		info_rel3.setLayoutParams(tu_rel_par);
		tu_rel_par = (LinearLayout.LayoutParams) info_rel4.getLayoutParams();
		tu_rel_par.height = h;
		info_rel4.setLayoutParams(tu_rel_par);
		tu_rel_par = (LinearLayout.LayoutParams) info_rel6.getLayoutParams();
		tu_rel_par.height = h;
		info_rel6.setLayoutParams(tu_rel_par);
		
		// The top container takes exactly the fitted card size, so the background image covers the
		// same area the rows were scaled against.
		LinearLayout.LayoutParams par = (LinearLayout.LayoutParams) top_lin.getLayoutParams();
		par.height = wh[1];
		par.width = wh[0];
		top_lin.setLayoutParams(par);
		
		cityName=UserSessionManager.getInstance(getActivity()).getCityName();
		
		setSkin();
		
		// Only the first page loads stored data here. For any other page, getData must be called
		// by the owner before the fields hold data.
		if(this.pageIndex == 0)
			getData();
	}

	
	/**
	 * 设置皮肤
	 */
	private void setSkin() {
		Logger.log(LOGTAG, "folderName"+folderName);
		String file = ImageFileUtil.skinDir + folderName + "/info_2_bg";
		ImageLoader.getInstance().displayImage("file://"+file, input_top_bg, options,myImageLoaderListener);
		file = ImageFileUtil.skinDir + folderName + "/info_2_sbg";
		ImageLoader.getInstance().displayImage("file://"+file, input_middle_bg, options,myImageLoaderListener);
	}
	
	/**
	 * 初始化音乐弹出框
	 */
	public void initMusicPopView() {
		// Inflated once with no parent, because it becomes popup content. Each later showMusicPop
		// call reuses this same view and adapter.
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
				// Clearing the index and releasing the preview player means the next popup opens
				// with no selection and no sound playing.
				musicSelectedIndex = -1;
				musicPlayer.release();
				pop_music.dismiss();
			}
		});
		// Saving from the popup changes only the button label. musicBean, which savePageData() persists,
		// is replaced only by getData() or by the MUSIC_SELECT result.
		save_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
				checkSelectMusic();
				}catch (Exception e){
					ErrorHandler.handleException(context, e);
					return;
				}
				// The index is valid here because checkSelectMusic has already thrown for -1. The
				// label comes from the row as it was when it was tapped.
				addmusic_bt.setText(musiclistData.get(musicSelectedIndex).getMusicName());
				musicPlayer.release();
				pop_music.dismiss();
			}
		});
		// Keeps a single selection by marking every row "0" and the tapped row "1". It then starts
		// a preview of that row's URL and remembers its position for the save button.
		music_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				if(musiclistData!=null){
					for (int i = 0; i < musiclistData.size(); i++) {
						musiclistData.get(i).setIsSelected("0");
					}
					musiclistData.get(position).setIsSelected("1");
					musicAdapter.notifyDataSetChanged(); // 更新ListView列表上被选中的项
					musicPlayer.loadSource(musiclistData.get(position).getMusicUrl());
					musicSelectedIndex=position;
				}
			}
		});
	}
	/**
	 * 音乐列表请求
	 */
	private void doMusicBeanRequest(){
		// A GET to the music-list endpoint that skips the cache. A successful reply fills and
		// shows the popup.
		HttpRequestTask<MusicListBean> task = new HttpRequestTask<MusicListBean>(
				new HttpHandlerCoreListener<MusicListBean>() {
					@Override
					public void onSuccess(MusicListBean result) {
						try {
							showMusicPop(result);
						} catch (Exception e) {
							ErrorHandler.handleException(getActivity(), e);
						}
					}

					@Override
					public void onFailure(String errorString) {
						try {
							// The failure text is wrapped in a ServerFailedException so that it
							// reaches ErrorHandler the same way as other errors.
							throw new ServerFailedException("201", errorString);
						} catch (Exception e) {
							ErrorHandler.handleException(getActivity(), e);
						}
					}
				}, MusicListBean.class);
		task.execute(getActivity(), "http://app.example",
				"/invitation/music-list", null, TaskType.GET,
				TaskCacheType.UN_READ_CACHE);
	}
	/**
	 * 弹出视图
	 * @param result
	 */
	public void showMusicPop(MusicListBean result) {
		// The list is cleared first, so a null result or a null music list still opens the popup,
		// just with no rows.
		musiclistData.clear();
		if(result!=null){
			if (result.getMusicList()!=null) {
				List<MusicBean> list=result.getMusicList();			
				for(MusicBean bean:list){
					musiclistData.add(bean);
				}
			}
		}
		musicAdapter.notifyDataSetChanged();
		// 以下为设置弹出框
		pop_music = new PopupWindow(music_pop_view,
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		pop_music.setAnimationStyle(R.style.music_pop_anim_style);
		// On Android, a non-null background is what lets setOutsideTouchable close the popup when
		// the user taps outside it.
		pop_music.setBackgroundDrawable(new BitmapDrawable());
		pop_music.setFocusable(true);
		pop_music.setOutsideTouchable(true);
		// titleView is used only as the anchor that gives the window token. The popup is placed at
		// the bottom of the screen.
		pop_music.showAtLocation(
				titleView,
				Gravity.BOTTOM, 0, 0);

		pop_music.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});

		pop_music.update();

	}

	/**
	 * Reloads this page's stored bean and copies its fields into the views. When no music name is
	 * stored, the label is reset but musicBean is left as it was, so a later save writes that
	 * existing bean's name and URL.
	 */
	public void getData() {
		
		Logger.log(LOGTAG, "pageIndex="+pageIndex);
		musicSelectedIndex = -1;
		incardPageInfoBean = InvCardUtils.getIncardPageInfoBean(context,pageIndex);
		bride_et.setText(incardPageInfoBean.getMsName());
		bridegroom_et.setText(incardPageInfoBean.getMaleName());
		address_et.setText(incardPageInfoBean.getWedAddress());
		tel_et.setText(incardPageInfoBean.getTel());
		time_tv.setText(incardPageInfoBean.getWedDate());
		cityName=incardPageInfoBean.getCityName();
		// A null name and an empty name are both treated as having no music.
		if (incardPageInfoBean.getMusicName()!=null&&!"".equals(incardPageInfoBean.getMusicName())) {
			addmusic_bt.setText(incardPageInfoBean.getMusicName());
			musicBean = new MusicBean();
			musicBean.setMusicName(incardPageInfoBean.getMusicName());
			musicBean.setMusicUrl(incardPageInfoBean.getMusicUrl());
		}else {
			addmusic_bt.setText("+ 添加音乐");
		}
	}
	/**
	 * Returns true only when savePageData() finished without throwing. Any exception is passed to
	 * ErrorHandler, and the method returns false.
	 */
	public boolean saveData() {
		boolean issave = false;
		try {
			savePageData();
			issave = true;
		} catch (Exception e) {
			ErrorHandler.handleException(context, e);
			issave = false;
		}
		return issave;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.input_time_et:
		case R.id.input_date_img:
			showWheelDate();
			break;
		case R.id.input_position_icon_txt:
			Intent mapIntent = new Intent(context, NewNaviMapActivity.class);
			// Null coordinates are passed to the map as empty strings, not left out of the intent.
			if (incardPageInfoBean.getLatitude() == null) {
				mapIntent.putExtra("latitude", "");
			} else {
				mapIntent.putExtra("latitude", incardPageInfoBean.getLatitude());
			}
			if (incardPageInfoBean.getLongitude() == null) {
				mapIntent.putExtra("longitude", "");
			} else {
				mapIntent.putExtra("longitude", incardPageInfoBean.getLongitude());
			}
			if (address_et.getText().toString().trim() == null) {
				mapIntent.putExtra("address", "");
			} else {
				mapIntent.putExtra("address", address_et.getText().toString().trim());
			}
			mapIntent.putExtra("cityName", cityName);
			startActivityForResult(mapIntent, MAPCODE);
			break;
		case R.id.input_music_bt:
			Intent p1 = new Intent(getActivity(), AddMusicActivity.class);
			// cardId is the current invitation's style number, sent as a string.
			p1.putExtra("cardId", "" + InvCardUtils.loadInvitationsList().getIncardStyle());
			Logger.log("info", "info,id=" + InvCardUtils.loadInvitationsList().getIncardStyle());
			// getData sets only a name and URL on musicBean, so the current music is handed over
			// only when a bean carrying an id came back from AddMusicActivity.
			if (musicBean.getMusicId() != null) {
				p1.putExtra("musicname", musicBean.getMusicName());
				p1.putExtra("musicid", musicBean.getMusicId());
				Logger.log("info", "musicid =" + musicBean.getMusicId());
			}
			startActivityForResult(p1, MUSIC_SELECT);
			break;
		default:
			break;
		}
	}

	/**
	 * Copies the trimmed field text, the city and the music into the bean, then stores it under
	 * pageIndex. Latitude and longitude are not read here; they were placed on the bean earlier by
	 * the map result.
	 */
	private void savePageData() throws Exception  {
		String bridename = bride_et.getText().toString().trim();
		String maleName = bridegroom_et.getText().toString().trim();
		String wedDate = time_tv.getText().toString().trim();
		String wedAddress = address_et.getText().toString().trim();
		String tel = tel_et.getText().toString().trim();

		incardPageInfoBean.setMaleName(maleName);
		incardPageInfoBean.setMsName(bridename);
		incardPageInfoBean.setWedDate(wedDate);
		incardPageInfoBean.setWedAddress(wedAddress);
		incardPageInfoBean.setTel(tel);
		incardPageInfoBean.setCityName(cityName);
		if (musicBean != null) {
			incardPageInfoBean.setMusicUrl(musicBean.getMusicUrl());
			incardPageInfoBean.setMusicName(musicBean.getMusicName());
		} else {
			incardPageInfoBean.setMusicUrl("");
			incardPageInfoBean.setMusicName("");
		}
		// Marks the page as edited and records its index before storing.
		incardPageInfoBean.setIsEditor(1);
		incardPageInfoBean.setCurrIndex(pageIndex);
		InvCardUtils.saveIncardPageInfoBean(context, pageIndex, incardPageInfoBean);
	}

	private void showWheelDate() {
		// The wheel starts at the current date and time, with each part formatted separately, for
		// example yyyy, MM and dd.
		WheelDateTime wheelDate = new WheelDateTime(context, new WheelDateTime.OnWheelListener() {
			@Override
			public void onWheel(Boolean finish, String year, String month, String day, String hour, String minute) {
				// Text is built as year年month月day日hour时minute分 from the wheel values. savePageData()
				// saves this text unchanged.
				String wheel = year + "年" + month + "月" + day + "日" + hour + "时" + minute + "分";
				time_tv.setText(wheel);
			}

		}, true, new SimpleDateFormat("yyyy").format(new Date()), new SimpleDateFormat("MM").format(new Date()),
				new SimpleDateFormat("dd").format(new Date()), new SimpleDateFormat("HH").format(new Date()),
				new SimpleDateFormat("mm").format(new Date()));

		// The wheel is anchored to a view looked up inside this fragment's layout.
		wheelDate.show(view.findViewById(R.id.fragment_make_invitations_firstpage_top_lin));
	}

	private void checkSelectMusic() throws Exception{
		// Raises a ServerFailedException for a purely local check so that ErrorHandler shows the
		// message and the save click stops there.
		if(musicSelectedIndex == -1){
			throw new ServerFailedException("201", "请选择要添加的音乐！");
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			Bundle bundle = data.getExtras();
			// Both branches accept only resultCode 0, so the map and music activities must finish
			// with that code for their data to be applied.
			if (requestCode == MAPCODE && resultCode == 0) {
				String Latitude = bundle.getString("latitude");
				String Longitude = bundle.getString("longitude");
				String address = bundle.getString("address");
				// The returned city replaces the shared static value, and the returned address
				// overwrites both the bean and the address field.
				cityName=bundle.getString("cityName");
				incardPageInfoBean.setLatitude(Latitude);
				incardPageInfoBean.setLongitude(Longitude);
				incardPageInfoBean.setWedAddress(address);
				incardPageInfoBean.setCityName(cityName);
				address_et.setText(address);
			} else if (requestCode == MUSIC_SELECT && resultCode == 0) {
				// The bean comes from the "musicbean" extra. If that extra is absent, musicBean
				// becomes null and savePageData() then saves an empty music name and URL.
				musicBean = (MusicBean) bundle.getSerializable("musicbean");
				Logger.log("info", "Info1" + musicBean.getMusicName());
				addmusic_bt.setText(musicBean.getMusicName());
			}
		}
	}
	/**
	 * Builds a blank type-2 page for the given index, with every text field set to an empty string
	 * and the city taken from the shared static cityName.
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

}
