/*
 * Build-time constants: debug and logging switches, build type, flavor, the app package id, and
 * the version code and name.
 */
package unnamed;

public final class AppConfig {

    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME = "com.easy.wed";

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "prod";

    public static final int VERSION_CODE = 35;

    public static final String VERSION_NAME = "2.4.0";

    public static final boolean LOG_ENABLED = false;
}
