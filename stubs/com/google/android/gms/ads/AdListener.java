/*
 * Stand-in for the ads library's listener; the stand-in never loads an ad, so it never calls these.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }
}
