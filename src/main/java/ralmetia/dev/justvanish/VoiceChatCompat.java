/*
 * When Simple Voice Chat is loaded, makes sure its server properties file turns on spectator
 * interaction and/or spectator possession, as selected in config. The file is read into memory and
 * edited line by line. It is written only if a value changed: first a one-time backup, then a temp
 * file moved over the original, atomically where the file system supports it. The helper set
 * reports whether it changed anything.
 */
package ralmetia.dev.justvanish;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

public final class VoiceChatCompat {
    private static final Logger LOGGER = LogUtils.getLogger();

    public static void sync(MinecraftServer server) {
        if (!ModList.get().isLoaded("voicechat")) return;
        Path config = FMLPaths.CONFIGDIR.get().resolve("voicechat").resolve("voicechat-server.properties");
        if (!Files.isRegularFile(config)) {
            LOGGER.info("Simple Voice Chat config is not available yet; Just Vanish will retry on /v reload or the next server start.");
            return;
        }
        try {
            List<String> lines = new ArrayList<>(Files.readAllLines(config, StandardCharsets.UTF_8));
            boolean changed = false;
            // With |=, changed stays true once any key is updated.
            if (Config.VOICECHAT_SPECTATOR_INTERACTION.get()) changed |= set(lines, "spectator_interaction", "true");
            if (Config.VOICECHAT_SPECTATOR_POSSESSION.get()) changed |= set(lines, "spectator_player_possession", "true");
            if (!changed) return;

            Path backup = config.resolveSibling(config.getFileName() + ".justvanish.bak");
            // The backup is made only once, so it keeps the file as it was before the first edit.
            if (!Files.exists(backup)) Files.copy(config, backup);
            Path temporary = config.resolveSibling(config.getFileName() + ".justvanish.tmp");
            Files.write(temporary, lines, StandardCharsets.UTF_8);
            try {
                // If an atomic move is not supported, a plain replacing move follows instead.
                Files.move(temporary, config, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException ignored) {
                Files.move(temporary, config, StandardCopyOption.REPLACE_EXISTING);
            }
            LOGGER.info("Enabled Simple Voice Chat spectator interaction/possession options. Restart the server if voice chat already loaded its configuration.");
        } catch (IOException exception) {
            LOGGER.error("Could not update Simple Voice Chat spectator options", exception);
        }
    }

    /**
     * Matches the first line whose text before '=' trims to the key and rewrites it as "key=value"
     * with no spaces. So "spectator_interaction = true" is rewritten and counts as a change. If no
     * line has the key, it is appended.
     */
    private static boolean set(List<String> lines, String key, String value) {
        for (int index = 0; index < lines.size(); index++) {
            String line = lines.get(index);
            int equals = line.indexOf('=');
            if (equals < 0 || !line.substring(0, equals).trim().equals(key)) continue;
            String replacement = key + "=" + value;
            if (line.equals(replacement)) return false;
            lines.set(index, replacement);
            return true;
        }
        lines.add(key + "=" + value);
        return true;
    }

    private VoiceChatCompat() {}
}
