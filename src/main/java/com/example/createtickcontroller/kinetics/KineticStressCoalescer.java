package com.example.createtickcontroller.kinetics;

/** Kinetic update coalescing: not written yet. */
public final class KineticStressCoalescer {

    public static void flush() {
    }

    public static void clear() {
    }
}
