/*
 * Holds one String in a static field shared across the process. getValue and setValue work without
 * getInstance, and clear resets the value only once an instance has been created.
 */
package unnamed;

public class ValueCache {
	private static ValueCache instance = null;
	private static String value;
	private ValueCache() {
		
	}
	
	public static ValueCache getInstance() {
		if (null == instance) {
			synchronized (ValueCache.class) {
				if (null == instance) {
					instance = new ValueCache();
				}
			}
		}
		return instance;
	}
	
	public static void clear() {
		if (null != instance) {
			value = null;
			instance = null;
		}
	}

	/**
	 * @return the value
	 */
	public static String getValue() {
		return value;
	}

	/**
	 * @param valueTemp the value to set
	 */
	public static void setValue(String valueTemp) {
		value = valueTemp;
	}

}
