/*
 * Reports the block coordinates of wanted players, gated by the same drop-permission UUID list as
 * /drop. With no argument it snapshots every online player into PlayerData records and filters
 * them down to those in the plugin's wanted set; with one name it looks up that player directly.
 * Both paths print the name, then the position rounded to whole numbers.
 */
package com.dalderel.commands;

import com.dalderel.Killer;
import com.dalderel.tools.PlayerData;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jspecify.annotations.NonNull;

public class GpsCommand implements CommandExecutor {

    private final Killer plugin;

    public GpsCommand(Killer plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NonNull @NotNull String[] args) {
        if (sender instanceof Player player) {

            if(!plugin.getCanUseDropCommandUUIDs().contains(player.getUniqueId().toString())) {
                sender.sendMessage("§c你没有drop权限!请向管理员申请!");
                return true;
            }

            // Any argument beyond the optional name is a usage error, so "/gps Alex Bob" is
            // rejected rather than ignoring "Bob".
            if (args.length != 0 && args.length != 1) {
                sender.sendMessage("§c用法错误！请使用: /gps <玩家名:可选>");
                return true;
            }

            if(args.length == 0){

                List<PlayerData> playerDataList = getOnlinePlayerData();

                // The filter keeps a record only when its UUID string is in the wanted set; the
                // list is a fresh copy, so removing entries does not affect the server's player
                // list.
                playerDataList.removeIf(data -> !plugin.getWantedUUIDs().contains(data.uuid()));

                if (playerDataList.isEmpty()) {
                    sender.sendMessage("§c没有在线的通缉犯");
                } else {
                    sender.sendMessage("§b找到" + playerDataList.size() + "名通缉犯:");
                    for (PlayerData e : playerDataList) {
                        sender.sendMessage("§e名称:§3" + e.name());
                        // Math.round rounds half up, so x = 12.5 prints 13 and x = -0.5 prints 0;
                        // the coordinates are taken when the command runs and do not follow the
                        // player afterwards.
                        sender.sendMessage("§1位置:§e(" + Math.round(e.x()) + "," + Math.round(e.y())+ "," + Math.round(e.z()) + ")");
                    }
                }
            }else{
                String targetPlayerName = args[0];
                Player targetPlayer = Bukkit.getPlayerExact(targetPlayerName);
                // Offline and not-wanted targets get the same message, so the reply does not
                // reveal which case applied.
                if(targetPlayer == null){
                    sender.sendMessage("§c未找到名为 \"" + targetPlayerName + "\" 的在线通缉玩家！");
                    return true;
                }

                if(!plugin.getWantedUUIDs().contains(targetPlayer.getUniqueId().toString())){
                    sender.sendMessage("§c未找到名为 \"" + targetPlayerName + "\" 的在线通缉玩家！");
                    return true;
                }

                sender.sendMessage("§e名称:§3" + targetPlayer.getName());
                sender.sendMessage("§1位置:§e(" + Math.round(targetPlayer.getLocation().getX()) + "," + Math.round(targetPlayer.getLocation().getY())+ "," + Math.round(targetPlayer.getLocation().getZ()) + ")");

            }

            return true;
        } else {
            sender.sendMessage("§c该命令只能由玩家执行！");
            return true;
        }
    }
    /**
     * Copies each online player's UUID string, name and current x, y, z into a new list that the
     * caller is free to modify.
     */
    private static List<PlayerData> getOnlinePlayerData() {
        List<PlayerData> playerDataList = new ArrayList<>();

        for (Player player : Bukkit.getOnlinePlayers()) {
            playerDataList.add(new PlayerData(
                player.getUniqueId().toString(),
                player.getName(),
                player.getLocation().getX(),
                player.getLocation().getY(),
                player.getLocation().getZ()
            ));
        }

        return playerDataList;
    }
}
