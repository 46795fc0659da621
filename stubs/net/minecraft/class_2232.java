// Stand-in for Minecraft's IdentifierArgumentType (class_2232).
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2232 implements ArgumentType<class_2960> {
    public static class_2232 method_9441() {
        return new class_2232();
    }

    public static class_2960 method_9443(CommandContext<class_2168> context, String name) {
        return context.getArgument(name, class_2960.class);
    }

    /**
     * Takes a whole word, unlike Minecraft, which reads from a StringReader.
     */
    @Override
    public class_2960 parse(String word) throws CommandSyntaxException {
        class_2960 id = class_2960.method_12829(word);
        if (id == null) {
            throw new CommandSyntaxException("Invalid ID: " + word);
        }
        return id;
    }
}
