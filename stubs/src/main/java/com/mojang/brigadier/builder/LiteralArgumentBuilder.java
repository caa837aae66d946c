// Stand-in for Brigadier's literal node.
package com.mojang.brigadier.builder;

import java.util.Map;

/**
 * Unlike Brigadier, which has a static literal() factory, this stub offers only a public
 * constructor.
 */
public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;
    public LiteralArgumentBuilder(String literal) { this.literal = literal; }
    @Override protected LiteralArgumentBuilder<S> getThis() { return this; }
    @Override public boolean accept(String token, Map<String, Object> parsed) { return literal.equals(token); }
}
