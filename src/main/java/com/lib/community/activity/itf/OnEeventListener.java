/*
 * Callbacks a host activity implements; CommunitySecondFragment forwards adapter onSpecial events
 * to onEeventSpecial.
 */
package com.lib.community.activity.itf;

import com.lib.community.bean.AbstractBaseBean;

/**
 * 点赞监听
 *
 */
public interface OnEeventListener 
{
	void onEevent(AbstractBaseBean bean) ;
	
	void onEeventSpecial(String msg,String loveNum,String status);
}
