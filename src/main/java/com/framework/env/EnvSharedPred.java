/*
 * Edits or reads a private SharedPreferences file entirely inside the constructors. Callers pass
 * callbacks that put, remove or read values. Writing constructors apply puts, then removals, then
 * commit, and read last, so the reader sees committed values.
 */
package com.framework.env;

import android.content.Context;
import android.content.SharedPreferences;

public class EnvSharedPred {
	public static interface ISharedPredAttribute {
		public void addAttribute(SharedPreferences.Editor editor);
	}

	public static interface ISharedPredRemoveAttribute {
		public void removeAttribute(SharedPreferences.Editor editor);
	}

	public static interface ISharedPredGetAttribute {
		public void getAttrBute(SharedPreferences prefs);
	}

	public EnvSharedPred(Context context, String name, ISharedPredAttribute iAdd, ISharedPredGetAttribute igetAttr, 
			ISharedPredRemoveAttribute iremove) {
		SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		if (iAdd != null) {
			iAdd.addAttribute(editor);
		}
		
		if (iremove != null) {
			iremove.removeAttribute(editor);
		}
		// The write is synchronous and happens even when both callbacks are null.
		editor.commit();
		if (igetAttr != null) {
			igetAttr.getAttrBute(prefs);
		}
	}
	
	public EnvSharedPred(Context context, String name, ISharedPredAttribute iAdd) {
		SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		if (iAdd != null) {
			iAdd.addAttribute(editor);
		}
		editor.commit();
	}
	
	/**
	 * Read-only: no editor is opened and nothing is committed.
	 */
	public EnvSharedPred(Context context, String name, ISharedPredGetAttribute igetAttr) {
		SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		if (igetAttr != null) {
			igetAttr.getAttrBute(prefs);
		}
	}	

	public EnvSharedPred(Context context, String name, ISharedPredRemoveAttribute iremove) {
		SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		if (iremove != null) {
			iremove.removeAttribute(editor);
		}
		editor.commit();
	}
}
