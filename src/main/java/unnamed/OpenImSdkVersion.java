/*
 * Constant version, branch and hash strings; VersionChecker embeds this hash's first five
 * characters in the signature.
 */
package unnamed;

public class OpenImSdkVersion {

    public static final String sdkVersion = "1.9.5";
    public static final String releaseBranch = "release-a-1.9.5";
    public static final String sdkHash = "3cdfed010b71f9fc4cb06724d40d59de8739a6ae";
}
