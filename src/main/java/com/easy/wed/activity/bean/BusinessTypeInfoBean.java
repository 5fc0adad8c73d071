/*
 * Serializable holder for one business-type option: its label, its value and an int checked flag,
 * with plain accessors.
 */
package com.easy.wed.activity.bean;

/**
 * 商家类型选项: isChecked 为 1 时选中.
 */
public class BusinessTypeInfoBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String label;

	private String value;

	/**
	 * An int, so an option that is never set has the value 0.
	 */
	private int isChecked;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(int isChecked) {
		this.isChecked = isChecked;
	}
}
