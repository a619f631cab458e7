/*
 * Handles /canbedrop, by which a player holding killer.canbedrop takes an online player back off
 * the cannot-be-wanted list, announces it to the whole server and saves the list. The checks run
 * in order: the sender is a player, has the permission, gives exactly one argument, the target is
 * online and the target is currently listed. Each failure messages the sender and returns true, so
 * Bukkit prints no usage text.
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

public class CanBeDropCommand implements CommandExecutor{
    private final Killer plugin;

    // 构造函数
    public CanBeDropCommand(Killer plugin) {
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
        if (!admin.hasPermission("killer.canbedrop")) {
            sender.sendMessage("§c权限不足!你不是管理员!");
            return true;
        }

        // 检查参数数量
        if (args.length != 1) {
            //正确使用方法: /canbedrop <playername>
            sender.sendMessage("§c用法错误！请使用: /canbedrop <玩家名>");
            return true;
        }

        String targetName = args[0];

        // 查找目标玩家
        Player target = Bukkit.getPlayerExact(targetName);
        // getPlayerExact matches only online players by full name, so a listed player who is
        // offline cannot be cleared with this command.
        if (target == null) {
            sender.sendMessage("§c未找到名为 \"" + targetName + "\" 的在线玩家！");
            return true;
        }

        // 检查目标是否在无法被通缉列表中
        if (!plugin.getCantBeDropUUIDs().contains(target.getUniqueId().toString())) {
            sender.sendMessage("\"" + targetName + "\" 已经可以被通缉!");
            return true;
        }

        // 免除目标的权限
        sender.sendMessage("§3已免去\"" + targetName + "\"无法被通缉的特权!");
        target.sendMessage("§3你已经被免去无法被通缉的特权。");

        // 把目标从特权列表移除
        plugin.getCantBeDropUUIDs().remove(target.getUniqueId().toString());

        // 全服宣告
        String line = "§6===========================================";
        String broadcastMessage = "§a玩家 §e" +target.getName() + " §a已经免去无法被通缉的权限!";
        Bukkit.broadcastMessage(line);
        Bukkit.broadcastMessage("§6          §l全体注意！");
        Bukkit.broadcastMessage("§f"+broadcastMessage);
        Bukkit.broadcastMessage(line);

        // 保存列表到文件
        plugin.saveCantBeDropList();
        return true;

    }
}
