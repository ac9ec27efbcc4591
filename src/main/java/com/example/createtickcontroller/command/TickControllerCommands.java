package com.example.createtickcontroller.command;

/** Commands: not written yet. */
public final class TickControllerCommands {

    public static void register(com.mojang.brigadier.CommandDispatcher<net.minecraft.commands.CommandSourceStack> dispatcher) {
    }
}
