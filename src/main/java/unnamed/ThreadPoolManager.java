/*
 * Holds one shared thread pool for downloads, with a way to withdraw a task that has not started
 * yet.
 */
package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The shared pool that runs downloads; a task not yet started can be taken back. */
public class ThreadPoolManager {

	private static final ThreadPoolManager instance = new ThreadPoolManager();

	/**
	 * Three threads that all stay alive, since the core and maximum sizes are equal; the unbounded
	 * queue makes any further tasks wait rather than be rejected.
	 */
	private final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 60L, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());

	public static ThreadPoolManager getInstance() {
		return instance;
	}

	public void execute(Runnable runnable) {
		executor.execute(runnable);
	}

	public void cancel(Runnable runnable) {
		// Removal works only on a task still waiting in the queue; one already running keeps
		// running.
		executor.remove(runnable);
	}
}
