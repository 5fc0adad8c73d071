/*
 * A fragment for one page of an invitation card. It sizes a photo slot, two skin images and a
 * column of input rows from design-pixel measurements to the screen. It loads the page's saved
 * IncardPageInfoBean by page index into those fields. It then lets the user pick a photo, a date,
 * a map location and music, and on saveData copies the fields back into the bean and persists it
 * through InvCardUtils. The photo picker, map screen and music screen report back through
 * onActivityResult, keyed by the three request-code fields. The isEditor flag, set by photo
 * touches and picks, decides whether savePageData renders the photo area to a new JPG. A music
 * popup (initMusicPopView, doMusicBeanRequest, showMusicPop) fills a list from a server request
 * and previews tracks with MusicPlayer.
 */
package com.easy.wed.activity.invcard.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.MusicAdapter;
import com.easy.wed.activity.bean.IncardImageBean;
import com.easy.wed.activity.bean.IncardPageInfoBean;
import com.easy.wed.activity.bean.MusicBean;
import com.easy.wed.activity.bean.MusicListBean;
import com.easy.wed.activity.fragment.AbstractBaseFragment;
import com.easy.wed.activity.invcard.AddMusicActivity;
import com.easy.wed.activity.invcard.MusicPlayer;
import com.easy.wed.activity.invcard.TouchImageView;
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

import unnamed.ImageLoaderListener;
import unnamed.ErrorHandler;
import unnamed.UserSessionManager;
import unnamed.DateUtil;
import unnamed.ImageFileUtil;
import unnamed.InvCardUtils;
import unnamed.FilePathResolver;
import unnamed.DisplayOptionsFactory;
import unnamed.Logger;
import unnamed.LogTagUtil;
import unnamed.HttpRequestTask;
import unnamed.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Receives its context, title view, page index, skin folder name and image-loader listener through
 * a non-default constructor, which is why the ValidFragment lint check is suppressed.
 */
@SuppressLint("ValidFragment")
public class InfoPage_Style_3_Fragment extends AbstractBaseFragment implements View.OnClickListener {
    private static final String LOGTAG = LogTagUtil.getTag(InfoPage_Style_3_Fragment.class);
    private Context context = null;
    private RelativeLayout top_lin;
    private LinearLayout middle_lin;
    private RelativeLayout frame_rel;
    private LinearLayout cut_lin;
    private LinearLayout add_pic_layout;
    private ImageView delete_pic;
    private GestureDetector mGestureDetector;

    private Button save_bt;
    private EditText bride_et;
    private EditText bridegroom_et;
    private EditText address_et;
    private EditText tel_et;
    private TextView time_tv;
    private ImageView date_img;
    private TextView location_tv;
    private ImageView location_logo;
    private TextView addmusic_bt;
    private IncardPageInfoBean incardPageInfoBean;
    /**
     * Static, so every instance of this fragment shares it; initData copies whatever city was last
     * set by the session, getData or a map result into each new page bean.
     */
    private static String cityName = "";
    private ImageView frame_img;//素材图片
    private ImageView input_bottom_img;
    private ImageView input_info_bg_img;
    private RelativeLayout info_rel1, info_rel2, info_rel3, info_rel4, info_rel5, info_rel6, info_rel7;
    private ScrollView scrollView;

    private ListView music_list; //音乐列表
    private Button cancel_bt;
    private MusicPlayer musicPlayer;//音乐播放类
    private MusicAdapter musicAdapter;

    private MusicBean musicBean;
    private List<MusicBean> musiclistData;


    /**
     * Request codes tell onActivityResult which screen returned; map and music results are only
     * accepted with resultCode 0.
     */
    private final int MAPCODE = 800;
    private final int MUSIC_SELECT = 600;

    private PopupWindow pop_music = null;
    private View music_pop_view = null;
    private View titleView;
    /**
     * -1 means no row is chosen in the music popup; checkSelectMusic rejects -1, and getData and
     * the cancel button reset it to -1.
     */
    private int musicSelectedIndex = -1;//选中的音乐下标
    private RelativeLayout.LayoutParams params = null;
    /**
     * Set by photo touches the gesture detector does not consume and by a new gallery pick;
     * getData and clearImage reset it. savePageData re-renders the photo area only while it is
     * true.
     */
    private boolean isEditor = false;//是否被修改过
    private TouchImageView imageView;
    private DisplayImageOptions options;
    /**
     * The request code for the gallery pick, used by both the add-picture button and a single tap
     * on the photo.
     */
    private final int REQUESTCODE_PICK = 1000;// 相册选图标记
    private String folderName = "";//模板文件夹名称
    private int pageIndex = 0;
    /**
     * Screen size from ScreenUtil; index 0 is logged as width and index 1 as height.
     */
    private int[] dx;
    private View view;
    private ImageLoaderListener myImageLoaderListener = null;

    public InfoPage_Style_3_Fragment(Context context, View titleView, int pageIndex, String folderName,
                                     ImageLoaderListener myImageLoaderListener) {
        this.folderName = folderName;
        this.context = context;
        this.titleView = titleView;
        this.pageIndex = pageIndex;
        // Measured once here, so the layout sizes in onViewCreated come from the screen size at
        // construction time.
        dx = ScreenUtil.getScreenSize(context);
        options = DisplayOptionsFactory.createOptions(0, 0, 0);
        this.myImageLoaderListener = myImageLoaderListener;
        Logger.debug(LOGTAG, "dw=" + dx[0] + "  dh=" + dx[1]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_make_invitation_input_page_style_3_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so that showWheelDate can later find its anchor view inside this fragment's layout.
        this.view = view;
        // Builds the popup views and the music list adapter first, so the popup fields are ready
        // before any click can reach them.
        initMusicPopView();
        // Must exist before the photo's touch listener below runs, since that listener feeds every
        // event to it.
        mGestureDetector = new GestureDetector(context, new SingleTapPickListener());
        frame_rel = (RelativeLayout) view.findViewById(R.id.input_frame_rel);
        cut_lin = (LinearLayout) view.findViewById(R.id.input_cut_lin);
        frame_img = (ImageView) view.findViewById(R.id.cover_ellipse_style1_frame_img);
        add_pic_layout = (LinearLayout) view.findViewById(R.id.make_invitation_add_pic);
        delete_pic = (ImageView) view.findViewById(R.id.delete_pic);
        // Hidden until getData finds an image URL or a gallery pick succeeds.
        delete_pic.setVisibility(View.INVISIBLE);
        input_bottom_img = (ImageView) view.findViewById(R.id.input_bottom_img);
        input_info_bg_img = (ImageView) view.findViewById(R.id.input_info_bg_img);
        top_lin = (RelativeLayout) view.findViewById(R.id.input_top_lin);
        middle_lin = (LinearLayout) view.findViewById(R.id.input_middle_lin);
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
        info_rel1 = (RelativeLayout) view.findViewById(R.id.input_rel1);
        info_rel2 = (RelativeLayout) view.findViewById(R.id.input_rel2);
        info_rel3 = (RelativeLayout) view.findViewById(R.id.input_rel3);
        info_rel4 = (RelativeLayout) view.findViewById(R.id.input_rel4);
        info_rel5 = (RelativeLayout) view.findViewById(R.id.input_rel5);
        info_rel6 = (RelativeLayout) view.findViewById(R.id.input_rel6);
        info_rel7 = (RelativeLayout) view.findViewById(R.id.input_rel7);
        musicBean = new MusicBean();


        addmusic_bt.setOnClickListener(this);
        location_tv.setOnClickListener(this);
        time_tv.setOnClickListener(this);
        date_img.setOnClickListener(this);
        // 根据屏幕大小计算缩放比例并设置图片大小
        int[] fitscreen_dx = InvCardUtils.fitSizeToScreen(context, dx);
        int image_w = fitscreen_dx[0];
        // The photo is the full fitted width and 684 design pixels high; with a fitted height of
        // half DESIGN_HEIGHT this gives 342. Float math is used and the result is truncated to
        // int.
        int image_h = (int) ((float) 684 * (float) fitscreen_dx[1] / InvCardUtils.DESIGN_HEIGHT);
        // TouchImageView is built with the target size that the same values give to its layout
        // params below.
        imageView = new TouchImageView(context, image_w, image_h);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(image_w, image_h);
        imageView.setLayoutParams(imageParams);

        // Events the detector consumes (the single-tap up, for which SingleTapPickListener returns
        // true) return true here; every other event, including the down of a tap, sets isEditor
        // and returns false so the view's own touch handling still runs.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (mGestureDetector.onTouchEvent(arg1)) {
                    return true;
                } else {
                    isEditor = true;
                }
                return false;
            }
        });


        //set onclick listener
        add_pic_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent backIntent = new Intent("android.intent.action.GET_CONTENT");
                backIntent.setType("image/*");
                backIntent.setAction(Intent.ACTION_PICK);
                startActivityForResult(backIntent, REQUESTCODE_PICK);
            }
        });
        delete_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Slot 0 is the only image slot that initData creates for this page type.
                clearImage(0);
            }
        });

        //add image  to cut_lin
        cut_lin.removeAllViews();
        cut_lin.addView(imageView);
        // The cast assumes cut_lin's parent in the layout is a RelativeLayout; the same holds for
        // frame_rel, input_bottom_img and the other RelativeLayout casts below.
        params = (RelativeLayout.LayoutParams) cut_lin.getLayoutParams();
        params.height = image_h;
        params.width = image_w;
        cut_lin.setLayoutParams(params);
        // 设置素材图片相对文件大小
        params = (RelativeLayout.LayoutParams) frame_rel.getLayoutParams();
        params.height = image_h;
        params.width = image_w;
        frame_rel.setLayoutParams(params);


        // The bottom skin image fills the whole fitted card area.
        params = (RelativeLayout.LayoutParams) input_bottom_img.getLayoutParams();
        params.height = fitscreen_dx[1];
        params.width = fitscreen_dx[0];
        input_bottom_img.setLayoutParams(params);
        // The info background is 720 by 740 design pixels, placed 388 design pixels from the top.
        image_w = (int) (720 * fitscreen_dx[0] / InvCardUtils.DESIGN_WIDTH);
        image_h = (int) (740 * fitscreen_dx[1] / InvCardUtils.DESIGN_HEIGHT);
        int image_mt = (int) (388 * fitscreen_dx[1] / InvCardUtils.DESIGN_HEIGHT);
        RelativeLayout.LayoutParams lp_bg = (RelativeLayout.LayoutParams) input_info_bg_img.getLayoutParams();
        lp_bg.height = image_h;
        lp_bg.width = image_w;
        lp_bg.topMargin = image_mt;
        input_info_bg_img.setLayoutParams(lp_bg);


        // The input column is 466 by 550 design pixels, starting 476 design pixels from the top.
        image_w = (int) (466 * fitscreen_dx[0] / InvCardUtils.DESIGN_WIDTH);
        image_h = (int) (550 * fitscreen_dx[1] / InvCardUtils.DESIGN_HEIGHT);
        image_mt = (int) (476 * fitscreen_dx[1] / InvCardUtils.DESIGN_HEIGHT);
        RelativeLayout.LayoutParams lP = (RelativeLayout.LayoutParams) middle_lin.getLayoutParams();
        lP.height = image_h;
        lP.width = image_w;
        lP.topMargin = image_mt;
        middle_lin.setLayoutParams(lP);

        // Rows 1, 2, 3, 4 and 6 get 70 design pixels of height; rows 5 and 7 keep their layout
        // heights.
        image_h = (int) (70 * fitscreen_dx[1] / InvCardUtils.DESIGN_HEIGHT);
        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) info_rel1.getLayoutParams();
        lp1.height = image_h;
        info_rel1.setLayoutParams(lp1);
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) info_rel2.getLayoutParams();
        lp2.height = image_h;
        info_rel2.setLayoutParams(lp2);
        LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) info_rel3.getLayoutParams();
        lp3.height = image_h;
        info_rel3.setLayoutParams(lp3);
        LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) info_rel4.getLayoutParams();
        lp4.height = image_h;
        info_rel4.setLayoutParams(lp4);
        LinearLayout.LayoutParams lp6 = (LinearLayout.LayoutParams) info_rel6.getLayoutParams();
        lp6.height = image_h;
        info_rel6.setLayoutParams(lp6);
        // top_lin sits in a LinearLayout, so its params are cast to the LinearLayout type.
        LinearLayout.LayoutParams lp_top = (LinearLayout.LayoutParams) top_lin.getLayoutParams();
        lp_top.height = fitscreen_dx[1];
        lp_top.width = fitscreen_dx[0];
        top_lin.setLayoutParams(lp_top);
        // Gives cityName a starting value from the session; getData replaces it with the page's
        // stored city.
        UserSessionManager userSessionManager = UserSessionManager.getInstance(getActivity());
        cityName = userSessionManager.getCityName();

        setSkin();
        // Only page 0 fills its fields here; for other pages the fields stay empty until getData
        // is called.
        if (pageIndex == 0) {
            getData();
        }
    }

    private void setSkin() {
        String bgPath = ImageFileUtil.skinDir + folderName + "/info_3_bg";
        ImageLoader.getInstance().displayImage("file://" + bgPath, input_bottom_img,
                options, myImageLoaderListener);

        String sbgPath = ImageFileUtil.skinDir + folderName + "/info_3_sbg";
        ImageLoader.getInstance().displayImage("file://" + sbgPath, input_info_bg_img, options, myImageLoaderListener);
    }

    /**
     * 初始化音乐列表pop
     */
    public void initMusicPopView() {
        // Inflated with no parent because the view becomes the content of a PopupWindow rather
        // than part of this fragment's layout.
        music_pop_view = LayoutInflater.from(context).inflate(R.layout.activity_music_main, null);
        music_list = (ListView) music_pop_view.findViewById(R.id.activity_music_main_listview);
        cancel_bt = (Button) music_pop_view.findViewById(R.id.activity_music_main_cancel);
        save_bt = (Button) music_pop_view.findViewById(R.id.activity_music_main_save);
        // The adapter keeps this same list object, so the list is later cleared and refilled in
        // place and then followed by notifyDataSetChanged rather than being replaced.
        musiclistData = new ArrayList<MusicBean>();
        musicPlayer = new MusicPlayer();
        musicAdapter = new MusicAdapter(context, musiclistData);
        music_list.setAdapter(musicAdapter);

        //set click listener
        cancel_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Cancel drops the selection and stops the preview player before closing the
                // popup.
                musicSelectedIndex = -1;
                musicPlayer.release();
                pop_music.dismiss();
            }
        });
        save_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // With no row chosen, the exception from checkSelectMusic goes to ErrorHandler and
                // the method returns, so the popup stays open.
                try {
                    checkSelectMusic();
                } catch (Exception e) {
                    ErrorHandler.handleException(context, e);
                    return;
                }
                // Only the button label changes here; musicBean, which savePageData writes to the
                // bean, is set by the MUSIC_SELECT result instead.
                addmusic_bt.setText(musiclistData.get(musicSelectedIndex).getMusicName());
                musicPlayer.release();
                pop_music.dismiss();
            }
        });

        // Marks only the tapped row as "1" and all others as "0", redraws the list, loads the
        // track URL for preview and records the index for the save button.
        music_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (musiclistData != null) {
                    for (int i = 0; i < musiclistData.size(); i++) {
                        musiclistData.get(i).setIsSelected("0");
                    }
                    musiclistData.get(arg2).setIsSelected("1");
                    musicAdapter.notifyDataSetChanged();
                    musicPlayer.loadSource(musiclistData.get(arg2).getMusicUrl());
                    musicSelectedIndex = arg2;
                }

            }
        });
    }

    /**
     * 向服务器请求数据
     */
    private void doMusicBeanRequest() {
        // A GET request with no parameters that skips reading the cache; a successful result fills
        // and opens the music popup.
        HttpRequestTask<MusicListBean> requestTask = new HttpRequestTask<MusicListBean>(new HttpHandlerCoreListener<MusicListBean>() {
            @Override
            public void onSuccess(MusicListBean resultBean) {
                try {
                    showMusicPop(resultBean);
                } catch (Exception e) {
                    ErrorHandler.handleException(getActivity(), e);
                }
            }
            @Override
            public void onFailure(String msg) {
                try {
                    // The failure message is wrapped in a ServerFailedException with code "201" so
                    // that it reaches the user through the same ErrorHandler path as other errors.
                    throw new ServerFailedException("201", msg);
                } catch (Exception e) {
                    ErrorHandler.handleException(getActivity(), e);
                }
            }
        }, MusicListBean.class);
        requestTask.request(getActivity(), "http://app.invitecard.example", "/invitation/music-list", (Map) null,
                TaskType.GET , TaskCacheType.UN_READ_CACHE);
    }

    /**
     * A null result or a null music list leaves the list empty, but the popup is still shown. Each
     * call builds a new PopupWindow around the same content view.
     */
    public void showMusicPop(MusicListBean musicListbeanData) {
        musiclistData.clear();

        if (musicListbeanData != null) {
            if (musicListbeanData.getMusicList() != null) {
                for (MusicBean bean : musicListbeanData.getMusicList()) {
                    musiclistData.add(bean);
                }
            }
        }

        musicAdapter.notifyDataSetChanged();
        pop_music = new PopupWindow(music_pop_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop_music.setAnimationStyle(R.style.music_pop_anim_style);
        // Focusable and outside-touchable with a background drawable set, so the popup takes key
        // input and closes on a touch outside it.
        pop_music.setBackgroundDrawable(new BitmapDrawable());
        pop_music.setFocusable(true);
        pop_music.setOutsideTouchable(true);
        // Shown at the bottom of the window that holds titleView, with no offset.
        pop_music.showAtLocation(titleView, Gravity.BOTTOM, 0, 0);
        pop_music.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        pop_music.update();
    }

    /**
     * Reloads the page bean for pageIndex and copies it into the fields. The bean must have at
     * least one image, which initData guarantees. A stored music name also rebuilds musicBean with
     * that name and URL but no id.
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
        if (incardPageInfoBean.getMusicName() != null && !"".equals(incardPageInfoBean.getMusicName())) {
            addmusic_bt.setText(incardPageInfoBean.getMusicName());
            musicBean = new MusicBean();
            musicBean.setMusicName(incardPageInfoBean.getMusicName());
            musicBean.setMusicUrl(incardPageInfoBean.getMusicUrl());
        } else {
            addmusic_bt.setText("+ 添加音乐");
        }

        // An image counts as present when either its local or its remote URL is non-empty; then
        // the add button is hidden and the delete icon shown.
        if (((incardPageInfoBean.getIncardImg().get(0).getLocalUrl() != null)
                && (!"".equals(incardPageInfoBean.getIncardImg().get(0).getLocalUrl())))
                || ((incardPageInfoBean.getIncardImg().get(0).getOssUrl() != null)
                && (!"".equals(incardPageInfoBean.getIncardImg().get(0).getOssUrl())))) {
            add_pic_layout.setVisibility(View.INVISIBLE);
            delete_pic.setVisibility(View.VISIBLE);
        } else {
            //上传按钮
            add_pic_layout.setVisibility(View.VISIBLE);
        }
        if ((incardPageInfoBean.getIncardImg().get(0).getLocalUrl() != null) && (incardPageInfoBean.getIncardImg().get(0).getLocalUrl().indexOf("storage") > -1)) {
            ImageLoader.getInstance().displayImage("file://" + incardPageInfoBean.getIncardImg().get(0).getLocalUrl(), imageView, options);
        } else {
            ImageLoader.getInstance().displayImage(incardPageInfoBean.getIncardImg().get(0).getOssUrl(), imageView, options);

        }
        // Cleared after loading, so a page that was only opened does not re-render its photo on
        // save.
        isEditor = false;

    }

    /**
     * Returns false after ErrorHandler has shown any exception from savePageData, and true once
     * the bean is stored.
     */
    public boolean saveData() {

        try {
            this.savePageData();
        } catch (Exception e) {
            ErrorHandler.handleException(context, e);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The time text and the calendar icon both open the same date-time wheel.
            case R.id.input_time_et:
            case R.id.input_date_img:
                showWheelDate();
                break;
            case R.id.input_position_icon_txt:
                // The map screen gets latitude and longitude, or "" when they are null, plus the
                // current address text and city; its reply arrives under MAPCODE.
                Intent intent_map = new Intent(context, NewNaviMapActivity.class);
                if (incardPageInfoBean.getLatitude() == null) {
                    intent_map.putExtra("latitude", "");
                } else
                    intent_map.putExtra("latitude", incardPageInfoBean.getLatitude());
                if (incardPageInfoBean.getLongitude() == null) {
                    intent_map.putExtra("longitude", "");
                } else
                    intent_map.putExtra("longitude", incardPageInfoBean.getLongitude());
                if (address_et.getText().toString().trim() == null) {
                    intent_map.putExtra("address", "");
                } else
                    intent_map.putExtra("address", address_et.getText().toString().trim());
                intent_map.putExtra("cityName", cityName);
                startActivityForResult(intent_map, MAPCODE);
                break;
            case R.id.input_music_bt:
                // Passes the card style as a string. The current music name and id are added only
                // when musicBean has an id, which a bean rebuilt by getData lacks.
                Intent intent_music = new Intent(getActivity(), AddMusicActivity.class);
                intent_music.putExtra("cardId", "" + InvCardUtils.loadInvitationsList().getIncardStyle());
                Logger.debug("info", "info,id=" + InvCardUtils.loadInvitationsList().getIncardStyle());
                if (musicBean.getMusicId() != null) {
                    intent_music.putExtra("musicname", musicBean.getMusicName());
                    intent_music.putExtra("musicid", musicBean.getMusicId());
                    Logger.debug("info", "musicid =" + musicBean.getMusicId());
                }
                startActivityForResult(intent_music, MUSIC_SELECT);
                break;
        }
    }

    /**
     * 将输入内容写入页面数据并保存
     *
     * @throws Exception
     */
    private void savePageData() throws Exception {
        // Every text is trimmed; the date comes from the text view, so it is either the loaded
        // string or the wheel's output.
        String bride = bride_et.getText().toString().trim();
        String bridegroom = bridegroom_et.getText().toString().trim();
        String date = time_tv.getText().toString().trim();
        String location = address_et.getText().toString().trim();
        String phone = tel_et.getText().toString().trim();
        //填入数据
        incardPageInfoBean.setMaleName(bridegroom);
        incardPageInfoBean.setMsName(bride);
        incardPageInfoBean.setWedDate(date);
        incardPageInfoBean.setWedAddress(location);
        incardPageInfoBean.setTel(phone);
        incardPageInfoBean.setCityName(cityName);
        // A null musicBean is stored as empty music name and URL.
        if (musicBean != null) {
            incardPageInfoBean.setMusicUrl(musicBean.getMusicUrl());
            incardPageInfoBean.setMusicName(musicBean.getMusicName());
        } else {
            incardPageInfoBean.setMusicUrl("");
            incardPageInfoBean.setMusicName("");
        }
        // Every save marks the page as edited and records its index, whether or not the photo
        // changed.
        incardPageInfoBean.setIsEditor(1);
        incardPageInfoBean.setCurrIndex(pageIndex);
        // The photo area is rendered to a new JPG only when the photo was touched or newly picked
        // and a local path exists. The returned name becomes the image name, the local path under
        // InvCardUtils' image folder and the last part of a remote URL under a folder from
        // DateUtil.formatToday().
        if (isEditor) {
            if (incardPageInfoBean.getIncardImg().get(0).getLocalUrl() != null
                    && !incardPageInfoBean.getIncardImg().get(0).getLocalUrl().equals("")) {
                String imgName = InvCardUtils.saveViewAsJpg(cut_lin, 0, pageIndex, 0);
                incardPageInfoBean.setIsEditor(1);
                incardPageInfoBean.getIncardImg().get(0).setIsEditor(1);
                incardPageInfoBean.getIncardImg().get(0).setImgName(imgName);
                incardPageInfoBean.getIncardImg().get(0).setOssUrl("http://img0.invitecard.example/wechat/invitation/" + DateUtil.formatToday() + "/"
                        + imgName);
                incardPageInfoBean.getIncardImg().get(0).setLocalUrl(InvCardUtils.getImageDir() + imgName);
            }
        }
        // Stored under pageIndex on both branches, so text edits are kept even when the image is
        // unchanged.
        InvCardUtils.saveIncardPageInfoBean(context, pageIndex, incardPageInfoBean);
    }


    //显示时间选择器
    private void showWheelDate() {
        // The wheel starts at the current year, month, day, 24-hour hour and minute, each
        // formatted with zero padding. The callback ignores the select flag and joins the parts,
        // each followed by its unit character 年, 月, 日, 时 or 分.
        new WheelDateTime(context, new WheelDateTime.OnWheelListener() {
            @Override
            public void onWheel(Boolean select, String year, String month, String day, String hour, String minute) {
                String text = year + "年" + month + "月" + day + "日" + hour + "时" + minute + "分";
                time_tv.setText(text);
            }
        }, true, new SimpleDateFormat("yyyy").format(new Date()), new SimpleDateFormat("MM").format(new Date()),
                new SimpleDateFormat("dd").format(new Date()), new SimpleDateFormat("HH").format(new Date()), new SimpleDateFormat("mm").format(new Date())).show(view.findViewById(R.id.fragment_make_invitations_firstpage_top_lin));
    }

    /**
     * Throws ServerFailedException with code "201" and a prompt to choose music when no row is
     * selected; the save button shows it through ErrorHandler.
     */
    private void checkSelectMusic() throws Exception {
        if (musicSelectedIndex == -1) {
            throw new ServerFailedException("201", "请选择要添加的音乐！");
        }
    }

    /**
     * A null data intent is ignored for every request code. A gallery pick needs RESULT_OK and a
     * resolvable path, while map and music results need resultCode 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // 选择图库图片
            if (requestCode == REQUESTCODE_PICK) {
                if (resultCode == Activity.RESULT_OK) {
                    String imgPath = FilePathResolver.getPath(context, data.getData());
                    if (imgPath != null) {
                        add_pic_layout.setVisibility(View.INVISIBLE);
                        isEditor = true;
                        delete_pic.setVisibility(View.VISIBLE);
                        // Slot 0 takes the new local path and isEditor is set, so the next save
                        // renders this picture into the page JPG.
                        incardPageInfoBean.getIncardImg().get(0).setLocalUrl(imgPath);
                        ImageLoader.getInstance().displayImage("file://" + imgPath, imageView, options);
                    }
                }
            } else {
                Bundle bundle = data.getExtras();
                if (requestCode == MAPCODE && resultCode == 0) {
                    String latitude = bundle.getString("latitude");
                    String longitude = bundle.getString("longitude");
                    String address = bundle.getString("address");
                    // Updates the shared static city, so later initData calls also take this
                    // value.
                    cityName = bundle.getString("cityName");
                    incardPageInfoBean.setLatitude(latitude);
                    incardPageInfoBean.setLongitude(longitude);
                    // The address goes into the bean and the visible field; savePageData later
                    // rewrites the bean's address from the field's trimmed text.
                    incardPageInfoBean.setWedAddress(address);
                    incardPageInfoBean.setCityName(cityName);
                    address_et.setText(address);
                } else if (requestCode == MUSIC_SELECT && resultCode == 0) {
                    // Replaces musicBean with the one returned by the music screen, so the next
                    // save stores its name and URL.
                    musicBean = (MusicBean) bundle.getSerializable("musicbean");
                    Logger.debug("info", "Info1" + musicBean.getMusicName());
                    addmusic_bt.setText(musicBean.getMusicName());
                }

            }
        }
    }

    /**
     * Builds a blank page bean of page type 2, marked unedited, with empty texts and coordinates,
     * the shared city, and exactly one empty image slot, which getData, savePageData and
     * clearImage reach as index 0.
     */
    public static IncardPageInfoBean initData(int currIndex) {
        List<IncardImageBean> incardImg = new ArrayList<IncardImageBean>();
        IncardImageBean image = new IncardImageBean();
        image.setOssUrl("");
        image.setLocalUrl("");
        image.setIsEditor(0);
        incardImg.add(image);

        IncardPageInfoBean bean = new IncardPageInfoBean();
        bean.setPageType(2);
        bean.setIsEditor(0);
        bean.setCurrIndex(currIndex);
        bean.setLatitude("");
        bean.setLongitude("");
        bean.setMaleName("");
        bean.setMsName("");
        bean.setMusicUrl("");
        bean.setMusicName("");
        bean.setTel("");

        bean.setWedAddress("");
        bean.setWedDate("");
        bean.setIncardImg(incardImg);
        bean.setCityName(cityName);
        return bean;
    }

    /**
     * Empties the slot's name and URLs, marks it unedited and clears isEditor, so the next save
     * skips rendering the photo. It then shows the add button, hides the delete icon and frees the
     * displayed bitmap. The index must already exist in the image list.
     */
    public void clearImage(int imageIndex) {
        isEditor = false;
        incardPageInfoBean.getIncardImg().get(imageIndex).setImgName("");
        incardPageInfoBean.getIncardImg().get(imageIndex).setLocalUrl("");
        incardPageInfoBean.getIncardImg().get(imageIndex).setIsEditor(0);
        incardPageInfoBean.getIncardImg().get(imageIndex).setOssUrl("");
        incardPageInfoBean.getIncardImg().get(imageIndex).setLocalUrl("");
        add_pic_layout.setVisibility(View.VISIBLE);
        delete_pic.setVisibility(View.INVISIBLE);
        imageView.releaseBitmap();
    }


    //单击
    class SingleTapPickListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Logger.info(LOGTAG, "onSingleTapUp");
            Intent backIntent = new Intent("android.intent.action.GET_CONTENT");
            backIntent.setType("image/*");
            backIntent.setAction(Intent.ACTION_PICK);
            startActivityForResult(backIntent, REQUESTCODE_PICK);
            return true;
        }
    }
}
