// Stand-in for the ads library's AdListener (not served by any registry here): a plain base class.
package com.google.android.gms.ads;

public abstract class AdListener {
    /** Called when an ad has loaded; the stand-in never loads one. */
    public void a() {
    }
}
