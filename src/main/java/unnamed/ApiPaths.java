/*
 * Holds the network addresses the app talks to as string constants: two base hosts, an image host
 * prefix, two complete page addresses, a JPEG MIME type, and many relative endpoint paths that
 * each begin with a slash. A request address is formed by joining a base host with one of the
 * paths. Every member is a public static final String literal, so the compiler copies each value
 * into the code that reads it; after changing one, every class using it must be recompiled. There
 * is no state and no method.
 */
package unnamed;

/**
 * Has only static constants, so it is read through the class name and needs no instance.
 */
public class ApiPaths {

    /**
     * 新的接口统一应用此url
     */
    public static final String BASE_URL_APP = "http://app.nuptials.example";

    /**
     * Relative paths here carry no host, so each caller chooses the base; because every path
     * starts with a slash and neither base ends with one, plain concatenation works, e.g.
     * BASE_URL_APP + LOGIN gives the app host followed by /member/login.
     */
    public static final String BASE_URL_WWW = "http://www.nuptials.example";

    /**
     * Standard MIME type for JPEG image data, kept beside the addresses so callers share one
     * spelling.
     */
    public static final String MIME_JPEG = "image/jpeg";

    /**
     * 待嫁资料需将图片地址组拼此地址
     */
    public static final String IMAGE_BASE_URL = "http://img0.nuptials.example/";

    /**
     * 一站式服务需求提交
     */
    public static final String ONE_STOP_URL="http://www.nuptials.example/mobile/demands/one-stop";

    /**
     * 一站式服务需求提交-第二步
     */
    public static final String ONE_STOP_STEP2_URL="http://www.nuptials.example/mobile/demands/one-stop?step=2";


    /**
     * From here on the values are paths only; each must be appended to a base host before use.
     */
    public static final String TOPIC_INDEX = "/topic/index";

    public static final String GET_BANNER = "/member/getBanner";

    @Deprecated
    public static final String INDEX_WEDDING_CASE = "/wedding/indexWeddingCase";

    /**
     * 更改昵称
     */
    public static final String EDIT_NICKNAME = "/member/editNickname";

    /**
     * 发送验证码
     */
    public static final String SEND_CODE = "/member/sendCode";


    public static final String CHECK_CODE = "/member/checkCode";
    /**
     * 注册接口
     */
    public static final String REGISTER = "/member/register";


    /**
     * LOGIN, RECOVER_PASSWORD and CHANGE_PASSWORD all live under /member, like most account paths.
     */
    public static final String LOGIN = "/member/login";

    /**
     * The name says recover while the path says recovery; only the string value reaches the
     * server, so keep it exactly as written.
     */
    public static final String RECOVER_PASSWORD = "/member/recoveryPassword";


    public static final String CHANGE_PASSWORD = "/member/changePassword";

    /**
     * Some modules use hyphenated paths and others camel case; the server matches the text
     * literally, so do not rewrite a path to match another style.
     */
    public static final String HOTEL_SITE_LIST = "/hotel/site-list";



    /**
     * 商家选择
     */
    public static final String GET_SHOPPER_SELECT = "/vendors/getShopperSelect";

    /**
     * 影楼筛选
     */
    public static final String GET_STUDIO_FILTER = "/studio/getStudioFilter";

    /**
     * 获取商家列表
     */
    public static final String GET_SHOPPER_LIST = "/vendors/getShopperList";


    /**
     * 获取影楼列表
     */
    public static final String GET_STUDIO_LIST = "/studio/getStudioList";

    /**
     * 获取商家作品列表
     */
    public static final String GET_SHOPPER_OPUS_LIST = "/vendors/getShopperOpusList";


    /**
     * 获取商家详情
     */
    public static final String GET_SHOPPER_INFO = "/shopper/getshopperInfo";

    /**
     * 获取商家的服务项目
     */
    public static final String GET_SHOPPER_SERVICE_CONTENT ="/vendors/getShopperServiceContent";

    /**
     * 获取服务详情
     */
    public static final String GET_SERVICE_PRICE = "/vendors/getServicePrice";

    /**
     * 获取评论列表
     */
    public static final String GET_JUDGE_LIST = "/member/getJudgeList";

    /**
     * 获取作品详情
     */
    public static final String GET_OPUS_DETAIL = "/shopper/getOpusDetail";

    /**
     * 保存草稿
     */
    public static final String DEMAND_DRAFT = "/shopper/demandDraft";

    /**
     * 婚礼案例详情
     */
    public static final String WEDDING_CASE_DETAIL = "/wedding/weddingCaseDetail";//获取婚礼案例详情


    /**
     * 婚礼案例
     */
    public static final String WEDDING_CASE_LIST = "/wedding/weddingCaseList";

    /**
     * 获取地域列表
     */
    public static final String GET_LOCATION="/member/getLocation";//获取地域列表

    /**
     * 获取自己创建的请柬列表
     */
    public static final String TMP_INCARD_LIST = "/newinvitation/invitationtonew/tmp-incard-list";

    /**
     * 新建与编辑请柬接口
     */
    public static final String SUBMIT_INCARD_INFO_V22 = "/invitation/submit-incard-info-v22";

    /**
     * 新建与编辑请柬接口（老）
     */
    public static final String SUBMIT_INCARD_INFO = "/invitation/submit-incard-info";

    /**
     * Shares the /newinvitation/invitationtonew prefix with the temporary card list, new music
     * list, music upload and template unlock paths.
     */
    public static final String IS_GREAT = "/newinvitation/invitationtonew/is-great";

    /**
     * The two music list endpoints live under different prefixes; which constant a caller picks
     * decides which server endpoint answers.
     */
    public static final String NEW_MUSIC_LIST = "/newinvitation/invitationtonew/music-list";//新的音乐列表接口
    public static final String MUSIC_LIST = "/invitation/music-list";//之前的音乐列表接口

    /**
     * 请柬列表入口
     */
    public static final String INCARD_LIST = "/invitation/incard-list";

    /**
     * Holds the same text as INCARD_LIST, so the two compare equal with equals; editing one does
     * not change the other.
     */
    public static final String INCARD_LIST_ALT = "/invitation/incard-list";

    public static final String DELETE_INCARD = "/invitation/delete-incard";

    /**
     * 提交讨论
     */
    public static final String ADD_JUDGE = "/topic/addJudge";

    public static final String ADD_POST = "/topic/addPost";

    /**
     * 合同签约列表
     */
    public static final String GET_SIGN_CONTRACT_LIST = "/signcontract/getSignContractList";

    /**
     * The three signcontract paths share one prefix and differ only in their last segment.
     */
    public static final String SIGN_CONTRACT_DETAIL = "/signcontract/signContractDetail";

    public static final String SIGN_CONTRACT = "/signcontract/signContract";

    /**
     * 上传头像
     */
    public static final String UPLOAD_AVATAR = "/member/uploadAvatar";

    /**
     * APP引导页
     */
    public static final String GET_APP_START="/member/getAppstart";//获取APP引导页


    /**
     * 百度推送用户绑定
     */
    public static final String BDPUSH_BINDING = "/member/bdpushBinding";

    public static final String GET_APP_VERSION="/member/getAppversion";//获取APP版本信息

    /**
     * 用品选择
     */
    public static final String SUPPLIES_SELECT = "/supplies/supplies-select";


    /**
     * 用品列表
     */
    public static final String SUPPLIES_LIST = "/supplies/supplies-list";


    /**
     * 酒店选择
     */
    public static final String HOTEL_SELECT = "/hotel/hotel-select";


    /**
     * 酒店列表
     */
    public static final String HOTEL_LIST = "/hotel/hotel-list";


    /**
     * 酒店详情
     */
    public static final String HOTEL_DETAIL = "/hotel/hotel-detail";


    /**
     * 酒店提交订阅
     */
    public static final String HOTEL_SUBSCRIBE = "/hotel/subscribe";


    /**
     * 用品提交定制
     */
    public static final String SUPPLIES_SUBSCRIBE = "/supplies/subscribe";


    /**
     * 提交反馈信息
     */
    public static final String ADD_FEEDBACK = "/feedback/add-feedback";


    /**
     * 登记协议
     */
    public static final String REGISTRATION_AGREEMENT = "/member/registrationAgreement";


    /**
     *婚礼分类
     */

    public static final String DIARY_FIND_CATEGORY = "/diary/find-category";


    /**
     * 查找婚礼接口
     */
    public static final String DIARY_FIND_PLANNER = "/diary/find-planner";


    /**
     * 婚礼完成
     */
    public static final String DIARY_COMPLETE ="/diary/complete";


    public static final String DIARY_SUMMARY_NOTE ="/diary/summary-note";


    /**
     * 创建婚礼
     */
    public static final String DIARY_CREATE = "/diary/create";


    /**
     * 婚礼日记详情
     */
    public static final String DIARY_DETAIL = "/diary/diary-detail";

    /**
     * 前三案例
     */
    public static final String DIARY_FIND_EXAMPLE = "/diary/find-example";


    /**
     *酒店选择接口
     */
    public static final String DIARY_HOTEL_LIST = "/diary/hotel-list";


    /**
     * 首页作品列表
     */
    public static final String INDEX_OPUS_LIST = "/opus/index-opus-list";



    /**
     * 策划师作品筛选条件
     */
    public static final String PLANNER_OPUS_SELECT = "/opus/planner-opus-select";


    /**
     * 策划师作品列表
     */
    public static final String PLANNER_OPUS_LIST = "/opus/planner-opus-list";

    /**
     * Same text as HOTEL_SITE_LIST; either constant reaches the same path.
     */
    public static final String HOTEL_SITE_LIST_ALT = "/hotel/site-list";

    public static final String OPUS_DETAIL_PAGE_PARAMS = "/opus/opus-detail-page-params";

    /**
     * Lives under /im, a prefix no other constant here uses.
     */
    public static final String ADD_VISIT_SHOPPER = "/im/add-visit-shopper";

    /**
     * 根据用户ID获取订单列表
     */
    public static final String JUDGE_MY_ORDER = "/judge/my-order";


    /**
     * 根据门店类型获取印象标签接口
     */
    public static final String JUDGE_IMPRESS_TAG = "/judge/impress-tag";

    /**
     * The /judge group spans order lookup, tags, listing, detail, wedding info and submission; all
     * share that first segment.
     */
    public static final String JUDGE_MY_JUDGE_LIST = "/judge/my-judge-list";

    /**
     * 查看评论详情
     */
    public static final String JUDGE_DETAIL = "/judge/judge-detail";

    /**
     * 订单点评前，根据婚礼，店铺类型，店铺ID，订单号，返回婚礼日期/婚礼地点/新人姓名/新人电话
     */
    public static final String JUDGE_WED_BASE_INFO = "/judge/wed-base-info";

    /**
     *  添加评价，确认新郎新娘信息
     */
    public static final String JUDGE_FINISH_WEDINFO = "/judge/finish-wedinfo";


    public static final String JUDGE_WED_INFO = "/judge/wed-info";

    public static final String JUDGE_PLANNER = "/judge/judge-planner";

    public static final String JUDGE_HOTEL = "/judge/judge-hotel";

    public static final String JUDGE_IS_HAS_JUDGE = "/judge/is-has-judge";

    /**
     * The /community group below covers posts, unread reply counts, reply upvotes and new replies.
     */
    public static final String COMMUNITY_POST_LIST = "/community/community-post-list";

    public static final String COMMUNITY_UNREAD_REPLY_NUMBER = "/community/my-unread-reply-number";

    /**
     * One path serves both adding and cancelling an upvote, so the path alone does not say which
     * way a call goes.
     */
    public static final String OPUS_UPVOTE_TOGGLE = "/opus/opus-add-or-cancel-upvote";


    /**
     * 预约时确认
     */
    public static final String CONFIRM_STUDIO_RESERVE = "/studio/confirmStudioReserve";

    public static final String COMMUNITY_REPLY_UPVOTE = "/community/community-reply-upvote-by-replyid";

    /**
     * Differs from COMMUNITY_REPLY_UPVOTE above only after the shared prefix; the two are distinct
     * endpoints, so do not merge them.
     */
    public static final String COMMUNITY_REPLY_UPVOTE_TOGGLE = "/community/community-reply-add-or-cancel-upvote";

    public static final String ADD_COMMUNITY_REPLY ="/community/add-community-reply";

    //获取收藏列表
    public static final String GET_FAVORITE_LIST = "/favorite/getFavoriteList";

    //是否收藏了
    public static final String IS_FAVORITED = "/favorite/isFavorited";

    //添加或取消收藏
    public static final String ADD_OR_CANCEL_FAVORITE = "/favorite/addOrCancelFavorite";

    //获取收藏列表，根据类型获取，商家（1） ，影楼（2） ，机构（3） ，套餐（4） ，日记（5）
    public static final String GET_FAVORITE_LIST_BY_TYPE = "/favorite/getFavoriteListByType";

    /**
     * 上传音乐到服务器
     */
    public static final String UPLOAD_MUSIC = "/newinvitation/invitationtonew/upload-music";


    /**
     * 反馈意见
     */
    public static final String FEEDBACK_LIST = "/invitation/feed-back-list-to-app";



    /**
     * 请柬付费
     */
    public static final String UNLOCK_TEMPLATE = "/newinvitation/invitationtonew/unlock-template";

}
