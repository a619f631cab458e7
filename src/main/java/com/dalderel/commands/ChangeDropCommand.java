/*
 * Handles /changedrop, which lets a player in the drop-command list change the xp reward or the
 * description of an online wanted player, then announces the change and saves the wanted list.
 * Access comes from the plugin's UUID list rather than a Bukkit permission. The subcommand is
 * matched case-insensitively, and an unknown one returns before anything is saved.
 */
package com.dalderel.commands;

import com.dalderel.Killer;
import com.dalderel.tools.WantedInfo;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jspecify.annotations.NonNull;

public class ChangeDropCommand implements CommandExecutor{
    private final Killer plugin;

    // 构造函数
    public ChangeDropCommand(Killer plugin) {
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
        if (!(plugin.getCanUseDropCommandUUIDs().contains(admin.getUniqueId().toString()))) {
            sender.sendMessage("§c你没有drop权限!请向管理员申请!");
            return true;
        }
        // 检查参数数量
        if (args.length !=3) {
            // 正确使用方法: /changedrop <metadata> <playername> <newdate>
            sender.sendMessage("§c用法错误！请使用: /changedrop <要改变的属性> <玩家名> <新值>");
            return true;
        }

        // Lowercased, so "XP" and "Description" match the cases below.
        String meta = args[0].toLowerCase();
        String targetName = args[1];
        // 查找目标玩家
        Player target = Bukkit.getPlayerExact(targetName);
        // Being offline and not being wanted give the same message, so the sender cannot tell the
        // two cases apart.
        if (target == null) {
            sender.sendMessage("§c未找到名为 \"" + targetName + "\" 的在线通缉玩家！");
            return true;
        }

        // 检查目标是否在通缉列表中
        if (!plugin.getWantedUUIDs().contains(target.getUniqueId().toString())) {
            sender.sendMessage("§c未找到名为 \"" + targetName + "\" 的在线通缉玩家！");
            return true;
        }


        // Example: "/changedrop xp Steve 1000" with Steve online and wanted sets his reward to
        // 1000, broadcasts it, and breaks out of the switch to reach the save.
        switch (meta) {
            case "xp" :
                String sTargetXP = args[2];
                int targetXP;

                try {
                    // 将XP字符串转换为整数
                    targetXP = Integer.parseInt(sTargetXP);
                    // Zero passes this check and negatives fail; a value above the int range makes
                    // parseInt throw and takes the catch branch.
                    if (targetXP < 0) {
                        sender.sendMessage("§c用法错误！无效的奖励经验值");
                        return true;
                    }
                } catch (NumberFormatException e) {
                    // 如果转换失败，则XP值无效
                    sender.sendMessage("§c用法错误！无效的奖励经验值");
                    return true;
                }

                // Only the first matching entry is updated; the break inside stops the loop after
                // it.
                for (WantedInfo wantedInfo : plugin.getWantedInfos()) {
                    if (target.getUniqueId().toString().equals(wantedInfo.getUuid())) {
                        // 修改XP
                        wantedInfo.setXp(targetXP);

                        // 全服公告
                        String line = "§6===========================================";
                        String broadcastMessage = "§a玩家 §e" + target.getName() + " §a的悬赏已经改为:" + targetXP;
                        Bukkit.broadcastMessage(line);
                        Bukkit.broadcastMessage("§6          §l全体注意！");
                        Bukkit.broadcastMessage("§f" + broadcastMessage);
                        Bukkit.broadcastMessage(line);
    
                        // 通知管理员
                        sender.sendMessage("§a成功改变玩家通缉: " + target.getName() );
                        break;
                    }
                }
                // Leaves the switch so the save below runs.
                break;
            case "description" :
                String targetDescription = args[2];

                // The new text is stored exactly as typed, with any § colour codes the player
                // included.
                for (WantedInfo wantedInfo : plugin.getWantedInfos()) {
                    if (target.getUniqueId().toString().equals(wantedInfo.getUuid())) {
                        // 修改描述
                        wantedInfo.setDescription(targetDescription);

                        // 全服公告
                        String line = "§6===========================================";
                        String broadcastMessage = "§a玩家 §e" + target.getName() + " §a的描述已经改为:" + targetDescription;
                        Bukkit.broadcastMessage(line);
                        Bukkit.broadcastMessage("§6          §l全体注意！");
                        Bukkit.broadcastMessage("§f" + broadcastMessage);
                        Bukkit.broadcastMessage(line);

                        // 通知管理员
                        sender.sendMessage("§a成功改变玩家描述: " + target.getName() );
                        break;
                    }
                }
                break;
            default:
                sender.sendMessage("§c未知的属性!输入/killerhelp查看帮助");
                // Returns before the save, so an unknown subcommand leaves config.yml untouched.
                return true;

        }
        // 保存通缉列表到文件
        plugin.saveWantedList();
        return true;
    }
}
