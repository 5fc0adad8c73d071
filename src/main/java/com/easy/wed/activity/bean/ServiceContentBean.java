/*
 * Holds a list of ServiceContentInfoBean sections. toString prints the list through each section's
 * own toString, giving one nested line for logging.
 */
package com.easy.wed.activity.bean;

import java.util.List;

/**
 * description：普通版店家服务内容数据结构
 */
public class ServiceContentBean extends AbstractBaseBean {
    private static final long serialVersionUID = -9140679362038180805L;
    private List<ServiceContentInfoBean> service;

    public List<ServiceContentInfoBean> getService() {
        return service;
    }

    public void setService(List<ServiceContentInfoBean> service) {
        this.service = service;
    }

    @Override
    public String toString() {
        return "ServiceContentBean [service=" + service + "]";
    }

}
