/*
 * Registers a bounty on an online player for a sender who is on the plugin's drop-permission list.
 * The sender's arguments pass through a chain of checks (argument count, reward number, online
 * target, not self, not protected, not already wanted), and each check ends the command with a red
 * message when it fails. Only after every check passes is a WantedInfo added to the plugin's
 * shared wanted list, saved, and broadcast to the whole server.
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

/**
 * 通缉指定玩家
 */
public class DropCommand implements CommandExecutor {

    private final Killer plugin;

    public DropCommand(Killer plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull @NonNull String[] args) {
        if (sender instanceof Player player) {
            // The gate is the plugin's own UUID-string list, not a Bukkit permission node, so OP
            // status alone does not grant access.
            if(!plugin.getCanUseDropCommandUUIDs().contains(player.getUniqueId().toString())) {
                sender.sendMessage("§c你没有drop权限!请向管理员申请!");
                return true;
            }

            // Bukkit splits arguments on spaces, so the description must be one word: "/drop Alex
            // 50 fast runner" yields four arguments and is rejected here.
            if (args.length != 2 && args.length != 3) {
                sender.sendMessage("§c用法错误！请使用: /drop <玩家名> <奖励经验值> <描述:可选>");
                return true;
            }

            String targetName = args[0];
            String sTargetXP = args[1];
            String targetDescription = args.length == 3 ? args[2] : "-无-";

            int targetXP;

            try {
                // A value past the int range, such as 3000000000, also throws
                // NumberFormatException and gets the same message as non-numeric input; zero
                // passes.
                targetXP = Integer.parseInt(sTargetXP);
                if(targetXP < 0) {
                    sender.sendMessage("§c用法错误！无效的奖励经验值");
                    return true;
                }
            } catch (NumberFormatException e) {
                sender.sendMessage("§c用法错误！无效的奖励经验值");
                return true;
            }

            Player target = Bukkit.getPlayerExact(targetName);
            if (target == null) {
                sender.sendMessage("§c未找到名为 \"" + targetName + "\" 的在线玩家！");
                return true;
            }

            if(player.getUniqueId().toString().equals(target.getUniqueId().toString())){
                sender.sendMessage("§c你不能通缉你自己!");
                return true;
            }

            // The protected list is checked before the wanted list, so a protected player who is
            // somehow already wanted reports "cannot be wanted" rather than "already wanted".
            if(plugin.getCantBeDropUUIDs().contains(target.getUniqueId().toString())){
                sender.sendMessage("§c\"" + targetName + "\"不可被通缉!");
                return true;
            }

            String targetUUID = target.getUniqueId().toString();
            if(plugin.getWantedUUIDs().contains(targetUUID)){
                sender.sendMessage("§c该玩家已经被通缉！");
                return true;
            }

            // 添加通缉信息并保存
            plugin.getWantedInfos().add(new WantedInfo(targetUUID, targetXP, targetDescription));
            // The entry is saved before the broadcast, so the announcement goes out only after the
            // list has been written.
            plugin.saveWantedList();

            String border = "§6===========================================";
            String message = "§a玩家 §e" + target.getName() + " §a已被通缉！击杀有奖！";

            // 广播消息
            Bukkit.broadcastMessage(border);
            Bukkit.broadcastMessage("§6          §l全体注意！");
            Bukkit.broadcastMessage("§f" + message);
            Bukkit.broadcastMessage(border);

            // target.getName() is the server's spelling of the name, which may differ from what
            // the sender typed in args[0].
            sender.sendMessage("§a成功通缉玩家: " + target.getName());
            return true;
        } else {
            sender.sendMessage("§c该命令只能由玩家执行！");
            return true;
        }
    }
}
