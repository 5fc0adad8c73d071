/*
 * Wraps one WeddingDetailInfoBean as opusDetail on AbstractBaseBean. The accessors pass the
 * reference through, and toString prints only that field.
 */
package com.easy.wed.activity.bean;

/**
 * <b>功能说明：</b>作品详细-server返回对象
 */
public class WeddingDetailBean extends AbstractBaseBean {


  private static final long serialVersionUID = 4204272458393010707L;
  private WeddingDetailInfoBean opusDetail;

  public WeddingDetailInfoBean getOpusDetail() {
    return opusDetail;
  }

  public void setOpusDetail(WeddingDetailInfoBean opusDetail) {
    this.opusDetail = opusDetail;
  }

  @Override
  public String toString() {
    return "WeddingDetailBean [opusDetail=" + opusDetail + "]";
  }

}
