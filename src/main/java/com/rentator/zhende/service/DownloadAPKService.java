/*
 * Runs one APK download at a time as a started service and shows its state in a single
 * notification. onStartCommand checks the two extras, sets the downloading flag and starts a
 * DownloadTask. All of the task's callbacks post to the main-thread handler, so the flag and the
 * notification are only changed on the main thread. Progress updates refresh one lazily built
 * builder. Completion or failure replaces that notification under the same id, clears the flag and
 * calls stopSelf, and onDestroy drops any posts still queued.
 */
package com.rentator.zhende.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.rentator.zhende.R;
import com.rentator.zhende.net.DownloadCallback;
import com.rentator.zhende.net.DownloadTask;

import java.io.File;

/**
 * 下载新版本安装包（VersionDialogActivity 启动）。Extras: "KEY_DOWNURL" 下载地址，
 * "KEY_STOREURL" 保存路径。用 {@link DownloadTask} 下载，进度显示在通知栏，
 * 下载完成后打开安装界面（点通知也能再次安装），然后服务自己停止。
 */
public class DownloadAPKService extends Service {

    /**
     * Android 8 and later only show notifications through a channel; onCreate registers this one
     * at low importance, so progress updates make no sound.
     */
    private static final String CHANNEL_ID = "apk_download";
    /**
     * One id for the progress, finished and failed notifications, so each state replaces the one
     * before it.
     */
    private static final int NOTIFICATION_ID = 0x4150;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    /**
     * True from the start of a download until onDownloaded or onFailed runs; it is read and
     * written on the main thread only.
     */
    private boolean downloading;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both extras must be non-empty; otherwise this start request ends at once with
        // stopSelf(startId).
        String url = intent == null ? null : intent.getStringExtra("KEY_DOWNURL");
        String path = intent == null ? null : intent.getStringExtra("KEY_STOREURL");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // A second tap on "update" while downloading does not start another download.
        if (downloading) {
            return START_NOT_STICKY;
        }
        downloading = true;
        Toast.makeText(this, "正在后台下载新版本", Toast.LENGTH_SHORT).show();
        showProgress(0);
        new DownloadTask(url, path, new DownloadCallback() {
            @Override
            public void onProgress(int progress) {
                // Called once when the transfer begins.
                postProgress(0);
            }

            @Override
            public void onProgressChanged(int progress, int max) {
                // Converts the callback values to a percentage: 512 of 2048 gives 512 * 100 / 2048
                // = 25. When max is not positive, the raw progress value is shown instead.
                postProgress(max > 0 ? progress * 100 / max : progress);
            }

            @Override
            public void onComplete(int progress, final File file) {
                // Posted to mainHandler so onDownloaded runs on the main thread, after any
                // progress posts queued before it.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDownloaded(file);
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFailed();
                    }
                });
            }
        });
        return START_NOT_STICKY;
    }

    private void postProgress(final int percent) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A post that runs after onDownloaded or onFailed has cleared the flag is dropped,
                // so it cannot put the progress bar back over the final notification.
                if (downloading) {
                    showProgress(percent);
                }
            }
        });
    }

    private void showProgress(int percent) {
        // The builder is created once and reused; only its progress and text change, and
        // setOnlyAlertOnce keeps each refresh from alerting again.
        if (builder == null) {
            builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle("正在下载新版本")
                    .setOnlyAlertOnce(true)
                    .setOngoing(true);
        }
        builder.setProgress(100, percent, false).setContentText(percent + "%");
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    private void onDownloaded(File file) {
        downloading = false;
        Intent install = installIntent(file);
        // FLAG_UPDATE_CURRENT puts this file's intent into any pending intent already held under
        // request code 0.
        PendingIntent pending = PendingIntent.getActivity(this, 0, install, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder done = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("新版本下载完成")
                .setContentText("点击安装")
                .setContentIntent(pending)
                .setAutoCancel(true);
        notificationManager.notify(NOTIFICATION_ID, done.build());
        // The installer is also opened directly; if starting it throws, the toast points the
        // member to the notification, which stays until it is tapped.
        try {
            startActivity(install);
        } catch (Exception e) {
            Toast.makeText(this, "请在通知栏点击安装新版本", Toast.LENGTH_SHORT).show();
        }
        stopSelf();
    }

    private void onFailed() {
        downloading = false;
        NotificationCompat.Builder failed = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("新版本下载失败")
                .setContentText("请检查网络后重试")
                .setAutoCancel(true);
        notificationManager.notify(NOTIFICATION_ID, failed.build());
        Toast.makeText(this, "下载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
        stopSelf();
    }

    /**
     * Installer intent for the file; from Android 7 a content URI through the app's FileProvider
     * when one is declared, otherwise the plain file URI.
     */
    private Intent installIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the activity is started from a service context rather than from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = null;
        // FileProvider.getUriForFile fails with a NullPointerException, not IllegalArgumentException,
        // when no provider is declared for the authority, so it is only asked when there is one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && getPackageManager().resolveContentProvider(getPackageName() + ".fileprovider", 0) != null) {
            try {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (IllegalArgumentException e) {
                uri = null;
            }
        }
        if (uri == null) {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mainHandler.removeCallbacksAndMessages(null);
    }
}
