// Stand-in for Brigadier.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public record IntegerArgumentType(int minimum, int maximum) implements ArgumentType<Integer> {
    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }
    public static int getInteger(CommandContext<?> context, String name) { return context.getArgument(name, Integer.class); }

    public Integer parse(String word) throws CommandSyntaxException {
        // Rejects words over nine digits, such as 0000000005, which Brigadier parses as 5.
        if (word.matches("-?\\d{1,9}") && Integer.parseInt(word) >= minimum && Integer.parseInt(word) <= maximum) return Integer.parseInt(word);
        throw new CommandSyntaxException("Expected an integer from " + minimum + " to " + maximum + ", found " + word);
    }
}
