/*
 * Keeps three in-memory lists that every command executor and the event listener share through
 * this plugin: wanted entries (player UUID string, xp reward, description), the UUID strings
 * allowed to use the drop commands, and the UUID strings that cannot be made wanted. On enable it
 * writes config.yml if absent, loads the lists from it, then registers executors and the listener.
 * Executors change the lists through the getters, which return the live lists, and then call the
 * matching save method. On disable all three lists are written back to config.yml.
 */
package com.dalderel;

import com.dalderel.commands.CanBeDropCommand;
import com.dalderel.commands.CanDropCommand;
import com.dalderel.commands.CantBeDropCommand;
import com.dalderel.commands.CantDropCommand;
import com.dalderel.commands.ChangeDropCommand;
import com.dalderel.commands.DropCommand;
import com.dalderel.commands.GpsCommand;
import com.dalderel.commands.IsDroppedCommand;
import com.dalderel.commands.KillerHelpCommand;
import com.dalderel.commands.UnDropCommand;
import com.dalderel.commands.WantedListCommand;
import com.dalderel.managers.Listener;
import com.dalderel.tools.WantedInfo;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.java.JavaPlugin;

public final class Killer extends JavaPlugin{
    /**
     * Final and refilled in place by loadConfig, so a reference to it stays valid; the two UUID
     * lists below are instead replaced on each load, so callers should re-read them through the
     * getters rather than keep a reference.
     */
    private final List<WantedInfo> wantedInfos = new ArrayList<>();
    private List<String> canUseDropCommandUUIDs= new ArrayList<>();
    private List<String> cantBeDropUUIDs = new ArrayList<>();

    @Override
    public void onEnable() {

        // saveDefaultConfig leaves an existing config.yml alone, so data saved on an earlier
        // shutdown is not overwritten on restart.
        saveDefaultConfig(); // 生成默认配置文件
        // Must run before registerCommands so the first command already sees the loaded lists.
        loadConfig();       // 读取配置内容到内存
        registerCommands(); // 注册命令

        getLogger().info("->Killer is enabled");
        getLogger().info("Power by @ExampleDev");
        getLogger().info("  ___  __    ___  ___       ___       _______   ________");
        getLogger().info("  |\\  \\|\\  \\ |\\  \\|\\  \\     |\\  \\     |\\  ___ \\ |"+"\\   __  \\");
        getLogger().info("  \\ \\  \\/  /|\\ \\  \\ \\  \\    \\ \\  \\    \\ \\   __/|\\ \\  \\|\\  \\");
        getLogger().info("   \\ \\   ___  \\ \\  \\ \\  \\    \\ \\  \\    \\ \\  \\_|/_\\ \\   _  _\\");
        getLogger().info("    \\ \\  \\\\ \\  \\ \\  \\ \\  \\____\\ \\  \\____\\ \\  \\_|\\ \\ \\  \\\\  \\|");
        getLogger().info("     \\ \\__\\\\ \\__\\ \\__\\ \\_______\\ \\_______\\ \\_______\\ \\__\\\\ _\\");
        getLogger().info("      \\|__| \\|__|\\|__|\\|_______|\\|_______|\\|_______|\\|__|\\|__|");


    }

    @Override
    public void onDisable() {
        // 保存数据
        saveWantedList();
        saveCanUseDropList();
        saveCantBeDropList();

        getLogger().info("->Killer has been uninstalled");
    }

    // 注册命令
    private void registerCommands() {
        // Every executor except the help command receives this plugin so it can reach the shared
        // lists and save methods.
        Bukkit.getPluginCommand("wantedlist").setExecutor(new WantedListCommand(this));
        Bukkit.getPluginCommand("drop").setExecutor(new DropCommand(this));
        Bukkit.getPluginCommand("undrop").setExecutor(new UnDropCommand(this));
        Bukkit.getPluginCommand("candrop").setExecutor(new CanDropCommand(this));
        Bukkit.getPluginCommand("cantdrop").setExecutor(new CantDropCommand(this));
        Bukkit.getPluginCommand("canbedrop").setExecutor(new CanBeDropCommand(this));
        Bukkit.getPluginCommand("cantbedrop").setExecutor(new CantBeDropCommand(this));
        Bukkit.getPluginCommand("gps").setExecutor(new GpsCommand(this));
        Bukkit.getPluginCommand("isdropped").setExecutor(new IsDroppedCommand(this));
        Bukkit.getPluginCommand("changedrop").setExecutor(new ChangeDropCommand(this));
        Bukkit.getPluginCommand("killerhelp").setExecutor(new KillerHelpCommand());

        // 注册事件
        Bukkit.getPluginManager().registerEvents(new Listener(this), this);
    }

    // 加载配置文件
    private void loadConfig() {
        // Rereads the file from disk before parsing, and the clears below keep entries from
        // doubling if this method runs more than once.
        reloadConfig();
        canUseDropCommandUUIDs.clear();
        cantBeDropUUIDs.clear();
        wantedInfos.clear();

        // 加载悬赏列表
        ConfigurationSection wantedSection = getConfig().getConfigurationSection("wanted");
        if (wantedSection != null) {
            // Only the direct children of "wanted" are iterated, each a UUID string; a child
            // lacking "xp" gets 500 and one lacking "description" gets the placeholder text.
            for (String uuid : wantedSection.getKeys(false)) {
                String description = wantedSection.getString(uuid + ".description", "-无-");
                int xp = wantedSection.getInt(uuid + ".xp", 500);
                wantedInfos.add(new WantedInfo(uuid, xp, description));
            }
        }

        // 加载canuseuuids
        List<String> loadedlist =getConfig().getStringList("canuseuuids");
        canUseDropCommandUUIDs = loadedlist != null ? loadedlist : new ArrayList<>();

        // 加载cantbedropuuids
        loadedlist = getConfig().getStringList("cantbedropuuids");
        cantBeDropUUIDs = loadedlist != null ? loadedlist : new ArrayList<>();
    }

    // 获取 WantedInfo 列表
    public List<WantedInfo> getWantedInfos() {
        return wantedInfos;
    }

    // 获取 CanUseDropCommand 列表
    public List<String> getCanUseDropCommandUUIDs() {
        return canUseDropCommandUUIDs;
    }

    // 获取 WantedUUID 列表
    public ArrayList<String> getWantedUUIDs(){
        // Builds a new list on each call in the same order as wantedInfos, so adding to the result
        // does not change the wanted entries.
        ArrayList<String> wantedUUIDs = new ArrayList<>();
        for (WantedInfo wantedInfo : wantedInfos) {
            wantedUUIDs.add(wantedInfo.getUuid());
        }
        return wantedUUIDs;
    }

    // 保存悬赏数据
    public void saveWantedList() {
        // Clearing the section first is what makes removals stick: without it, an entry deleted
        // from wantedInfos would stay in the file and be loaded again on the next start.
        getConfig().set("wanted", null);  // 清空原有数据

        // 遍历 WantedInfo 列表并保存
        for (WantedInfo wantedInfo : wantedInfos) {
            String uuid = wantedInfo.getUuid();
            getConfig().set("wanted." + uuid + ".description", wantedInfo.getDescription());
            getConfig().set("wanted." + uuid + ".xp", wantedInfo.getXp());
        }

        saveConfig();
    }

    public void saveCanUseDropList() {
        getConfig().set("canuseuuids", null);

        getConfig().set("canuseuuids", canUseDropCommandUUIDs);

        saveConfig();
    }

    public void saveCantBeDropList(){
        getConfig().set("cantbedropuuids", null);

        getConfig().set("cantbedropuuids", cantBeDropUUIDs);

        saveConfig();
    }

    public List<String> getCantBeDropUUIDs() {
        return cantBeDropUUIDs;
    }
}
