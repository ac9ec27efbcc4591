// Stand-in for Brigadier: walks the registered trees word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) { roots.add(command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = null;
        for (String word : input.trim().split(" +")) {
            // The first passing child in order wins, so an argument can take a word Brigadier
            // would give to a sibling literal.
            node = (node == null ? roots : node.arguments).stream().filter(child -> child.requirement.test(source)
                    && (child instanceof RequiredArgumentBuilder || ((LiteralArgumentBuilder<S>) child).literal.equals(word))).findFirst().orElse(null);
            if (node == null) break;
            if (node instanceof RequiredArgumentBuilder<?, ?> argument) arguments.put(argument.name, argument.type.parse(word));
        }
        if (node == null || node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.command.run(new com.mojang.brigadier.context.CommandContext<>(source, arguments));
    }
}
