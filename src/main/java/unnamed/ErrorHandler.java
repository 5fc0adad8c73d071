/*
 * Turns an exception into a message for the user. handleException chooses a branch by exception
 * type; most branches call showToast, which posts to the main thread where showMessage picks the
 * display by a private code, while server failures go to handleServerError, which shows the
 * server's own text.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.easy.wed.common.ex.ServerFailedException;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * 统一异常处理服务
 */

public class ErrorHandler {


    private static final String TAG = LogTagUtil.getTag(ErrorHandler.class);

    private final static int ERROR_IO = 1001;

    private final static int ERROR_ADJUSTING = 1002;

    private final static int ERROR_UNKNOWN_HOST = 1003;

    private final static int ERROR_GENERIC = 1004;


    public static void handleException(Context context, Exception e) {

        if (e instanceof IOException) {
            Logger.debug(TAG, "IOException");
            showToast(context, "提示", "您当前的网络情况不佳,请稍候再次尝试", ERROR_IO);
        } else if (e instanceof ServerFailedException) {
            Logger.debug(TAG, "错误代码解析");

            // The server exception carries its own flag and text, which decide the message instead
            // of a fixed string.
            ServerFailedException se = (ServerFailedException) e;
            handleServerError(context, se.getErrorFlag(), se.getErrorText());

        } else if (e instanceof ClassCastException) {
            showToast(context, "提示", "当前服务器正在做调整，请稍候再试", ERROR_ADJUSTING);
        } else if (e instanceof UnknownHostException) {
            showToast(context, "提示", "当前网络错误,请稍候重试", ERROR_UNKNOWN_HOST);

        } else if (e instanceof Exception) {
            // Appending an empty string turns a null message into the text null, so a message is
            // always passed on.
            showToast(context, "提示", e.getMessage() + "", ERROR_GENERIC);
        } else {
            Logger.debug(TAG, "其他的异常,待处理");
        }

    }


    public static void showToast(final Context context, final String title, final String message, final int ErrorCode) {

        // A Handler on the main looper lets this be called from a worker thread while the message
        // is still shown on the UI thread.
        Handler mHandler = new Handler(context.getMainLooper());

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showMessage(context, ErrorCode, message);
            }

        });
    }

    private static void showMessage(Context context, int ErrorCode, String message) {
        // Codes 1001 to 1003 go to Logger.show and 1004 to ToastUtil.showError; any other code
        // shows nothing.
        switch (ErrorCode) {
            case ERROR_IO:
                Logger.show(context, message);
                break;
            case ERROR_ADJUSTING:
                Logger.show(context, message);
                break;
            case ERROR_UNKNOWN_HOST:
                Logger.show(context, message);
                break;
            case ERROR_GENERIC:
                ToastUtil.showError(context, "" + message);
                break;
        }
    }

    private static String handleServerError(Context context, int errorFlag, String errorText) {

        // Only flags 200 and 201 produce a toast, as info and as error; other flags show nothing,
        // and the null return is ignored by the caller.
        switch (errorFlag) {
            case ServerCode.CODE_SUCCESS:
                ToastUtil.showInfo(context, errorText);
                break;
            case ServerCode.CODE_FAILURE:
                ToastUtil.showError(context, errorText);
                break;
        }

        return null;
    }
}
