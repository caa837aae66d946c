// Stand-in for NeoForge's permission context.
package net.neoforged.neoforge.server.permission.nodes;

public class PermissionDynamicContext<T> {}
