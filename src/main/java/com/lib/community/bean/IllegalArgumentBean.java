/*
 * Adds no fields or methods; it only pins its own serialVersionUID.
 */
package com.lib.community.bean;

public class IllegalArgumentBean extends AbstractBaseBean {
    private static final long serialVersionUID = 5995035248861322714L;
}
