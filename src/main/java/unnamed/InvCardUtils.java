/*
 * Helpers for the invitation card editor: sizing against a 720 by 1134 design canvas, dp and px
 * conversion, saving a view as a JPEG, and keeping the card's page list as a JSON string held by
 * EasywedApplication. The list methods deserialize that string with Gson, change it and serialize
 * the whole list back, so each save replaces the previous string. initTemplateFragments must run
 * before initIncardListInfo, which maps each template id through TEMPLATE_FRAGMENTS to a fragment
 * class and asks that class for the page's default data. loadInvitationsList and getIncardListInfo
 * also refresh the static incardListInfo copy, which getIncardPageInfoBean logs.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.easy.wed.R;
import com.easy.wed.activity.EasywedApplication;
import com.easy.wed.activity.bean.IncardPageInfoBean;
import com.easy.wed.activity.bean.InvitationsListBean;
import com.easy.wed.activity.invcard.TouchImageView;
import com.easy.wed.activity.invcard.fragment.Cover_Ellipse_Style_1_Fragment;
import com.easy.wed.activity.invcard.fragment.Cover_Ellipse_Style_2_Fragment;
import com.easy.wed.activity.invcard.fragment.Cover_Fill_Style_1_Fragment;
import com.easy.wed.activity.invcard.fragment.Cover_Square_Style_1_Fragment;
import com.easy.wed.activity.invcard.fragment.InfoPage_Style_1_Fragment;
import com.easy.wed.activity.invcard.fragment.InfoPage_Style_2_Fragment;
import com.easy.wed.activity.invcard.fragment.InfoPage_Style_3_Fragment;
import com.easy.wed.activity.invcard.fragment.OneImage_Ellipse_Style_1_Fragment;
import com.easy.wed.activity.invcard.fragment.OneImage_Ellipse_Style_2_Fragment;
import com.easy.wed.activity.invcard.fragment.OneImage_Rectangle_Style_1_Fragment;
import com.easy.wed.activity.invcard.fragment.OneImage_Rectangle_Style_2_Fragment;
import com.easy.wed.activity.invcard.fragment.OneImage_Rectangle_Style_3_Fragment;
import com.easy.wed.activity.invcard.fragment.OneImage_Rectangle_Style_4_Fragment;
import com.easy.wed.activity.invcard.fragment.OneImage_Round_Style_1_Fragment;
import com.easy.wed.activity.invcard.fragment.ThreeImage_Rectangle_Style_1_Fragment;
import com.easy.wed.activity.invcard.fragment.ThreeImage_Rectangle_Style_2_Fragment;
import com.easy.wed.activity.invcard.fragment.TwoImage_Rectangle_Style_1_Fragment;
import com.easy.wed.activity.invcard.fragment.TwoImage_Rectangle_Style_2_Fragment;
import com.easy.wed.activity.invcard.fragment.TwoImage_Rectangle_Style_3_Fragment;
import com.easy.wed.activity.invcard.fragment.TwoImage_Rectangle_Style_4_Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class InvCardUtils {
    /**
     * Design canvas in pixels. Every scale and fit method below works from the 1134 to 720
     * height-to-width ratio of these two values.
     */
    public static final float DESIGN_WIDTH = 720.0F;//设计图宽
    public static final float DESIGN_HEIGHT = 1134.0F;//设计图高
    public static final int MARGIN_OFFSET = 10;
    private static final String TAG = LogTagUtil.getTag(InvCardUtils.class);
    /**
     * Copy of the last serialized page list read from EasywedApplication. loadInvitationsList and
     * getIncardListInfo refresh it, while setIncardListInfo and the save methods write without
     * refreshing it.
     */
    static String incardListInfo = "";
    /**
     * If an id has no entry here, the lookup in initIncardListInfo yields null and its equals call
     * throws.
     */
    public static Map<String, String> TEMPLATE_FRAGMENTS = new HashMap<>();

    /**
     * 初始化模板ID到对应fragment名称的映射
     */

    public static void initTemplateFragments() {
        // Values are fragment class simple names, compared as strings in initIncardListInfo.
        // Calling this again only overwrites the same keys.
        TEMPLATE_FRAGMENTS.put("cover_1", "Cover_Fill_Style_1_Fragment");
        TEMPLATE_FRAGMENTS.put("cover_2", "Cover_Square_Style_1_Fragment");
        TEMPLATE_FRAGMENTS.put("cover_3", "Cover_Ellipse_Style_2_Fragment");
        TEMPLATE_FRAGMENTS.put("cover_4", "Cover_Ellipse_Style_1_Fragment");

        TEMPLATE_FRAGMENTS.put("info_1", "InfoPage_Style_1_Fragment");
        TEMPLATE_FRAGMENTS.put("info_2", "InfoPage_Style_2_Fragment");
        TEMPLATE_FRAGMENTS.put("info_3", "InfoPage_Style_3_Fragment");

        TEMPLATE_FRAGMENTS.put("pic_1", "OneImage_Rectangle_Style_1_Fragment");
        TEMPLATE_FRAGMENTS.put("pic_2", "OneImage_Rectangle_Style_2_Fragment");
        TEMPLATE_FRAGMENTS.put("pic_3", "OneImage_Rectangle_Style_3_Fragment");
        TEMPLATE_FRAGMENTS.put("pic_4", "OneImage_Rectangle_Style_4_Fragment");
        TEMPLATE_FRAGMENTS.put("pic_5", "TwoImage_Rectangle_Style_1_Fragment");
        TEMPLATE_FRAGMENTS.put("pic_6", "TwoImage_Rectangle_Style_2_Fragment");
        TEMPLATE_FRAGMENTS.put("pic_7", "TwoImage_Rectangle_Style_3_Fragment");
        TEMPLATE_FRAGMENTS.put("pic_8", "TwoImage_Rectangle_Style_4_Fragment");
        TEMPLATE_FRAGMENTS.put("pic_9", "OneImage_Ellipse_Style_1_Fragment");
        TEMPLATE_FRAGMENTS.put("pic_10", "OneImage_Ellipse_Style_2_Fragment");
        TEMPLATE_FRAGMENTS.put("pic_11", "OneImage_Round_Style_1_Fragment");
        TEMPLATE_FRAGMENTS.put("pic_12", "ThreeImage_Rectangle_Style_1_Fragment");
        TEMPLATE_FRAGMENTS.put("pic_13", "ThreeImage_Rectangle_Style_2_Fragment");
    }

    /**
     * description:默认以宽拉伸一个View
     *
     * @param size        要设置的尺寸
     * @param orginalSize 原始设计尺寸
     * @return 缩放后的尺寸
     */
    public static int scaleByWidth(float size, int orginalSize) {
        // Example: size 360 with orginalSize 1080 gives 360 / 720 * 1080 = 540. The cast drops any
        // fraction.
        return (int) (size / DESIGN_WIDTH * orginalSize);
    }

    /**
     * description:以高度拉伸一个View
     *
     * @param size        要设置的尺寸
     * @param orginalSize 原始设计尺寸
     * @return 缩放后的尺寸
     */
    public static int scaleByHeight(float size, int orginalSize) {
        // Example: size 567 with orginalSize 1920 gives 567 / 1134 * 1920 = 960.
        return (int) (size / DESIGN_HEIGHT * orginalSize);
    }

    public static int scaleToContentHeight(Context context, float size, int orginalSize) {
        // The navigation layout height, in pixels, is taken off orginalSize first. With
        // orginalSize 1920 and a 120 px navigation height, size 567 gives 567 / 1134 * 1800 = 900.
        return (int) (size / DESIGN_HEIGHT * (orginalSize - context.getResources().getDimension(R.dimen.navigation_layout_height)));
    }

    /**
     * 获得图片 SD卡存放路径
     *
     * @return 图片 SD卡存放路径
     */
    public static String getImageDir() {
        // Ends with a slash, so saveViewAsJpg appends a file name directly.
        return StorageUtil.getRootDir() + "pic/";
    }

    /**
     * 将dp值转换为px值
     *
     * @param dp
     * @return
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 3 dp at density
        // 1.5 is 4.5 + 0.5, which gives 5 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 将px值转换为dp值
     *
     * @param pxValue
     * @return
     */
    public static int pxToDp(Context context, float pxValue) {
        float density = context.getResources().getDisplayMetrics().density;

        Logger.info(TAG, "pxValue=" + pxValue + " dp=" + (int) (pxValue / density + 0.5f));
        // Same rounding as dpToPx: 100 px at density 3 is 33.3 + 0.5, cast to 33 dp.
        return (int) (pxValue / density + 0.5f);

    }

    /**
     * 截屏保存图片
     *
     * @param v
     * @param pageType
     * @param pageIndex
     * @return
     */
    public static String saveViewAsJpg(View v, int pageType, int styleIndex, int pageIndex) {
        // Captures the view's current drawing as a JPEG at quality 100 under getImageDir. Returns
        // only the file name, in the form pageType_styleIndex_pageIndex_millis.jpg. Returns ""
        // when anything fails.
        Bitmap mBitmap = null;
        String fileName = "";

        try {
            // Enabling and building the cache renders the view into a bitmap that getDrawingCache
            // then returns.
            v.setDrawingCacheEnabled(true);
            v.buildDrawingCache();
            Rect r = new Rect(0, 0, v.getWidth(), v.getHeight());
            // The Rect starts at 0, 0, so r.right and r.bottom equal the view's width and height
            // and the copy covers the whole view. Taking a copy lets the cache be destroyed on the
            // next line.
            mBitmap = Bitmap.createBitmap(v.getDrawingCache(), r.left, r.top, r.right, r.bottom);
            v.destroyDrawingCache();

            if (mBitmap != null) {
                // The name is set before the file is written and cleared again if the write
                // fails. The millisecond stamp keeps names apart between captures.
                fileName = pageType + "_" + styleIndex + "_" + pageIndex + "_" + System.currentTimeMillis() + ".jpg";

                File imgDir = new File(getImageDir());

                // mkdirs also creates any missing parent folders.
                if (!imgDir.exists()) {
                    imgDir.mkdirs(); // 创建sd的目录
                }
                File file = new File(getImageDir() + fileName);

                // An older file with the same name is removed, so the capture is written into a
                // new, empty file.
                if (file.exists()) {
                    file.delete();
                }

                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);

                // Quality 100 is the highest JPEG setting of compress.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();

            }
            // The bitmap is recycled once the file is written, since only the file is kept.
            mBitmap.recycle();
            System.gc();

        } catch (Exception e) {
            e.printStackTrace();
            fileName = "";
            // Recycles the copy on failure as well, if it was created before the error.
            if (mBitmap != null) {
                mBitmap.recycle();
                System.gc();
            }
        }
        return fileName;
    }

    /**
     * description 手动释放显示图片的内存
     */
    public static void recycleImage(final TouchImageView imageView) {

        // Only a BitmapDrawable's bitmap that is not yet recycled is freed. After this the view
        // needs a new drawable before it draws again, since Android cannot draw a recycled bitmap.
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * 获取当前页的带图路径的新布局信息
     *
     * @param index 选择的是第几张表
     */
    public static IncardPageInfoBean getIncardPageInfoBean(Context context, int index) {
        List<IncardPageInfoBean> pageInfos;
        IncardPageInfoBean incardPageInfoBean;
        // Parses the whole stored list on every call. index must be a valid position in its page
        // list.
        InvitationsListBean invitationsListBean = InvCardUtils.loadInvitationsList();
        pageInfos=invitationsListBean.getPageInfo();
        incardPageInfoBean=pageInfos.get(index);

        // Logs the raw JSON that loadInvitationsList has just refreshed.
        Logger.debug(TAG, "getIncardPageInfoBean  data=" + incardListInfo);
        return incardPageInfoBean;
    }

    /**
     * 加载邀请函样式的列表信息
     *
     * @return
     */
    public static InvitationsListBean loadInvitationsList() {
        Gson jsonSerializer = new Gson();
        // The anonymous TypeToken subclass carries the InvitationsListBean type to Gson.
        Type type = new TypeToken<InvitationsListBean>() {
        }.getType();
        incardListInfo = EasywedApplication.getIncardListInfoBean();
        // Gson returns null when the stored string is null or empty. getIncardPageInfoBean and
        // saveIncardPageInfoBean use the result directly, so a list must have been stored first.
        return jsonSerializer.fromJson(incardListInfo, type);
    }

    public static String getIncardListInfo() {
        incardListInfo = EasywedApplication.getIncardListInfoBean();
        return incardListInfo;
    }

    public static void setIncardListInfo(String s) {
        // Writes straight to EasywedApplication without updating incardListInfo. The next load or
        // getIncardListInfo call picks up the new value.
        EasywedApplication.setIncardListInfoBean(s);
    }

    /**
     * 将邀请函样式的列表信息保存进sharepreference
     *
     * @param invitationsListBean
     */
    public static void saveInvitationsList(Context context, InvitationsListBean invitationsListBean) {
        // Before saving, each non-null image gets its localUrl set to its ossUrl. Null page lists,
        // image lists and images are skipped. This changes the caller's bean in place.
        if (invitationsListBean != null) {
            if (invitationsListBean.getPageInfo() != null) {
                for (int i = 0; i < invitationsListBean.getPageInfo().size(); i++) {
                    if (invitationsListBean.getPageInfo().get(i).getIncardImg() != null) {
                        for (int j = 0; j < invitationsListBean.getPageInfo().get(i).getIncardImg().size(); j++) {
                            if (invitationsListBean.getPageInfo().get(i).getIncardImg().get(j) != null) {
                                (invitationsListBean.getPageInfo().get(i).getIncardImg().get(j)).setLocalUrl((invitationsListBean.getPageInfo().get(i).getIncardImg().get(j)).getOssUrl());
                            }

                        }
                    }
                }

            }
        }
        Gson jsonSerializer = new Gson();
        Type type = new TypeToken<InvitationsListBean>() {
        }.getType();
        // The whole list is serialized and replaces the stored string, so any page not in this
        // bean is gone afterwards.
        String dataStr = jsonSerializer.toJson(invitationsListBean, type);
        EasywedApplication.setIncardListInfoBean(dataStr);
        Logger.debug(TAG, "initIncardListInfoBean  isMake=1  dataStr=" + dataStr);
    }

    /**
     * 将单页邀请函样式的列表信息保存进邀请函样式列表中
     *
     * @param incardPageInfoBean
     */
    public static void saveIncardPageInfoBean(Context context, int index, IncardPageInfoBean incardPageInfoBean) {
        // Calls toString on the argument first, so a null page throws before anything is saved.
        Logger.debug(TAG, "saveIncardPageInfoBean incardPageInfoBean=" + incardPageInfoBean.toString());
        Gson jsonSerializer = new Gson();
        Type type = new TypeToken<InvitationsListBean>() {
        }.getType();
        // Read, change, write: the current list is loaded fresh, the page at index is replaced,
        // and the whole list is stored again. index must already exist in the page list, because
        // List.set does not append.
        InvitationsListBean invitationsListBean = loadInvitationsList();
        invitationsListBean.getPageInfo().set(index, incardPageInfoBean);
        String dataStr = jsonSerializer.toJson(invitationsListBean, type);
        EasywedApplication.setIncardListInfoBean(dataStr);
        Logger.debug(TAG, "saveIncardPageInfoBean dataStr=" + dataStr);
    }

    /**
     * 初始化新倒入的incardListInfo到SP里面,此为默认的数据，需重写
     */
    public static void initIncardListInfo(Context context, String[] fragmentNames, int size, String zipName) {
        Gson jsonSerializer = new Gson();
        Type type = new TypeToken<InvitationsListBean>() {
        }.getType();
        InvitationsListBean incardListInfoBean = new InvitationsListBean();
        List<IncardPageInfoBean> incardPageInfoList = new ArrayList<>();
        // A new list starts from fixed defaults: isNew 0, incardType 1, greatNum and isGreat 0,
        // and an empty name and cover URL. card_template_name keeps the full array, including any
        // cover_0 ids.
        incardListInfoBean.setIsNew(0);
        incardListInfoBean.setCard_template_name(fragmentNames);
        incardListInfoBean.setIncardStyle(size);
        incardListInfoBean.setZip_name_android(zipName);
        incardListInfoBean.setFrontCoverUrl("");

        incardListInfoBean.setIncardType(1);
        incardListInfoBean.setGreatNum(0);
        incardListInfoBean.setIncardName("");
        incardListInfoBean.setIsGreat(0);
        List<String> str = new ArrayList<>();
        // cover_0 ids are dropped here, so page positions count only the remaining ids. For
        // {cover_0, info_1, pic_5}, str becomes [info_1, pic_5].
        for (int i = 0; i < fragmentNames.length; i++) {
            if (!fragmentNames[i].equals("cover_0")) {
                str.add(fragmentNames[i]);
            }
        }
        // Each id is looked up in TEMPLATE_FRAGMENTS, and the matching fragment's initData is
        // called with the id's position in str. In the example above that is
        // InfoPage_Style_1_Fragment.initData(0), then
        // TwoImage_Rectangle_Style_1_Fragment.initData(1). Every name the map holds has one branch
        // below, so each mapped id adds exactly one page and the pages keep the order of str.
        for (int i = 0; i < str.size(); i++) {

            if (TEMPLATE_FRAGMENTS.get(str.get(i)).equals("InfoPage_Style_1_Fragment")) {
                incardPageInfoList.add(InfoPage_Style_1_Fragment.initData(i));
            }
            if (TEMPLATE_FRAGMENTS.get(str.get(i)).equals("InfoPage_Style_2_Fragment")) {
                incardPageInfoList.add(InfoPage_Style_2_Fragment.initData(i));
            }
            if (TEMPLATE_FRAGMENTS.get(str.get(i)).equals("InfoPage_Style_3_Fragment")) {
                incardPageInfoList.add(InfoPage_Style_3_Fragment.initData(i));
            }
            if (TEMPLATE_FRAGMENTS.get(str.get(i)).equals("OneImage_Rectangle_Style_1_Fragment")) {
                incardPageInfoList.add(OneImage_Rectangle_Style_1_Fragment.initData(i));
            }
            if (TEMPLATE_FRAGMENTS.get(str.get(i)).equals("TwoImage_Rectangle_Style_1_Fragment")) {
                incardPageInfoList.add(TwoImage_Rectangle_Style_1_Fragment.initData(i));
            }
            if (TEMPLATE_FRAGMENTS.get(str.get(i)).equals("OneImage_Ellipse_Style_1_Fragment")) {
                incardPageInfoList.add(OneImage_Ellipse_Style_1_Fragment.initData(i));
            }
            if (TEMPLATE_FRAGMENTS.get(str.get(i)).equals("ThreeImage_Rectangle_Style_1_Fragment")) {
                incardPageInfoList.add(ThreeImage_Rectangle_Style_1_Fragment.initData(i));
            }
            if (TEMPLATE_FRAGMENTS.get(str.get(i)).equals("ThreeImage_Rectangle_Style_2_Fragment")) {
                incardPageInfoList.add(ThreeImage_Rectangle_Style_2_Fragment.initData(i));
            }
            if (TEMPLATE_FRAGMENTS.get(str.get(i)).equals("OneImage_Ellipse_Style_2_Fragment")) {
                incardPageInfoList.add(OneImage_Ellipse_Style_2_Fragment.initData(i));
            }
            if (TEMPLATE_FRAGMENTS.get(str.get(i)).equals("OneImage_Rectangle_Style_3_Fragment")) {
                incardPageInfoList.add(OneImage_Rectangle_Style_3_Fragment.initData(i));
            }
            if (TEMPLATE_FRAGMENTS.get(str.get(i)).equals("OneImage_Rectangle_Style_4_Fragment")) {
                incardPageInfoList.add(OneImage_Rectangle_Style_4_Fragment.initData(i));
            }
            if (TEMPLATE_FRAGMENTS.get(str.get(i)).equals("TwoImage_Rectangle_Style_2_Fragment")) {
                incardPageInfoList.add(TwoImage_Rectangle_Style_2_Fragment.initData(i));
            }
            if (TEMPLATE_FRAGMENTS.get(str.get(i)).equals("TwoImage_Rectangle_Style_3_Fragment")) {
                incardPageInfoList.add(TwoImage_Rectangle_Style_3_Fragment.initData(i));
            }
            if (TEMPLATE_FRAGMENTS.get(str.get(i)).equals("TwoImage_Rectangle_Style_4_Fragment")) {
                incardPageInfoList.add(TwoImage_Rectangle_Style_4_Fragment.initData(i));
            }
            if (TEMPLATE_FRAGMENTS.get(str.get(i)).equals("OneImage_Round_Style_1_Fragment")) {
                incardPageInfoList.add(OneImage_Round_Style_1_Fragment.initData(i));
            }
            if (TEMPLATE_FRAGMENTS.get(str.get(i)).equals("OneImage_Rectangle_Style_2_Fragment")) {
                incardPageInfoList.add(OneImage_Rectangle_Style_2_Fragment.initData(i));
            }
            if (TEMPLATE_FRAGMENTS.get(str.get(i)).equals("Cover_Ellipse_Style_2_Fragment")) {
                incardPageInfoList.add(Cover_Ellipse_Style_2_Fragment.initData(i));
            }
            if (TEMPLATE_FRAGMENTS.get(str.get(i)).equals("Cover_Ellipse_Style_1_Fragment")) {
                incardPageInfoList.add(Cover_Ellipse_Style_1_Fragment.initData(i));
            }
            if (TEMPLATE_FRAGMENTS.get(str.get(i)).equals("Cover_Square_Style_1_Fragment")) {
                incardPageInfoList.add(Cover_Square_Style_1_Fragment.initData(i));
            }
            if (TEMPLATE_FRAGMENTS.get(str.get(i)).equals("Cover_Fill_Style_1_Fragment")) {
                incardPageInfoList.add(Cover_Fill_Style_1_Fragment.initData(i));
            }

        }
        incardListInfoBean.setPageInfo(incardPageInfoList);

        // The new list replaces whatever was stored before.
        String dataStr = jsonSerializer.toJson(incardListInfoBean, type);
        EasywedApplication.setIncardListInfoBean(dataStr);
        Logger.debug(TAG, "initIncardListInfoBean isMake=0  dataStr=" + dataStr);
    }

    /**
     * @param context
     * @return
     * @describe 获得状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = 0;

        // Looks up the platform's status bar dimension by name. getIdentifier returns 0 if no such
        // resource exists, and getDimensionPixelSize then throws Resources.NotFoundException.
        resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");

        int height = resources.getDimensionPixelSize(resourceId);
        Log.v("dbw", "Status height:" + height);
        return height;
    }

    /**
     * @param context
     * @param size    大小数组
     * @return 宽高数组
     * @describe 按设计图宽高比计算大小，超出屏幕可用高度时按高度缩小
     */
    public static int[] fitSizeToScreen(Context context, int[] size) {
        int[] wh = new int[2];
        //按设计比例计算高
        wh[0] = size[0];
        // size[0] is the width and size[1] the height. The height first follows the design ratio:
        // width 1080 gives 1080 * 1134 / 720 = 1701.
        wh[1] = (int) (wh[0] * InvCardUtils.DESIGN_HEIGHT / InvCardUtils.DESIGN_WIDTH);
        Logger.info(TAG, "wh[0]=" + wh[0] + "wh[1]=" + wh[1]);

        Logger.info(TAG, "h=" + (size[1] - context.getResources().getDimension(R.dimen.navigation_layout_height) - getStatusBarHeight(context)));
        // The usable height is size[1] minus the navigation layout height and the status bar
        // height. With size {1080, 1920}, a 150 px navigation height and a 75 px status bar, that
        // is 1695. Since 1701 exceeds it, the height becomes 1695 - 10 = 1685 and the width
        // becomes 1685 * 720 / 1134, cast to 1069.
        if (wh[1] > size[1] - context.getResources().getDimension(R.dimen.navigation_layout_height) - getStatusBarHeight(context)) {
            wh[1] = (int) (size[1] - context.getResources().getDimension(R.dimen.navigation_layout_height) - getStatusBarHeight(context) - 5 * 2);
            wh[0] = (int) (wh[1] * InvCardUtils.DESIGN_WIDTH / InvCardUtils.DESIGN_HEIGHT);
        }

        return wh;
    }

    public static boolean isZipIntact(String zipName, long zipSize) {
        boolean flag = false;
        if (ImageFileUtil.fileExists(zipName)) {
            // Intact means the file exists and its length equals zipSize exactly. A missing file
            // or any other length gives false.
            long lenth = ImageFileUtil.getFileLength(zipName);
            if (zipSize == lenth) {
                flag = true;
            }
        }
        Logger.info(TAG, "zipName=" + zipName + "  zipSize=" + zipSize + "   flag=" + flag);
        return flag;
    }
}
