/*
 * Builds the string-to-string maps sent as request parameters to the server. Every public builder
 * starts from baseParams, which returns a new HashMap holding fixed platform fields and app and
 * device details read from UserSessionManager. The builder then adds the fields for one request
 * and returns the map. Nothing is cached or shared between calls, so a caller may add to or change
 * the returned map. The class has only static members and a private constructor, so it is never
 * instantiated and is used only through its static methods.
 */
package unnamed;

import com.easy.wed.activity.bean.PublishDemandBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数工具类
 */

public class RequestParams2 {

    /**
     * Private, so the class is reached only through its static builders.
     */
    private RequestParams2() {
    }

    /**
     * 基础参数
     *
     * @return ：包含基础参数的Map
     */
    private static Map<String, String> baseParams() {
        // A new HashMap on each call makes every returned map independent of the others. HashMap
        // accepts null values, so a null from UserSessionManager or from a caller's argument is
        // stored rather than rejected. The map does not keep the order in which fields are put.
        Map<String, String> param = new HashMap<String, String>();

        // platformType and softType are fixed literals. A later put with the same key replaces the
        // value, as in channelParams and loginParams, where the replacing string is the same one.
        param.put("platformType", "3");
        // These six values are fetched from UserSessionManager each time baseParams runs, so every
        // builder call queries the session again and stores whatever string each getter returns.
        param.put("verCode", UserSessionManager.getVersionCode());// 版本号
        param.put("verName", UserSessionManager.getVersionName());// 版本名称
        param.put("density", UserSessionManager.getScreenDensity());// 屏幕密度
        param.put("display", UserSessionManager.getScreenSize());// 屏幕尺寸
        param.put("channel", UserSessionManager.getAppChannel());// 下载渠道
        param.put("softType", "1");
        param.put("deviceId", UserSessionManager.getDeviceId());// 设备ID

        return param;
    }

    /**
     * Returns only the eight base fields, the same content as defaultParams.
     */
    public static Map<String, String> commonParams() {
        return baseParams();
    }

    public static Map<String, String> smsCodeParams(String phone, String type) {
        // Adds phone and type to the base fields; type is passed through as given, with no check
        // on its value.
        Map<String, String> param = baseParams();
        param.put("phone", phone);
        param.put("type", type);

        return param;
    }

    public static Map<String, String> verifySmsParams(String phone, String smsCode) {
        // The SMS code goes under the key code, the same key publishDemandParams fills from its
        // bean.
        Map<String, String> param = baseParams();
        param.put("phone", phone);
        param.put("code", smsCode);

        return param;
    }

    public static Map<String, String> registerParams(String phone, String username, String password) throws Exception {
        // The username argument is sent under the key nickname, the key nicknameParams also uses.
        Map<String, String> param = baseParams();
        param.put("phone", phone);
        param.put("nickname", username);
        param.put("password", password);

        return param;
    }

    public static Map<String, String> loginParams(String account, String pwd) {
        // account goes under username. softType is put again with "1", the value baseParams
        // already set, so the map ends with ten keys: the eight base ones plus username and
        // password.
        Map<String, String> param = baseParams();
        param.put("username", account);
        param.put("password", pwd);
        param.put("softType", "1");

        return param;
    }

    public static Map<String, String> resetPasswordParams(String phone, String password) {
        // The new password goes under newPassword, the key changePasswordParams also uses.
        Map<String, String> param = baseParams();
        param.put("phone", phone);
        param.put("newPassword", password);

        return param;
    }

    public static Map<String, String> changePasswordParams(String userId, String oldPassword, String newPassword) {
        // Keys are uid, newPassword and oldPassword; the new value is put before the old one, and
        // the HashMap does not keep either order.
        Map<String, String> param = baseParams();
        param.put("uid", userId);
        param.put("newPassword", newPassword);
        param.put("oldPassword", oldPassword);

        return param;
    }

    public static Map<String, String> shopperSearchParams(String filter, String siteId, String sortId, String sort, String uid, String shopperName) {
        // Keys follow argument position, not argument name: filter goes under type, siteId under
        // shopperUid, sortId under sortId, sort under filter, uid under siteId and shopperName
        // under searchName. For example, a call with siteId "7" sends shopperUid=7.
        Map<String, String> param = baseParams();
        param.put("type", filter);
        param.put("shopperUid", siteId);
        param.put("sortId", sortId);
        param.put("filter", sort);
        param.put("siteId", uid);
        param.put("searchName", shopperName);

        return param;
    }

    public static Map<String, String> opusListParams(String filter, String siteId, String sortId, String uid, String size) {
        // Also mapped by position: filter to type, siteId to shopperUid, uid to opusId, sortId to
        // isPull and size to pagesize.
        Map<String, String> param = baseParams();
        param.put("type", filter);
        param.put("shopperUid", siteId);
        param.put("opusId", uid);
        param.put("isPull", sortId);
        param.put("pagesize", size);
        return param;
    }

    public static Map<String, String> userParams(String userId) {
        // Only uid is added. memberParams, userInfoParams, userSettingsParams, uidOnlyParams,
        // accountParams, profileParams, uidQueryParams, userStatusParams, userTokenParams and
        // userUidParams build the same nine-key map.
        Map<String, String> param = baseParams();
        param.put("uid", userId);
        return param;
    }

    public static Map<String, String> shopperParams(String uid) {
        // The argument named uid is sent as shopperUid.
        Map<String, String> param = baseParams();
        param.put("shopperUid", uid);
        return param;
    }

    public static Map<String, String> judgeListParams(String uid, String judgeId, String isPull, String pagesize) {
        Map<String, String> param = baseParams();
        // Paging fields for one shopper; isPull and pagesize are strings and are not range-checked
        // here.
        param.put("shopperUid", uid);
        param.put("judgeId", judgeId);
        param.put("isPull", isPull);
        param.put("pagesize", pagesize);

        return param;
    }

    public static Map<String, String> opusTypeParams(String opusId, String type) {
        Map<String, String> param = baseParams();
        // type is a string here, unlike incardStyleParams, which takes an int.
        param.put("opusId", opusId);
        param.put("type", type);

        return param;
    }

    public static Map<String, String> caseParams(String case_id) {
        // The argument case_id is sent under caseId.
        Map<String, String> param = baseParams();
        param.put("caseId", case_id);

        return param;
    }

    public static Map<String, String> priceListParams(String priceId, String caseId, String isPull) {
        Map<String, String> param = baseParams();
        // priceId and caseId are sent with isPull, the key the other paged list builders also
        // send.
        param.put("priceId", priceId);
        param.put("caseId", caseId);
        param.put("isPull", isPull);

        return param;
    }

    public static Map<String, String> nicknameParams(String userId, String nickname) {
        Map<String, String> param = baseParams();
        // uid plus nickname, the same key registerParams fills from its username argument.
        param.put("uid", userId);
        param.put("nickname", nickname);

        return param;
    }

    public static Map<String, String> parentParams(String cid) {
        Map<String, String> param = baseParams();
        // The argument cid is sent as parentId.
        param.put("parentId", cid);
        return param;
    }

    public static Map<String, String> publishDemandParams(PublishDemandBean publishDemandBean) {
        Map<String, String> param = baseParams();
        // Copies nine getters from the bean into fields of the same names. A null bean throws
        // NullPointerException at this first getter, and no map is returned.
        param.put("uid", publishDemandBean.getUid());
        param.put("shopperUid", publishDemandBean.getShopperUid());
        param.put("shopperAlias", publishDemandBean.getShopperAlias());
        param.put("wedDate", publishDemandBean.getWedDate());
        param.put("wedLocation", publishDemandBean.getWedLocation());
        param.put("wedPlace", publishDemandBean.getWedPlace());
        param.put("phone", publishDemandBean.getPhone());
        param.put("username", publishDemandBean.getUsername());
        param.put("code", publishDemandBean.getCode());

        return param;
    }

    public static Map<String, String> incardInfoParams(String incardInfoData, String uid, String incardStyle, String incardId) {
        Map<String, String> param = baseParams();
        // The four arguments go under keys of their own names; incardInfoData is taken as an
        // already built string.
        param.put("uid", uid);
        param.put("incardStyle", incardStyle);
        param.put("incardId", incardId);
        param.put("incardInfoData", incardInfoData);

        return param;
    }

    public static Map<String, String> incardStyleParams(int type) {
        Map<String, String> param = baseParams();
        // String concatenation turns the int into text, so type 2 becomes "2" and -1 becomes "-1".
        param.put("incardStyle", "" + type);

        return param;
    }

    public static Map<String, String> myIncardParams(String uid, String myIncardId) {
        Map<String, String> param = baseParams();
        // Keys match the argument names: uid and myIncardId.
        param.put("uid", uid);
        param.put("myIncardId", myIncardId);

        return param;
    }

    public static Map<String, String> versionParams(String uid, String version) {
        Map<String, String> param = baseParams();
        // version is a caller-supplied string and is separate from the verCode and verName base
        // fields, which both stay in the map.
        param.put("uid", uid);
        param.put("version", version);

        return param;
    }

    public static Map<String, String> incardIdsParams(String uid, String incardIds) {
        Map<String, String> param = baseParams();
        // incardIds is sent as one string; any joining of several ids is done by the caller.
        param.put("uid", uid);
        param.put("incardIds", incardIds);

        return param;
    }

    public static Map<String, String> judgePostParams(String uid, String judgeId, String uid2, String uid3, String content) {
        Map<String, String> param = baseParams();
        // Mapped by position: judgeId goes under type, uid2 under postId, uid3 under judgeId and
        // content under judgeContent; only uid keeps its own name.
        param.put("uid", uid);
        param.put("type", judgeId);
        param.put("postId", uid2);
        param.put("judgeId", uid3);
        param.put("judgeContent", content);

        return param;
    }

    public static Map<String, String> postParams(String userId, String uid, String cid, String postId) {
        Map<String, String> param = baseParams();
        // Mapped by position: userId to uid, uid to topicId, cid to postTitle and postId to
        // postContent. For example, postParams("5","12","Hi","Body") sends uid=5, topicId=12,
        // postTitle=Hi and postContent=Body.
        param.put("uid", userId);
        param.put("topicId", uid);
        param.put("postTitle", cid);
        param.put("postContent", postId);

        return param;
    }

    public static Map<String, String> categoryListParams(String userId, String uid, String cid, String postId) {
        Map<String, String> param = baseParams();
        // Mapped by position: userId to uid, uid to cid, cid to isPull and postId to pagesize.
        param.put("uid", userId);
        param.put("cid", uid);
        param.put("isPull", cid);
        param.put("pagesize", postId);

        return param;
    }

    public static Map<String, String> categoryParams(String userId, String uid) {
        Map<String, String> param = baseParams();
        // userId goes under uid and the argument uid goes under cid.
        param.put("uid", userId);
        param.put("cid", uid);

        return param;
    }

    public static Map<String, String> categoryDetailParams(String userId, String uid) {
        Map<String, String> param = baseParams();
        // Builds a map identical to categoryParams.
        param.put("uid", userId);
        param.put("cid", uid);

        return param;
    }

    public static Map<String, String> memberParams(String uid) {
        Map<String, String> param = baseParams();
        // Adds only uid to the base fields, like userParams.
        param.put("uid", uid);

        return param;
    }

    public static Map<String, String> platformParams(String platform) {
        Map<String, String> param = baseParams();
        // Adds platform, a key separate from the base platformType field, which stays set.
        param.put("platform", platform);

        return param;
    }

    /**
     * 百度推送通道绑定
     *
     * @param uid
     * @param userId
     * @param channelId
     * @return
     */
    public static Map<String, String> channelParams(String uid, String userId, String channelId) {
        // platformType is put again with the value baseParams already set. uid and userId are two
        // distinct keys, and both are sent.
        Map<String, String> param = baseParams();
        param.put("uid", uid);
        param.put("userId", userId);
        param.put("channelId", channelId);
        param.put("platformType", "3");// 设备类型
        return param;
    }

    public static Map<String, String> easywedTypeParams() {
        // Takes no arguments. easywedType is a fixed literal, and platformType is repeated with
        // the base value as in channelParams.
        Map<String, String> param = baseParams();
        param.put("platformType", "3");// 设备类型
        param.put("easywedType", "2");
        return param;
    }

    /**
     * @param type 类型
     * @param page 页数
     * @param filter 排序类型
     * @return
     */
    public static Map<String, String> pageFilterParams(String type, String page,
                                                       String filter) {
        // type, page and filter are sent unchanged; page is not checked for being numeric.
        Map<String, String> param = baseParams();
        param.put("type", type);
        param.put("page", page);
        param.put("filter", filter);

        return param;
    }

    /**
     * 搜索结果列表参数
     *
     * @param pagesize 分页大小
     * @param page 页数
     * @param filter 排序类型
     * @param searchname 搜索内容
     * @param siteId 所属区ID
     * @param wedLocation 婚礼地点地图ID
     * @param isSearch 是否搜索
     * @return
     */
    public static Map<String, String> searchParams(String pagesize, String page, String filter,
                                                   String searchname, String siteId, String wedLocation, String isSearch) {
        // Sends the search text under the lower-case key searchname. searchByNameParams is
        // otherwise identical.
        Map<String, String> param = baseParams();

        param.put("pagesize", pagesize);
        param.put("page", page);
        param.put("filter", filter);
        param.put("searchname", searchname);
        param.put("siteId", siteId);
        param.put("wedLocation", wedLocation);
        param.put("isSearch", isSearch);
        return param;
    }

    /**
     * 搜索结果列表参数
     *
     * @param pagesize 分页大小
     * @param page 页数
     * @param filter 排序类型
     * @param searchname 搜索内容
     * @param siteId 所属区ID
     * @param wedLocation 婚礼地点地图ID
     * @param isSearch 是否搜索
     * @return
     */
    public static Map<String, String> searchByNameParams(String pagesize, String page,
                                                         String filter, String searchname, String siteId, String wedLocation,
                                                         String isSearch) {
        // Differs from searchParams only in the key searchName with a capital N, which
        // shopperSearchParams also uses.
        Map<String, String> param = baseParams();

        param.put("pagesize", pagesize);
        param.put("page", page);
        param.put("filter", filter);
        param.put("searchName", searchname);
        param.put("siteId", siteId);
        param.put("wedLocation", wedLocation);
        param.put("isSearch", isSearch);
        return param;
    }

    /**
     * @param hotelid 婚礼点ID
     * @return
     */
    public static Map<String, String> hotelParams(String hotelid) {
        // The argument hotelid is sent as hotelId, the key hotelBookingParams and
        // hotelProfileParams also use.
        Map<String, String> param = baseParams();
        param.put("hotelId", hotelid);
        return param;
    }

    /**
     * @param hotelid 婚礼点ID
     * @param phone 手机号码
     * @param userId 用户ID
     * @param entrance 入口
     * @param menuId 菜单ID
     * @param makeTime 预约时间
     * @return
     */
    public static Map<String, String> hotelBookingParams(String hotelid, String phone,
                                                         String userId, String entrance, String menuId, String makeTime) {
        // userId goes under uid; makeTime is sent as the caller formatted it, with no date parsing
        // here.
        Map<String, String> param = baseParams();
        param.put("hotelId", hotelid);
        param.put("phone", phone);
        param.put("uid", userId);
        param.put("entrance", entrance);
        param.put("menuId", menuId);
        param.put("makeTime", makeTime);
        return param;
    }

    /**
     * @param shopperUid 商户ID
     * @param phone 手机号码
     * @param userId 用户ID
     * @param shopperAlias 商户别名
     * @return
     */
    public static Map<String, String> shopperContactParams(String shopperUid, String phone,
                                                           String userId, String shopperAlias) {
        // userId goes under uid. shopperAlias is sent next to shopperUid, the same pair
        // publishDemandParams copies from its bean.
        Map<String, String> param = baseParams();
        param.put("shopperUid", shopperUid);
        param.put("phone", phone);
        param.put("uid", userId);
        param.put("shopperAlias", shopperAlias);
        return param;
    }

    /**
     * 建议反馈
     *
     * @param content 反馈内容
     * @param phone 联系方式
     * @param userId 用户id
     * @return
     */
    public static Map<String, String> feedbackParams(String content, String phone, String userId) {
        // The phone argument is sent under contactInformation rather than phone.
        Map<String, String> param = baseParams();
        param.put("content", content);
        param.put("contactInformation", phone);
        param.put("uid", userId);

        return param;
    }

    /**
     * 地区参数
     *
     * @param siteId ：地区Id
     * @return
     */
    public static Map<String, String> siteParams(String siteId) {
        // siteParams, siteIdParams and siteQueryParams all build the same map, with only siteId
        // added.
        Map<String, String> param = baseParams();
        param.put("siteId", siteId);

        return param;
    }

    /**
     * 用户信息
     *
     * @param uid 用户ID
     * @return
     */
    public static Map<String, String> userInfoParams(String uid) {
        // Adds only uid, the same map as userParams.
        Map<String, String> param = baseParams();
        param.put("uid", uid);
        return param;
    }

    /**
     * 用户设置
     *
     * @param uid 用户ID
     * @return
     */
    public static Map<String, String> userSettingsParams(String uid) {
        // Adds only uid, the same map as userInfoParams.
        Map<String, String> param = baseParams();
        param.put("uid", uid);
        return param;
    }

    /**
     * 婚礼地点与日期参数
     *
     * @param uid 用户ID
     * @param placeId 地点ID
     * @param wedDate 婚礼日期
     * @param placeText 地点名称
     * @return
     */
    public static Map<String, String> wedPlaceDateParams(String uid, String placeId, String wedDate, String placeText) {
        Map<String, String> param = baseParams();
        // placeId and placeText are separate keys, the same pair diaryPublishParams and
        // budgetDiaryParams send; wedDate is passed as the caller formatted it.
        param.put("uid", uid);
        param.put("placeId", placeId);
        param.put("wedDate", wedDate);
        param.put("placeText", placeText);
        return param;
    }

    /**
     * 合同日记参数
     *
     * @param uid 用户ID
     * @param categoryId 分类ID
     * @param contractId 合同ID
     * @param content 内容
     * @param diaryId 日记ID
     * @param type 类型
     * @param imagesId 图片ID
     * @return
     */
    public static Map<String, String> contractDiaryParams(String uid, String categoryId, String contractId,
                                                          String content, String diaryId, String type, String imagesId) {
        // diaryId is put after type and imagesId here, while diaryPublishParams puts it before
        // them; the HashMap keeps neither order.
        Map<String, String> param = baseParams();
        param.put("uid", uid);
        param.put("categoryId", categoryId);
        param.put("contractId", contractId);
        param.put("content", content);
        param.put("type", type);
        param.put("imagesId", imagesId);
        param.put("diaryId", diaryId);
        return param;
    }

    /**
     * 日记ID参数
     *
     * @param uid 用户ID
     * @param diaryId 日记ID
     * @return
     */
    public static Map<String, String> diaryIdParams(String uid, String diaryId) {
        // Keys match the argument names: uid and diaryId.
        Map<String, String> param = baseParams();
        param.put("uid", uid);
        param.put("diaryId", diaryId);
        return param;
    }

    /**
     * 提交点评
     *
     * @param uid 用户ID
     * @param categoryId 分类ID
     * @param plannerId 策划师ID
     * @param content 点评内容
     * @param rateScore 评分
     * @return
     */
    public static Map<String, String> rateParams(String uid, String categoryId,
                                                 String plannerId, String content, String rateScore) {
        // rateScore is sent as text, so this method does no range check on the score.
        Map<String, String> param = baseParams();
        param.put("uid", uid);
        param.put("categoryId", categoryId);
        param.put("plannerId", plannerId);
        param.put("content", content);
        param.put("rateScore", rateScore);
        return param;
    }

    /**
     * 发布日记
     *
     * @param uid 用户ID
     * @param categoryId 分类ID
     * @param placeId 地点ID
     * @param placeText 地点名称
     * @param content 文章内容
     * @param diaryId 日记ID
     * @param type 类型
     * @param imagesId 图片ID
     * @return
     */
    public static Map<String, String> diaryPublishParams(String uid, String categoryId, String placeId,
                                                         String placeText, String content, String diaryId, String type, String imagesId) {

        // Shares uid, categoryId, content, diaryId, type and imagesId with contractDiaryParams,
        // with placeId and placeText in place of contractId.
        Map<String, String> param = baseParams();
        param.put("uid", uid);
        param.put("categoryId", categoryId);
        param.put("placeId", placeId);
        param.put("placeText", placeText);
        param.put("content", content);
        param.put("diaryId", diaryId);
        param.put("type", type);
        param.put("imagesId", imagesId);
        return param;
    }

    /**
     * 发布花销记录
     *
     * @param uid 用户ID
     * @param categoryId 分类ID
     * @param placeId 地点ID
     * @param placeText 地点名称
     * @param wedAmount 金额
     * @param wedNumber 数量
     * @param content 内容
     * @param diaryId 日记ID
     * @param type 类型
     * @param imagesId 图片ID
     * @return
     */
    public static Map<String, String> budgetDiaryParams(String uid, String categoryId, String placeId,
                                                        String placeText, String wedAmount, String wedNumber, String content,
                                                        String diaryId, String type, String imagesId) {

        // Sends the diaryPublishParams keys plus wedAmount and wedNumber. Both are strings, so an
        // amount such as "1999.50" is sent exactly as given.
        Map<String, String> param = baseParams();
        param.put("uid", uid);
        param.put("categoryId", categoryId);
        param.put("placeId", placeId);
        param.put("placeText", placeText);
        param.put("wedAmount", wedAmount);
        param.put("wedNumber", wedNumber);
        param.put("content", content);
        param.put("diaryId", diaryId);
        param.put("type", type);
        param.put("imagesId", imagesId);
        return param;
    }

    /**
     * 标签
     *
     * @param tag 标签名称
     * @return
     */
    public static Map<String, String> tagParams(String tag) {
        // The base map has no tag key, so this put adds a ninth entry and overwrites nothing.
        Map<String, String> param = baseParams();
        param.put("tag", tag);
        return param;
    }

    /**
     * 默认
     *
     * @return
     */
    public static Map<String, String> defaultParams() {
        // Returns the base map unchanged, identical in content to commonParams.
        return baseParams();
    }

    /**
     * 分页参数
     *
     * @param page 当前页面
     * @param pagesize 分页大小
     * @param filter 排序类型
     * @param siteId 地区ID
     * @return
     */
    public static Map<String, String> pagedParams(String page, String pagesize,
                                                  String filter, String siteId) {
        // pageFilterParams shares page and filter but sends type instead of pagesize and siteId.
        Map<String, String> param = baseParams();
        param.put("page", page);
        param.put("pagesize", pagesize);
        param.put("filter", filter);
        param.put("siteId", siteId);
        return param;
    }

    /**
     * 地区Id参数
     *
     * @param siteId 地区Id
     * @return
     */
    public static Map<String, String> siteIdParams(String siteId) {
        Map<String, String> param = baseParams();
        // Builds the same map as siteParams.
        param.put("siteId", siteId);
        return param;
    }

    /**
     * 参数
     *
     * @param shopper_uid
     * @param visit_uid
     * @return
     */
    public static Map<String, String> visitParams(String shopper_uid, String visit_uid) {
        Map<String, String> param = baseParams();
        // Keys keep underscores, shopper_uid and visit_uid, unlike the shopperUid key used by the
        // other builders.
        param.put("shopper_uid", shopper_uid);
        param.put("visit_uid", visit_uid);
        return param;
    }

    /**
     * 用户ID
     *
     * @param uid 用户ID
     * @return
     */
    public static Map<String, String> userUidParams(String uid) {
        Map<String, String> param = baseParams();
        // Adds only uid, like userParams.
        param.put("uid", uid);
        return param;
    }

    /**
     * 点赞参数
     *
     * @param type 点赞类型
     * @param id 主贴ID
     * @param uid 用户ID
     * @param jid 楼主ID
     * @return
     */
    public static Map<String, String> jidParams(String type, String id, String uid, String jid) {
        Map<String, String> param = baseParams();
        // Keys match the argument names, including the short keys id and jid.
        param.put("type", type);
        param.put("id", id);
        param.put("uid", uid);
        param.put("jid", jid);
        return param;
    }

    /**
     * 用户ID参数
     *
     * @param uid
     * @return
     */
    public static Map<String, String> uidOnlyParams(String uid) {
        Map<String, String> param = baseParams();
        // Adds only uid, like userParams.
        param.put("uid", uid);
        return param;
    }

    /**
     * 点评参数
     *
     * @param userId
     * @param judgeId
     * @return
     */
    public static Map<String, String> judgeUidParams(String userId, String judgeId) {
        Map<String, String> param = baseParams();
        // uid and judgeId; judgeId is also a key in judgeListParams and judgePostParams.
        param.put("uid", userId);
        param.put("judgeId", judgeId);
        return param;
    }

    /**
     * 婚礼管家参数
     *
     * @param userId
     * @param luxuryWed
     * @param wedLocation
     * @param wedDate
     * @param wedPlace
     * @param personnal
     * @param wedId
     * @return
     */
    public static Map<String, String> weddingParams(String userId, String luxuryWed,
                                                    String wedLocation, String wedDate, String wedPlace, String personnal, String wedId) {
        Map<String, String> param = baseParams();
        // Mapped by position: luxuryWed goes under wedDate, wedDate under wedPlaceId, wedPlace
        // under wedPlaceText and personnal under peopleId. userId is sent as uid, and only
        // wedLocation and wedId keep their argument names.
        param.put("uid", userId);
        param.put("wedDate", luxuryWed);
        param.put("wedLocation", wedLocation);
        param.put("wedPlaceId", wedDate);
        param.put("wedPlaceText", wedPlace);
        param.put("peopleId", personnal);
        param.put("wedId", wedId);
        return param;
    }

    /**
     * 账户参数
     *
     * @param uid
     * @return
     */
    public static Map<String, String> accountParams(String uid) {
        Map<String, String> param = baseParams();
        // Adds only uid, like userParams.
        param.put("uid", uid);
        return param;
    }

    public static Map<String, String> profileParams(String userId) {
        Map<String, String> param = baseParams();
        // Adds only uid, like userParams.
        param.put("uid", userId);
        return param;
    }

    /**
     * 修改策划师信息
     *
     * @param userId
     * @param opusTypeId
     * @param id
     * @param id2
     * @param opusId
     * @param planner_fushu
     * @param planner_viewpoint
     * @param planner_good_at
     * @param planner_over_view
     * @param adoptTag
     * @param newTag
     * @param delPic
     * @return
     */
    public static Map<String, String> plannerProfileParams(String userId, String opusTypeId,
                                                           String id, String id2, String opusId, String planner_fushu, String planner_viewpoint,
                                                           String planner_good_at, String planner_over_view, String adoptTag, String newTag,
                                                           String delPic) {
        Map<String, String> param = baseParams();
        // Mapped by position: opusTypeId to type, id to judgeId, id2 to contractId, opusId to
        // plannerId, planner_fushu to intro, planner_viewpoint to content, planner_good_at to
        // expertise, planner_over_view to service, adoptTag to choosedTag and newTag to addedTag.
        param.put("uid", userId);
        param.put("type", opusTypeId);
        param.put("judgeId", id);
        param.put("contractId", id2);
        param.put("plannerId", opusId);
        param.put("intro", planner_fushu);
        param.put("content", planner_viewpoint);
        param.put("expertise", planner_good_at);
        param.put("service", planner_over_view);
        param.put("choosedTag", adoptTag);
        param.put("addedTag", newTag);
        param.put("delPic", delPic);
        return param;
    }

    /**
     * 修改商户信息
     *
     * @param userId
     * @param opusTypeId
     * @param id
     * @param id2
     * @param opusId
     * @param opusName
     * @param planner_fushu
     * @param planner_viewpoint
     * @param planner_good_at
     * @param planner_over_view
     * @param service
     * @param adoptTag
     * @param newTag
     * @param delPic
     * @return
     */
    public static Map<String, String> hotelProfileParams(String userId, String opusTypeId,
                                                         String id, String id2, String opusId, String opusName, String planner_fushu,
                                                         String planner_viewpoint,
                                                         String planner_good_at, String planner_over_view, String service, String adoptTag,
                                                         String newTag,
                                                         String delPic) {
        Map<String, String> param = baseParams();
        // Follows plannerProfileParams, except that opusId goes to hotelId, opusName to hotelName
        // and planner_over_view to dish, while the separate service argument fills service.
        param.put("uid", userId);
        param.put("type", opusTypeId);
        param.put("judgeId", id);
        param.put("contractId", id2);
        param.put("hotelId", opusId);
        param.put("hotelName", opusName);
        param.put("intro", planner_fushu);
        param.put("content", planner_viewpoint);
        param.put("expertise", planner_good_at);
        param.put("dish", planner_over_view);
        param.put("service", service);
        param.put("choosedTag", adoptTag);
        param.put("addedTag", newTag);
        param.put("delPic", delPic);
        return param;
    }

    /**
     * 用户ID参数
     *
     * @param uid
     * @return
     */
    public static Map<String, String> uidQueryParams(String uid) {
        Map<String, String> param = baseParams();
        // Adds only uid, like userParams.
        param.put("uid", uid);
        return param;
    }

    /**
     * 地区Id参数
     *
     * @param siteId
     * @return
     */
    public static Map<String, String> siteQueryParams(String siteId) {
        Map<String, String> param = baseParams();
        // Builds the same map as siteParams.
        param.put("siteId", siteId);
        return param;
    }

    /**
     * 分页列表参数
     *
     * @param userId 用户ID
     * @param page 页数
     * @param pagesize 分页大小
     * @return
     */
    public static Map<String, String> pageParams(String userId, String page, String pagesize) {
        Map<String, String> param = baseParams();
        // userId goes under uid, plus page and pagesize; deviceListParams adds type and deviceId
        // to the same three.
        param.put("uid", userId);
        param.put("page", page);
        param.put("pagesize", pagesize);
        return param;
    }

    /**
     * 状态参数
     *
     * @param userId 用户ID
     * @return
     */
    public static Map<String, String> userStatusParams(String userId) {
        Map<String, String> param = baseParams();
        // Adds only uid, like userParams.
        param.put("uid", userId);
        return param;
    }

    /**
     * 地区参数
     *
     * @param siteType 地区类型
     * @param siteName 地区名称
     * @return
     */
    public static Map<String, String> siteInfoParams(String siteType, String siteName) {
        Map<String, String> param = baseParams();
        // siteType and siteName are sent under their own names, unlike the builders that send
        // siteId.
        param.put("siteType", siteType);
        param.put("siteName", siteName);
        return param;
    }

    /**
     *
     * @param userId
     * @param deviceid
     * @param opusId
     * @return
     */
    public static Map<String, String> opusDeviceParams(String userId, String deviceid, String opusId) {
        Map<String, String> param = baseParams();
        // The caller's deviceid overwrites the deviceId base field taken from UserSessionManager,
        // so the caller's value is the one sent.
        param.put("uid", userId);
        param.put("deviceId", deviceid);
        param.put("opusId", opusId);
        return param;
    }

    /**
     *
     * @param deviceid
     * @param userId
     * @param postId
     * @param replyId
     * @return
     */
    public static Map<String, String> replyDeviceParams(String deviceid, String userId,
                                                        String postId, String replyId) {
        Map<String, String> param = baseParams();
        // Overwrites the base deviceId field in the same way as opusDeviceParams.
        param.put("deviceId", deviceid);
        param.put("uid", userId);
        param.put("postId", postId);
        param.put("replyId", replyId);
        return param;
    }

    /**
     * 主贴评论参数
     *
     * @param replyType 回复类型
     * @param postId 主贴ID
     * @param topReplyId 上级评论ID
     * @param replyId 回复评论ID
     * @param userId 用户ID
     * @param content 评论内容
     * @param hindContent
     * @param hindContent2
     * @return
     */
    public static Map<String, String> replyPostParams(String replyType, String postId,
                                                      String topReplyId,
                                                      String replyId, String userId, String content,
                                                      String hindContent,
                                                      String hindContent2) {
        Map<String, String> param = baseParams();
        // Keys use underscores. hindContent goes under text_type, hindContent2 under floor, and
        // replyId under reply_id.
        param.put("reply_type", replyType);
        param.put("post_id", postId);
        param.put("top_reply_id", topReplyId);
        param.put("uid", userId);
        param.put("content", content);
        param.put("text_type", hindContent);
        param.put("floor", hindContent2);
        param.put("reply_id", replyId);
        return param;
    }

    /**
     * 设备与作品参数
     *
     * @param deviceid 设备ID
     * @param opusid 作品ID
     * @return
     */
    public static Map<String, String> deviceOpusParams(String deviceid, String opusid) {
        Map<String, String> param = baseParams();
        // The key deviceid is lower case, so it is a separate entry from the base deviceId. Both
        // are sent: the caller's value next to the session one.
        param.put("deviceid", deviceid);
        param.put("opusid", opusid);
        return param;
    }

    /**
     * 设备与回复参数
     *
     * @param deviceid 设备ID
     * @param replyId 回复ID
     * @return
     */
    public static Map<String, String> deviceReplyParams(String deviceid, String replyId) {
        Map<String, String> param = baseParams();
        // Also adds lower-case deviceid beside the base deviceId, with replyId in camel case.
        param.put("deviceid", deviceid);
        param.put("replyId", replyId);
        return param;
    }

    /**
     * 预定
     *
     * @param user_name 用户名称
     * @param user_phone 用户手机号码
     * @param sms_code 短信验证码
     * @param sms_param 短信参数
     * @param studioId Id
     * @return
     */
    public static Map<String, String> studioRegisterParams(String user_name, String user_phone,
                                                           String sms_code, String sms_param, String studioId) {
        Map<String, String> param = baseParams();
        // Underscored arguments are sent under camel-case keys: user_name as userName, user_phone
        // as userPhone, sms_code as smsCode and sms_param as smsParam.
        param.put("userName", user_name);
        param.put("userPhone", user_phone);
        param.put("smsCode", sms_code);
        param.put("smsParam", sms_param);
        param.put("studioId", studioId);
        return param;
    }

    /**
     * 用户Id参数
     *
     * @param userId 用户ID
     * @return
     */
    public static Map<String, String> userTokenParams(String userId) {
        // Adds only uid, like userParams.
        Map<String, String> param = baseParams();
        param.put("uid", userId);
        return param;
    }

    /**
     * 作品，贴子参数
     *
     * @param userId 用户Id
     * @param id 作品，贴子ID
     * @param type 类型
     * @return
     */
    public static Map<String, String> idTypeParams(String userId, String id, String type) {
        // Keys match the argument names, with userId sent as uid.
        Map<String, String> param = baseParams();
        param.put("uid", userId);
        param.put("id", id);
        param.put("type", type);
        return param;
    }

    public static Map<String, String> idTypeDetailParams(String userId, String id, String type) {
        // Builds a map identical to idTypeParams.
        Map<String, String> param = baseParams();
        param.put("uid", userId);
        param.put("id", id);
        param.put("type", type);
        return param;
    }

    /**
     * 列表参数
     *
     * @param userId 用户ID
     * @param type 类型
     * @param page 页数
     * @param pagesize 分页大小
     * @param deviceId 设备ID
     * @return
     */
    public static Map<String, String> deviceListParams(String userId, String type,
                                                       String page, String pagesize, String deviceId) {
        Map<String, String> param = baseParams();

        // deviceId overwrites the base deviceId field with the caller's value, as in
        // opusDeviceParams.
        param.put("uid", userId);
        param.put("type", type);
        param.put("page", page);
        param.put("pagesize", pagesize);
        param.put("deviceId", deviceId);

        return param;
    }

    /**
     * 设计风格参数
     *
     * @param uid 用户ID
     * @param incardStyle 风格类型
     * @return
     */
    public static Map<String, String> incardStyleListParams(String uid, String incardStyle) {
        Map<String, String> param = baseParams();
        // incardStyle is a string here, while incardStyleParams takes an int; both send the same
        // key.
        param.put("uid", uid);
        param.put("incardStyle", incardStyle);
        return param;
    }

    /**
     * 音乐参数
     *
     * @param uid
     * @param musicName
     * @param musicUrl
     * @return
     */
    public static Map<String, String> musicParams(String uid, String musicName,
                                                  String musicUrl) {
        Map<String, String> param = baseParams();
        // musicUrl is sent as a plain string and is not parsed or checked as a URL here.
        param.put("uid", uid);
        param.put("musicName", musicName);
        param.put("musicUrl", musicUrl);
        return param;
    }

    /**
     * @param userId
     * @param deviceId
     * @param template
     * @return
     */
    public static Map<String, String> templateParams(String userId, String deviceId, String template) {
        Map<String, String> param = baseParams();
        // deviceId again replaces the base value; template is sent under its own name.
        param.put("uid", userId);
        param.put("deviceId", deviceId);
        param.put("template", template);
        return param;
    }

}
