// Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics.Tracker, called w4.f_2
// in this code). Minimal version made for MonitoredActivity; the analytics group (helper E) owns
// and may extend it (e.g. recording sent hits in memory).
package w4;

public class f_2 {
}
