/*
 * Pairs one section title with its list of content lines. In toString a null list prints as
 * serviceContent=null, and a filled one prints in brackets, like [a, b].
 */
package com.easy.wed.activity.bean;

import java.util.List;

/**
 * description：普通版 服务内容二级数据结构
 */
public class ServiceContentInfoBean {
    private String serviceTitle;
    private List<String> serviceContent;
    public String getServiceTitle() {
        return serviceTitle;
    }
    public void setServiceTitle(String serviceTitle) {
        this.serviceTitle = serviceTitle;
    }
    public List<String> getServiceContent() {
        return serviceContent;
    }
    public void setServiceContent(List<String> serviceContent) {
        this.serviceContent = serviceContent;
    }
    @Override
    public String toString() {
        return "ServiceContentInfoBean [serviceTitle=" + serviceTitle
                + ", serviceContent=" + serviceContent + "]";
    }

}
