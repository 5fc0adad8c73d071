/*
 * Builds an Android log tag from a class's simple name, cut to 23 characters.
 */
package unnamed;

/** Log tags made from a class: its simple name, cut to the 23 characters Android allows. */
public class LogTagUtil {

	private static final int MAX_TAG_LENGTH = 23;

	public static String getTag(Class<?> cls) {
		String name = cls.getSimpleName();
		// E.g. a 30-character class name keeps its first 23 characters, and a shorter name is
		// returned as it is.
		return name.length() > MAX_TAG_LENGTH ? name.substring(0, MAX_TAG_LENGTH) : name;
	}

	/**
	 * makeLogTag, getLogTag, makeTag and tagOf all return getTag's result.
	 */
	public static String makeLogTag(Class<?> cls) {
		return getTag(cls);
	}

	public static String getLogTag(Class<?> cls) {
		return getTag(cls);
	}

	public static String makeTag(Class<?> cls) {
		return getTag(cls);
	}

	public static String tagOf(Class<?> cls) {
		return getTag(cls);
	}
}
