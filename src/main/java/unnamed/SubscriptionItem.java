/*
 * One subscription entry that can hold child entries, filled from JSON by SubscriptionListPacker.
 * A non-child item can collect children and describe them in a summary line that groups subscribed
 * and unsubscribed titles. The nested comparator orders items by sort.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class SubscriptionItem {
	public Integer id;
	public Integer pid;
	public String title;
	public String logoUrl;
	public String desc;
	/**
	 * Package-private so that SubscriptionListPacker can read and write them directly.
	 */
	int memberCount;
	int unreadFlag;
	int templateType;
	public boolean canUninstall;
	int sort;
	public boolean child;
	public boolean subscribed;
	/**
	 * Defaults to true, and stays true when the JSON has no "is_new" key.
	 */
	public boolean isNew = true;

	private List<SubscriptionItem> children = new ArrayList<SubscriptionItem>();

	public void addChildren(List<SubscriptionItem> items) {
		// Items marked child never collect children; a null list is ignored.
		if (!child && items != null) {
			children.addAll(items);
		}
	}

	public List<SubscriptionItem> getChildren() {
		return children;
	}

	/**
	 * Child items and items with no children give "". For example, children A (subscribed), B and
	 * C give "已订阅A  可订阅B、C". Titles keep the order of the children list, and two spaces separate
	 * the groups only when both exist.
	 */
	public String buildSummary() {
		StringBuilder builder = new StringBuilder();

		if (!child && !children.isEmpty()) {
			List<SubscriptionItem> subscribeds = new ArrayList<SubscriptionItem>();
			List<SubscriptionItem> unsubscribeds = new ArrayList<SubscriptionItem>();

			for (SubscriptionItem item : children) {
				if (item.subscribed) {
					subscribeds.add(item);
				} else {
					unsubscribeds.add(item);
				}
			}

			if (!subscribeds.isEmpty()) {
				builder.append("已订阅");
				for (int i = 0; i < subscribeds.size(); i++) {
					builder.append(subscribeds.get(i).title);
					if (i != subscribeds.size() - 1)
						builder.append("、");
				}
			}

			if (!unsubscribeds.isEmpty()) {
				if (builder.length() > 0) {
					builder.append("  ");
				}
				builder.append("可订阅");
				for (int i = 0; i < unsubscribeds.size(); i++) {
					builder.append(unsubscribeds.get(i).title);
					if (i != unsubscribeds.size() - 1)
						builder.append("、");
				}
			}
		}

		return builder.toString();
	}

	/**
	 * A raw Comparator: passing anything other than a SubscriptionItem throws ClassCastException.
	 */
	static class SortOrderComparator implements Comparator {

		@Override
		public int compare(Object object1, Object object2) {

			SubscriptionItem userinfo1 = (SubscriptionItem) object1;
			SubscriptionItem userinfo2 = (SubscriptionItem) object2;
			return compareBySort(userinfo1, userinfo2);
		}

		/**
		 * Ascending by sort: sort values 3 and 5 give -1, and equal values give 0, so
		 * Collections.sort keeps their existing order.
		 */
		public int compareBySort(SubscriptionItem item1, SubscriptionItem item2) {
			if (item1.sort > item2.sort) {
				return 1;
			} else if (item1.sort < item2.sort) {
				return -1;
			}

			return 0;
		}
	}
}
