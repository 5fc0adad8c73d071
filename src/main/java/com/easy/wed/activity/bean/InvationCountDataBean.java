/*
 * Holds one guest's reply to an invitation: name, creation time, blessing text, number attending
 * and two reason strings. Plain getters and setters carry each field, and no value is checked or
 * derived.
 */
package com.easy.wed.activity.bean;

/**
 * Serializable, so that a guest list can go into a fragment's arguments.
 */
public class InvationCountDataBean implements java.io.Serializable {
    /**
     * A fixed version id keeps a serialized instance readable after compatible changes to the
     * class's fields.
     */
    private static final long serialVersionUID = 1L;
    private String name;
    private String create_time;
    private String bless;
    /**
     * An int that reads 0 when never set. Nothing here rejects negative values.
     */
    private int attend_num;
    /**
     * The two reason strings are independent of attend_num and of each other. Setting one never
     * clears the other.
     */
    private String unknow_reason;
    private String non_attend_reason;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getBless() {
        return bless;
    }

    public void setBless(String bless) {
        this.bless = bless;
    }

    public int getAttend_num() {
        return attend_num;
    }

    public void setAttend_num(int attend_num) {
        this.attend_num = attend_num;
    }

    public String getUnknow_reason() {
        return unknow_reason;
    }

    public void setUnknow_reason(String unknow_reason) {
        this.unknow_reason = unknow_reason;
    }

    public String getNon_attend_reason() {
        return non_attend_reason;
    }

    public void setNon_attend_reason(String non_attend_reason) {
        this.non_attend_reason = non_attend_reason;
    }

    @Override
    public String toString() {
        // String concatenation prints any unset reason or blessing as the text null.
        return "InvationCountDataBean{" +
                "name='" + name + '\'' +
                ", create_time='" + create_time + '\'' +
                ", bless='" + bless + '\'' +
                ", attend_num=" + attend_num +
                ", unknow_reason='" + unknow_reason + '\'' +
                ", non_attend_reason='" + non_attend_reason + '\'' +
                '}';
    }

}
