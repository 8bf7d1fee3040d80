// Stand-in for the legacy support library's NotificationCompat (com.android.support:support-compat,
// served only as an AAR): builds notifications with the framework's Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

public class NotificationCompat {

    /** Builds a notification. */
    public static class Builder {
        private final Notification.Builder builder;

        @SuppressWarnings("deprecation")
        public Builder(Context context) {
            builder = new Notification.Builder(context);
        }

        /** Sets whether a tap dismisses the notification. */
        public Builder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** Sets the title. */
        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Sets the text. */
        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Sets the intent sent on a tap. */
        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** Sets the extras. */
        public Builder setExtras(Bundle extras) {
            builder.setExtras(extras);
            return this;
        }

        /** Sets the small icon. */
        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Sets the time shown. */
        public Builder setWhen(long when) {
            builder.setWhen(when);
            return this;
        }

        /** Sets whether the notification can't be swiped away. */
        public Builder setOngoing(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        /** Returns the built notification. */
        public Notification getNotification() {
            return builder.build();
        }
    }
}
