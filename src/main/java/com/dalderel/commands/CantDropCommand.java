/*
 * Handles /cantdrop, by which a holder of killer.cantdrop removes an online player's UUID from the
 * drop-command list and saves it, mirroring /candrop. The target loses access to bounty editing
 * through ChangeDropCommand on their next attempt. Failed checks message the sender and return
 * true.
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

public class CantDropCommand implements CommandExecutor{
    private final Killer plugin;

    public CantDropCommand(Killer plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender,@NotNull Command command,
                             @NotNull String label,@NotNull @NonNull String args[]) {

        // 检查调用者是否为玩家
        if (!(sender instanceof Player)) {
            sender.sendMessage("§c该命令只能由玩家执行！");
            return true;
        }

        Player admin = (Player) sender;

        // 检查调用者权限
        if (!admin.hasPermission("killer.cantdrop")) {
            sender.sendMessage("§c权限不足!你不是管理员!");
            return true;
        }

        // 检查参数数量
        if (args.length != 1) {
            //正确使用方法: /cantdrop <playername>
            sender.sendMessage("§c用法错误！请使用: /cantdrop <玩家名>");
            return true;
        }

        String targetName = args[0];

        // 查找目标玩家
        Player target = Bukkit.getPlayerExact(targetName);
        if (target == null) {
            sender.sendMessage("§c未找到名为 \"" + targetName + "\" 的在线玩家！");
            return true;
        }

        // 检查目标是否拥有drop权限
        if (!plugin.getCanUseDropCommandUUIDs().contains(target.getUniqueId().toString())) {
            sender.sendMessage("\"" + targetName + "\" 已经没有此权限!");
            return true;
        }

        // 免除目标的权限
        sender.sendMessage("§3已免去\"" + targetName + "\"的drop权限!");
        target.sendMessage("§3你已经被免去drop权限!");

        // 把目标移除
        plugin.getCanUseDropCommandUUIDs().remove(target.getUniqueId().toString());

        // 保存列表到文件
        plugin.saveCanUseDropList();
        return true;

    }
}
