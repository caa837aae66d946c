package ralmetia.dev.justvanish;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Runs the stand-in server in a temporary folder, as its console does, and reads what players got. */
abstract class HostTest {
    @TempDir Path dir;
    Host host;

    Host start(String config, String... mods) throws Exception {
        config(config);
        return host = new Host(dir, Set.of(mods));
    }

    void config(String toml) throws Exception {
        Path file = dir.resolve("world/serverconfig/justvanish-server.toml");
        Files.createDirectories(file.getParent());
        Files.writeString(file, toml);
    }

    int run(String... lines) {
        int result = 0;
        for (String line : lines) result = host.run(line);
        return result;
    }

    /** What the player received since the last clear, one entry per packet. */
    List<String> got(String player) {
        return host.server.output.stream().filter(l -> l.startsWith(player + " <- ")).map(l -> l.substring(player.length() + 4)).toList();
    }

    void clear() { host.server.output.clear(); }

    @AfterEach void stop() { if (host != null) host.stop(); }
}
