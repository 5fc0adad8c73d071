/*
 * Edits the first page of an invitation card: the couple's names, the wedding date, the place, a
 * phone number and background music. The constructor stores the chosen style; onCreateView turns
 * that style into base sizes and a skin folder. onViewCreated then builds the music popup, scales
 * the input rows to the screen, applies the skin and calls getData to fill the fields from stored
 * page 0. A click on the music button fetches the music list and opens the popup. A click on the
 * place opens the map screen, whose result comes back in onActivityResult, and saveData checks the
 * fields and writes them back to page 0.
 */
package com.easy.wed.activity.invcard;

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

import unnamed.ErrorHandler;
import unnamed.HttpRequestTask;
import unnamed.InvCardUtils;
import unnamed.ScreenUtil;
import unnamed.SkinUtils;

/**
 * Fragment for page 0 of the card; it needs a context, a style number and a title bar view through
 * its constructor and listens to clicks on the date, place and music controls itself.
 */
@SuppressLint("ValidFragment")
public class FirstPageFragment extends AbstractBaseFragment implements View.OnClickListener {

    /**
     * Root view kept from onViewCreated so showWheelDate can find the anchor for the date wheel
     * later.
     */
    private View view;
    /** 上下文 */
    private Context context = null;
    /** 被点选的风格 */
    private int incardstyle = 1;
    /** 地图的对应的编号 */
    private final int MAPCODE = 800;
    /** 新郎姓名 */
    private EditText bridegroom_et;
    /** 新娘姓名 */
    private EditText bride_et;
    /** 婚礼时间 */
    private TextView time_tv;
    /** 婚礼地点 */
    private EditText address_et;
    /** 联系电话 */
    private EditText tel_et;
    /** 显示婚礼地点对应的logo */
    private ImageView location_logo;
    /** 点击获取婚礼地点 */
    private TextView location_tv;
    /** 添加音乐的按钮 */
    private TextView addmusic_bt;
    /** 显示日期的图片 */
    private ImageView date_img;
    /** 音乐Popwindow */
    private PopupWindow pop_music = null;
    /** Popwindow的布局对象 */
    private View music_pop_view = null;
    /** ListView对象 */
    private ListView music_list;
    /** listview */
    private List<MusicBean> musiclistData;
    /** adapter */
    private MusicAdapter musicAdapter;
    /** 取消按钮 */
    private Button cancel_bt;
    /** 确定按钮 */
    private Button save_bt;
    /** 音乐播放器 */
    private MusicPlayer musicPlayer;
    /** 音乐选择的位置 */
    private int musicSelectedIndex = -1;
    /** 已确定保存的音乐位置 */
    private int musicConfirmedIndex = -1;
    /** 屏幕尺寸 */
    private String [] screenSize;
    /** 顶部标题栏View对象 */
    private View titleView;

    /**
     * Outer layout that receives the skin's main background image in setSkin.
     */
    private LinearLayout top_lin;
    /**ScrollView*/
    private ScrollView scrollView;
    /**输入行布局*/
    private RelativeLayout info_rel1;
    /**
     * Input rows 2 to 4 share one LayoutParams object in onViewCreated, so they always get the
     * same size and top margin.
     */
    private RelativeLayout info_rel2;
    private RelativeLayout info_rel3;
    private RelativeLayout info_rel4;
    private RelativeLayout info_rel5;
    /**
     * Row 6 gets its own top margin (topMargin3), separate from the margin used by rows 2 to 4 and
     * row 7.
     */
    private RelativeLayout info_rel6;
    private RelativeLayout info_rel7;
    /**默认的视图宽度尺寸单位px*/
    private int view_width = 0;
    /**默认的视图高度度尺寸单位px*/
    private int view_height = 0;
    /**默认的婚礼地点logo高度度尺寸单位px*/
    private int view_loc_height = 0;
    /**视图的MarginTop尺寸1单位px*/
    private int view_marginTop1 = 0;
    /**视图的MarginTop尺寸2单位px*/
    private int view_marginTop2 = 0;
    /**视图的MarginTop尺寸3单位px*/
    private int view_marginTop3 = 0;
    /**视图的MarginTop尺寸4单位px*/
    private int view_marginTop4 = 0;
    /**
     * Page data loaded in getData; the map click handler and onActivityResult read and write it,
     * so getData must have run before either is used.
     */
    private IncardPageInfoBean incardPageInfoBean;
    /**皮肤图片资源地址*/
    private String resPath = "";

    /**
     * The context is kept for inflating views and loading skins, and the title bar view is the
     * anchor for the music popup; the screen size is read once here, with index 0 used as width
     * and index 1 as height.
     */
    public FirstPageFragment(Context context,int incardstyle,View titleView) {
        this.incardstyle = incardstyle;
        this.context = context;
        this.titleView = titleView;

        screenSize = ScreenUtil.getScreenParams(context);
    }

    /**
     * Sets base sizes and a skin folder from the style before inflating the layout; these sizes
     * are only scaled later in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defaults apply to style 1 and to any style the switch does not list; only marginTop4 and
        // resPath differ between styles.
        view_width = 309;
        view_height = 48;
        view_marginTop1 = 13;
        view_loc_height = 25;
        view_marginTop2 = 8;
        view_marginTop3 = 13;
        view_marginTop4 = 117;
        resPath = "skin_style1_res";
        // For example, style 4 keeps every default size but moves the scroll area down to 204 base
        // units and loads images from "skin_style3_res"; style 3 repeats the defaults exactly.
        switch (incardstyle) {
            case 2:
                view_width = 309;
                view_height = 48;
                view_marginTop1 = 13;
                view_loc_height = 25;
                view_marginTop2 = 8;
                view_marginTop3 = 13;
                view_marginTop4 = 198;
                resPath = "skin_style2_res";
                break;
            case 3:
                view_width = 309;
                view_height = 48;
                view_marginTop1 = 13;
                view_loc_height = 25;
                view_marginTop2 = 8;
                view_marginTop3 = 13;
                view_marginTop4 = 117;
                resPath = "skin_style1_res";
                break;
            case 4:
                view_width = 309;
                view_height = 48;
                view_marginTop1 = 13;
                view_loc_height = 25;
                view_marginTop2 = 8;
                view_marginTop3 = 13;
                view_marginTop4 = 204;
                resPath = "skin_style3_res";
                break;
            case 5:
                view_width = 309;
                view_height = 48;
                view_marginTop1 = 13;
                view_loc_height = 25;
                view_marginTop2 = 8;
                view_marginTop3 = 13;
                view_marginTop4 = 144;
                resPath = "skin_style4_res";
                break;
            case 6:
                view_width = 309;
                view_height = 48;
                view_marginTop1 = 13;
                view_loc_height = 25;
                view_marginTop2 = 8;
                view_marginTop3 = 13;
                view_marginTop4 = 157;
                resPath = "skin_style5_res";
                break;
            case 7:
                view_width = 309;
                view_height = 48;
                view_marginTop1 = 13;
                view_loc_height = 25;
                view_marginTop2 = 8;
                view_marginTop3 = 13;
                view_marginTop4 = 236;
                resPath = "skin_style6_res";
                break;
            case 8:
                view_width = 309;
                view_height = 48;
                view_marginTop1 = 13;
                view_loc_height = 25;
                view_marginTop2 = 8;
                view_marginTop3 = 13;
                view_marginTop4 = 166;
                resPath = "skin_style7_res";
                break;
            default:break;
        }
        return inflater.inflate(R.layout.fragment_make_invitations_first_page, container, false);
    }

    /**
     * Builds the music popup first so its list and adapter exist before any click can request
     * music.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;

        initMusicPopView();

        top_lin = (LinearLayout) view.findViewById(R.id.fragment_make_invitations_firstpage_lin);
        scrollView = (ScrollView) view.findViewById(R.id.fragment_make_invitations_firstpage_scrollView);
        bride_et = (EditText) view.findViewById(R.id.fragment_make_invitations_firstpage_user1_et);
        bridegroom_et = (EditText) view.findViewById(R.id.fragment_make_invitations_firstpage_user2_et);
        address_et = (EditText) view.findViewById(R.id.fragment_make_invitations_firstpage_add_et);
        tel_et = (EditText) view.findViewById(R.id.fragment_make_invitations_firstpage_tel_et);
        time_tv = (TextView) view.findViewById(R.id.fragment_make_invitations_firstpage_time_tv);
        date_img = (ImageView) view.findViewById(R.id.fragment_make_invitations_firstpage_date_img);
        location_tv = (TextView) view.findViewById(R.id.fragment_make_invitations_firstpage_add_txt);
        location_logo = (ImageView) view.findViewById(R.id.fragment_make_invitations_firstpage_add_logo);
        addmusic_bt = (TextView) view.findViewById(R.id.fragment_make_invitations_firstpage_music_bt);

        info_rel1 = (RelativeLayout) view.findViewById(R.id.input_rel1);
        info_rel2 = (RelativeLayout) view.findViewById(R.id.input_rel2);
        info_rel3 = (RelativeLayout) view.findViewById(R.id.input_rel3);
        info_rel4 = (RelativeLayout) view.findViewById(R.id.input_rel4);
        info_rel5 = (RelativeLayout) view.findViewById(R.id.input_rel5);
        info_rel6 = (RelativeLayout) view.findViewById(R.id.input_rel6);
        info_rel7 = (RelativeLayout) view.findViewById(R.id.input_rel7);

        // Only these three controls route to this class's onClick; the edit fields need no
        // listener.
        addmusic_bt.setOnClickListener(this);
        location_tv.setOnClickListener(this);
        time_tv.setOnClickListener(this);

        // Each base value is converted for the real screen, with widths scaled against the screen
        // width and heights and margins against the screen height.
        int width = InvCardUtils.scaleByWidth(view_width,Integer.parseInt(screenSize[0]));
        int height = InvCardUtils.scaleByHeight(view_height,Integer.parseInt(screenSize[1]));
        int topMargin1 = InvCardUtils.scaleByHeight(view_marginTop1,Integer.parseInt(screenSize[1]));
        int topMargin2 = InvCardUtils.scaleByHeight(view_marginTop2,Integer.parseInt(screenSize[1]));
        int topMargin3 = InvCardUtils.scaleByHeight(view_marginTop3,Integer.parseInt(screenSize[1]));
        int topMargin4 = InvCardUtils.scaleByHeight(view_marginTop4,Integer.parseInt(screenSize[1]));
        int locHeight = InvCardUtils.scaleByHeight(view_loc_height,Integer.parseInt(screenSize[1]));
        LinearLayout.LayoutParams layoutParams;
        layoutParams = new LinearLayout.LayoutParams(width, height);
        info_rel1.setLayoutParams(layoutParams);
        // A fresh LayoutParams is made wherever the margin changes, because rows that are given
        // the same object share any later change to it.
        layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.topMargin = topMargin1;
        info_rel2.setLayoutParams(layoutParams);
        info_rel3.setLayoutParams(layoutParams);
        info_rel4.setLayoutParams(layoutParams);
        // Row 5 holds the place logo and uses the shorter locHeight instead of the normal row
        // height.
        layoutParams = new LinearLayout.LayoutParams(width, locHeight);
        layoutParams.topMargin = topMargin2;
        info_rel5.setLayoutParams(layoutParams);
        layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.topMargin = topMargin3;
        info_rel6.setLayoutParams(layoutParams);
        layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.topMargin = topMargin1;
        info_rel7.setLayoutParams(layoutParams);
        // Reuses the scroll view's existing params and casts them to LinearLayout params, so its
        // parent in the layout must be a LinearLayout.
        layoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
        layoutParams.topMargin = topMargin4;
        scrollView.setLayoutParams(layoutParams);

        // 设置皮肤
        setSkin();
        // getData runs after the views are found because it writes straight into the edit fields
        // and the music button.
        getData();
    }

    /** 设置皮肤 */
    private void setSkin() {
        // 设置主背景图片
        SkinUtils.applyViewBackground(context,1,top_lin,"firstpage_main_bg","bg",null,null,resPath);
        // 日期背景图片
        SkinUtils.applyViewBackground(context, 1, date_img, "firstpage_date_bg", "bg",null,null,resPath);
        // 婚礼地点图标
        SkinUtils.applyViewBackground(context, 1, location_logo, "firstpage_location", "bg",null,null,resPath);
        // 添加音乐按钮
        SkinUtils.applyViewBackground(context, 1, addmusic_bt,null,"xml","firstpage_addmusic_normal_selected","firstpage_addmusic_focused_selected",resPath);
    }

    /** 初始化音乐 */
    public void initMusicPopView(){
        // 音乐弹出PopWindow布局对象
        music_pop_view = LayoutInflater.from(context).inflate(R.layout.activity_music_main, null);
        // Pop窗口的音乐ListView
        music_list = (ListView)music_pop_view.findViewById(R.id.activity_music_main_listview);
        // 取消按钮
        cancel_bt = (Button)music_pop_view.findViewById(R.id.activity_music_main_cancel);
        // 确定按钮
        save_bt = (Button)music_pop_view.findViewById(R.id.activity_music_main_save);
        // The list object is created once and only cleared and refilled later, so the adapter
        // built on it stays valid.
        musiclistData = new ArrayList<MusicBean>();
        musicPlayer = new MusicPlayer();
        musicAdapter = new MusicAdapter(context, musiclistData);
        music_list.setAdapter(musicAdapter);
        /////////////取消按钮
        cancel_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel drops both the tentative and the saved choice, so the music fields are no
                // longer overwritten in isNull after a cancel.
                musicSelectedIndex = musicConfirmedIndex = -1;
                musicPlayer.release();
                pop_music.dismiss();
            }
        });
        /////////////保存按钮
        save_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save refuses to close the popup while no item is picked; checkSelectMusic throws
                // and the error handler shows its message.
                try {
                    checkSelectMusic();
                }catch (Exception ex){
                    ErrorHandler.handleException(context, ex);
                    return;
                }
                addmusic_bt.setText(musiclistData.get(musicSelectedIndex).getMusicName());
                // The tentative pick becomes the saved one, so the dismiss listener set in
                // showMusicPop keeps it rather than rolling it back.
                musicConfirmedIndex = musicSelectedIndex;
                musicPlayer.release();
                pop_music.dismiss();
            }
        });

        // Tapping a row marks only that item with "1" and all others with "0", loads its URL into
        // the player and records it as the tentative choice.
        music_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //pop窗口点选音乐项目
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
     * 请求查询音乐列表
     */
    private void doMusicBeanRequest() {
        // Asks the server for the music list with a GET request without parameters and without
        // reading the cache, so each click fetches a fresh list.
        HttpRequestTask<MusicListBean> handler = new HttpRequestTask<MusicListBean>(new HttpHandlerCoreListener<MusicListBean>() {

            @Override
            public void onSuccess(MusicListBean result) {
                handleMusicList(result);
            }

            // Any error while filling or showing the popup is passed to the error handler instead
            // of being thrown.
            public void handleMusicList(MusicListBean bean) {
                try {
                    showMusicPop(bean);
                } catch (Exception e) {
                    ErrorHandler.handleException(getActivity(), e);
                }
            }

            @Override
            public void onFailure(String msg) {
                // A failure message is wrapped in a ServerFailedException with code "201", so it
                // goes through the same error handler as other errors.
                try {
                    throw new ServerFailedException("201", msg);
                } catch (Exception e) {
                    ErrorHandler.handleException(getActivity(), e);
                }
            }
        }, MusicListBean.class);

        handler.execute((Context)getActivity(), "http://app.invitation-host.example", "/invitation/music-list", (Map<String, Object>) null, TaskType.GET, TaskCacheType.UN_READ_CACHE);
    }

    /** 弹出音乐选择到pop中 */
    public void showMusicPop(MusicListBean bean){
        // The old list is replaced, not added to; a null bean or a null list leaves it empty, and
        // the popup still opens with no items.
        musiclistData.clear();
        if(bean!=null) {
            if(bean.getMusicList()!=null){
                for(MusicBean musicBean:bean.getMusicList()){
                    musiclistData.add(musicBean);
                }
            }
        }
        // 刷新音乐列表
        musicAdapter.notifyDataSetChanged();
        // A new PopupWindow is made on every fetch, always around the same content view built in
        // initMusicPopView.
        pop_music = new PopupWindow(music_pop_view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop_music.setAnimationStyle(R.style.music_pop_anim_style);
        // make the pop can clicked
        pop_music.setBackgroundDrawable(new BitmapDrawable());
        // make the pop can focused
        pop_music.setFocusable(true);
        // make the pop canceled by tapping outside of the popup window
        pop_music.setOutsideTouchable(true);

        // Shown at the bottom of the window that holds the title bar view.
        pop_music.showAtLocation(titleView, Gravity.BOTTOM, 0, 0);
        pop_music.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Closing the popup in any way returns the tentative index to the last saved one
                // and stops the player; for example, with saved 2 and tentative 5, tapping outside
                // leaves both at 2.
                musicSelectedIndex = musicConfirmedIndex;
                musicPlayer.release();
            }
        });
        // refresh the view of pop window
        pop_music.update();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_make_invitations_firstpage_time_tv: {
                //时间选择
                showWheelDate();
                break;
            }
            // Sends the current latitude, longitude and address to the map screen, replacing a
            // null coordinate with an empty string, and waits for a result under MAPCODE.
            case R.id.fragment_make_invitations_firstpage_add_txt: {
                //地图点选
                Intent i = new Intent(context, NewNaviMapActivity.class);
                if (incardPageInfoBean.getLatitude() == null) {
                    i.putExtra("latitude", "");
                } else {
                    i.putExtra("latitude", incardPageInfoBean.getLatitude());
                }
                if (incardPageInfoBean.getLongitude() == null) {
                    i.putExtra("longitude", "");
                } else {
                    i.putExtra("longitude", incardPageInfoBean.getLongitude());
                }
                if (address_et.getText().toString().trim() == null) {
                    i.putExtra("address", "");
                } else {
                    i.putExtra("address", address_et.getText().toString().trim());
                }
                // The "maptype" extra is always "0" from this screen.
                i.putExtra("maptype", "0");
                startActivityForResult(i, MAPCODE);
                break;
            }
            case R.id.fragment_make_invitations_firstpage_music_bt: {
                //音乐添加
                doMusicBeanRequest();
                break;
            }
        }
    }

    /** 检测选择的音乐 */
    private void checkSelectMusic() throws Exception{
        if(musicSelectedIndex==-1){
            throw new ServerFailedException("201","请选择要添加的音乐！");
        }
    }

    /**
     * Only results for MAPCODE with result code 0 and a non-null intent are used; the new place
     * goes into the page data and the address field but is only stored when saveData runs.
     */
    @Override
    public void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
        if (intent != null)
        {
            Bundle bundle = intent.getExtras();
            switch (i)
            {
                case MAPCODE:
                    if(j==0){
                        String latitude= bundle.getString("latitude");
                        String longitude= bundle.getString("longitude");
                        String address= bundle.getString("address");
                        incardPageInfoBean.setLatitude(latitude);
                        incardPageInfoBean.setLongitude(longitude);
                        incardPageInfoBean.setWedAddress(address);
                        address_et.setText(address);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /** 读取数据 */
    public void getData() {
        // Both music indexes start at -1, so the music stored for the page is kept unless the user
        // confirms a new pick.
        musicSelectedIndex = -1;
        musicConfirmedIndex = -1;
        // Page data is read for index 0; the same index is used when saving in isNull.
        incardPageInfoBean = InvCardUtils.getIncardPageInfoBean(context, 0);
        bride_et.setText(incardPageInfoBean.getMsName());
        bridegroom_et.setText(incardPageInfoBean.getMaleName());
        address_et.setText(incardPageInfoBean.getWedAddress());
        tel_et.setText(incardPageInfoBean.getTel());
        time_tv.setText(incardPageInfoBean.getWedDate());
        // A stored music name shows on the button; a null or empty name shows the default
        // add-music label instead.
        if(incardPageInfoBean.getMusicName() != null && !"".equals(incardPageInfoBean.getMusicName())){
            addmusic_bt.setText(incardPageInfoBean.getMusicName());
        }else{
            addmusic_bt.setText("+ 添加音乐");
        }

    }

    /** 保存数据 */
    public boolean saveData() {
        try {
            isNull();
            return true;
        } catch (Exception ex) {
            ErrorHandler.handleException(context, ex);
        }
        return false;
    }

    /** 判断所有输入控件是否合法 */
    private void isNull() throws Exception {
        // Fields are checked in this order (bride, groom, date, address), and only the first empty
        // one is reported.
        String bride = bride_et.getText().toString().trim();
        if (bride == null || bride.equals("")) {
            throw new IllegalArgumentException("请输入新娘姓名！");
        }

        String groom = bridegroom_et.getText().toString().trim();
        if (groom == null || groom.equals("")) {
            throw new IllegalArgumentException("请输入新郎姓名！");
        }

        String time = time_tv.getText().toString().trim();
        if (time == null || time.equals("")) {
            throw new IllegalArgumentException("请选择婚礼日期！");
        }

        String adress = address_et.getText().toString().trim();
        if (adress == null || adress.equals("")) {
            throw new IllegalArgumentException("请输入婚礼地点！");
        }
        // The phone number is optional and is saved as typed, including when it is empty.
        String tel = tel_et.getText().toString().trim();

        incardPageInfoBean.setMaleName(groom);
        incardPageInfoBean.setMsName(bride);
        incardPageInfoBean.setWedDate(time);
        incardPageInfoBean.setWedAddress(adress);
        incardPageInfoBean.setTel(tel);
        // Music fields change only when a pick was confirmed, since the dismiss listener always
        // resets the tentative index to the saved one.
        if(musicSelectedIndex != -1) {
            incardPageInfoBean.setMusicUrl(musiclistData.get(musicSelectedIndex).getMusicUrl());
            incardPageInfoBean.setMusicName(musiclistData.get(musicSelectedIndex).getMusicName());
        }
        // Marks the page as edited and sets the current index to 0 before writing it to storage.
        incardPageInfoBean.setIsEditor(1);
        incardPageInfoBean.setCurrIndex(0);
        InvCardUtils.saveIncardPageInfoBean(context,0,incardPageInfoBean);
    }

    /**
     * 显示日期时间控件
     */
    private void showWheelDate() {
        // The wheel starts at the current date and time, each part formatted as a string; the
        // isNoLimited flag in the callback is not used.
        WheelDateTime wheel = new WheelDateTime(context, new WheelDateTime.OnWheelListener() {

            @Override
            public void onWheel(Boolean isNoLimited, String year, String month, String day,
                                String hour, String minute) {
                // Builds the date text from the picked year, month, day, hour and minute, each
                // followed by its Chinese unit character; isNull later requires this text to be
                // non-empty.
                String dateStr = year + "年" + month + "月" + day + "日" + hour + "时" + minute + "分";

                time_tv.setText(dateStr);
            }
        }, true,
                new SimpleDateFormat("yyyy").format(new Date()),
                new SimpleDateFormat("MM").format(new Date()),
                new SimpleDateFormat("dd").format(new Date()),
                new SimpleDateFormat("HH").format(new Date()),
                new SimpleDateFormat("mm").format(new Date()));
        // The wheel is anchored to the top layout found in the stored root view, so this only
        // works after onViewCreated has run.
        wheel.show(view.findViewById(R.id.fragment_make_invitations_firstpage_top_lin));
    }
}
