// Stand-in for JustCore's description of a module.
package ralmetia.dev.justcore.api;

public record JustModule(String id, String displayName, String version) {}
