/*
 * Lists every online player who has a bounty, with their reward and description. For each online
 * player it scans the plugin's WantedInfo list, takes the first entry whose UUID matches, and keys
 * it by player name, so offline wanted players are not shown. Any sender, including the console,
 * may run it.
 */
package com.dalderel.commands;

import com.dalderel.Killer;
import com.dalderel.tools.WantedInfo;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jspecify.annotations.NonNull;

public class WantedListCommand implements CommandExecutor {

    private final Killer plugin;

    public WantedListCommand(Killer plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NonNull String[] args) {

        if(args.length != 0){
            sender.sendMessage("§c用法错误！请使用: /wl");
            return true;
        }

        // A HashMap has no fixed iteration order, so the printed rows may come out in a different
        // order from one call to the next.
        Map<String, WantedInfo> onlineWantedPlayer = new HashMap<>();

        for (Player player : Bukkit.getOnlinePlayers()) {
            for(WantedInfo wantedInfo:plugin.getWantedInfos()){
                if(player.getUniqueId().toString().equals(wantedInfo.getUuid())){
                    onlineWantedPlayer.put(player.getName(), wantedInfo);
                    // The break keeps only the first matching entry, so a player with several
                    // entries appears once and is counted once in the total.
                    break;
                }
            }
        }


        sender.sendMessage("§d===============================");
        sender.sendMessage("§3当前在线§e通缉犯:" + onlineWantedPlayer.size() + "人");
        for (Map.Entry<String, WantedInfo> info:onlineWantedPlayer.entrySet()){
            sender.sendMessage("§f|§9玩家:" + info.getKey() + "§f|§6悬赏:" + info.getValue().getXp() + "§f|§1描述:" + info.getValue().getDescription() + "§f|");
        }
        sender.sendMessage("§d===============================");

        return true;
    }
}
