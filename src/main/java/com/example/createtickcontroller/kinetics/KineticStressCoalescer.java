package com.example.createtickcontroller.kinetics;

import com.example.createtickcontroller.config.TickControllerConfig;
import com.simibubi.create.content.kinetics.KineticNetwork;
import java.util.*;

/** One stress recalculation per kinetic network per tick. */
public final class KineticStressCoalescer {

    private static final Set<KineticNetwork> networks = new HashSet<>();
    private static boolean flushing;

    /** False when coalescing is off or a flush is running. */
    public static boolean defer(KineticNetwork network) {
        if (!TickControllerConfig.coalesceKineticUpdates || flushing) return false;
        networks.add(network);
        return true;
    }

    public static void flush() {
        flushing = true;
        try {
            networks.forEach(KineticNetwork::updateNetwork);
        } finally {
            clear();
            flushing = false;
        }
    }

    public static void clear() {
        networks.clear();
    }
}
