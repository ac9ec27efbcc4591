package com.example.createtickcontroller.profiler;

/** Tick profiler: not written yet. */
public final class TickProfiler {

    public static void serverTick() {
    }

    public static void clear() {
    }
}
