// Stand-in for the Bukkit API, which no registry reachable here serves (see the README): only what Killer calls.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    static StandInServer server;

    private Bukkit() {
    }

    /** The command of that name or alias in plugin.yml, or null. */
    public static PluginCommand getPluginCommand(String name) {
        return server.commands.get(name);
    }

    public static PluginManager getPluginManager() {
        return server.pluginManager;
    }

    /** The online player of exactly that name, or null. */
    public static Player getPlayerExact(String name) {
        // Case-sensitive here; Bukkit matches the name ignoring case.
        return server.players.get(name);
    }

    public static Collection<? extends Player> getOnlinePlayers() {
        return server.players.values();
    }

    public static void broadcastMessage(String message) {
        server.print("[broadcast] " + message);
    }
}
