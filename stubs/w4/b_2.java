// Stand-in for Google Analytics (com.google.android.gms.analytics.GoogleAnalytics, called w4.b_2 in
// this code): i(Context) gives the instance, k(trackingId) a Tracker. Minimal version made for
// MonitoredActivity; the analytics group (helper E) owns and may extend it.
package w4;

import android.content.Context;

public class b_2 {
    private static b_2 instance;

    public static synchronized b_2 i(Context context) {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }

    public f_2 k(String trackingId) {
        return new f_2();
    }
}
