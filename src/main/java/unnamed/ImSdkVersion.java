/*
 * Constant version, branch and hash strings; VersionChecker compares sdkVersion and embeds this
 * hash.
 */
package unnamed;

public class ImSdkVersion {

    public static final String sdkVersion = "1.9.5";
    public static final String releaseBranch = "release-a-1.9.5";
    public static final String sdkHash = "157885eb0fc7d90285869671a4c2dce16087d212";
}
