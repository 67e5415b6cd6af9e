// Stand-in for the Android Support Library's v4 NotificationCompat: only the members this app calls.
// The Builder feeds a framework android.app.Notification.Builder, so build() gives a real
// Notification (with its channel on API 26+).
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

@SuppressWarnings("deprecation")
public class NotificationCompat {
    public static final int PRIORITY_HIGH = Notification.PRIORITY_HIGH;
    public static final int PRIORITY_MAX = Notification.PRIORITY_MAX;

    public static class Builder {
        private final Notification.Builder b;

        public Builder(Context context, String channelId) {
            b = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(context, channelId)
                    : new Notification.Builder(context);
        }

        /** No channel: for API levels below 26, which have none. */
        public Builder(Context context) {
            this(context, null);
        }

        public Builder setContentTitle(CharSequence title) { b.setContentTitle(title); return this; }

        public Builder setContentText(CharSequence text) { b.setContentText(text); return this; }

        public Builder setSmallIcon(int icon) { b.setSmallIcon(icon); return this; }

        public Builder setContentIntent(PendingIntent intent) { b.setContentIntent(intent); return this; }

        public Builder setAutoCancel(boolean autoCancel) { b.setAutoCancel(autoCancel); return this; }

        public Builder setWhen(long when) { b.setWhen(when); return this; }

        public Builder setPriority(int priority) { b.setPriority(priority); return this; }

        public Builder setLights(int argb, int onMs, int offMs) { b.setLights(argb, onMs, offMs); return this; }

        /**
         * Notification.Builder.setColor exists only from API 21 on; the support library's builder
         * skips the color on older levels, while this one always calls it.
         */
        public Builder setColor(int argb) { b.setColor(argb); return this; }

        public Builder setVibrate(long[] pattern) { b.setVibrate(pattern); return this; }

        public Notification build() {
            return b.build();
        }
    }
}
