// Stand-in for Baidu update check (com.baidu.kirin): the answers of an update check.
package com.baidu.kirin.objects;

public enum KirinCheckState {
	ALREADY_UP_TO_DATE, ERROR_CHECK_VERSION, NEWER_VERSION_FOUND
}
