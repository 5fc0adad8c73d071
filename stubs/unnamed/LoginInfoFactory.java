package unnamed;

import com.alibaba.mobileim.login.YWLoginParam;

/** Stand-in for the OpenIM SDK's login parameter factory. */
public class LoginInfoFactory {
	public static YWLoginParam create(String appKey, String password) {
		return new YWLoginParam(appKey, password);
	}
}
