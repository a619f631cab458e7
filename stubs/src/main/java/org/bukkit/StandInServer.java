// Stand-in for a Minecraft server running Bukkit, which can't be had here (see the README): it loads
// the plug-in from its plugin.yml, takes console lines and prints what players are sent.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
    final Map<String, PluginCommand> commands = new HashMap<>();
    final Map<String, OnlinePlayer> players = new LinkedHashMap<>();
    final PluginManager pluginManager = new PluginManager();
    private final File folder;
    private final PrintStream out;
    private final CommandSender console = message -> print("[console] " + message);
    private JavaPlugin plugin;

    /** A server whose plug-ins keep their data under folder/plugins, printing to out. */
    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.server = this;
    }

    /** java -jar stand-in.jar plugin.jar: console lines come from standard input. */
    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        StandInServer server = new StandInServer(new File("."), out);
        server.enable(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                server.handle(line.trim());
            } catch (RuntimeException e) {
                server.print("[console] " + e);
            }
        }
        server.disable();
    }

    /** Reads plugin.yml through the loader, declares its commands, creates its main class and enables it. */
    @SuppressWarnings("unchecked")
    public void enable(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
        declared.forEach((name, options) -> {
            PluginCommand command = new PluginCommand();
            commands.put(name, command);
            Object aliases = options == null ? List.of() : options.getOrDefault("aliases", List.of());
            for (Object alias : aliases instanceof List<?> list ? list : List.of(aliases)) {
                commands.put(String.valueOf(alias), command);
            }
        });
        String name = String.valueOf(description.get("name"));
        plugin = (JavaPlugin) loader.loadClass(String.valueOf(description.get("main"))).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(folder, "plugins/" + name));
        plugin.onEnable();
    }

    public void disable() {
        plugin.onDisable();
    }

    /** Carries out one console line: join, quit, tp, kill, list, NAME: /COMMAND or /COMMAND. */
    public void handle(String line) {
        String[] words = line.split("\\s+");
        int colon = line.indexOf(": /");
        if (line.startsWith("/")) {
            command(console, line.substring(1));
        } else if (colon > 0) {
            command(player(line.substring(0, colon)), line.substring(colon + 3));
        } else if (words[0].equals("join")) {
            OnlinePlayer player = new OnlinePlayer(words[1], words.length > 2 && words[2].equals("op"));
            players.put(player.name, player);
            pluginManager.callEvent(new PlayerJoinEvent(player));
        } else if (words[0].equals("quit")) {
            players.remove(words[1]);
        } else if (words[0].equals("tp")) {
            player(words[1]).location = new Location(Double.parseDouble(words[2]), Double.parseDouble(words[3]),
                    Double.parseDouble(words[4]));
        } else if (words[0].equals("kill")) {
            OnlinePlayer victim = player(words[1]);
            victim.killer = words.length > 2 ? player(words[2]) : null;
            pluginManager.callEvent(new PlayerDeathEvent(victim));
        } else if (words[0].equals("list")) {
            for (OnlinePlayer player : players.values()) {
                print("[list] " + player.name + " " + player.uuid + " op=" + player.op + " at (" + player.location.getX()
                        + ", " + player.location.getY() + ", " + player.location.getZ() + ") exp=" + player.exp);
            }
        } else {
            print("[console] unknown line: " + line);
        }
    }

    void print(String text) {
        out.println(text);
    }

    private void command(CommandSender sender, String typed) {
        String[] words = typed.trim().split("\\s+");
        PluginCommand command = commands.get(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: /" + words[0]);
            return;
        }
        // The boolean the executor returns is dropped in this stub. Bukkit's PluginCommand.execute
        // first checks the command's declared permission and, on a false return, sends the usage
        // text from plugin.yml.
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private OnlinePlayer player(String name) {
        OnlinePlayer player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " is online");
        }
        return player;
    }

    /** An online player: the same name always gets the same UUID, as on an offline-mode server; ops have every permission. */
    final class OnlinePlayer implements Player {
        private final String name;
        private final UUID uuid;
        private final boolean op;
        private Location location = new Location(0, 0, 0);
        private Player killer;
        private int exp;

        OnlinePlayer(String name, boolean op) {
            this.name = name;
            this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
            this.op = op;
        }

        @Override
        public UUID getUniqueId() {
            return uuid;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean hasPermission(String permission) {
            // In this stub any permission node is granted to an op and refused to everyone else.
            // Bukkit instead resolves each node through its declared default and any permission
            // attachments.
            return op;
        }

        @Override
        public void sendMessage(String message) {
            print("[to " + name + "] " + message);
        }

        @Override
        public Location getLocation() {
            return location;
        }

        @Override
        public Player getKiller() {
            return killer;
        }

        @Override
        public void giveExp(int amount) {
            // This stub only keeps a running total. Bukkit's giveExp also raises the player's
            // level and fills the experience bar.
            exp += amount;
        }
    }
}
