/*
 * Downloads an APK through the system DownloadManager and then hands it to the package installer.
 * downloadAPK enqueues the request, keeps its id and registers a receiver for completed downloads.
 * When the broadcast for that id arrives, the receiver unregisters itself and posts an
 * InstallEvent; the event's handler can then call installAPK with getDownloadId. setSetting only
 * affects downloads requested after it is called.
 */
package com.example.administrator.me.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import com.example.administrator.me.event.InstallEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Downloads the APK through Android's DownloadManager; InstallEvent is posted when the download completes.
 */
public class DownloadUtils {
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    private Context context;
    private DownloadManager downloadManager;
    /**
     * Holds the id from the latest enqueue, and stays 0 until downloadAPK runs.
     */
    private long downloadId;
    // 是否在系统下载管理中显示
    private boolean setting = true;

    public DownloadUtils(Context context) {
        this.context = context;
        this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public void setSetting(boolean setting) {
        this.setting = setting;
    }

    public void downloadAPK(String url, String name) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(name);
        request.setMimeType(APK_TYPE);
        // The flag is read here, so changing it later does not alter a download that is already
        // queued.
        request.setVisibleInDownloadsUi(setting);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // name serves as both the notification title and the file name under the app's external
        // Downloads directory.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name);
        downloadId = downloadManager.enqueue(request);
        // Registered after enqueue, so downloadId already holds the new id when a completion
        // broadcast is compared.
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public long getDownloadId() {
        return downloadId;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Completion broadcasts arrive for other downloads too, so only the one matching
            // downloadId is handled. A broadcast with no id extra reads as -1 and is ignored.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                // Unregistering here means each downloadAPK call leads to at most one
                // InstallEvent.
                context.unregisterReceiver(this);
                EventBus.getDefault().post(new InstallEvent());
            }
        }
    };

    // 安装apk
    public void installAPK(long id) {
        // DownloadManager returns null when the download has not finished successfully, and then
        // no installer is started.
        Uri uri = downloadManager.getUriForDownloadedFile(id);
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_TYPE);
        // NEW_TASK is required because context need not be an Activity. The read grant lets the
        // installer open the downloaded file's content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
