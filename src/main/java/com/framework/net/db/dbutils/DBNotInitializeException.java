/*
 * Checked exception with a message only, for when the database is used before it has been set up.
 */
package com.framework.net.db.dbutils;

/**
 * 数据库未初始化.
 */
public class DBNotInitializeException extends Exception {

	private static final long serialVersionUID = 1L;

	public DBNotInitializeException(String message) {
		super(message);
	}
}
