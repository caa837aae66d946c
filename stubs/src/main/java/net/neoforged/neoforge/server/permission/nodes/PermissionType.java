// Stand-in for NeoForge's permission value type.
package net.neoforged.neoforge.server.permission.nodes;

public record PermissionType<T>(Class<T> typeToken) {}
