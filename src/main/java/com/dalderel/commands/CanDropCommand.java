/*
 * Handles /candrop, by which a holder of killer.candrop adds an online player's UUID to the
 * drop-command list and saves it. That list, not a Bukkit permission, is what ChangeDropCommand
 * checks before letting a player edit bounties. Failed checks message the sender and return true.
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

public class CanDropCommand implements CommandExecutor{
    private final Killer plugin;

    // 构造函数
    public CanDropCommand(Killer plugin) {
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
        if (!admin.hasPermission("killer.candrop")) {
            sender.sendMessage("§c权限不足!你不是管理员!");
            return true;
        }

        // 检查参数数量
        if (args.length != 1) {
            //正确使用方法: /candrop <playername>
            sender.sendMessage("§c用法错误！请使用: /candrop <玩家名>");
            return true;
        }

        String targetName = args[0];

        // 查找目标玩家
        Player target = Bukkit.getPlayerExact(targetName);
        if (target == null) {
            sender.sendMessage("§c未找到名为 \"" + targetName + "\" 的在线玩家！");
            return true;
        }

        // 检查目标是否已经拥有drop权限
        if (plugin.getCanUseDropCommandUUIDs().contains(target.getUniqueId().toString())) {
            sender.sendMessage("\"" + targetName + "\" 已经拥有此权限!");
            return true;
        }

        // 给予目标,drop 权限
        sender.sendMessage("§2已给予\"" + targetName + "\"drop权限!");
        target.sendMessage("§2你已经被给予drop权限~好好享受吧。");

        // 把目标加入特权列表并保存
        plugin.getCanUseDropCommandUUIDs().add(target.getUniqueId().toString());


        // 保存列表到文件
        plugin.saveCanUseDropList();
        return true;


    }
}
