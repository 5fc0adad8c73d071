package unnamed;

/**
 * 全局开关
 */
public class Constants {

    /** 有新版本未更新时为true，开始下载新版后为false（UpdateChecker、UpdateDialogHelper） */
    public static boolean debugEnabled = false;
}
