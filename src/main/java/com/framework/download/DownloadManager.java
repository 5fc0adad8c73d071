/*
 * Runs HTTP file downloads on a thread pool, keeps one DownloadInfo per id in a shared map, and
 * reports state and progress to registered observers. startDownload creates or reuses the record,
 * marks it started and hands a DownloadTask to ThreadPoolManager. pauseDownload and cancelDownload
 * first drop the task from runningTasks and ask the pool to cancel it, then set the new state. The
 * task resumes a partial file with a Range header and copies until the stream ends or the state
 * leaves downloading. It then marks the record completed, paused or failed by comparing the
 * current size with the total.
 */
package com.framework.download;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.DownloadInfo;
import unnamed.LogTagUtil;
import unnamed.Logger;
import unnamed.ThreadPoolManager;

public class DownloadManager {

	private static final String TAG = LogTagUtil.getTag(DownloadManager.class);

	public static final int STATE_IDLE = 0;
	public static final int STATE_STARTED = 1;
	public static final int STATE_DOWNLOADING = 2;
	public static final int STATE_PAUSED = 3;
	public static final int STATE_COMPLETED = 4;
	public static final int STATE_FAILED = 5;
	public static final int STATE_CANCELLED = 7;

	private static DownloadManager instance;

	/**
	 * Records stay here after completion or cancel, so a later startDownload for the same id
	 * reuses the same DownloadInfo and its sizes.
	 */
	protected Map<Long, DownloadInfo> tasks = new ConcurrentHashMap<Long, DownloadInfo>();

	private List<DownloadObserver> observers = new ArrayList<DownloadObserver>();

	/**
	 * Holds the runnable most recently started per id; entries are removed by stopRunningTask or
	 * when a run completes.
	 */
	private Map<Long, DownloadTask> runningTasks = new ConcurrentHashMap<Long, DownloadTask>();

	private DownloadManager() {
	}

	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	public interface DownloadObserver {
		public abstract void onDownloadStateChanged(DownloadInfo info);

		public abstract void onDownloadProgressed(DownloadInfo info);
	}

	public void addObserver(DownloadObserver observer) {
		synchronized (observers) {
			if (!observers.contains(observer)) {
				observers.add(observer);
			}
		}
	}

	public void removeObserver(DownloadObserver observer) {
		synchronized (observers) {
			if (observers.contains(observer)) {
				observers.remove(observer);
			}
		}
	}

	/**
	 * Observers run on the caller's thread while the observers lock is held. Adding or removing an
	 * observer from inside a callback would change the list mid-iteration and throw
	 * ConcurrentModificationException.
	 */
	public void notifyStateChanged(DownloadInfo info) {
		synchronized (observers) {
			for (DownloadObserver observer : observers) {
				observer.onDownloadStateChanged(info);
			}
		}
	}

	public void notifyProgressed(DownloadInfo info) {
		synchronized (observers) {
			for (DownloadObserver observer : observers) {
				observer.onDownloadProgressed(info);
			}
		}
	}

	/**
	 * Reuses any DownloadInfo already stored for the id. Only idle, paused, failed or completed
	 * tasks start (a completed one when its file is asked for again), so repeat calls while
	 * started or downloading do nothing.
	 */
	public synchronized void startDownload(ResInfo info) {
		DownloadInfo task = tasks.get(info.getId());
		if (task == null) {
			task = DownloadInfo.from(info);
			tasks.put(info.getId(), task);
		}

		if (task.getState() == STATE_IDLE || task.getState() == STATE_PAUSED || task.getState() == STATE_FAILED
				|| task.getState() == STATE_COMPLETED) {
			task.setState(STATE_STARTED);
			notifyStateChanged(task);

			// A new runnable is built on every start and replaces any older entry for the same id.
			DownloadTask runnable = new DownloadTask(task);
			runningTasks.put(task.getId(), runnable);
			ThreadPoolManager.getInstance().execute(runnable);
		}
	}

	public synchronized void pauseDownload(ResInfo info) {
		Logger.info(TAG, "pause info=" + info.toString());
		// The copy loop in run checks the state after each chunk, so setting PAUSED stops it even
		// if the pool does not interrupt the thread; run then only notifies and keeps the file for
		// resuming.
		stopRunningTask(info);
		DownloadInfo task = tasks.get(info.getId());
		if (task != null) {
			task.setState(STATE_PAUSED);
			notifyStateChanged(task);
		}
	}

	public synchronized void cancelDownload(ResInfo info) {
		stopRunningTask(info);
		DownloadInfo task = tasks.get(info.getId());
		if (task != null) {
			task.setState(STATE_IDLE);
			notifyStateChanged(task);
			// Size reset and file deletion come after observers hear IDLE, so callbacks still see
			// the old current size.
			task.setCurrentSize(0);
			new File(task.getPath()).delete();
		}
	}

	private void stopRunningTask(ResInfo info) {
		DownloadTask runnable = runningTasks.remove(info.getId());
		if (runnable != null) {
			ThreadPoolManager.getInstance().cancel(runnable);
		}
	}

	public synchronized DownloadInfo getTask(long id) {
		return tasks.get(id);
	}

	public synchronized void putTask(long id, DownloadInfo info) {
		tasks.put(id, info);
	}

	public class DownloadTask implements Runnable {

		private DownloadInfo info;

		public DownloadTask(DownloadInfo info) {
			this.info = info;
		}

		@Override
		public void run() {
			// The copy loop below keeps going only while the state stays at this value.
			info.setState(STATE_DOWNLOADING);
			notifyStateChanged(info);

			Logger.info(TAG, "info=" + info.toString());

			int length = 0;
			URL url;
			HttpURLConnection conn;
			InputStream is;
			RandomAccessFile raFile;
			byte[] buf = new byte[8192];
			int ch = 0;
			int read;
			File file = new File(info.getPath());
			try {
				url = new URL(info.getUrl());
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				// Reconciles the stored size with the file on disk. With a total of 1000: a
				// 400-byte file sets the current size to 400; a 1200-byte file is deleted and the
				// download restarts at 0; a 1000-byte file leaves the stored size as it is.
				if (!file.exists()) {
					info.setCurrentSize(0);
					file.delete();
				} else {
					// 判断当前文件大小是否正确。如果大于总当前文件长，就删除文件。从新下载。
					if (file.length() > info.getTotalSize()) {
						info.setCurrentSize(0);
						file.delete();
					} else if (file.length() < info.getTotalSize()) {
						// 如果当前文件的长度小于总长度，从当前长度继续下载
						info.setCurrentSize(file.length());
					}
				}

				// A Range header is sent only when the file exists, matches the current size and
				// is shorter than the total. With 400 of 1000 bytes the header is
				// "bytes=400-1000". Any other nonzero mismatch restarts from zero.
				if (info.getCurrentSize() != 0) {
					if (file.exists() && file.length() == info.getCurrentSize()) {
						if (file.length() == info.getCurrentSize() && file.length() < info.getTotalSize()) {
							// 由于文件前面已经进行过完整性检查，如果能走到这一步一定是文件不完整。继续下载
							conn.setRequestProperty("Range", "bytes=" + info.getCurrentSize() + "-" + info.getTotalSize());
						}
					} else {
						info.setCurrentSize(0);
						file.delete();
					}
				} else {
					info.setCurrentSize(0);
					file.delete();
				}

				// getResponseCode sends the request, so every request property must be set before
				// this call.
				length = conn.getResponseCode();
				// Mode "rw" creates the file if it is missing, with the write position at 0.
				raFile = new RandomAccessFile(file, "rw");
				is = conn.getInputStream();

				// A 200 reply carries the whole body, so counting restarts at 0 and bytes
				// overwrite the file from offset 0; a 206 reply appends after seeking to the end.
				if (length == HttpURLConnection.HTTP_OK) {
					// 表示请求全部真是数据成功
					ch = 0;
					info.setCurrentSize(0);
				} else if (length == HttpURLConnection.HTTP_PARTIAL) {
					// 表示请求真实数据的一部分成功
					raFile.seek(file.length()); // 定位文件指针到文件的末尾
				}

				// 将要下载的文件写到保存在保存路径下的文件中
				while ((read = is.read(buf)) != -1 && info.getState() == STATE_DOWNLOADING) {
					raFile.write(buf, 0, read);
					ch += read;
					info.setCurrentSize(info.getCurrentSize() + read);
					notifyProgressed(info);
				}
				is.close();
				raFile.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (ProtocolException e) {
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			Logger.info(TAG, info.getTotalSize() + " ----- " + info.getCurrentSize() + " ----" + info.getState());

			// Completion depends only on current size equaling total size. At 400 of 1000 after a
			// pause, the state stays PAUSED and the file is kept. Any other shortfall, including
			// after an exception, becomes FAILED, with the size reset to 0 and the file deleted.
			if (info.getCurrentSize() == info.getTotalSize()) {
				info.setState(STATE_COMPLETED);
				notifyStateChanged(info);
				runningTasks.remove(info.getId());
			} else {
				if (info.getState() == STATE_PAUSED) {
					notifyStateChanged(info);
				} else {
					info.setState(STATE_FAILED);
					notifyStateChanged(info);
					info.setCurrentSize(0);
					file.delete();
				}
			}
		}
	}

	private long skipStream(InputStream is, long size) {
		long n = 0;
		long r = 0;
		int nr = 0;

		byte[] skipBuffer = null;

		if (skipBuffer == null) {
			skipBuffer = new byte[10000];
		}
		if (size > 0) {
			long remain = size;
			while (remain > 0) {
				try {
					n = is.skip(10000);

					System.out.println("skip=======" + n);
					nr = is.read(skipBuffer, 0, (int) Math.min(10000, remain));
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (nr < 0) {
					break;
				}
				remain -= nr;

				System.out.println("nr:" + nr + "========remain" + remain);
			}

			System.out.println("n - remaining" + (size - remain));
			return (size - remain);
		}

		return (r);
	}

	// 获取文件长度
	public static long getContentLength(String downloadUrl) throws IOException, Exception {
		String url = downloadUrl;
		URL httpUrl;
		long filesize = 0;
		httpUrl = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		conn.setRequestProperty("Accept-Encoding", "identity");
		conn.setRequestProperty("Referer", url);
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.connect();
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			filesize = conn.getContentLength();
		}
		return filesize;
	}

}
