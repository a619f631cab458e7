/*
 * Handles /cantbedrop, by which a holder of killer.cantbedrop adds an online player's UUID to the
 * cannot-be-wanted list, announces it to the server and cancels any bounty on that player. Both
 * the privilege list and the wanted list change, so both are saved. The guard chain is the same as
 * the other admin commands: player sender, permission, one argument, target online, then target
 * not already listed.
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

public class CantBeDropCommand implements CommandExecutor{
    private final Killer plugin;

    // 构造函数
    public CantBeDropCommand(Killer plugin) {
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
        if (!admin.hasPermission("killer.cantbedrop")) {
            sender.sendMessage("§c权限不足!你不是管理员!");
            return true;
        }

        // 检查参数数量
        if (args.length != 1) {
            //正确使用方法: /cantbedrop <playername>
            sender.sendMessage("§c用法错误！请使用: /cantbedrop <玩家名>");
            return true;
        }

        String targetName = args[0];

        // 查找目标玩家
        Player target = Bukkit.getPlayerExact(targetName);
        if (target == null) {
            sender.sendMessage("§c未找到名为 \"" + targetName + "\" 的在线玩家！");
            return true;
        }

        // 检查目标是否已经无法被通缉
        if (plugin.getCantBeDropUUIDs().contains(target.getUniqueId().toString())) {
            sender.sendMessage("\"" + targetName + "\" 已经无法被通缉!");
            return true;
        }

        // 给予目标的权限
        sender.sendMessage("§2已给予\"" + targetName + "\"无法被通缉的特权!");
        target.sendMessage("§2你已经被给予无法被通缉的特权。");

        // 把目标加入特权列表
        plugin.getCantBeDropUUIDs().add(target.getUniqueId().toString());

        // 全服宣告
        String line = "§6===========================================";
        String broadcastMessage = "§a玩家 §e" +target.getName() + " §a已经无法被通缉!一切通缉令被取消!";
        Bukkit.broadcastMessage(line);
        Bukkit.broadcastMessage("§6          §l全体注意！");
        Bukkit.broadcastMessage("§f"+broadcastMessage);
        Bukkit.broadcastMessage(line);

        // 从通缉列表中将其移除,如果有
        plugin.getWantedInfos().removeIf(wantedInfo -> wantedInfo.getUuid().equals(target.getUniqueId().toString()));

        // 保存列表到文件
        plugin.saveCantBeDropList();
        plugin.saveWantedList();
        return true;


    }
}
