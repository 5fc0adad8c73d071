/*
 * One name/value pair of a demand, both kept as strings with no checks, so either may be null
 * until set.
 */
package com.easy.wed.activity.bean;

/**
 * 需求的键值项.
 */
public class DynamicKeyValuesBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
