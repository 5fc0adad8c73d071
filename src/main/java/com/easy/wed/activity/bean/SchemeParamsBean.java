/*
 * Describes one navigation or action request. The type field picks the action from the ACTION_
 * codes, and the other fields carry whatever that action needs, such as a phone number and
 * extension, image URLs with a starting index, map coordinates, a chat peer, share text or reply
 * ids. Most fields are used by only some action types, and nothing here checks which ones are
 * filled for a given type. The bean is Serializable, so it can be passed whole through Java
 * serialization, and toString dumps every field for logging.
 */
package com.easy.wed.activity.bean;

import java.io.Serializable;
import java.util.List;

public class SchemeParamsBean implements Serializable {
    /**
     * Java serialization compares this value when reading. Changing it makes objects written under
     * the old value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -6348246977140124942L;

    /**
     * The action codes are not declared in numeric order: 22, 23 and 24 come first and the rest
     * follow from 0 upward. When adding a code, search by value rather than by position.
     */
    public static final int ACTION_APPRAISE_LIST_24 = 24;//大婚纪点评列表
    public static final int ACTION_PLANNER_VIEW_22 = 22;//跳转到详情
    public static final int ACTION_PLANNER_VIEW_OPUS_23 = 23;//作品集
    /**
     * 0 is also the default of an int field, so a bean whose type was never set reads as this
     * call-telephone action.
     */
    public static final int ACTION_CALL_TEL_0 = 0;// 拨打电话 #0
    public static final int ACTION_SCHEME_TOPICLIST_1 = 1;// 话题列表 #1
    public static final int ACTION_SCHEME_VIEW_IMG_2 = 2;// 查看大图 #2
    public static final int ACTION_SCHEME_TOPIC_DETAIL_3 = 3;// 话题详情 #3
    public static final int ACTION_SCHEME_VIEW_APPRISE_4 = 4;// 查看点评 #4
    public static final int ACTION_SCHEME_POSTS_DETAIL_5 = 5;// 帖子详情 #5
    public static final int ACTION_SCHEME_ACCOUNT_6 = 6;// 账户 #6
    public static final int ACTION_SCHEME_MESSAGE_POSTSDETAIL_7 = 7;// 消息通知条转跳帖子详情 #7
    public static final int ACTION_SCHEME_CALLBACK_POST_9 = 9;// 消息通知条转评论回传 #9
    public static final int ACTION_SCHEME_MAPLOCATION_10 = 10;// 地图定位 #10
    public static final int ACTION_SCHEME_INTENT_HLTEL_11 = 11;// 我要策划-电话 #11
    public static final int ACTION_SCHEME_INTENT_SHOPPER_12 = 12;// 意向店家回传 #12
    public static final int ACTION_SCHEME_INTENT_AWARD_13 = 13;//策划-打赏
    public static final int ACTION_SCHEME_INTENT_CALLBACK_14 = 14;//意向回传
    public static final int ACTION_SCHEME_DIARY_TAG_15 = 15;//日记标签
    public static final int ACTION_SCHEME_DIARY_DETAIL_16 = 16;//日记选择酒店
    /**
     * Unlike its neighbours, this name carries no numeric suffix, even though its value is 17.
     */
    public static final int ACTION_TYPE_VIEW_OPENIM = 17;//日记打开IM对话
    public static final int ACTION_DIARY_ACCOUNT_18 = 18;//日记账户
    public static final int ACTION_DIARY_WRITE_19 = 19; //写日记
    public static final int ACTION_DIARY_HOTEL_DETAIL_20 = 20;//酒店详情
    public static final int ACTION_APPRAISE_VIEW_21 = 21;//项目Key测评信息更新跳转
    public static final int ACTION_ORGANIZATION_CERTIFICATION_LIST_25 = 25;//认证资质列表
    public static final int ACTION_INTERVIEW_LIST_26 = 26;//采访
    public static final int ACTION_ANSWERLIST_27 = 27; //大婚纪问答列表
    public static final int ACTION_ANSWERLIST_DETAIL_28 = 28;//大婚纪答案详情
    public static final int ACTION_AN_APPOINTMENT_29 = 29;//在线预约
    public static final int ACTION_ANSWERDETAIL_TYPE_30 = 30;//答案详情跳到作品
    public static final int ACTION_ORGANIZATION_PLANNERS_31 = 31;//组织策划师列表
    public static final int ACTION_PLANNERS_CERTIFICATION_32 = 32;//个人资质认证
    public static final int ACTION_ORGANIZATION_OPUS_33 = 33;//机构作品
    public static final int ACTION_SPLANNER_OPUS_34 = 34;//个人作品
    /**
     * Codes 35 to 37 share one name stem and differ only in their numeric suffix, so callers tell
     * them apart by that suffix.
     */
    public static final int ACTION_ORGANIZATION_SHOP_35 = 35;//机构在售列表
    public static final int ACTION_ORGANIZATION_SHOP_36 = 36;//机构团购列表
    public static final int ACTION_ORGANIZATION_SHOP_37 = 37;//机构服务列表
    public static final int ACTION_INCARD_PLAYMUSIC_38 = 38;

    /**
     * These two values are meant for isAllow, not type. The 1 here overlaps
     * ACTION_SCHEME_TOPICLIST_1 and the 2 below overlaps ACTION_SCHEME_VIEW_IMG_2, so compare each
     * field only against its own set of constants.
     */
    public static final int ACTION_SCHEME_IS_ALLOW = 1;//详情是否存在
    public static final int ACTION_SCHEME_IS_UNALLOW = 2;//不存在

    /**
     * Set far above the small codes, so it cannot collide with any value from 0 to 38.
     */
    public static final int ACTION_OTHER_WEBVIEW_TYPE_1000 = 1000;//跳转到其他WebView页面

    /**
     * Matched against the ACTION_ codes, but nothing restricts it to those values: an unknown
     * number is stored as is.
     */
    private int type;
    private String title;//标题
    private String levelIcon;
    private String shopperAlias;//店家别名
    private String hotelId;//酒店id
    private String callTel;//电话
    /**
     * callTel, callNumber and callExt are three independent strings. Nothing here joins a number
     * to its extension, so combining them is left to the caller.
     */
    private String callNumber;//电话
    private String callExt;//分机号
    private String detailUrl;//web的url
    private String paramsId;//id
    /**
     * Defaults to 0, which selects the first item when nothing is set.
     */
    private int curIndex;//从第几项开始选中
    /**
     * For serialization to succeed, the List stored here must itself be serializable, as ArrayList
     * is. A non-serializable list makes writeObject throw NotSerializableException.
     */
    private List<String> imgUrls;//图片的url列表
    private int postId;//文章id
    private int judgeId;//点评tab页面
    private int topicId;
    /**
     * Compared against ACTION_SCHEME_IS_ALLOW and ACTION_SCHEME_IS_UNALLOW, and its default of 0
     * matches neither.
     */
    private int isAllow;
    /**
     * Kept as text, so parsing to a number, and handling empty or malformed values, is left to the
     * code that reads it.
     */
    private String latitude;//纬度
    private String longitude;//经度
    private String address;//地址
    private String url;// web html5
    private String toUid;// to userId
    private String toNickName;// 对方昵称
    private String toHead;// 对方头像
    private String imKey;
    private String tagId;// 跳转需要选中的标签
    private String shareTitle;// 跳转需要分享时的标题
    private String shareDesc;// 跳转需要分享时的内容
    private String shareUrl;// 跳转需要分享时跳转的url
    private int cid;//打赏卡cid
    private String rewardTips;//打赏文字
    private String messageTips;
    private String uploadTips;//约稿文字
    private String contractId;//约稿id
    private String diaryId;

    /**
     * Stored as a bare int, so values outside 0 to 2 are accepted unchanged.
     */
    private int checkStatus;  //组织认证状态，0-待审核，1-审批通过,2-审批未通过'
    private int hasContract;//组织是否签过合同 0-未签署 1-签署
    /**
     * shopperid is an int while shopperuid below is a String. They are separate fields, and
     * setting one does not set the other.
     */
    private int shopperid;
    private String avatar;
    private int isSms;
    private String descriptions;//简介
    private String shopperuid;//店家id
    private String replyId;//回复id
    private String replyTopId;//PK信息id
    private String nickname;//昵称
    private int replyType;//回复类型
    /**
     * This is a different field from curIndex: both are ints that default to 0, and each is set
     * independently.
     */
    private int index;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getParamsId() {
        return paramsId;
    }

    public void setParamsId(String paramsId) {
        this.paramsId = paramsId;
    }

    public int getCurIndex() {
        return curIndex;
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    /**
     * Stores the caller's list itself, not a copy. Later changes to that list show through
     * getImgUrls, which hands out the same list.
     */
    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public int getJudgeId() {
        return judgeId;
    }

    public void setJudgeId(int judgeId) {
        this.judgeId = judgeId;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getIsAllow() {
        return isAllow;
    }

    public void setIsAllow(int isAllow) {
        this.isAllow = isAllow;
    }

    public String getLevelIcon() {
        return levelIcon;
    }

    public void setLevelIcon(String levelIcon) {
        this.levelIcon = levelIcon;
    }

    public String getShopperAlias() {
        return shopperAlias;
    }

    public void setShopperAlias(String shopperAlias) {
        this.shopperAlias = shopperAlias;
    }

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getToUid() {
        return toUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public String getToNickName() {
        return toNickName;
    }

    public void setToNickName(String toNickName) {
        this.toNickName = toNickName;
    }

    public String getToHead() {
        return toHead;
    }

    public void setToHead(String toHead) {
        this.toHead = toHead;
    }

    public String getImKey() {
        return imKey;
    }

    public void setImKey(String imKey) {
        this.imKey = imKey;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getRewardTips() {
        return rewardTips;
    }

    public void setRewardTips(String rewardTips) {
        this.rewardTips = rewardTips;
    }

    public String getMessageTips() {
        return messageTips;
    }

    public void setMessageTips(String messageTips) {
        this.messageTips = messageTips;
    }

    public String getUploadTips() {
        return uploadTips;
    }

    public void setUploadTips(String uploadTips) {
        this.uploadTips = uploadTips;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getDiaryId() {
        return diaryId;
    }

    public void setDiaryId(String diaryId) {
        this.diaryId = diaryId;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public int getHasContract() {
        return hasContract;
    }

    public void setHasContract(int hasContract) {
        this.hasContract = hasContract;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public String getCallExt() {
        return callExt;
    }

    public void setCallExt(String callExt) {
        this.callExt = callExt;
    }

    public String getCallTel() {
        return callTel;
    }

    public void setCallTel(String callTel) {
        this.callTel = callTel;
    }

    public int getShopperid() {
        return shopperid;
    }

    public void setShopperid(int shopperid) {
        this.shopperid = shopperid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIsSms() {
        return isSms;
    }

    public void setIsSms(int isSms) {
        this.isSms = isSms;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public void setShopperuid(String shopperuid) {
        this.shopperuid = shopperuid;
    }

    public String getShopperuid() {
        return shopperuid;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public String getReplyTopId() {
        return replyTopId;
    }

    public void setReplyTopId(String replyTopId) {
        this.replyTopId = replyTopId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getReplyType() {
        return replyType;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Lists every instance field in declaration order. Strings are wrapped in single quotes, so a
     * null title prints as title='null', while ints print bare. imgUrls prints through the list's
     * own toString, for example imgUrls=[a.jpg, b.jpg], or imgUrls=null when unset.
     */
    @Override
	public String toString() {
		return "SchemeParamsBean{" +
				"type=" + type +
				", title='" + title + '\'' +
				", levelIcon='" + levelIcon + '\'' +
				", shopperAlias='" + shopperAlias + '\'' +
				", hotelId='" + hotelId + '\'' +
				", callTel='" + callTel + '\'' +
				", callNumber='" + callNumber + '\'' +
				", callExt='" + callExt + '\'' +
				", detailUrl='" + detailUrl + '\'' +
				", paramsId='" + paramsId + '\'' +
				", curIndex=" + curIndex +
				", imgUrls=" + imgUrls +
				", postId=" + postId +
				", judgeId=" + judgeId +
				", topicId=" + topicId +
				", isAllow=" + isAllow +
				", latitude='" + latitude + '\'' +
				", longitude='" + longitude + '\'' +
				", address='" + address + '\'' +
				", url='" + url + '\'' +
				", toUid='" + toUid + '\'' +
				", toNickName='" + toNickName + '\'' +
				", toHead='" + toHead + '\'' +
				", imKey='" + imKey + '\'' +
				", tagId='" + tagId + '\'' +
				", shareTitle='" + shareTitle + '\'' +
				", shareDesc='" + shareDesc + '\'' +
				", shareUrl='" + shareUrl + '\'' +
				", cid=" + cid +
				", rewardTips='" + rewardTips + '\'' +
				", messageTips='" + messageTips + '\'' +
				", uploadTips='" + uploadTips + '\'' +
				", contractId='" + contractId + '\'' +
				", diaryId='" + diaryId + '\'' +
				", checkStatus=" + checkStatus +
				", hasContract=" + hasContract +
				", shopperid=" + shopperid +
				", avatar='" + avatar + '\'' +
				", isSms=" + isSms +
				", descriptions='" + descriptions + '\'' +
				", shopperuid='" + shopperuid + '\'' +
				", replyId='" + replyId + '\'' +
				", replyTopId='" + replyTopId + '\'' +
				", nickname='" + nickname + '\'' +
				", replyType=" + replyType +
				", index=" + index +
				'}';
	}
}
