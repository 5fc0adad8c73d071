/*
 * Describes one invitation card or card template. It stores template titles, ids and image names
 * as string arrays, plus the download package name, URL and size, like and status counters, the
 * owner's uid, the couple's names, share data, a download ResInfo, and the card's pages as
 * IncardPageInfoBean objects. Values only pass through getters and setters, and nothing is
 * computed. Because the class is Serializable, Java serialization writes resInfo, data and every
 * pageInfo entry along with it.
 */
package com.easy.wed.activity.bean;

import com.framework.download.ResInfo;
import com.sybelix.library.ShareDataBean;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class InvitationsListBean implements Serializable {
    /**
     * Download record type from the framework's download package. Serializing this bean also
     * serializes this field, so its type must be serializable too.
     */
    private ResInfo resInfo;

    //模板标题
    private String t_name;

    /**
     * A sort position as supplied. This class never sorts by it.
     */
    private int order;

    //模板封面ID
    private String[] cover_id;

    //模板内容ID
    private String[] info_id_android;

    //素材ID
    private String[] pic_id;

    /**
     * @Fields favour_num : 点赞数
     */
    private int favour_num;

    /**
     * @Fields zip_name : 压缩包名称
     */
    private String zip_name;

    /**
     * @Fields t_status : 模板状态
     */
    private int t_status;

    /**
     * incardType and incardStyle are bare ints with no constants defined in this class.
     */
    private int incardType;

    private int incardStyle;

    /**
     * greatNum and favour_num are separate fields, and setting one leaves the other unchanged.
     * Code that shows a count must read the same field it updates.
     */
    private int greatNum;//点赞数

    /**
     * Array fields keep the reference passed to their setter, and getters return that same array.
     * Changing an element through a getter therefore changes this bean.
     */
    private String[] pic_names;//模板预览图

    private String[] cover_names;//模板封面

    /**
     * Nothing here keeps the lengths of the name arrays equal to the lengths of the id arrays.
     */
    private String[] info_names_android;

    /**
     * The setter stores any int, so values outside the commented 0 to 3 are not rejected.
     */
    private int isMake;//0是本地已经制作 1是服务器已制作 2是本地未制作未下载 3 是可下载

    /**
     * An unset field defaults to 0, which by the existing comment means the card can still be
     * liked.
     */
    private int isGreat;//是否点过赞  1不可点过 0可以点过赞

    /**
     * zip_url_android and zip_name_android are kept apart from zip_name. No setter copies a value
     * between these fields.
     */
    private String zip_url_android;

    private String zip_name_android;

    private int incardStatus;

    private int isNew;

    private int isDelete;

    private String[] card_template_name;

    /**
     * Stored as a long, so a size beyond the int range fits without overflow.
     */
    private long zip_size_android;

    /**
     * myIncardId and incardId are independent ints, and both read 0 when never set.
     */
    private int myIncardId;

    private int uid;//用来标识是哪个用户所创建

    private int version;//是下载的版本信息

    private String template;//模板名称

    private String frontCoverUrl;//贺卡封面正面图（线上）

    private String previewUrl;//预览图(线上)

    private String incardName;//贺卡名称

    private int incardId; //贺卡id

    /**
     * Kept as one raw string that this class never parses.
     */
    private String incardInfoData;

    /**
     * viewType is a plain int. Nothing here ties it to isMake or incardStatus.
     */
    private int viewType;

    /**
     * maleName and msName repeat fields that IncardPageInfoBean also holds. Setting them here does
     * not update any pageInfo entry.
     */
    private String maleName;

    //女方姓名
    private String msName;

    /**
     * The share icon URL and the ShareDataBean in data are set and read independently.
     */
    private String shareIconUrl;

    private ShareDataBean data;

    /**
     * The card's pages in list order. It is null until setPageInfo is called, and getPageInfo
     * returns the stored list itself.
     */
    private List<IncardPageInfoBean> pageInfo;

    /**
     * Each array field goes through Arrays.toString so its elements are printed rather than the
     * array's identity. A null array prints as null, and object fields use their own toString.
     */
    @Override
    public String toString() {
        return "InvitationsListBean{" +
                "resInfo=" + resInfo +
                ", t_name='" + t_name + '\'' +
                ", order=" + order +
                ", cover_id=" + Arrays.toString(cover_id) +
                ", info_id_android=" + Arrays.toString(info_id_android) +
                ", pic_id=" + Arrays.toString(pic_id) +
                ", favour_num=" + favour_num +
                ", zip_name='" + zip_name + '\'' +
                ", t_status=" + t_status +
                ", incardType=" + incardType +
                ", incardStyle=" + incardStyle +
                ", greatNum=" + greatNum +
                ", pic_names=" + Arrays.toString(pic_names) +
                ", cover_names=" + Arrays.toString(cover_names) +
                ", info_names_android=" + Arrays.toString(info_names_android) +
                ", isMake=" + isMake +
                ", isGreat=" + isGreat +
                ", zip_url_android='" + zip_url_android + '\'' +
                ", zip_name_android='" + zip_name_android + '\'' +
                ", incardStatus=" + incardStatus +
                ", isNew=" + isNew +
                ", isDelete=" + isDelete +
                ", card_template_name=" + Arrays.toString(card_template_name) +
                ", zip_size_android=" + zip_size_android +
                ", myIncardId=" + myIncardId +
                ", uid=" + uid +
                ", version=" + version +
                ", template='" + template + '\'' +
                ", frontCoverUrl='" + frontCoverUrl + '\'' +
                ", previewUrl='" + previewUrl + '\'' +
                ", incardName='" + incardName + '\'' +
                ", incardId=" + incardId +
                ", incardInfoData='" + incardInfoData + '\'' +
                ", viewType=" + viewType +
                ", maleName='" + maleName + '\'' +
                ", msName='" + msName + '\'' +
                ", shareIconUrl='" + shareIconUrl + '\'' +
                ", data=" + data +
                ", pageInfo=" + pageInfo +
                '}';
    }

    public String getMaleName() {
        return maleName;
    }

    public void setMaleName(String maleName) {
        this.maleName = maleName;
    }

    public String getMsName() {
        return msName;
    }

    public void setMsName(String msName) {
        this.msName = msName;
    }

    public String getShareIconUrl() {
        return shareIconUrl;
    }

    public void setShareIconUrl(String shareIconUrl) {
        this.shareIconUrl = shareIconUrl;
    }

    public ShareDataBean getData() {
        return data;
    }

    /**
     * Replaces the share payload object. The previous one is dropped, not merged.
     */
    public void setData(ShareDataBean data) {
        this.data = data;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public List<IncardPageInfoBean> getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(List<IncardPageInfoBean> pageInfo) {
        this.pageInfo = pageInfo;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getIncardStatus() {
        return incardStatus;
    }

    public void setIncardStatus(int incardStatus) {
        this.incardStatus = incardStatus;
    }

    public String getZip_url_android() {
        return zip_url_android;
    }

    public void setZip_url_android(String zip_url_android) {
        this.zip_url_android = zip_url_android;
    }

    public int getIsGreat() {
        return isGreat;
    }

    public void setIsGreat(int isGreat) {
        this.isGreat = isGreat;
    }

    public String getT_name() {
        return t_name;
    }

    public void setT_name(String t_name) {
        this.t_name = t_name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String[] getCover_id() {
        return cover_id;
    }

    public void setCover_id(String[] cover_id) {
        this.cover_id = cover_id;
    }

    public String[] getInfo_id_android() {
        return info_id_android;
    }

    public void setInfo_id_android(String[] info_id_android) {
        this.info_id_android = info_id_android;
    }

    public String[] getPic_id() {
        return pic_id;
    }

    public void setPic_id(String[] pic_id) {
        this.pic_id = pic_id;
    }

    public int getFavour_num() {
        return favour_num;
    }

    public void setFavour_num(int favour_num) {
        this.favour_num = favour_num;
    }

    public String getZip_name() {
        return zip_name;
    }

    public void setZip_name(String zip_name) {
        this.zip_name = zip_name;
    }

    public int getT_status() {
        return t_status;
    }

    public void setT_status(int t_status) {
        this.t_status = t_status;
    }

    public int getIncardType() {
        return incardType;
    }

    public void setIncardType(int incardType) {
        this.incardType = incardType;
    }

    public int getIncardStyle() {
        return incardStyle;
    }

    public void setIncardStyle(int incardStyle) {
        this.incardStyle = incardStyle;
    }

    public String getIncardName() {
        return incardName;
    }

    public void setIncardName(String incardName) {
        this.incardName = incardName;
    }

    public String getFrontCoverUrl() {
        return frontCoverUrl;
    }

    public void setFrontCoverUrl(String frontCoverUrl) {
        this.frontCoverUrl = frontCoverUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public int getGreatNum() {
        return greatNum;
    }

    public void setGreatNum(int greatNum) {
        this.greatNum = greatNum;
    }

    public String[] getPic_names() {
        return pic_names;
    }

    public void setPic_names(String[] pic_names) {
        this.pic_names = pic_names;
    }

    public String[] getCover_names() {
        return cover_names;
    }

    public void setCover_names(String[] cover_names) {
        this.cover_names = cover_names;
    }

    public String[] getInfo_names_android() {
        return info_names_android;
    }

    public void setInfo_names_android(String[] info_names_android) {
        this.info_names_android = info_names_android;
    }

    public int getIsMake() {
        return isMake;
    }

    /**
     * Stores the state value as given, with no check against the range in the field comment.
     */
    public void setIsMake(int isMake) {
        this.isMake = isMake;
    }

    public ResInfo getResInfo() {
        return resInfo;
    }

    public void setResInfo(ResInfo resInfo) {
        this.resInfo = resInfo;
    }


    public String[] getCard_template_name() {
        return card_template_name;
    }

    public void setCard_template_name(String[] card_template_name) {
        this.card_template_name = card_template_name;
    }

    public String getZip_name_android() {
        return zip_name_android;
    }

    public void setZip_name_android(String zip_name_android) {
        this.zip_name_android = zip_name_android;
    }

    public long getZip_size_android() {
        return zip_size_android;
    }

    public void setZip_size_android(long zip_size_android) {
        this.zip_size_android = zip_size_android;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public int getIncardId() {
        return incardId;
    }

    public void setIncardId(int incardId) {
        this.incardId = incardId;
    }

    public String getIncardInfoData() {
        return incardInfoData;
    }

    public void setIncardInfoData(String incardInfoData) {
        this.incardInfoData = incardInfoData;
    }

    public int getMyIncardId() {
        return myIncardId;
    }

    public void setMyIncardId(int myIncardId) {
        this.myIncardId = myIncardId;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
