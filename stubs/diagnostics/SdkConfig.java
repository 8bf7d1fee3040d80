/*
 * Stand-in for the face verification SDK's data collection reporter (diagnostics.SdkConfig, named
 * as its caller names it): its app parameters and report address. No data collection service is
 * set up, so events are not sent anywhere.
 */
package diagnostics;

import android.content.Context;

import java.util.Properties;

public final class SdkConfig {
    /** The application context the reporter keeps its settings under, null until set. */
    public static Context appContext;
    public final Params params = new Params();
    public String reportUrl;

    /** Reports an event; with no collection service nothing is sent. */
    public void reportEvent(Context context, String eventId, String message, Properties properties, boolean immediately) {
    }

    /** The app parameters sent with each report. */
    public static final class Params {
        private String appId;
        private String fieldY0;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setField_y_0(String value) {
            this.fieldY0 = value;
        }
    }
}
