// Stand-in for the Bukkit API, which no registry reachable here serves (see the README): only what Killer calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A plug-in's main class; config.yml lives in its data folder. */
public abstract class JavaPlugin implements Plugin {
    private File configFile;
    private Logger logger;
    private ConfigurationSection config;

    /** Used by the stand-in server before onEnable: the plug-in's name and data folder. */
    public final void init(String name, File dataFolder) {
        this.logger = Logger.getLogger(name);
        this.configFile = new File(dataFolder, "config.yml");
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Logger getLogger() {
        return logger;
    }

    /** Copies the config.yml bundled with the plug-in to the data folder, unless one is there. */
    public void saveDefaultConfig() {
        if (configFile.exists()) {
            return;
        }
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            configFile.getParentFile().mkdirs();
            Files.copy(Objects.requireNonNull(in, "no config.yml in the plug-in"), configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reads config.yml from the data folder again; an absent file reads as empty. */
    public void reloadConfig() {
        if (!configFile.exists()) {
            config = new ConfigurationSection(null);
            return;
        }
        // No defaults from the bundled config.yml are attached, unlike Bukkit's reloadConfig.
        try (Reader reader = Files.newBufferedReader(configFile.toPath(), StandardCharsets.UTF_8)) {
            Map<?, ?> map = new Yaml().load(reader);
            config = new ConfigurationSection(map);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public ConfigurationSection getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void saveConfig() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        configFile.getParentFile().mkdirs();
        try (Writer writer = Files.newBufferedWriter(configFile.toPath(), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(getConfig().toMap(), writer);
        } catch (IOException e) {
            // Throws where Bukkit's saveConfig logs the failure and returns.
            throw new UncheckedIOException(e);
        }
    }
}
