// Stand-in for FML's paths under the server's folder.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    private static Path root = Path.of(".");
    private final String relative;
    FMLPaths(String relative) { this.relative = relative; }
    public static void loadAbsolutePaths(Path rootPath) { root = rootPath; }
    public Path get() { return root.resolve(relative); }
}
