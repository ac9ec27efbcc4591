// Stand-in for Brigadier: a node of a command tree.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import java.util.*;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    public final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    public Predicate<S> requirement = s -> true;
    public Command<S> command;

    /**
     * Appends same-named children; Brigadier merges them into one node.
     */
    public T then(ArgumentBuilder<S, ?> argument) { arguments.add(argument); return (T) this; }
    public T requires(Predicate<S> requirement) { this.requirement = requirement; return (T) this; }
    public T executes(Command<S> command) { this.command = command; return (T) this; }
}
