package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/**
 * 后台下载新版安装包：交给系统下载管理器，完成后通知栏点击即安装
 */
public class ApkDownloader {

    public static void download(Context context, String title, String url) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        manager.enqueue(request);
    }
}
