package unnamed;

/**
 * 服务器返回的错误码
 */
public class ServerCode {
    /**
     * 请求成功错误码
     */
    public static final int CODE_SUCCESS = 200;

    /**
     * 请求失败错误码
     */
    public static final int CODE_FAILURE = 201;
}
