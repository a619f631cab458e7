// Stand-in for the Bukkit API, which no registry reachable here serves (see the README): only what Killer calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class PlayerDeathEvent {
    private final Player entity;

    public PlayerDeathEvent(Player entity) {
        this.entity = entity;
    }

    public Player getEntity() {
        return entity;
    }
}
