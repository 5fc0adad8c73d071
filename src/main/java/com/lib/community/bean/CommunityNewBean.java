/*
 * Wraps a single CommunityBackListBean as its payload, next to the fields inherited from
 * AbstractBaseBean.
 */
package com.lib.community.bean;

public class CommunityNewBean extends AbstractBaseBean {
    private CommunityBackListBean list;

    public CommunityBackListBean getList() {
        return list;
    }

    public void setList(CommunityBackListBean list) {
        this.list = list;
    }

    /**
     * Nests the list's own toString output.
     */
    @Override
    public String toString() {
        return "CommunityNewBean{" +
                "list=" + list +
                '}';
    }
}
