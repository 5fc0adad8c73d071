/*
 * Turns a SchemeParamsBean into a screen launch. route stores the caller's Context in a field,
 * switches on the bean's integer type, hands the bean to one private opener, and then clears the
 * field. Each opener builds an explicit Intent for one activity, copies url, title and id extras
 * from the bean, falls back to a fixed title when the bean has none, and starts the activity from
 * the stored Context. A few paths first send a tracking event whose properties depend on the
 * caller's activity class name. The chat path logs into IM asynchronously before it opens a
 * conversation. Only route calls the openers, so they can rely on the field being set.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.easy.wed.activity.WebViewActivity;
import com.easy.wed.activity.WebViewCommonActivity;
import com.easy.wed.activity.bean.SchemeParamsBean;
import com.easy.wed.activity.business.PlannerShopWebActivity;
import com.easy.wed.activity.business.PortfolioWebActivity;
import com.easy.wed.activity.diary.DiaryTagsDetailActivity;
import com.easy.wed.activity.itf.LoginCallback;
import com.easy.wed.activity.wedinstitution.AllAnswerWebActivity;
import com.easy.wed.activity.wedinstitution.AllOpusListWebActivity;
import com.easy.wed.activity.wedinstitution.AllPlannerOpusListWebActivity;
import com.easy.wed.activity.wedinstitution.AnswerDetailsWebActivity;
import com.easy.wed.activity.wedinstitution.AppointShopActivity;
import com.easy.wed.activity.wedinstitution.InstatitutionAuthWebActivity;
import com.easy.wed.activity.wedinstitution.ShopAllPlannersWebActivity;
import com.easy.wed.activity.wedinstitution.WedInstaitutionShopActivity;
import com.easy.wed.activity.weds.WeddingHotelWebActivity;
import com.easy.wed.common.ex.ServerFailedException;
import com.lib.community.activity.PostsDetailActivity;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据Scheme参数跳转到对应页面
 */
public class SchemeRouter {

    private static final String TAG = LogTagUtil.getTag(SchemeRouter.class);

    private static SchemeRouter instance = null;
    private Context context; //上下文，一般用于启动webView
    private Map<String, String> stringExtras = null;

    /**
     * Created on first use and then shared; the context field holds the Context passed to a route
     * call only while that call dispatches.
     */
    public static SchemeRouter getInstance() {
        if (instance == null) {
            instance = new SchemeRouter();
        }
        return instance;
    }

    /**
     * A null bean skips dispatch but still clears the stored context. A type with no matching case
     * does nothing beyond storing and clearing it.
     */
    public void route(SchemeParamsBean paramsBean, Context context) {
        // Stored before dispatch because every handler reads this field; the IM login callbacks
        // keep the Context of the call that requested the chat, and the field is cleared after.
        this.context = context;
        if (paramsBean != null) {
            Logger.log(TAG, "paramsBean=" + paramsBean.toString());
            // Each type number leads to one handler: type 2 goes to openPortfolioDetail and 1000
            // to the shared web view, for example. Types 0 and 17 are handled inline because each
            // sends a tracking event before acting.
            switch (paramsBean.getType()) {
                case 22:
                    openShopDetail(paramsBean);
                    break;
                case 2:
                    openPortfolioDetail(paramsBean);
                    break;
                case 16:
                    openDiaryDetail(paramsBean);
                    break;
                case 21:
                    openReviewDetail(paramsBean);
                    break;
                case 11:
                    openWeddingHotel(paramsBean);
                    break;
                case 0:
                    JSONObject pmObject = new JSONObject();
                    try {
                        // The match is on Class.toString, which is "class " followed by the fully
                        // qualified name. Only callers that are exactly one of these two
                        // activities get the page property; any other caller sends the event with
                        // an empty object.
                        if (this.context.getClass().toString().equals("class com.easy.wed.activity.business.PlannerShopWebActivity")
                                || this.context.getClass().toString().equals("class com.easy.wed.activity.wedinstitution.WedInstaitutionShopActivity")) {
                            pmObject.put("发生页面", "策划商家店铺页");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (pmObject != null) {
                        ZhugeSDK.getInstance().track(context, "电话咨询", pmObject);
                    }
                    // The phone number comes straight from the bean and is handed to CallHelper
                    // with the caller's Context.
                    new CallHelper().call(context, paramsBean.getCallTel());
                    break;
                case 17:
                    JSONObject pm17Object = new JSONObject();
                    try {
                        if (this.context.getClass().toString().equals("class com.easy.wed.activity.business.PlannerShopWebActivity")
                                || this.context.getClass().toString().equals("class com.easy.wed.activity.wedinstitution.WedInstaitutionShopActivity")) {
                            pm17Object.put("发生页面", "策划商家店铺页");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (pm17Object != null) {
                        // this.context is the same Context as the route parameter at this point,
                        // so this event matches the one sent for type 0.
                        ZhugeSDK.getInstance().track(this.context, "在线咨询", pm17Object);
                    }
                    // The chat itself opens later, from a login callback. startImChat copies the
                    // Context into a local first, so the chat still has it after route clears the
                    // field.
                    startImChat(paramsBean.getToUid(), paramsBean.getImKey(), paramsBean.getShopperuid());
                    break;
                case 5:
                    openPostsDetail(paramsBean);
                    break;
                case 20:
                    openAllDiaries(paramsBean);
                    break;
                case 23:
                    openWeddingCase(paramsBean);
                    break;
                case 24:
                    openAllReviews(paramsBean);
                    break;
                case 31:
                    openAllPlanners(paramsBean);
                    break;
                case 33:
                    openAllOpus(paramsBean);
                    break;
                case 29:
                    openAppointShop(paramsBean);
                    break;
                case 27:
                    openAllAnswers(paramsBean);
                    break;
                case 25:
                    openInstitutionAuth(paramsBean);
                    break;
                case 32:
                    openPersonalAuth(paramsBean);
                    break;
                case 28:
                    openAnswerDetails(paramsBean);
                    break;
                case 35:
                    openInstitutionShop(paramsBean);
                    break;
                case 34:
                    openAllPlannerOpus(paramsBean);
                    break;
                case 1000:
                    openCommonWeb(paramsBean);
                    break;
                default:
                    break;
            }
        }
        // Cleared after every call, so the shared instance keeps no reference to the calling
        // activity between routes.
        this.context = null;
    }

    /**
     * 社区--全部回答
     */
    private void openAllAnswers(SchemeParamsBean paramsBean) {

        // "" + value turns the shopper uid into a String extra in every case; a null uid becomes
        // the text "null".
        Intent intent = new Intent(context, AllAnswerWebActivity.class);
        intent.putExtra("url", paramsBean.getUrl());
        intent.putExtra("shopperUid", "" + paramsBean.getShopperuid());
        // Only a null title takes the fallback; an empty title is passed on as it is.
        // openAppointShop and openInstitutionShop also treat an empty title as missing.
        if (paramsBean.getTitle() != null) {
            intent.putExtra("title", paramsBean.getTitle());
        } else {
            intent.putExtra("title", "全部社区回答");
        }

        context.startActivity(intent);
    }

    /**
     * 社区--回答详情
     */
    private void openAnswerDetails(SchemeParamsBean paramsBean) {

        Intent intent = new Intent(context, AnswerDetailsWebActivity.class);
        intent.putExtra("url", paramsBean.getUrl());
        intent.putExtra("shopperUid", "" + paramsBean.getShopperuid());
        // The post id is passed with the bean's own type here, while openPostsDetail turns it into
        // a String.
        intent.putExtra("postId", paramsBean.getPostId());
        if (paramsBean.getTitle() != null) {
            intent.putExtra("title", paramsBean.getTitle());
        } else {
            intent.putExtra("title", "回答详情");
        }

        context.startActivity(intent);
    }

    /**
     * 新人评价详情
     */
    private void openReviewDetail(SchemeParamsBean paramsBean) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // The detail URL wins whenever it is non-null; the plain url is used only when the detail
        // URL is null.
        if (paramsBean.getDetailUrl() != null) {
            intent.putExtra("url", paramsBean.getDetailUrl());
        } else {
            intent.putExtra("url", paramsBean.getUrl());
        }
        if (paramsBean.getTitle() != null) {
            intent.putExtra("title", paramsBean.getTitle());
        } else {
            intent.putExtra("title", "评价详情");
        }

        context.startActivity(intent);
    }

    /**
     * 新人评价
     */
    private void openAllReviews(SchemeParamsBean paramsBean) {

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", paramsBean.getUrl());
        // The title is fixed here, and any title in the bean is ignored.
        intent.putExtra("title", "全部新人评价");
        context.startActivity(intent);
    }

    /**
     * 商家详情
     */
    private void openShopDetail(SchemeParamsBean paramsBean) {

        Logger.log("info", "contextname==>" + context.getClass().toString());
        JSONObject mObject = new JSONObject();
        try {
            // Switching on the class string means only a caller of exactly this activity class
            // adds the page property. Every other caller tracks the event with no properties.
            switch (context.getClass().toString()) {
                case "class com.easy.wed.activity.business.PortfolioWebActivity":
                    mObject.put("发生页面", "婚礼作品详情页");
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mObject != null) {
            ZhugeSDK.getInstance().track(context, "查看商家", mObject);
        }

        Intent intent = new Intent(context, PlannerShopWebActivity.class);
        intent.putExtra("url", paramsBean.getUrl());
        intent.putExtra("shopperUid", "" + paramsBean.getShopperuid());
        intent.putExtra("act", "1");
        if (paramsBean.getTitle() != null) {
            intent.putExtra("title", paramsBean.getTitle());
        } else {
            intent.putExtra("title", "店铺详情");
        }

        context.startActivity(intent);
    }

    /**
     * 作品详情
     */
    private void openPortfolioDetail(SchemeParamsBean paramsBean) {
        Logger.log("info", "contextname==>" + context.getClass().toString());
        // Stays empty when the caller matches none of the cases below. The empty value is still
        // sent as the "fromclass" extra.
        String fromclassname = "";

        // The two shop activities map to the same label, and so do the two opus list activities. A
        // caller of plain WebViewActivity gets its own label.
        switch (context.getClass().toString()) {
            case "class com.easy.wed.activity.business.PlannerShopWebActivity":
                fromclassname = "策划商家店铺页";
                break;
            case "class com.easy.wed.activity.wedinstitution.WedInstaitutionShopActivity":
                fromclassname = "策划商家店铺页";
                break;
            case "class com.easy.wed.activity.wedinstitution.AllOpusListWebActivity":
                fromclassname = "策划商家店铺_全部作品";
                break;
            case "class com.easy.wed.activity.wedinstitution.AllPlannerOpusListWebActivity":
                fromclassname = "策划商家店铺_全部作品";
                break;
            case "class com.easy.wed.activity.weds.WeddingHotelWebActivity":
                fromclassname = "酒店详情页";
                break;
            case "class com.easy.wed.activity.WebViewActivity":
                fromclassname = "酒店详情_全部作品";
                break;
        }


        Intent intent = new Intent(context, PortfolioWebActivity.class);
        intent.putExtra("url", paramsBean.getUrl());
        intent.putExtra("shopperUid", "" + paramsBean.getShopperuid());
        intent.putExtra("fromclass", fromclassname);
        if (paramsBean.getTitle() != null) {
            intent.putExtra("title", paramsBean.getTitle());
        } else {
            intent.putExtra("title", "作品详情");
        }

        context.startActivity(intent);
    }

    /**
     * 全部作品
     */
    private void openAllOpus(SchemeParamsBean paramsBean) {

        Intent intent = new Intent(context, AllOpusListWebActivity.class);
        intent.putExtra("url", paramsBean.getUrl());
        intent.putExtra("shopperUid", "" + paramsBean.getShopperuid());
        intent.putExtra("act", "1");
        intent.putExtra("title", "全部婚礼作品");
        context.startActivity(intent);
    }

    /**
     * 全部策划师
     */
    private void openAllPlanners(SchemeParamsBean paramsBean) {
        Intent intent = new Intent(context, ShopAllPlannersWebActivity.class);
        intent.putExtra("url", paramsBean.getUrl());
        intent.putExtra("shopperUid", "" + paramsBean.getShopperuid());
        intent.putExtra("act", "1");
        intent.putExtra("title", "全部策划师");
        context.startActivity(intent);
    }

    /**
     * 预约到店
     */
    private void openAppointShop(SchemeParamsBean paramsBean) {
        // Unlike the other tracked paths, this event always carries the same page property,
        // whatever activity the call came from.
        JSONObject mObject = new JSONObject();
        try {
            mObject.put("发生页面", "策划商家店铺页");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ZhugeSDK.getInstance().track(context, "预约到店", mObject);

        Intent intent = new Intent(context, AppointShopActivity.class);
        // Both null and empty titles take the fallback.
        if (paramsBean.getTitle() != null && !paramsBean.getTitle().equals("")) {
            intent.putExtra("title", paramsBean.getTitle());
        } else {
            intent.putExtra("title", "预约到店");
        }
        intent.putExtra("description", paramsBean.getDescriptions());
        intent.putExtra("shopperid", paramsBean.getShopperid());
        intent.putExtra("avatar", paramsBean.getAvatar());
        intent.putExtra("isSms", paramsBean.getIsSms());
        //已登录时带上用户手机号
        if (UserSessionManager.getInstance(context).isLoggedIn()) {
            intent.putExtra("phonenum", UserSessionManager.getInstance(context).getUserInfo().getPhone());
        } else {
            intent.putExtra("phonenum", "");
        }

        context.startActivity(intent);
    }

    /**
     * 日记详情
     */
    private void openDiaryDetail(SchemeParamsBean paramsBean) {

        Intent intent = new Intent(context, DiaryTagsDetailActivity.class);
        if (paramsBean.getDetailUrl() != null) {
            intent.putExtra("url", paramsBean.getDetailUrl());
        } else {
            intent.putExtra("url", paramsBean.getUrl());
        }

        intent.putExtra("tag", paramsBean.getTagId());
        // Forwards the route type, which is 16 on this path and 20 from openAllDiaries. Apart from
        // the fallback title, this value is the only thing that differs between the two launches
        // of DiaryTagsDetailActivity.
        intent.putExtra("type", paramsBean.getType());
        intent.putExtra("shareDesc", paramsBean.getShareDesc());
        intent.putExtra("shareTitle", paramsBean.getShareTitle());
        intent.putExtra("status", paramsBean.getCheckStatus());
        if (paramsBean.getTitle() != null) {
            intent.putExtra("title", paramsBean.getTitle());
        } else {
            intent.putExtra("title", "日记详情");
        }

        context.startActivity(intent);
    }

    /**
     * 全部日记
     */
    private void openAllDiaries(SchemeParamsBean paramsBean) {

        // Builds the same extras as openDiaryDetail, with the detail URL preferred over url in the
        // same way.
        Intent intent = new Intent(context, DiaryTagsDetailActivity.class);
        if (paramsBean.getDetailUrl() != null) {
            intent.putExtra("url", paramsBean.getDetailUrl());
        } else {
            intent.putExtra("url", paramsBean.getUrl());
        }

        intent.putExtra("tag", paramsBean.getTagId());
        intent.putExtra("type", paramsBean.getType());
        intent.putExtra("shareDesc", paramsBean.getShareDesc());
        intent.putExtra("shareTitle", paramsBean.getShareTitle());
        intent.putExtra("status", paramsBean.getCheckStatus());
        if (paramsBean.getTitle() != null) {
            intent.putExtra("title", paramsBean.getTitle());
        } else {
            intent.putExtra("title", "全部日记");
        }
        context.startActivity(intent);
    }

    /**
     * 发文详情
     */
    private void openPostsDetail(SchemeParamsBean paramsBean) {

        Intent intent = new Intent(context, PostsDetailActivity.class);
        Logger.log(TAG, "postsId=" + paramsBean.getPostId());
        // The post id is stringified, and the user id is read from the current session at launch
        // time.
        intent.putExtra("postsId", "" + paramsBean.getPostId());
        intent.putExtra("userId", UserSessionManager.getInstance(context).getUserId());
        context.startActivity(intent);
    }

    /**
     * 婚礼案例
     */
    private void openWeddingCase(SchemeParamsBean paramsBean) {

        // Same URL and title rules as openReviewDetail, but it uses a different fallback title.
        Intent intent = new Intent(context, WebViewActivity.class);
        if (paramsBean.getDetailUrl() != null) {
            intent.putExtra("url", paramsBean.getDetailUrl());
        } else {
            intent.putExtra("url", paramsBean.getUrl());
        }

        if (paramsBean.getTitle() != null) {
            intent.putExtra("title", paramsBean.getTitle());
        } else {
            intent.putExtra("title", "婚礼案例");
        }

        context.startActivity(intent);
    }

    /**
     * 婚礼酒店
     */
    private void openWeddingHotel(SchemeParamsBean paramsBean) {

        // Prefers the detail URL in the same way, but opens the hotel web activity instead of the
        // generic one.
        Intent intent = new Intent(context, WeddingHotelWebActivity.class);
        if (paramsBean.getDetailUrl() != null) {
            intent.putExtra("url", paramsBean.getDetailUrl());
        } else {
            intent.putExtra("url", paramsBean.getUrl());
        }

        if (paramsBean.getTitle() != null) {
            intent.putExtra("title", paramsBean.getTitle());
        } else {
            intent.putExtra("title", "酒店详情");
        }

        context.startActivity(intent);
    }

    /**
     * 机构认证
     */
    private void openInstitutionAuth(SchemeParamsBean paramsBean) {
        // Institution and personal verification launch the same activity, with the same single url
        // extra. They differ only in the fixed title.
        Intent intent = new Intent(context, InstatitutionAuthWebActivity.class);
        intent.putExtra("url", paramsBean.getUrl());
        intent.putExtra("title", "机构认证");
        context.startActivity(intent);
    }

    /**
     * 个人认证
     */
    private void openPersonalAuth(SchemeParamsBean paramsBean) {
        Intent intent = new Intent(context, InstatitutionAuthWebActivity.class);
        intent.putExtra("url", paramsBean.getUrl());
        intent.putExtra("title", "个人认证");
        context.startActivity(intent);
    }

    /**
     * 机构店铺
     */
    private void openInstitutionShop(SchemeParamsBean paramsBean) {
        Intent intent = new Intent(context, WedInstaitutionShopActivity.class);
        intent.putExtra("url", paramsBean.getUrl());
        intent.putExtra("shopperUid", "" + paramsBean.getShopperuid());
        // An empty title is replaced too, as in openAppointShop.
        if (paramsBean.getTitle() != null && !paramsBean.getTitle().equals("")) {
            intent.putExtra("title", paramsBean.getTitle());
        } else {
            intent.putExtra("title", "机构店铺");
        }

        context.startActivity(intent);
    }

    /**
     * 策划师全部作品列表
     */
    private void openAllPlannerOpus(SchemeParamsBean paramsBean) {
        Intent intent = new Intent(context, AllPlannerOpusListWebActivity.class);
        intent.putExtra("url", paramsBean.getUrl());
        if (paramsBean.getTitle() != null) {
            intent.putExtra("title", paramsBean.getTitle());
        } else {
            intent.putExtra("title", "全部作品列表");
        }

        context.startActivity(intent);
    }

    /**
     * 跳转到共用的webview
     */
    private void openCommonWeb(SchemeParamsBean paramsBean) {
        Intent intent = new Intent(context, WebViewCommonActivity.class);
        intent.putExtra("url", paramsBean.getUrl());
        if (paramsBean.getTitle() != null) {
            intent.putExtra("title", paramsBean.getTitle());
        } else {
            // When the bean has no title, an empty string is sent rather than a default.
            intent.putExtra("title", "");
        }
        context.startActivity(intent);
    }

    /**
     * 进入IM聊天页面
     */
    private void startImChat(final String toUid, final String imKey, final String shopperUid) {
        // Kept in a final local because the login callbacks can run after route has set the field
        // to null. The callbacks use this copy for the chat, the visit report and error handling.
        final Context context = this.context;
        //先判断IM是否登录成功,再去打开聊天页面
        new LoginManager().loginIm(context, true, new LoginCallback() {
            /**
             * 登录成功回调接口
             */
            @Override
            public void onSuccess() {
                // Opens the chat first and then reports the visit, but only when a non-empty
                // shopper uid was given. Any exception from either step goes to ErrorHandler with
                // the captured Context.
                try {
                    //如果IM是登录成功，则去打开聊天页面
                    WxImManager.getInstance().openChattingWithSeller(context, toUid, imKey);
                    if (shopperUid != null && !"".equals(shopperUid)) {
                        new LoginManager().reportVisit(context, shopperUid, UserSessionManager.getInstance(context).getUserId());
                    }
                } catch (Exception e) {
                    ErrorHandler.handleException(context, e);
                }
            }

            /**
             * 登录失败回调
             */
            @Override
            public void onError(String obj) {
                try {
                    // Clears the IM login state and wraps the failure text in a
                    // ServerFailedException with code "201". The exception is thrown and caught at
                    // once so the message goes through ErrorHandler.
                    new LoginManager().clearImLogin(context);
                    throw new ServerFailedException("201", obj);
                } catch (ServerFailedException e) {
                    ErrorHandler.handleException(context, e);
                }
            }

            /**
             * 正在登录回调
             */
            @Override
            public void logining() {
                try {
                    // Uses the same throw-and-catch pattern to show a fixed message while the IM
                    // login is still in progress.
                    throw new ServerFailedException("201", "IM系统登录中,请稍后进入");
                } catch (ServerFailedException e) {
                    ErrorHandler.handleException(context, e);
                }
            }
        });
    }

}
