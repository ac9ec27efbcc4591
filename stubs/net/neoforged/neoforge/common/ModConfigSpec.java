// Stand-in for NeoForge: typed config values with comments; night-config's ConfigSpec checks and corrects them.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.*;
import java.util.*;
import java.util.function.*;

public class ModConfigSpec implements net.neoforged.fml.config.IConfigSpec {
    private final ConfigSpec spec = new ConfigSpec(Config.of(LinkedHashMap::new, InMemoryFormat.withUniversalSupport()));
    private final Map<String, String> comments = new HashMap<>();
    private CommentedConfig config;

    public void correct(CommentedConfig config) {
        spec.correct(config);
        comments.forEach(config::setComment);
    }

    public void acceptConfig(ILoadedConfig loaded) { config = loaded.config(); }

    public static class Builder {
        private final ModConfigSpec spec = new ModConfigSpec();
        private final List<String> path = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) { comment = " " + String.join("\n ", lines); return this; }
        public Builder pop() { path.remove(path.size() - 1); return this; }
        public ModConfigSpec build() { return spec; }

        public Builder push(String name) {
            path.add(name);
            if (comment != null) spec.comments.put(String.join(".", path), comment);
            comment = null;
            return this;
        }

        private <V extends ConfigValue<?>> V define(String name, V value, Consumer<String> definition) {
            value.path = String.join(".", push(name).path);
            pop();
            definition.accept(value.path);
            value.spec = spec;
            return value;
        }

        public BooleanValue define(String path, boolean defaultValue) { return define(path, new BooleanValue(), p -> spec.spec.define(p, defaultValue)); }
        public <T> ConfigValue<T> define(String path, T defaultValue) { return define(path, new ConfigValue<>(), p -> spec.spec.define(p, defaultValue)); }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return define(path, new IntValue(), p -> spec.spec.defineInRange(p, defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return define(path, new DoubleValue(), p -> spec.spec.defineInRange(p, defaultValue, min, max));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue, Supplier<T> newElementSupplier,
                Predicate<Object> elementValidator) {
            // newElementSupplier is ignored here; NeoForge uses it to create new list elements.
            return define(path, new ConfigValue<>(), p -> spec.spec.defineList(p, defaultValue, elementValidator));
        }
    }

    public static class ConfigValue<T> {
        String path;
        ModConfigSpec spec;

        /**
         * Before acceptConfig, config is null and this throws NullPointerException; NeoForge
         * throws IllegalStateException and caches the value it reads.
         */
        public T get() { return spec.config.get(path); }
        public void set(T value) { spec.config.set(path, value); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
    }

    public static class IntValue extends ConfigValue<Integer> {
    }

    public static class DoubleValue extends ConfigValue<Double> {
    }
}
