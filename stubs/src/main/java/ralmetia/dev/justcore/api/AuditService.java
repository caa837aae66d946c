// Stand-in for JustCore's audit service: one line per entry in the world folder's audit log.
package ralmetia.dev.justcore.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

public final class AuditService {
    public static void record(MinecraftServer server, String module, String action, UUID actor, UUID target, String detail) {
        String line = String.join("\t", Instant.now().toString(), module, action, String.valueOf(actor), String.valueOf(target), detail);
        try {
            Files.write(server.getWorldPath(LevelResource.ROOT).resolve("justcore-audit.log"), List.of(line), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }
    private AuditService() {}
}
