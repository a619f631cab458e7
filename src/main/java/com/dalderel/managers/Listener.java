/*
 * Handles two Bukkit events for a wanted-player bounty. When a player is killed by another player
 * and the victim's UUID is on the wanted list, it broadcasts the kill, removes the victim's
 * WantedInfo, saves the list and gives the killer that entry's XP. On join, a wanted player sets
 * off a server-wide warning and everyone else gets a welcome and help hint. Both handlers check
 * getWantedUUIDs to see who is wanted, and the death handler reads the reward from getWantedInfos.
 */
package com.dalderel.managers;

import com.dalderel.Killer;
import com.dalderel.tools.WantedInfo;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.jspecify.annotations.NonNull;

public class Listener implements org.bukkit.event.Listener {
    private final Killer plugin;

    public Listener(Killer plugin) {
        this.plugin = plugin;
    }


    // 通缉令
    @EventHandler
    public void checkPlayerDeath(@NonNull PlayerDeathEvent event) {
        // 获取死去的玩家
        Player player_dead = event.getEntity();
        // 获取杀死他的玩家
        Player player_killer = player_dead.getKiller();
        // Deaths not caused by a player, such as mobs or falls, have no killer and give no bounty.
        if (player_killer == null) return;
        // 获取死去的玩家的UUID
        String uuid_dead = player_dead.getUniqueId().toString();
        if (plugin.getWantedUUIDs().contains(uuid_dead)) {
            // 防止玩家自杀
            String uuid_killer = player_killer.getUniqueId().toString();
            // A wanted player who kills themselves gets no reward, and their entry stays on the
            // list.
            if (uuid_killer.equals(uuid_dead)) return;
            // 查找并移除数据
            for (WantedInfo info : plugin.getWantedInfos()) {
                if (info.getUuid().equals(uuid_dead)) {
                    // 广播通缉玩家已死亡信息
                    Bukkit.broadcastMessage("§2[MESSAGE]->通缉玩家\"" + player_dead.getName() + "\"已经被\"" + player_killer.getName() + "\"杀死！");
                    plugin.getWantedInfos().remove(info);
                    // 更新通缉列表
                    plugin.saveWantedList();
                    // 给予经验奖励
                    player_killer.giveExp(info.getXp());
                    player_killer.sendMessage("§2恭喜击杀通缉玩家!你已得到" + info.getXp() + "经验奖励!");
                    // Stopping here means only the first matching entry is removed and paid, and
                    // the loop never goes on after the list was changed.
                    break;
                }
            }
        }
    }

    // 通缉玩家进入服务器
    @EventHandler
    public void checkPlayerJoin(PlayerJoinEvent event) {
        // 获取进入服务器的玩家
        Player player = event.getPlayer();
        // 获取玩家的UUID
        String uuid = player.getUniqueId().toString();

        if (plugin.getWantedUUIDs().contains(uuid)) {
            Bukkit.broadcastMessage("§6[MESSAGE]->通缉玩家§4\"" + player.getName() + "\"§6已经进入服务器，所有人请做好[一级战斗状态]!");
            player.sendMessage("§4你已被通缉，请小心其他玩家的追捕！");
        } else {
            player.sendMessage("§d欢迎加入!");
            player.sendMessage("§b输入/killerhelp查看帮助，杀死被通缉玩家可获得奖励!");
        }
    }

}
