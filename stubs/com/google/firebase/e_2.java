// Stand-in for Firebase's FirebaseApp (R8 name com.google.firebase.e_2): an app's name and its
// data-collection default.
package com.google.firebase;

public final class e_2 {

    public static final String DEFAULT_APP_NAME = "[DEFAULT]";

    private final String name;
    private final boolean dataCollectionDefaultEnabled;

    public e_2(String name, boolean dataCollectionDefaultEnabled) {
        this.name = name;
        this.dataCollectionDefaultEnabled = dataCollectionDefaultEnabled;
    }

    /** Whether this is the default app. */
    public boolean t() {
        return DEFAULT_APP_NAME.equals(name);
    }

    /** Whether data collection is on by default. */
    public boolean s() {
        return dataCollectionDefaultEnabled;
    }
}
