/*
 * Holds one diary category record as plain fields with getters and setters, and can be passed
 * between Android components inside a Parcel. writeToParcel flattens all seventeen fields in a
 * fixed order. The private Parcel constructor, reached through CREATOR, reads them back in that
 * same order, so the two sequences must stay aligned field for field. toString prints every field
 * on one line for logging.
 */
package com.easy.wed.activity.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DiaryCategoryInfoBean implements Parcelable{
	private int cid;
	private String categoryName;
	private String categoryDesc1;
	private String categoryDesc2;
	private String rewardTips;
	private String messageTips;
	private String uploadTips;
	/**
	 * lock, show and hasContract are stored and parcelled as plain ints; nothing in this class
	 * limits which values they may take.
	 */
	private int lock;
	private int show;
	private int hasContract;
	private String contractId;
	private String lockTips;
	
	private String placeId;
	private String placeText;
	
	private String contractStatusDes;
	private String diaryId;
	private int checkStatus;//审核状态
	
	
	/**
	 * Leaves every int at 0 and every String null; values arrive later through the setters or
	 * other code that fills the bean.
	 */
	public DiaryCategoryInfoBean(){
		
	}

	

	public String getPlaceId() {
		return placeId;
	}



	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}



	public String getPlaceText() {
		return placeText;
	}



	public void setPlaceText(String placeText) {
		this.placeText = placeText;
	}



	public String getContractStatusDes() {
		return contractStatusDes;
	}



	public void setContractStatusDes(String contractStatusDes) {
		this.contractStatusDes = contractStatusDes;
	}



	public int getCid() {
		return cid;
	}




	public void setCid(int cid) {
		this.cid = cid;
	}




	public String getCategoryName() {
		return categoryName;
	}




	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}




	public String getCategoryDesc1() {
		return categoryDesc1;
	}




	public void setCategoryDesc1(String categoryDesc1) {
		this.categoryDesc1 = categoryDesc1;
	}




	public String getCategoryDesc2() {
		return categoryDesc2;
	}




	public void setCategoryDesc2(String categoryDesc2) {
		this.categoryDesc2 = categoryDesc2;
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




	public int getLock() {
		return lock;
	}




	public void setLock(int lock) {
		this.lock = lock;
	}




	public int getShow() {
		return show;
	}




	public void setShow(int show) {
		this.show = show;
	}




	/**
	 * Returns 0 because no field holds a file descriptor, so no special content flag is reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}




	/**
	 * Ints go through writeInt and Strings through writeString, which also carries null Strings.
	 * Adding, removing or reordering a field here without the same change in the Parcel
	 * constructor shifts every later read and yields wrong values. The flags argument is not used.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int arg1) {
		parcel.writeInt(cid);
    	parcel.writeString(categoryName);
    	parcel.writeString(categoryDesc1);
    	parcel.writeString(categoryDesc2);
    	parcel.writeString(rewardTips);
    	parcel.writeString(messageTips);
    	parcel.writeString(uploadTips);
    	parcel.writeInt(lock);
    	parcel.writeInt(show);
    	parcel.writeInt(hasContract);
    	parcel.writeString(contractId);
    	parcel.writeString(lockTips);
    	parcel.writeString(placeId);
    	parcel.writeString(placeText);
    	parcel.writeString(contractStatusDes);
    	parcel.writeString(diaryId);
    	parcel.writeInt(checkStatus);
	}
	/**
	 * The Parcelable contract requires this public static field; the framework looks it up to
	 * rebuild single instances and arrays of this class.
	 */
	public static final Creator<DiaryCategoryInfoBean> CREATOR = new Creator<DiaryCategoryInfoBean>() {
        @Override
        public DiaryCategoryInfoBean[] newArray(int size) {
            return new DiaryCategoryInfoBean[size];
        }

        @Override
        public DiaryCategoryInfoBean createFromParcel(Parcel source) {
            return new DiaryCategoryInfoBean(source);
        }
    };
    /**
     * Reads in exactly the order writeToParcel wrote: cid first as an int, then categoryName as a
     * String, and so on down to checkStatus. It is private, so outside code rebuilds instances
     * from a Parcel only through CREATOR.
     */
    private DiaryCategoryInfoBean(Parcel parcel) {
    	cid = parcel.readInt();
    	categoryName = parcel.readString();
    	categoryDesc1 = parcel.readString();
    	categoryDesc2 = parcel.readString();
    	rewardTips = parcel.readString();
    	messageTips = parcel.readString();
    	uploadTips = parcel.readString();
    	lock = parcel.readInt();
    	show = parcel.readInt();
    	hasContract = parcel.readInt();
    	contractId = parcel.readString();
    	lockTips = parcel.readString();
    	placeId = parcel.readString();
    	placeText = parcel.readString();
    	contractStatusDes = parcel.readString();
    	diaryId = parcel.readString();
    	checkStatus = parcel.readInt();
    }




	public int getHasContract() {
		return hasContract;
	}




	public void setHasContract(int hasContract) {
		this.hasContract = hasContract;
	}




	public String getContractId() {
		return contractId;
	}




	public void setContractId(String contractId) {
		this.contractId = contractId;
	}




	public String getLockTips() {
		return lockTips;
	}




	public void setLockTips(String lockTips) {
		this.lockTips = lockTips;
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




	/**
	 * Quotes the String fields; a null String prints as 'null' rather than failing.
	 */
	@Override
	public String toString() {
		return "DiaryCategoryInfoBean{cid=" + cid + ", categoryName='"
				+ categoryName + "', categoryDesc1='" + categoryDesc1
				+ "', categoryDesc2='" + categoryDesc2 + "', rewardTips='"
				+ rewardTips + "', messageTips='" + messageTips + "', uploadTips='"
				+ uploadTips + "', lock=" + lock + ", show=" + show
				+ ", hasContract=" + hasContract + ", contractId='" + contractId
				+ "', lockTips='" + lockTips + "', placeId='" + placeId
				+ "', placeText='" + placeText + "', contractStatusDes='"
				+ contractStatusDes + "', diaryId='" + diaryId + "', checkStatus="
				+ checkStatus + "}";
	}

	
	
	
	
	
	
}
