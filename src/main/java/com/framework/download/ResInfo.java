/*
 * Serializable value object for one downloadable resource, passed between components through
 * getters and setters.
 */
package com.framework.download;

import java.io.Serializable;

/**
 * A downloadable resource: its id, where it is fetched from, its size and where it is kept.
 */
public class ResInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps objects serialized earlier readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private long id;
	private String downloadUrl;
	/**
	 * A long, so sizes above 2 GB fit.
	 */
	private long size;
	private String name;
	private String localPath;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	@Override
	public String toString() {
		// The text has id, url, size and localPath; name is not part of it.
		return "ResInfo [id=" + id + ", downloadUrl=" + downloadUrl + ", size=" + size + ", localPath=" + localPath + "]";
	}
}
