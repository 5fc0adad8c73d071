/*
 * Holds one appraisal record: three ratings, text, an anonymity mode, the ids of the judge record,
 * the rated user and the contract, plus tags, images and edit and status display values. Every
 * member is a plain getter or setter with no checks or conversions, so callers must validate
 * ranges and nulls. imgInfo and viewType sit beside the record fields and are only stored and
 * returned here.
 */
package com.easy.wed.activity.bean;

import java.util.List;

public class AppraiseViewDetailInfoBean {

    /**
     * Three view type codes: 0, 1 and 2. Nothing in this class compares viewType with them, so
     * callers decide which one applies.
     */
    public static final int ACTION_VIEWTYPE_0 = 0;
    public static final int ACTION_VIEWTYPE_1 = 1;
    public static final int ACTION_VIEWTYPE_2 = 2;
    private String judgeId;  //e-contract表对应的id
    /**
     * A new instance holds 0 here and in expertise and dish, which is below the documented range,
     * until the setters run.
     */
    private int service; //服务水准（2~5）
    private int expertise; //专业度（2~5）
    private int dish; //菜品   （2~5）
    private String content; //内容
    private String title; //标题
    private int mode; //匿名模式   0释放匿名  1消失匿名
    private String objId; //评价对象的用户id
    private String contractId; //合同id
    private String wedPlaceText; //婚礼地点

    /**
     * The setters keep the caller's list objects rather than copies, so later changes to those
     * lists show through getTags and getImages.
     */
    private List<LabelBean> tags;
    private List<ImageInfoBean> images;
    private String statusString;
    private int isEdit; //0不可编辑  1可编辑

    /**
     * A single image kept apart from the images list; no member here links the two.
     */
    private ImageInfoBean imgInfo; //图片信息的数据bean
    /**
     * Reads 0, equal to ACTION_VIEWTYPE_0, when never set.
     */
    private int viewType;
    
    public String getJudgeId() {
        return judgeId;
    }

    public void setJudgeId(String judgeId) {
        this.judgeId = judgeId;
    }

    public int getService() {
        return service;
    }

    public void setService(int service) {
        this.service = service;
    }

    public int getExpertise() {
        return expertise;
    }

    public void setExpertise(int expertise) {
        this.expertise = expertise;
    }

    public int getDish() {
        return dish;
    }

    public void setDish(int dish) {
        this.dish = dish;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public List<LabelBean> getTags() {
        return tags;
    }

    public void setTags(List<LabelBean> tags) {
        this.tags = tags;
    }

    public List<ImageInfoBean> getImages() {
        return images;
    }

    public void setImages(List<ImageInfoBean> images) {
        this.images = images;
    }

    public String getStatusString() {
        return statusString;
    }

    public void setStatusString(String statusString) {
        this.statusString = statusString;
    }

    public int getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(int isEdit) {
        this.isEdit = isEdit;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public ImageInfoBean getImgInfo() {
        return imgInfo;
    }

    public void setImgInfo(ImageInfoBean imgInfo) {
        this.imgInfo = imgInfo;
    }

    public String getWedPlaceText() {
        return wedPlaceText;
    }

    public void setWedPlaceText(String wedPlaceText) {
        this.wedPlaceText = wedPlaceText;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, with strings quoted and numbers bare, e.g.
        // judgeId='12', service=4, …, viewType=0. The lists and imgInfo print through their own
        // toString, or as null.
        return "AppraiseViewDetailInfoBean{" +
                "judgeId='" + judgeId + '\'' +
                ", service=" + service +
                ", expertise=" + expertise +
                ", dish=" + dish +
                ", content='" + content + '\'' +
                ", title='" + title + '\'' +
                ", mode=" + mode +
                ", objId='" + objId + '\'' +
                ", contractId='" + contractId + '\'' +
                ", wedPlaceText='" + wedPlaceText + '\'' +
                ", tags=" + tags +
                ", images=" + images +
                ", statusString='" + statusString + '\'' +
                ", isEdit=" + isEdit +
                ", imgInfo=" + imgInfo +
                ", viewType=" + viewType +
                '}';
    }
}
