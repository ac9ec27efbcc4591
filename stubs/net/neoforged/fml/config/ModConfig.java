// Stand-in for FML: loads <directory>/<modid>-server.toml into its spec and posts the config events.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import java.nio.file.Path;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.config.ModConfigEvent;

public class ModConfig {
    public static Path directory = Path.of("serverconfig");
    private final Type type;
    private final IConfigSpec spec;
    private final ModContainer container;
    private IConfigSpec.ILoadedConfig loadedConfig;

    public ModConfig(Type type, IConfigSpec spec, ModContainer container) {
        this.type = type;
        this.spec = spec;
        this.container = container;
        ModConfigs.BY_MOD.computeIfAbsent(container.getModId(), id -> new java.util.ArrayList<>()).add(this);
    }

    public Type getType() { return type; }
    public IConfigSpec.ILoadedConfig getLoadedConfig() { return loadedConfig; }

    public void load() {
        directory.toFile().mkdirs();
        CommentedFileConfig file = CommentedFileConfig.builder(directory.resolve(container.getModId() + "-server.toml"),
                com.electronwill.nightconfig.toml.TomlFormat.instance()).preserveInsertionOrder().sync().build();
        file.load();
        spec.correct(file);
        // Saves on every load; FML writes the file back only when correction was needed.
        file.save();
        boolean first = loadedConfig == null;
        spec.acceptConfig(loadedConfig = new IConfigSpec.ILoadedConfig() {
            public CommentedFileConfig config() { return file; }
            public void save() { file.save(); }
        });
        // Reloading comes only from a further load call; FML also reloads when the file changes on
        // disk.
        container.getEventBus().post(first ? new ModConfigEvent.Loading() : new ModConfigEvent.Reloading());
    }

    public enum Type { SERVER }
}
