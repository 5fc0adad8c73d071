/*
 * Maps a small set of integer status codes, including 0 for a network failure, to fixed
 * user-facing Chinese messages through one static lookup.
 */
package unnamed;

public class HttpStatus {

	/**
	 * 网络错误
	 */
	private static final int NETWORK_ERROR = 0;

	/**
	 * 请求成功
	 */
	private static final int HTTP_OK = 200;

	/**
	 * 服务器拒绝访问
	 */
	private static final int FORBIDDEN = 403;

	/**
	 * 资源不存在，请求找不到
	 */
	private static final int NOT_FOUND = 404;

	/**
	 * 不允许使用该方法
	 */
	private static final int METHOD_NOT_ALLOWED = 405;

	/**
	 * 服务内部异常
	 */
	private static final int INTERNAL_ERROR = 500;

	/**
	 * 服务不可用，请稍后重试
	 */
	private static final int SERVICE_UNAVAILABLE = 503;

	/**
	 * 请求超时，请稍后重试
	 */
	private static final int GATEWAY_TIMEOUT = 504;

	public HttpStatus() {

	}

	/**
	 * 将状态码转换为提示信息，未知状态码返回空字符串
	 */
	public static String getStatusMessage(int statusCode) {
		// Each case uses a private constant, so callers pass raw ints; a code with no case, such
		// as 401 or 502, returns the empty string rather than null.
		switch (statusCode) {
		case NETWORK_ERROR:
			return "您的网络开小差了";
		case HTTP_OK:
			return "请求成功";
		case FORBIDDEN:
			return "服务器拒绝访问";
		case NOT_FOUND:
			return "请求找不到";
		case METHOD_NOT_ALLOWED:
			return "不允许使用该方法";
		case INTERNAL_ERROR:
			return "服务器内部错误";
		case SERVICE_UNAVAILABLE:
			return "服务不可用，请稍后重试";
		case GATEWAY_TIMEOUT:
			return "请求超时，请稍后重试";
		default:
			return "";
		}

	}
}
