// Stand-in for Brigadier's argument node: takes any token that its type parses.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;
    public RequiredArgumentBuilder(String name, ArgumentType<T> type) { this.name = name; this.type = type; }
    @Override protected RequiredArgumentBuilder<S, T> getThis() { return this; }
    /**
     * A parse error ends dispatch here; Brigadier instead records it and tries sibling nodes.
     */
    @Override public boolean accept(String token, Map<String, Object> parsed) throws CommandSyntaxException { parsed.put(name, type.parse(token)); return true; }
}
