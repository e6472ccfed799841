// Stand-in for a Google Mobile Ads SDK internal (R8 name com.google.android.gms.internal.ads.ky):
// one remotely configurable ads flag, with a default value that a caller may replace.
package com.google.android.gms.internal.ads;

public final class ky {

    private final String name;
    private final Object defaultValue;
    private volatile Object value;

    public ky(String name, Object defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    public Object get() {
        return value;
    }

    /** Sets the flag as the server would; null puts back the default. */
    public void set(Object newValue) {
        value = newValue == null ? defaultValue : newValue;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
