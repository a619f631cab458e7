/*
 * Answers whether a named online player is currently wanted by checking their UUID string against
 * the plugin's wanted set. Any player may use it: unlike /drop and /gps, there is no
 * drop-permission check, but console senders are turned away.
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

public class IsDroppedCommand implements CommandExecutor {

    private final Killer plugin;

    public IsDroppedCommand(Killer plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NonNull @NotNull String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage("§c该命令只能由玩家执行！");
            return true;
        }

        if (args.length != 1) {
            sender.sendMessage("§c用法错误！请使用: /isdropped <玩家名>");
            return true;
        }

        String targetName = args[0];
        Player target = Bukkit.getPlayerExact(targetName);

        // Offline players cannot be checked even if they are wanted, because the UUID comes from
        // the live player lookup.
        if (target == null) {
            sender.sendMessage("§c未找到名为 \"" + targetName + "\" 的在线玩家！");
            return true;
        }

        boolean isFind = plugin.getWantedUUIDs().contains(target.getUniqueId().toString());

        if(isFind){
            // The reply echoes the name as typed, not the server's spelling of it.
            sender.sendMessage("§2玩家\"" + targetName + "\"目前是通缉状态!");
        }else{
            sender.sendMessage("§4玩家\"" + targetName + "\"目前是未通缉状态!");
        }

        return true;
    }
}
