/*
 * Loads one hotel's details from the server using the "hotelId" extra of the launching intent. It
 * flattens the reply into a list of typed rows that a single adapter renders: banner slider, name
 * block, spacers, section titles, halls, an expand row, menus and an intro. Bottom buttons and
 * adapter callbacks open dialogs for dialing, a date-availability check, a visit booking or a
 * menu-price request; all three requests post through doRequestSchedule. initHotelData stores the
 * response in hotelDetail and call400, which the button handlers read. It appends to listData and
 * notifies mAdapter, so initView must have created both first.
 */
package com.easy.wed.activity.weds;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.WeddingHotelDetailAdapter;
import com.easy.wed.activity.bean.HotelHallInfoBean;
import com.easy.wed.activity.bean.HotelMenuBean;
import com.easy.wed.activity.bean.IllegalArgumentBean;
import com.easy.wed.activity.bean.WeddingHotelDetailBean;
import com.easy.wed.activity.bean.WeddingHotelDetailInfoBean;
import com.easy.wed.activity.core.AbstractSwipeBackBaseActivity;
import com.easy.wed.activity.view.WeddingReceptionDialog;
import com.easy.wed.activity.view.WeddingSuccessDialog;
import com.easy.wed.common.ex.ServerFailedException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.framework.greendroid.wheel.view.SelectWheeelDate;
import com.framework.net.HttpHandlerCoreListener;
import com.framework.net.TaskCacheType;
import com.framework.net.TaskType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.ErrorHandler;
import unnamed.RequestParams2;
import unnamed.UserSessionManager;
import unnamed.HallSpec;
import unnamed.ImageItem;
import unnamed.ImagePreviewer;
import unnamed.Logger;
import unnamed.LogTagUtil;
import unnamed.HttpRequestTask;

public class WeddingHotelDetailActivity extends AbstractSwipeBackBaseActivity
        implements AdapterView.OnItemClickListener {
    private static final String LOGTAG = LogTagUtil.makeLogTag(WeddingHotelDetailActivity.class);
    private TextView btnBack = null;

    private PullToRefreshListView pullListView = null;
    /**
     * Backing list shared with mAdapter; each row's viewType selects how the adapter draws it. The
     * list is only ever appended to, so a rebuild must clear it first.
     */
    private List<WeddingHotelDetailInfoBean> listData = null;
    private WeddingHotelDetailAdapter mAdapter = null;
    private ImagePreviewer previewImage = null;
    private TextView btnTel = null;
    private TextView btnSchedule = null;
    private TextView btnKandian = null;
    /**
     * Set by each initHotelData call and null until the first detail response arrives, which is
     * why kandian and schedule check it before use.
     */
    private WeddingHotelDetailInfoBean hotelDetail;
    /**
     * Phone number from the last response; until one arrives the dialer opens with just "tel:" and
     * no number.
     */
    private String call400 = "";

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_wedding_hotel_detail);
        // Built here with the fragment manager so that showBanners and showHotelDetail can open
        // previews later.
        previewImage = new ImagePreviewer(this, getSupportFragmentManager());
    }

    @Override
    protected void initView() {
        btnBack = (TextView) findViewById(R.id.activity_wedding_detail_btn_back);
        btnTel = (TextView) findViewById(R.id.wedding_hotel_bottom_btn_tel);
        btnSchedule = (TextView) findViewById(R.id.wedding_hotel_bottom_btn_schedule);
        btnKandian = (TextView) findViewById(R.id.wedding_hotel_bottom_btn_kandian);
        pullListView = (PullToRefreshListView) findViewById(R.id.activity_wedding_hotel_detail_pullListView);
        // Pull gestures are disabled, so the list only displays rows and never triggers a refresh.
        pullListView.setMode(PullToRefreshBase.Mode.DISABLED);

        btnBack.setOnClickListener(this);
        btnTel.setOnClickListener(this);
        btnKandian.setOnClickListener(this);
        btnSchedule.setOnClickListener(this);
        listData = new ArrayList<WeddingHotelDetailInfoBean>();
        // The adapter reports three events back here: a slider tap opens the banner preview, a
        // package tap opens the date picker and then the menu dialog, and an expand toggle
        // rebuilds the rows.
        mAdapter = new WeddingHotelDetailAdapter(this, listData, new WeddingHotelDetailAdapter.OnWeddingHotelListener() {

            @Override
            public void OnSliderClick(ArrayList<String> banners) {
                try {
                    showBanners(banners);
                } catch (Exception e) {
                    ErrorHandler.handleException(getBaseContext(), e);
                }
            }

            @Override
            public void onViewPackage(String menuSourceId) {
                showDate(menuSourceId);
            }

            @Override
            public void onExpland(final boolean isExpland) {
                Logger.log(LOGTAG, "isExpland:" + isExpland);
                // The clear is required because initHotelData only appends; without it every
                // toggle would add a second full set of rows.
                listData.clear();
                WeddingHotelDetailActivity.this.initHotelData(getHotelDetail(), isExpland);
            }
        });
        pullListView.setAdapter(mAdapter);
        pullListView.setOnItemClickListener(this);
    }

    /**
     * banner预览效果
     */

    private void showBanners(ArrayList<String> banners) throws Exception {
        // Each banner URL becomes one ImageItem, and the preview opens on the first image.
        ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
        for (int i = 0; i < banners.size(); i++) {
            ImageItem iemBean = new ImageItem();
            iemBean.url = banners.get(i);
            imageItems.add(iemBean);
        }
        previewImage.showImages(imageItems, 0);
    }

    @Override
    protected void initData() {
        doRequest(getIntent().getExtras().getString("hotelId"));
    }

    @Override
    protected void onUIButtonClick(View view) {
        switch (view.getId()) {
        case R.id.activity_wedding_detail_btn_back:
            finish();
            break;
        case R.id.wedding_hotel_bottom_btn_tel:
            tel();
            break;
        case R.id.wedding_hotel_bottom_btn_schedule:
            showSchedlueDate();
            break;
        case R.id.wedding_hotel_bottom_btn_kandian:
            kandian();
            break;

        }
    }

    private void tel() {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + this.call400));
            this.startActivity(intent);

        } catch (Exception e) {
            ErrorHandler.handleException(this, e);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list's first position is taken by the header
        position = position > 0 ? position - 1 : position;
        // With the header offset, a tap at position 3 reads listData index 2, and position 0 stays
        // 0 rather than becoming -1.
        final WeddingHotelDetailInfoBean bean = listData.get(position);
        // Only hall rows (viewType 4) react to taps; every other row type is ignored here.
        if (bean.getViewType() == 4) {
            try {
                showHotelDetail(bean);
            } catch (Exception e) {
                e.printStackTrace();
                ErrorHandler.handleException(this, e);
            }
        }
    }

    private void showHotelDetail(final WeddingHotelDetailInfoBean bean) throws Exception {
        ArrayList<ImageItem> listImage = new ArrayList<ImageItem>();
        HotelHallInfoBean hall = bean.getBallroom();
        // Each hall image gets its own ImageItem with a spec copy, so the preview can show the
        // hall's figures beside any image. Units are appended as text: area 120 becomes "120㎡",
        // height 6 becomes "6m", and 30 tables becomes "30桌".
        for (int i = 0; i < hall.getHallImages().size(); i++) {
            HallSpec hallSpec = new HallSpec();
            hallSpec.setArea(hall.getHallArea() + "㎡");
            hallSpec.setShape(hall.getHallShape());
            hallSpec.setHeight(hall.getHallHeight() + "m");
            hallSpec.setColumn(hall.getHallColumn());
            hallSpec.setTables(hall.getHallTable() + "桌");
            hallSpec.setName(hall.getHallName());
            hallSpec.setMinConsume(hall.getHallMinConsume());
            ImageItem image = new ImageItem();
            image.hallSpec = hallSpec;
            image.url = hall.getHallImages().get(i);
            listImage.add(image);
        }
        // A hall with no images still yields one item with an empty URL, so the preview can still
        // show its spec.
        if (listImage.isEmpty()) {
            HallSpec hallSpec = new HallSpec();
            hallSpec.setArea(hall.getHallArea() + "㎡");
            hallSpec.setShape(hall.getHallShape());
            hallSpec.setHeight(hall.getHallHeight() + "m");
            hallSpec.setColumn(hall.getHallColumn());
            hallSpec.setTables(hall.getHallTable() + "桌");
            hallSpec.setName(hall.getHallName());
            hallSpec.setMinConsume(hall.getHallMinConsume());
            ImageItem image = new ImageItem();
            image.hallSpec = hallSpec;
            image.url = "";
            listImage.add(image);
        }
        previewImage.showHallImages(listImage, 0);
    }

    @Override
    protected void dealloc() {

    }

    /**
     * Rows are appended in a fixed order: slider (1), name (2), spacer (7), hall title (3), halls
     * (4), an optional expand row (8), spacer, menu title (3), menus (5), spacer, intro (6),
     * spacer. The caller must clear listData beforehand.
     */
    private void initHotelData(final WeddingHotelDetailInfoBean bean, final boolean isExpland) {
        setHotelDetail(bean);

        WeddingHotelDetailInfoBean slider = new WeddingHotelDetailInfoBean();
        slider.setHotelImages(bean.getHotelImages());
        slider.setViewType(1);

        // Refreshed on every build so the dial button uses the latest response's number.
        call400 = bean.getCall400();
        listData.add(slider);

        WeddingHotelDetailInfoBean hotelName = new WeddingHotelDetailInfoBean();
        hotelName.setHotelName(bean.getHotelName());
        hotelName.setType(bean.getType());
        hotelName.setYijiePrice(bean.getYijiePrice());
        hotelName.setYijieTable(bean.getYijieTable());
        hotelName.setAddress(bean.getAddress());

        hotelName.setViewType(2);
        listData.add(hotelName);
        // item 提示高度
        WeddingHotelDetailInfoBean bloats = new WeddingHotelDetailInfoBean();
        bloats.setViewType(7);
        listData.add(bloats);
        WeddingHotelDetailInfoBean hall = new WeddingHotelDetailInfoBean();
        hall.setSectionTitle(bean.getHotelHallCount() + "个宴会厅");
        hall.setViewType(3);
        listData.add(hall);

        // When collapsed, the loop breaks after index 1, so at most two halls are shown; when
        // expanded, all are shown. For example, with five halls collapsed, only halls 0 and 1 get
        // rows.
        for (int i = 0; i < bean.getHotelHall().size(); i++) {
            HotelHallInfoBean hotelHallInfoBean = bean.getHotelHall().get(i);
            WeddingHotelDetailInfoBean bean1 = new WeddingHotelDetailInfoBean();
            bean1.setBallroom(hotelHallInfoBean);
            bean1.setViewType(4);
            listData.add(bean1);
            if (isExpland == false && i == 1) {
                break;
            }

        }
        // The decision uses the reported hall count, not the list size. A count of 3 shows the
        // row, while a count of 2 omits it because both halls already fit.
        if (bean.getHotelHallCount() > 2) {
            WeddingHotelDetailInfoBean hallExpland = new WeddingHotelDetailInfoBean();
            hallExpland.setSectionTitle("展开全部");
            // The row carries the current state, so the adapter can draw it as expanded or
            // collapsed.
            hallExpland.setExpland(isExpland);
            hallExpland.setViewType(8);
            listData.add(hallExpland);
        }
        // item 提示高度
        WeddingHotelDetailInfoBean bloats1 = new WeddingHotelDetailInfoBean();
        bloats1.setViewType(7);
        listData.add(bloats1);

        WeddingHotelDetailInfoBean menu = new WeddingHotelDetailInfoBean();
        // The title's number comes from the reported menu count, while the rows below come from
        // the menu list itself.
        menu.setSectionTitle(bean.getHotelMenuConut() + "套婚宴菜单");
        menu.setViewType(3);
        listData.add(menu);
        for (int i = 0; i < bean.getHotelMenu().size(); i++) {
            HotelMenuBean hotelHallInfoBean = bean.getHotelMenu().get(i);
            WeddingHotelDetailInfoBean bean1 = new WeddingHotelDetailInfoBean();
            bean1.setHmenu(hotelHallInfoBean);
            bean1.setViewType(5);
            listData.add(bean1);
        }
        // item 提示高度
        WeddingHotelDetailInfoBean bloats2 = new WeddingHotelDetailInfoBean();
        bloats2.setViewType(7);
        listData.add(bloats2);

        WeddingHotelDetailInfoBean info = new WeddingHotelDetailInfoBean();
        info.setSectionTitle("简介");
        info.setHotelInfo(bean.getHotelInfo());
        info.setViewType(6);

        listData.add(info);
        // item 提示高度
        WeddingHotelDetailInfoBean bloats3 = new WeddingHotelDetailInfoBean();
        bloats3.setViewType(7);
        listData.add(bloats3);

        // The adapter is notified once, after the whole row set has been appended.
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Fetches the detail with a GET that passes READ_CACHE, unlike the subscribe POST further
     * down.
     */
    private void doRequest(String hotelId) {
        HttpRequestTask<WeddingHotelDetailBean> request = new HttpRequestTask<WeddingHotelDetailBean>(
                new HttpHandlerCoreListener() {

                    @Override
                    public void onSuccess(Object response) {
                        onDataLoaded((WeddingHotelDetailBean) response);
                    }

                    public void onDataLoaded(WeddingHotelDetailBean response) {
                        // The first build always starts collapsed; only the adapter's expand
                        // callback passes true.
                        initHotelData(response.getData(), false);
                    }

                    @Override
                    public void onFailure(String error) {
                        try {
                            // The failure text is wrapped in a ServerFailedException with code
                            // "201" and caught at once, so ErrorHandler receives it like any other
                            // exception.
                            throw new ServerFailedException("201", error);
                        } catch (Exception e) {
                            ErrorHandler.handleException(getBaseContext(), e);
                        }
                    }

                }, WeddingHotelDetailBean.class);

        request.execute(this, "https://app.sample.example", "/hotel/hotel-detail",
                RequestParams2.hotelParams(hotelId), TaskType.GET,
                TaskCacheType.READ_CACHE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and returns true so the event goes no further.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public WeddingHotelDetailInfoBean getHotelDetail() {
        return hotelDetail;
    }

    public void setHotelDetail(WeddingHotelDetailInfoBean hotelDetail) {
        this.hotelDetail = hotelDetail;
    }

    /*
     * 查询档期
     */
    private void schedule(final String date) {
        // The date text comes from the picker and appears in the dialog. Confirming sends type
        // "hoteldate" with the contact input as the remark and no source id.
        WeddingReceptionDialog dialog = new WeddingReceptionDialog(this, "即将为您查询:", date,
                "的婚宴档期情况", "请留下您的联系方式，以便接收酒店实时档期信息", "确定",
                new WeddingReceptionDialog.WeddingReceptionDialogOnInputMileageChanged() {

                    @Override
                    public void onConfim(String message) {
                        // Returns without a request if no detail has loaded yet, since the hotel
                        // id is needed.
                        if (getHotelDetail() == null) {
                            return;
                        }
                        doRequestSchedule(
                                getHotelDetail().getHotelId(),
                                message,
                                UserSessionManager.getInstance(getBaseContext()).getUserId(),
                                "hoteldate",
                                null, date);
                    }

                    @Override
                    public void onCancel() {

                    }

                });
        dialog.show();
    }

    /*
     * 预约看店
     */
    private void kandian() {
        // Checked before the dialog is built because the dialog shows the hotel name.
        if (getHotelDetail() == null) {
            return;
        }
        WeddingReceptionDialog dialog = new WeddingReceptionDialog(this, "即将为您预约:",
                getHotelDetail().getHotelName(), "",
                "请留下您的联系方式，我们将安排酒店经理专门接待您",
                "确认预约",
                new WeddingReceptionDialog.WeddingReceptionDialogOnInputMileageChanged() {

                    @Override
                    public void onConfim(String message) {
                        // A visit booking sends type "scanshop" with neither a source id nor a
                        // date.
                        doRequestSchedule(
                                getHotelDetail().getHotelId(),
                                message,
                                UserSessionManager.getInstance(getBaseContext()).getUserId(),
                                "scanshop",
                                null,
                                null);
                    }

                    @Override
                    public void onCancel() {

                    }

                });
        dialog.show();
    }

    /*
     * 查看菜单
     */
    private void viewMenu(final String menuId, final String date) {
        // The dialog shows the date picked in showDate.
        WeddingReceptionDialog dialog = new WeddingReceptionDialog(this, "即将为您预约:", date,
                "的当季菜单及价格情况",
                "请留下您的联系方式，便于接收酒店当季的菜单价格信息", "确认预约",
                new WeddingReceptionDialog.WeddingReceptionDialogOnInputMileageChanged() {

                    @Override
                    public void onConfim(String message) {
                        // Sends type "hotelmenu" with the menu id as the source id and the picked
                        // date as the date.
                        doRequestSchedule(
                                getHotelDetail().getHotelId(),
                                message,
                                UserSessionManager.getInstance(getBaseContext()).getUserId(),
                                "hotelmenu",
                                menuId,
                                date);
                    }

                    @Override
                    public void onCancel() {

                    }

                });
        dialog.show();
    }

    /**
     * The type string that was sent picks the text. "scanshop" adds the hotel name in 【】 brackets,
     * and an unmatched type leaves the title and both contents empty.
     */
    private void success(final String type) {
        String title = "";
        String content0 = "";
        String content1 = "";
        if (type.equals("hotelmenu")) {
            title = "恭喜您!信息提交成功";
            content1 = "请留意您的手机，我们将尽快与您取得联系";
        } else if (type.equals("hoteldate")) {
            title = "恭喜您!信息提交成功";
            content1 = "请留意您的手机，我们将尽快与您取得联系";
        } else if (type.equals("scanshop")) {
            title = "恭喜您已成功预约";
            content0 = "【" + getHotelDetail().getHotelName() + "】";
            content1 = "请留意您的手机，我们将尽快与您取得联系";
        }
        // Both dialog callbacks are empty, so confirming here starts no further action.
        WeddingSuccessDialog dialog = new WeddingSuccessDialog(this, title,
                content0, content1, "确定",
                new WeddingSuccessDialog.WeddingSuccessDialogOnInputMileageChanged() {
                    @Override
                    public void onConfim() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
        dialog.show();
    }

    /**
     * @Title: 选择日期
     */
    private void showDate(final String menuId) {
        // The wheel starts at today: a four-digit year, the month without a leading zero ("M", so
        // March is "3"), and a two-digit day ("dd", so the 5th is "05").
        SelectWheeelDate wheelDate = new SelectWheeelDate(this, new SelectWheeelDate.OnWheelListener() {

            @Override
            public void onWheel(Boolean isLunar, String year, String month, String day) {
                // The picked parts are joined as year年month月day日; the same text is shown in the
                // dialog and sent as the date field.
                String date = year + "年" + month + "月" + day + "日";
                viewMenu(menuId, date);
            }
        }, true, new SimpleDateFormat("yyyy").format(new Date()), new SimpleDateFormat("M")
                .format(new Date()), new SimpleDateFormat("dd")
                .format(new Date()));
        // The picker is anchored to the activity's root view.
        wheelDate.show(findViewById(R.id.activity_wedding_parentId));
    }

    /**
     * @Title: 选择日期
     */
    private void showSchedlueDate() {
        // Same picker as showDate, but the chosen date leads to the availability dialog instead of
        // the menu dialog.
        SelectWheeelDate wheelDate = new SelectWheeelDate(this, new SelectWheeelDate.OnWheelListener() {
            @Override
            public void onWheel(Boolean isLunar, String year, String month, String day) {
                String date = year + "年" + month + "月" + day + "日";
                schedule(date);
            }
        }, true, new SimpleDateFormat("yyyy").format(new Date()), new SimpleDateFormat("M")
                .format(new Date()), new SimpleDateFormat("dd")
                .format(new Date()));
        wheelDate.show(findViewById(R.id.activity_wedding_parentId));
    }

    /**
     * Every request from the three dialogs comes through here. type is final so the success
     * callback can pass it to success and choose the confirmation text.
     */
    private void doRequestSchedule(String hotelId, String remark, String userId, final String type,
            String sourceId, String date) {
        HttpRequestTask<IllegalArgumentBean> request = new HttpRequestTask<IllegalArgumentBean>(
                new HttpHandlerCoreListener() {

                    @Override
                    public void onSuccess(Object response) {
                        onScheduleSuccess((IllegalArgumentBean) response);
                    }

                    // The response body is not read; reaching onSuccess is enough to show the
                    // confirmation.
                    public void onScheduleSuccess(IllegalArgumentBean response) {
                        success(type);
                    }

                    @Override
                    public void onFailure(String error) {
                        try {
                            throw new ServerFailedException("201", error);
                        } catch (Exception e) {
                            ErrorHandler.handleException(getBaseContext(), e);
                        }
                    }

                }, IllegalArgumentBean.class);

        // The POST passes UN_READ_CACHE, unlike the detail GET, which passes READ_CACHE.
        request.execute(this, "https://app.sample.example", "/hotel/subscribe",
                RequestParams2.hotelBookingParams(hotelId, remark, userId, type, sourceId, date),
                TaskType.POST,
                TaskCacheType.UN_READ_CACHE);
    }

}
