/*
 * Holds one entry of the message notification centre: title, type code, body, date string, image
 * path, push id, owning user id and read flag. It implements Parcelable so entries can pass
 * between Android components. writeToParcel writes the eight fields in a fixed order, and the
 * private Parcel constructor reads them back in exactly that order. The public constants name the
 * read-flag values and the type codes.
 */
package com.easy.wed.activity.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息通知中心实体bean
 *
 */
public class MessageCenterInfoBean implements Parcelable {
    /**
     * 消息未读
     */
    public static final int ACTION_ISREAD_UNREAD = 0;

    /**
     * 消息已读
     */
    public static final int ACTION_ISREAD_READ = 1;

    /**
     * Each type constant's name repeats its own value, and the constants are not declared in
     * numeric order. Nothing in this class checks that messageType holds one of them.
     */
    public static final int ACTION_MESSAGE_TYPE_10 = 10;

    public static final int ACTION_MESSAGE_TYPE_11 = 11;

    public static final int ACTION_MESSAGE_TYPE_12 = 12;

    public static final int ACTION_MESSAGE_TYPE_18 = 18;

    public static final int ACTION_MESSAGE_TYPE_13 = 13;

    public static final int ACTION_MESSAGE_TYPE_14 = 14;

    public static final int ACTION_MESSAGE_TYPE_15 = 15;

    public static final int ACTION_MESSAGE_TYPE_16 = 16;

    public static final int ACTION_MESSAGE_TYPE_17 = 17;

    public static final int ACTION_MESSAGE_TYPE_44 = 44;
    private static final long serialVersionUID = 1910144733209187102L;
    /**
     * 消息标题
     */
    private String messageTitle;
    /**
     * 类型
     */
    private int messageType;
    /**
     * 消息正文
     */
    private String messageContent;
    /**
     * 消息的item日期
     */
    private String messageDateTime;

    /**
     * 消息的图片路径
     */
    private String messageUrl;

    /**
     * 判断消息的唯一ID
     */
    private int pushid;

    /**
     * 标识该消息条目的用户ID
     */
    private String userId;

    /**
     * 判断该消息是否为已读消息
     */
    private int isRead;


    /**
     * Fields start as null or 0. Since 0 equals ACTION_ISREAD_UNREAD, a newly built entry reads as
     * unread until setIsRead changes it.
     */
    public MessageCenterInfoBean() {
        super();
    }

    /**
     * @return 返回 messageTitle
     */
    public String getMessageTitle() {
        return messageTitle;
    }

    /**
     * @param messageTitle 要设置的 messageTitle
     */
    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    /**
     * @return 返回 messageType
     */
    public int getMessageType() {
        return messageType;
    }

    /**
     * @param messageType 要设置的 messageType
     */
    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /**
     * @return 返回 messageContent
     */
    public String getMessageContent() {
        return messageContent;
    }

    /**
     * @param messageContent 要设置的 messageContent
     */
    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    /**
     * @return 返回 messageDateTime
     */
    public String getMessageDateTime() {
        return messageDateTime;
    }

    /**
     * @param messageDateTime 要设置的 messageDateTime
     */
    public void setMessageDateTime(String messageDateTime) {
        this.messageDateTime = messageDateTime;
    }


    /**
     * @return 返回 isRead
     */
    public int getIsRead() {
        return isRead;
    }

    /**
     * @param isRead 要设置的 isRead
     */
    public void setIsRead(int isRead) {
        // Stores any int. Only the two ACTION_ISREAD constants are defined for this field, and no
        // check enforces them.
        this.isRead = isRead;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes title, type, content, date, url, pushid, userId and isRead, in that order. Adding a
     * field means inserting it at the same position here and in the Parcel constructor; otherwise
     * every later read lands on the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.messageTitle);
        dest.writeInt(this.messageType);
        dest.writeString(this.messageContent);
        dest.writeString(this.messageDateTime);
        dest.writeString(this.messageUrl);
        dest.writeInt(this.pushid);
        dest.writeString(this.userId);
        dest.writeInt(this.isRead);
    }

    /**
     * Android finds this field by the name CREATOR when unmarshalling. createFromParcel and
     * newArray delegate to the helper methods declared in this same anonymous class.
     */
    public static final Parcelable.Creator<MessageCenterInfoBean> CREATOR = new Parcelable.Creator<MessageCenterInfoBean>() {
        public MessageCenterInfoBean readMessageCenterInfoBean(Parcel src) {
            return new MessageCenterInfoBean(src);
        }

        public MessageCenterInfoBean[] newMessageCenterInfoBeanArray(int size) {
            return new MessageCenterInfoBean[size];
        }

        @Override
        public MessageCenterInfoBean createFromParcel(Parcel source) {
            return readMessageCenterInfoBean(source);
        }


        @Override
        public MessageCenterInfoBean[] newArray(int size) {
            return newMessageCenterInfoBeanArray(size);
        }
    };

    /**
     * Reads strings and ints in the same sequence writeToParcel used. A string written as null
     * reads back as null, so a round trip keeps unset fields unset.
     */
    private MessageCenterInfoBean(Parcel parcel) {
        this.messageTitle = parcel.readString();
        this.messageType = parcel.readInt();
        this.messageContent = parcel.readString();
        this.messageDateTime = parcel.readString();
        this.messageUrl = parcel.readString();
        this.pushid = parcel.readInt();
        this.userId = parcel.readString();
        this.isRead = parcel.readInt();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Defaults to 0 until set. Its value survives a parcel round trip unchanged.
     */
    public int getPushid() {
        return pushid;
    }

    public void setPushid(int pushid) {
        this.pushid = pushid;
    }

    public String getMessageUrl() {
        return messageUrl;
    }

    public void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }

    /**
     * Prints every parcelled field. Unset strings appear as the text null.
     */
    @Override
    public String toString() {
        return "MessageCenterInfoBean{" +
                "messageTitle='" + messageTitle + '\'' +
                ", messageType=" + messageType +
                ", messageContent='" + messageContent + '\'' +
                ", messageDateTime='" + messageDateTime + '\'' +
                ", messageUrl='" + messageUrl + '\'' +
                ", pushid=" + pushid +
                ", userId='" + userId + '\'' +
                ", isRead=" + isRead +
                '}';
    }
}
