/*
 * Startup check that first fills SysUtil.sSignature when it is empty. Then, only in debug builds,
 * it compares the given public version with the aliwx_res_version string resource and with
 * ImSdkVersion.sdkVersion, and throws Error on any mismatch or failed lookup.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.wxlib.util.SysUtil;

/**
 * Version checks.
 */
public final class VersionChecker {

	/**
	 * Fills in the SDK signature when it is missing and, in debug mode, checks
	 * that the local resources and the SDK code have the given version.
	 */
	public final static void checkResourceVersion(String publicVersion) {

		if (TextUtils.isEmpty(SysUtil.sSignature)) {
			// Five parts, each the first five characters of a hex constant followed by a dash,
			// give a 30-character signature; the last two constants equal OpenImSdkVersion.sdkHash
			// and ImSdkVersion.sdkHash.
			SysUtil.sSignature = "1e40ea40ad92bf1bf5219a1c8e269cd171b7f188".substring(0, 5)
					+ "-"
					+ "c77c2bdb469b21160dfee8fdccfc21d5b1f396ce".substring(0, 5)
					+ "-"
					+ "2a903e18614351e199763bf6aac670dcde3c2058".substring(0, 5)
					+ "-"
					+ "3cdfed010b71f9fc4cb06724d40d59de8739a6ae".substring(0, 5)
					+ "-"
					+ "157885eb0fc7d90285869671a4c2dce16087d212".substring(0, 5)
					+ "-";
		}
		if (SysUtil.isDebug()) {

			// The mismatch Error thrown in this try is itself caught, so callers see the second
			// message, which omits the resource version found; a null publicVersion ends here too.
			try {
				int id = ResourceUtils.getStringId("aliwx_res_version");
				String resVersion = AppContext.getResources().getString(id);
				if (!publicVersion.equals(resVersion)) {
					throw new Error("\u9519\u8bef\u63d0\u793a: openIM SDK \u8d44\u6e90\u7248\u672c\u4e0d\u5339\u914d,\u5f53\u524d\u7248\u672c\u4e3a:"
							+ resVersion + ", \u8bf7\u4ece\u7248\u672c\u4e3a:" + publicVersion
							+ "\u7684openIM SDK\u5305\u4e2d\u590d\u5236res\u76ee\u5f55.");
				}
			} catch (Throwable e) {
				throw new Error("\u9519\u8bef\u63d0\u793a: openIM SDK \u8d44\u6e90\u7248\u672c\u4e0d\u5339\u914d, \u8bf7\u4ece\u7248\u672c\u4e3a:"
						+ publicVersion + "\u7684openIM SDK\u5305\u4e2d\u590d\u5236res\u76ee\u5f55.");
			}

			// Check that the IMKit version matches
			if (!ImSdkVersion.sdkVersion.equals(publicVersion)) {
				throw new Error("\u9519\u8bef\u63d0\u793a: IMKit.jar \u7248\u672c\u4e0d\u5339\u914d,\u5f53\u524d\u7248\u672c\u4e3a:" + ImSdkVersion.sdkVersion
						+ ", \u8bf7\u83b7\u53d6\u76ee\u6807\u7248\u672c:" + publicVersion);

			}
		}
	}
}
