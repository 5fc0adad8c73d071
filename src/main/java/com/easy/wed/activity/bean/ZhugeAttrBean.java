/*
 * User attributes sent to analytics: id, type, location, vresion and system, all strings with no
 * checks.
 */
package com.easy.wed.activity.bean;

/**
 * 诸葛统计的用户属性 (ZhugeTracker 把 vresion 记在 version 下).
 */
public class ZhugeAttrBean implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String type;

	private String location;

	/**
	 * Named vresion here, so code that reads or fills it must go through getVresion and
	 * setVresion.
	 */
	private String vresion;

	private String system;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getVresion() {
		return vresion;
	}

	public void setVresion(String vresion) {
		this.vresion = vresion;
	}

	public String getSystem() {
		return system;
	}

	public void setSystem(String system) {
		this.system = system;
	}
}
