// Stand-in for the Firebase analytics connector's checks (R8 name
// com.google.firebase.analytics.connector.internal.b_2), following the published Analytics naming
// rules: names of letters, digits and underscores starting with a letter, at most 40 characters
// (24 for user properties), no "firebase_", "google_" or "ga_" prefix, text values at most 100
// characters. Names starting with "_" are the SDKs' own and only the SDK origins may use them;
// the origins "app" and "auto" belong to analytics itself.
package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

public final class b_2 {

    private static final List<String> OWN_ORIGINS = Arrays.asList("app", "auto");
    private static final List<String> SDK_ORIGINS = Arrays.asList("fiam", "clx");
    private static final String[] RESERVED_PREFIXES = {"firebase_", "google_", "ga_"};

    /** Whether a connector user may use this origin. */
    public static boolean d(String origin) {
        return isName(origin, 40, false) && !OWN_ORIGINS.contains(origin);
    }

    /** Whether the event name and its parameters follow the naming rules. */
    public static boolean b(String name, Bundle params) {
        if (!isName(name, 40, true)) {
            return false;
        }
        if (params != null) {
            for (String key : params.keySet()) {
                if (!isName(key, 40, true)) {
                    return false;
                }
                Object value = params.get(key);
                if (value instanceof String && ((String) value).length() > 100) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Whether this origin may log this event. */
    public static boolean a(String origin, String name, Bundle params) {
        if (name.startsWith("_") && !SDK_ORIGINS.contains(origin)) {
            return false;
        }
        if (params != null && !SDK_ORIGINS.contains(origin)) {
            for (String key : params.keySet()) {
                if (key.startsWith("_")) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Whether this origin may set the user property of this name. */
    public static boolean e(String origin, String name) {
        if (!isName(name, 24, true)) {
            return false;
        }
        return !name.startsWith("_") || SDK_ORIGINS.contains(origin);
    }

    private static boolean isName(String name, int maxLength, boolean underscoreFirst) {
        if (name == null || name.isEmpty() || name.length() > maxLength) {
            return false;
        }
        for (String prefix : RESERVED_PREFIXES) {
            if (name.startsWith(prefix)) {
                return false;
            }
        }
        char first = name.charAt(0);
        if (!isLetter(first) && !(underscoreFirst && first == '_')) {
            return false;
        }
        for (int i = 1; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!isLetter(c) && !(c >= '0' && c <= '9') && c != '_') {
                return false;
            }
        }
        return true;
    }

    private static boolean isLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }
}
