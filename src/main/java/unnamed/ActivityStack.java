package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The live activities of the app, in start order, found and finished by their class name. */
public class ActivityStack {

	private static final ActivityStack instance = new ActivityStack();

	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityStack getInstance() {
		return instance;
	}

	public void add(Activity activity) {
		activities.add(activity);
	}

	public void push(Activity activity) {
		add(activity);
	}

	public void addActivity(Activity activity) {
		add(activity);
	}

	public void remove(Activity activity) {
		activities.remove(activity);
	}

	public void removeActivity(Activity activity) {
		remove(activity);
	}

	/** Takes every activity of that class off the stack without finishing it. */
	public void removeActivity(String className) {
		Iterator<Activity> it = activities.iterator();
		while (it.hasNext()) {
			if (it.next().getClass().getName().equals(className)) {
				it.remove();
			}
		}
	}

	/** The most recently started live activity of that class, or null. */
	public Activity findActivity(String className) {
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).getClass().getName().equals(className)) {
				return activities.get(i);
			}
		}
		return null;
	}

	public Activity getActivity(String className) {
		return findActivity(className);
	}

	public Activity find(String className) {
		return findActivity(className);
	}

	public Activity getActivityByName(String className) {
		return findActivity(className);
	}

	/** Finishes every activity of that class and takes it off the stack. */
	public void finishActivity(String className) {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity.getClass().getName().equals(className)) {
				activities.remove(activity);
				activity.finish();
			}
		}
	}

	public void finishAll() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
