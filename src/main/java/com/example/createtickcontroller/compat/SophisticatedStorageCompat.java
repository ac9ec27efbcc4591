package com.example.createtickcontroller.compat;

/** Sophisticated Storage compat: not written yet. */
public final class SophisticatedStorageCompat {

    public static void init() {
    }
}
