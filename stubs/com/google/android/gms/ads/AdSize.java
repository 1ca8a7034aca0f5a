// Stand-in for the ads library's AdSize: only the size the code names.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize g = new AdSize();
}
