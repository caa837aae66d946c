// Stand-in for NeoForge's config spec: values read with night-config from the loaded file, which is read again when it changes.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ModConfigSpec {
    private Path file;
    private FileTime loadedTime;
    private CommentedConfig config;

    public synchronized void load(Path file) { this.file = file; loadedTime = null; config = null; }

    /**
     * Never writes corrected or missing values back to the file as NeoForge does.
     */
    private synchronized Object read(String path) {
        if (file == null) return null;
        try {
            FileTime time = Files.exists(file) ? Files.getLastModifiedTime(file) : null;
            if (!Objects.equals(time, loadedTime)) { loadedTime = time; config = time == null ? null : new TomlParser().parse(file, FileNotFoundAction.THROW_ERROR); }
        } catch (IOException e) { throw new UncheckedIOException(e); }
        return config == null ? null : config.get(path);
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        /**
         * Drops the comment; NeoForge attaches it to the next defined value's entry in the file.
         */
        public Builder comment(String comment) { return this; }
        public BooleanValue define(String path, boolean defaultValue) { return add(new BooleanValue(path, defaultValue)); }
        public <T> ConfigValue<T> define(String path, T defaultValue) { return add(new ConfigValue<>(path, defaultValue)); }
        public IntValue defineInRange(String path, int defaultValue, int min, int max) { return add(new IntValue(path, defaultValue, min, max)); }
        private <V extends ConfigValue<?>> V add(V value) { values.add(value); return value; }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec();
            values.forEach(value -> value.spec = spec);
            return spec;
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        private ModConfigSpec spec;
        ConfigValue(String path, T defaultValue) { this.path = path; this.defaultValue = defaultValue; }
        boolean accepts(Object value) { return defaultValue.getClass().isInstance(value); }
        @SuppressWarnings("unchecked")
        public T get() { Object value = spec == null ? null : spec.read(path); return accepts(value) ? (T) value : defaultValue; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) { super(path, defaultValue); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;
        IntValue(String path, int defaultValue, int min, int max) { super(path, defaultValue); this.min = min; this.max = max; }
        @Override boolean accepts(Object value) { return value instanceof Integer number && number >= min && number <= max; }
    }
}
