// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdLoader): only named as a field type
// (AppSettings.adLoader, always null); it loads nothing.
package com.google.android.gms.ads;

public class AdLoader {
}
