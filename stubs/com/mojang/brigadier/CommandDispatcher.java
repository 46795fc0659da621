// Stand-in for Brigadier's CommandDispatcher: parses a typed line word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        String[] words = input.split(" ");
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S, ?> node = walk(words, words.length, context);
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(context);
    }

    /** Suggestions for the last word of the input, which may be empty. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        String[] words = input.split(" ", -1);
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S, ?> node = walk(words, words.length - 1, context);
        SuggestionsBuilder builder = new SuggestionsBuilder();
        for (ArgumentBuilder<S, ?> child : node == null ? roots : node.getArguments()) {
            child.listSuggestions(context, builder);
        }
        return builder.buildFuture();
    }

    /**
     * The first child that accepts a word is taken with no backtracking, and an argument that
     * fails to parse throws at once; Brigadier tries every child and keeps the errors.
     */
    private ArgumentBuilder<S, ?> walk(String[] words, int count, CommandContext<S> context) throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = null;
        words:
        for (int i = 0; i < count; i++) {
            for (ArgumentBuilder<S, ?> child : node == null ? roots : node.getArguments()) {
                if (child.accept(words[i], context)) {
                    node = child;
                    continue words;
                }
            }
            throw new CommandSyntaxException("Unknown or incorrect argument at position " + (i + 1) + ": " + words[i]);
        }
        return node;
    }
}
