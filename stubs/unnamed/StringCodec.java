package unnamed;

/** Stand-in for the OpenIM SDK's account-id helper: a long id is the app key, ':' and the user id. */
public class StringCodec {
	public static String toLongId(String appKey, String userId) {
		return appKey + ":" + userId;
	}

	public static String toShortId(String longId) {
		return longId == null ? null : longId.substring(longId.indexOf(':') + 1);
	}
}
