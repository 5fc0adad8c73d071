/*
 * Integer values for whether an update is forced: 0 means optional and 1 means forced.
 */
package unnamed;

/**
 *
 * 是否强制更新
 *
 */
public class ForceFlag {

    public static final int NOT_FORCED=0;

    public static final int FORCED=1;
}
