/*
 * Adds no fields to AbstractBaseBean, only a distinct type with its own serialization id.
 */
package com.easy.wed.activity.bean;

public class IllegalArgumentBean extends AbstractBaseBean{
	
	private static final long serialVersionUID = 5995035248861322714L;

}
