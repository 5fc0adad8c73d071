package unnamed;

import com.framework.download.ResInfo;

/**
 * The state of one download, shared by DownloadManager and its observers.
 */
public class DownloadInfo {

	private long id;
	private String url;
	private String path;
	private long totalSize;
	private volatile long currentSize;
	/** DownloadManager.STATE_*, 0 idle */
	private volatile int state;
	private boolean completed;

	public static DownloadInfo from(ResInfo resInfo) {
		DownloadInfo info = new DownloadInfo();
		info.id = resInfo.getId();
		info.url = resInfo.getDownloadUrl();
		info.path = resInfo.getLocalPath();
		info.totalSize = resInfo.getSize();
		return info;
	}

	public long getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public String getPath() {
		return path;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public long getCurrentSize() {
		return currentSize;
	}

	public void setCurrentSize(long currentSize) {
		this.currentSize = currentSize;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	/** 0..1 */
	public float getProgress() {
		return totalSize == 0 ? 0 : (float) currentSize / totalSize;
	}

	@Override
	public String toString() {
		return "DownloadInfo [id=" + id + ", url=" + url + ", path=" + path + ", totalSize=" + totalSize
				+ ", currentSize=" + currentSize + ", state=" + state + ", completed=" + completed + "]";
	}
}
