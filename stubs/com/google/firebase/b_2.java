// Stand-in for Firebase's DataCollectionDefaultChange event payload (R8 name com.google.firebase.b_2).
package com.google.firebase;

public final class b_2 {

    /** The new data-collection default. */
    public final boolean a;

    public b_2(boolean enabled) {
        this.a = enabled;
    }
}
