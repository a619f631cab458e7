// Stand-in for the Bukkit API, which no registry reachable here serves (see the README): only what Killer calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
    UUID getUniqueId();

    String getName();

    boolean hasPermission(String permission);

    Location getLocation();

    /** The player who last killed this one, or null. */
    Player getKiller();

    void giveExp(int amount);
}
