/*
 * Prints a fixed, colour-formatted help page listing the plugin's player and admin commands. It
 * reads no plugin state and has no Player check, so the console can run it as well, and any
 * argument is treated as a usage error.
 */
package com.dalderel.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;
import org.jspecify.annotations.NonNull;

public class KillerHelpCommand implements CommandExecutor {

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NonNull @NotNull String[] args) {

        if (args.length != 0) {
            sender.sendMessage("§c用法错误！请使用: /killerhelp");
            return true;
        }

        // In these strings "§" starts Minecraft formatting codes: §6 is gold, §7 gray, §l bold and
        // §m strikethrough, which turns the runs of "=" and "-" into solid rules.
        String border = "§6§m=================================================";
        String title = "§6          §l  Killer 插件命令帮助";
        String separator = "§7§m-------------------------------------------------";

        sender.sendMessage(border);
        sender.sendMessage(title);
        sender.sendMessage(separator);

        // 玩家命令部分
        sender.sendMessage("§e§l▶ 玩家命令");
        // The widths here are hand-padded with spaces and line up only approximately, because the
        // chat font is proportional.
        sender.sendMessage("  §7/drop §f<玩家名> <经验值> <描述>  §7- 通缉一名玩家");
        sender.sendMessage("  §7/undrop §f<玩家名>               §7- 取消玩家通缉");
        sender.sendMessage("  §7/wl §f                       §7- 查看在线通缉名单");
        sender.sendMessage("  §7/gps §f<玩家名:可选>          §7- 追踪通缉犯位置");
        sender.sendMessage("  §7/isdropped §f<玩家名>         §7- 查看玩家通缉状态");
        sender.sendMessage(separator);

        // 管理员命令部分
        sender.sendMessage("§c§l▶ 管理员命令 §7(需 OP)");
        sender.sendMessage("  §7/candrop §f<玩家名>               §7- 授予 drop 权限");
        sender.sendMessage("  §7/cantdrop §f<玩家名>              §7- 移除 drop 权限");
        sender.sendMessage("  §7/cantbedrop §f<玩家名>        §7- 设置玩家§c无法§7被通缉");
        sender.sendMessage("  §7/canbedrop §f<玩家名>         §7- 设置玩家§a可以§7被通缉");
        sender.sendMessage("  §7/changedrop §f<属性> <玩家名> <新值>  §7- 修改通缉信息");
        sender.sendMessage("  §7 §7  §f属性: §7xp / description");
        sender.sendMessage("  §7/killerhelp §f               §7- 查看此帮助");
        sender.sendMessage(border);

        // 额外说明
        sender.sendMessage("§7提示: 部分命令需要 §cOP §7或特定权限节点");
        sender.sendMessage("§7使用 §f/help §7查看服务器其他命令");

        return true;
    }
}
