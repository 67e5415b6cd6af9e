/*
 * Downloads one URL into a given file on a background thread while showing a progress dialog, then
 * posts a notification that opens the file. The constructor prepares the dialog and the view
 * intent. execute(url) runs onPreExecute, which takes the wake lock and shows the dialog, then
 * doInBackground, which copies the data in 4096-byte chunks and publishes percentages to
 * onProgressUpdate, then onPostExecute, which releases the lock, dismisses the dialog and either
 * toasts an error or notifies. Cancelling the dialog cancels the task, which then ends in
 * onCancelled instead and releases only the wake lock. doInBackground returns null for success and
 * an error text otherwise.
 */
package com.jallavan.Others;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.jallavan.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Integer, String> {

    private Context mContext;
    /**
     * Acquired in onPreExecute and released in either onPostExecute or onCancelled, depending on
     * whether the task was cancelled.
     */
    private PowerManager.WakeLock mWakeLock;
    private File mTargetFile;
    private ProgressDialog mPDialog;
    /**
     * Opens the downloaded file in a viewer; it is built in the constructor and attached to the
     * completion notification.
     */
    PendingIntent pendingIntent;

    public DownloadTask(Context context, File targetFile, String dialogMessage) {
        this.mContext = context;
        this.mTargetFile = targetFile;
        this.mPDialog = new ProgressDialog(context);
        this.mPDialog.setMessage(dialogMessage);
        this.mPDialog.setIndeterminate(true);
        this.mPDialog.setCanceledOnTouchOutside(false);
        this.mPDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.mPDialog.setCancelable(true);
        final DownloadTask task = this;
        // Back or any other dialog cancel calls cancel(true), which interrupts the worker and
        // makes doInBackground stop at its next isCancelled check; touches outside the dialog do
        // not cancel.
        this.mPDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                task.cancel(true);
            }
        });
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // Takes the text after the last dot as the extension: "notes.pdf" gives "pdf"; with no
        // dot, lastIndexOf gives -1, so the whole name is used.
        String ext = targetFile.getName().substring((targetFile.getName().lastIndexOf("."))+1);
        String type = mime.getMimeTypeFromExtension(ext);

        // The authority must match a FileProvider declared by the app and the file must lie under
        // its configured paths, otherwise getUriForFile throws and the task cannot be constructed.
        final Uri uri = FileProvider.getUriForFile(mContext, "com.jallavan.provider", targetFile);
        final Intent intent=new Intent(Intent.ACTION_VIEW,uri);
        intent.setDataAndType(FileProvider.getUriForFile(mContext,"com.jallavan.provider", targetFile), type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        pendingIntent=PendingIntent.getActivity(mContext, 0, intent, 0);
    }

    @Override
    protected String doInBackground(String... sUrl) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            // Only the first argument is used as the address.
            URL url = new URL(sUrl[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }

            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();

            // download the file
            input = connection.getInputStream();
            // Opened with append set to false, so an existing file at the target is overwritten
            // from the start.
            output = new FileOutputStream(mTargetFile, false);

            byte data[] = new byte[4096];
            long total = 0;
            int count;
            // read returns -1 at the end of the stream, which ends the loop; each pass writes
            // exactly the bytes just read.
            while ((count = input.read(data)) != -1) {
                // allow canceling with back button
                if (isCancelled()) {
                    input.close();
                    // Returning after cancellation leads AsyncTask to call onCancelled, not
                    // onPostExecute.
                    return null;
                }
                total += count;
                // publishing the progress....
                if (fileLength > 0) // only if total length is known
                    publishProgress((int) (total * 100 / fileLength));
                output.write(data, 0, count);

            }
        } catch (Exception e) {
            // Any failure, from a malformed address to a write error, becomes the error text shown
            // by onPostExecute.
            return e.toString();
        } finally {
            // Output is closed before input; a close failure is ignored, so the connection is
            // still disconnected.
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // take CPU lock to prevent CPU from going off if the user
        // presses the power button during download
        PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        // Needs the WAKE_LOCK permission. The lock is released in onPostExecute, or in
        // onCancelled when the task is cancelled.
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                getClass().getName());
        mWakeLock.acquire();
        mPDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // if we get here, length is known, now set indeterminate to false
        mPDialog.setIndeterminate(false);
        mPDialog.setMax(100);
        mPDialog.setProgress(progress[0]);
    }

    @Override
    protected void onCancelled() {
        // The dialog is not dismissed here; cancelling through the dialog has already closed it.
        mWakeLock.release();
    }

    @Override
    protected void onPostExecute(String result) {
        mWakeLock.release();
        mPDialog.dismiss();
        // A non-null result is an error text from doInBackground; null means the copy finished.
        if (result != null)
            Toast.makeText(mContext, "Download error: " + result, Toast.LENGTH_LONG).show();
        else {
            showNotification();
            Toast.makeText(mContext, "File Downloaded", Toast.LENGTH_SHORT).show();
        }
    }

    public void showNotification(){
        // Channel id used on Android O and later, where a notification must name a channel.
        final String NOTIFICATION_CHANNEL_ID = "101";
        NotificationManager notificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            final NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(mContext, null)
                            .setContentTitle("Download Completed")
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentIntent(pendingIntent)
                            .setContentText("Go to FileManager/StudyApp");
            // On O and later the channel is created first; creating it again on later downloads
            // keeps the importance the channel had when it was first created.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_MAX;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Notification", importance);
                    notificationChannel.setDescription("Notifications patient");
                    notificationChannel.enableLights(true);
                    notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                    notificationChannel.enableVibration(true);
                    notificationManager.createNotificationChannel(notificationChannel);
                }

                final NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, NOTIFICATION_CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("Download Completed")
                        .setAutoCancel(true)
                        .setContentText("Go to FileManager/StudyApp")
                        .setContentIntent(pendingIntent)
                        .setWhen(System.currentTimeMillis())
                        .setPriority(NotificationCompat.PRIORITY_MAX);
                playNotificationSound();
                // Both branches post with id 1, so a newer completion notification replaces the
                // previous one.
                notificationManager.notify(1, notificationBuilder.build());
            }
            else{

                    // Before O, lights, vibration and priority are set on the notification itself;
                    // setAutoCancel is called twice and the later true value wins.
                    NotificationCompat.Builder notBuilder = new NotificationCompat.Builder(mContext)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setAutoCancel(false)
                            .setContentTitle("Download Completed")
                            .setLights(Color.parseColor("#0688fa"), 3000, 3000)
                            // Set the time that the event occurred to now
                            .setWhen(System.currentTimeMillis())
                            .setColor(0xff493c7c)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                            .setContentText("Go to FileManager/StudyApp")
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent);
                    playNotificationSound();
                    notificationManager.notify(1, notBuilder.build());
                }

        } catch (Exception e) {
            // Failures are only printed, so a missing notification does not change the download
            // result or the toast.
            e.printStackTrace();
        }

    }

    /**
     * Plays the device's default notification sound once, separately from the notification; a null
     * ringtone or a playback failure is caught and printed.
     */
    public void playNotificationSound() {
        try {
            Uri alarmSound = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(mContext, alarmSound);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
