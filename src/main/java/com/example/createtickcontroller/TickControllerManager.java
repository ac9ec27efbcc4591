package com.example.createtickcontroller;

import java.util.List;

/** Tick divisors: not written yet. */
public final class TickControllerManager {

    public static void setBlacklistFromConfig(List<? extends String> types) {
    }

    public static void serverTick() {
    }
}
