/*
 * Clears a bounty on an online player for a sender on the plugin's drop-permission list. Checks
 * run in order: permission, argument count, online target, self-targeting, then whether the target
 * is wanted at all. On success every WantedInfo with the target's UUID is removed from the shared
 * list, saved, and the removal is broadcast server-wide.
 */
package com.dalderel.commands;

import com.dalderel.Killer;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jspecify.annotations.NonNull;

/**
 * 取消通缉玩家
 */
public class UnDropCommand implements CommandExecutor {

    private final Killer plugin;

    public UnDropCommand(Killer plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull @NonNull String[] args) {
        if (sender instanceof Player player) {

            if(!plugin.getCanUseDropCommandUUIDs().contains(player.getUniqueId().toString())) {
                sender.sendMessage("§c你没有drop权限!请向管理员申请!");
                return true;
            }

            if (args.length != 1){
                sender.sendMessage("§c用法错误！请使用: /undrop <玩家名>");
                return true;
            }

            String targetName = args[0];

            Player target = Bukkit.getPlayerExact(targetName);
            if (target == null) {
                sender.sendMessage("§c未找到名为 \"" + targetName + "\" 的在线玩家！");
                return true;
            }

            String targetUUID = target.getUniqueId().toString();

            // Self-targeting is allowed only with the Bukkit permission node killer.selfundrop, so
            // a wanted drop user cannot clear their own bounty without it.
            if(player.getUniqueId().toString().equals(targetUUID) && !player.hasPermission("killer.selfundrop")){
                sender.sendMessage("§c你不是管理员!不能对你自己使用undrop!");
                return true;
            }

            // The wanted check comes first so that a player with no bounty causes no save and no
            // broadcast.
            if(!plugin.getWantedUUIDs().contains(targetUUID)){
                sender.sendMessage("§c该玩家没有被通缉!");
                return true;
            }

            // removeIf removes every entry matching the UUID, so if the list held duplicates for
            // this player, one undrop clears them all.
            plugin.getWantedInfos().removeIf(u -> u.getUuid().equals(targetUUID));
            // The change is written to config.yml before the broadcast.
            plugin.saveWantedList();

            String border = "§6===========================================";
            String message = "§a玩家 §e" + target.getName() + " §a已被取消通缉！";

            // 广播消息
            Bukkit.broadcastMessage(border);
            Bukkit.broadcastMessage("§2          §l全体注意！");
            Bukkit.broadcastMessage("§d" + message);
            Bukkit.broadcastMessage(border);

            sender.sendMessage("§a成功取消通缉玩家: " + target.getName());
            return true;
        } else {
            sender.sendMessage("§c该命令只能由玩家执行！");
            return true;
        }
    }
}
