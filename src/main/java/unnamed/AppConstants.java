/*
 * Shared constants for the IM integration: a timeout in seconds, SDK app keys, a server id, the
 * customer-service account id, three type codes, and keys for the system group and for friend
 * requests.
 */
package unnamed;

public class AppConstants {

    public static final long TIMEOUT_SECONDS = 600;

    public static final String APP_KEY = "YOUR_BAICHUAN_APP_KEY";   //百川appkey
    public static final String APP_KEY_SECONDARY = "YOUR_BAICHUAN_APP_KEY_2";

    public static final int SERVER_ID = 160083323;

    /**
     * 服务帐号的id
     */
    public static final String SERVICE_USER_ID = "easywedeserver";
    public static final int TYPE_FIRST = 0x001;
    public static final int TYPE_SECOND = 0x002;
    public static final int TYPE_THIRD = 0x003;
    /*
    * 系统群
    * */
    public static final String SYS_TRIBE_KEY = "sysTribe";
    public static final String FRIEND_REQUEST_KEY = "sysfrdreq";

}
