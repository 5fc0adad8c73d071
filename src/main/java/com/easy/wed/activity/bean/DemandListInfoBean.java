/*
 * Holds one demand list row: an int cid, a status code with its display text, and contract details
 * as a list of DynamicKeyValuesBean entries. The accessors are plain and unchecked, and status
 * reads 0 when unset.
 */
package com.easy.wed.activity.bean;

import java.util.List;

public class DemandListInfoBean {

    private int cid;
    private String statusstr;

    private List<DynamicKeyValuesBean> contractMsg;

    private int status;

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getStatusstr() {
        return statusstr;
    }

    public void setStatusstr(String statusstr) {
        this.statusstr = statusstr;
    }

    public List<DynamicKeyValuesBean> getContractMsg() {
        return contractMsg;
    }

    public void setContractMsg(List<DynamicKeyValuesBean> contractMsg) {
        this.contractMsg = contractMsg;
    }

    @Override
    public String toString() {
        // Leaves out status, e.g. [cid=3, statusstr=Pending, contractMsg=[…]].
        return "DemandListInfoBean [cid=" + cid + ", statusstr=" + statusstr
                + ", contractMsg=" + contractMsg + "]";
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
