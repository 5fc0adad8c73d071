/*
 * Records uncaught exceptions to a text file and then ends the process. init installs the
 * singleton as the default uncaught exception handler and keeps the earlier handler. When a thread
 * dies with a throwable, uncaughtException prints it and has saveCrashLog append a timestamp and
 * the stack traces to exception.txt in a log directory under the StorageUtil base path. It then
 * waits and kills the process.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance = new CrashHandler();
    private Context appContext;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private String crashFileName = "exception.txt";
    private String logDirName = "log";

    public static CrashHandler getInstance() {
	return instance;
    }

    public void init(Context context) {
	appContext = context;
	// This must run once before any crash, so that the previous handler is captured before this
	// one replaces it.
	defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
	// Only a null throwable goes to the previous handler; any real exception takes the logging
	// branch below.
	if (defaultHandler != null && ex == null) {
	    defaultHandler.uncaughtException(thread, ex);
	} else {
	    try {
		ex.printStackTrace();
		saveCrashLog(ex);
		// If the thread is interrupted during the 2000 ms wait, the catch below runs, and neither
		// killProcess nor exit is reached.
		Thread.sleep(2000);
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	    } catch (InterruptedException e) {
		e.printStackTrace();
	    }
	}
    }

    public void saveCrashLog(Throwable ex) {
	StringBuffer stringBuffer = new StringBuffer();
	Date nowTime = new Date();
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	String dateString = formatter.format(nowTime);
	stringBuffer.append(dateString + "\n");
	// Nothing is written unless external storage reports MEDIA_MOUNTED.
	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	    try {
		Environment.getExternalStorageDirectory();
		File fileDir = new File(StorageUtil.getBasePath() + logDirName);
		if (!fileDir.exists()) {
		    fileDir.mkdirs();
		}
		File excut = new File(fileDir + File.separator + crashFileName);
		if (!excut.exists()) {
		    excut.createNewFile();
		}
		// The file is opened in append mode, so each crash adds an entry after the earlier ones
		// instead of replacing them.
		FileOutputStream fos = new FileOutputStream(excut, true);
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		ex.printStackTrace(pw);
		Throwable second_exception = ex.getCause();
		// Follows getCause until it returns null, printing each cause's trace after the top-level
		// one.
		while (second_exception != null) {
		    second_exception.printStackTrace(pw);
		    second_exception = second_exception.getCause();
		}
		pw.close();
		String exceptionMsg = sw.toString();
		exceptionMsg = stringBuffer.append(exceptionMsg + "\n").toString();
		fos.write(exceptionMsg.getBytes());
		fos.close();
	    } catch (Exception exception) {
		exception.getStackTrace();
	    }
	}
    }

}
