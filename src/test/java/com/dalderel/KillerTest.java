/*
 * Runs the Killer plug-in end to end inside StandInServer, feeding it console lines and checking
 * both the printed messages and the config.yml it writes. Each test gets a fresh temporary folder
 * and, through enable, two online players. Because run clears the shared buffer first, it returns
 * only the output of the lines it was given. In the stub, alice passes every permission check as
 * an op and bob passes none, so bob's drop right can only come from /candrop. The assertions match
 * exact colour-coded text and raw YAML fragments, so changing a message's wording or the saved
 * layout breaks them.
 */
package com.dalderel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.StandInServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the plug-in through the stand-in server: alice is an op with the drop right, bob is an
 * ordinary player.
 */
class KillerTest {
    /**
     * Holds each command name the tests type. Both wantedlist and wl are listed, and
     * killerHelpListsTheCommands expects every name except wantedlist to appear in the help text.
     */
    private static final String[] COMMANDS = {"wantedlist", "wl", "drop", "undrop", "candrop", "cantdrop",
            "canbedrop", "cantbedrop", "gps", "isdropped", "changedrop", "killerhelp"};

    /**
     * A new folder for each test means config.yml starts from the plug-in's bundled default every
     * time. The restart test reuses one folder within a single test.
     */
    @TempDir
    Path folder;
    /**
     * Every line the server prints lands here, because start hands the server a PrintStream over
     * this buffer.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandInServer server;

    @BeforeEach
    void enable() throws Exception {
        start();
        // Granting alice the drop right puts one entry in the drop list. canDropAndCantDrop...
        // relies on that: after bob's right is taken away, exactly one "- " item must remain, and
        // it is alice's.
        run("join alice op", "join bob", "alice: /candrop alice");
    }

    private void start() throws Exception {
        // The constructor points the static Bukkit.server at this instance, so a second start
        // replaces the first server for every Bukkit call the plug-in makes.
        server = new StandInServer(folder.toFile(), new PrintStream(out, true, StandardCharsets.UTF_8));
        server.enable(getClass().getClassLoader());
    }

    /** Carries out the console lines and gives back what they printed. */
    private String run(String... lines) {
        // Without this reset, output from earlier lines, including those in enable, would leak
        // into each result.
        out.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private String config() throws IOException {
        return Files.readString(folder.resolve("plugins/Killer/config.yml"));
    }

    @Test
    void enableWritesTheConfigAndKnowsEveryCommandAndRestartKeepsTheLists() throws Exception {
        String config = config();
        // A fresh enable must have written an empty bounty map and an empty exemption list.
        assertTrue(config.contains("wanted: {}") && config.contains("cantbedropuuids: []"), config);
        for (String command : COMMANDS) {
            // The server answers with "Unknown command" only for a name that plugin.yml does not
            // declare.
            assertFalse(run("alice: /" + command).contains("Unknown command"), command);
        }
        run("join carol", "alice: /cantbedrop carol", "alice: /drop bob 100 坏人");
        // Calling disable before restarting gives the plug-in its chance to save. The new server
        // starts with no players, so all three must join again.
        server.disable();

        start();
        String joined = run("join alice op", "join bob", "join carol");
        // Bob's join warning after the restart proves that his 100-XP bounty was read back from
        // the file.
        assertTrue(joined.contains("[broadcast] §6[MESSAGE]->通缉玩家§4\"bob\""), joined);
        assertTrue(run("alice: /wl").contains("§9玩家:bob§f|§6悬赏:100§f|§1描述:坏人"));
        // Carol's exemption must also survive the restart.
        assertTrue(run("alice: /drop carol 5").contains("§c\"carol\"不可被通缉!"));
    }

    @Test
    void dropPutsABountyAndSavesIt() throws Exception {
        String said = run("alice: /drop bob 100 坏人");
        assertTrue(said.contains("[broadcast] §f§a玩家 §ebob §a已被通缉！击杀有奖！"), said);
        assertTrue(said.contains("[to alice] §a成功通缉玩家: bob"), said);
        assertTrue(config().contains("xp: 100") && config().contains("description: 坏人"), config());
        // A bounty given without a description is listed with the placeholder -无-.
        assertTrue(run("join carol", "alice: /drop carol 7", "alice: /wl")
                .contains("§9玩家:carol§f|§6悬赏:7§f|§1描述:-无-"));
    }

    @Test
    void undropCancelsTheBountyInTheFile() throws Exception {
        String said = run("alice: /drop bob 100", "alice: /undrop bob");
        assertTrue(said.contains("[broadcast] §d§a玩家 §ebob §a已被取消通缉！"), said);
        // If no "xp" appears anywhere in the file, the bounty entry is gone entirely, not just
        // zeroed.
        assertFalse(config().contains("xp"), config());
        assertTrue(run("alice: /isdropped bob").contains("§4玩家\"bob\"目前是未通缉状态!"));
    }

    @Test
    void wantedListShowsOnlineWantedPlayers() {
        assertTrue(run("bob: /wl").contains("[to bob] §3当前在线§e通缉犯:0人"));
        run("join carol", "alice: /drop bob 100 坏人", "alice: /drop carol 5");
        // Both bob and carol hold bounties, but carol has quit, so the console's list counts 1,
        // not 2. This also shows /wl works from the console.
        String said = run("quit carol", "/wl");
        assertTrue(said.contains("[console] §3当前在线§e通缉犯:1人"), said);
        assertTrue(said.contains("[console] §f|§9玩家:bob§f|§6悬赏:100§f|§1描述:坏人§f|"), said);
    }

    @Test
    void gpsTracksWantedPlayers() {
        assertTrue(run("alice: /gps").contains("[to alice] §c没有在线的通缉犯"));
        // The expected position matches Math.round on each coordinate: 12.5 becomes 13, and -12.5
        // becomes -12 because halves round toward positive infinity.
        String said = run("join carol", "alice: /drop bob 100", "tp bob 12.5 64 -12.5", "alice: /gps");
        assertTrue(said.contains("[to alice] §b找到1名通缉犯:\n[to alice] §e名称:§3bob\n[to alice] §1位置:§e(13,64,-12)"),
                said);
        assertTrue(run("alice: /gps bob").contains("[to alice] §e名称:§3bob\n[to alice] §1位置:§e(13,64,-12)"));
        // Carol is online but not wanted, so asking for her gives the "no wanted player online"
        // reply.
        assertTrue(run("alice: /gps carol").contains("未找到名为 \"carol\" 的在线通缉玩家！"));
    }

    @Test
    void isDroppedTellsTheStatus() {
        assertTrue(run("bob: /isdropped alice").contains("[to bob] §4玩家\"alice\"目前是未通缉状态!"));
        assertTrue(run("alice: /drop bob 1", "bob: /isdropped bob").contains("[to bob] §2玩家\"bob\"目前是通缉状态!"));
        assertTrue(run("bob: /isdropped").contains("/isdropped <玩家名>"));
    }

    @Test
    void changeDropChangesXpAndDescription() throws Exception {
        run("alice: /drop bob 100 坏人");
        // The property name is matched without regard to case, since "XP" is accepted here and
        // "xp" elsewhere.
        String said = run("alice: /changedrop XP bob 300", "alice: /changedrop description bob 好人");
        assertTrue(said.contains("[broadcast] §f§a玩家 §ebob §a的悬赏已经改为:300"), said);
        assertTrue(said.contains("[to alice] §a成功改变玩家描述: bob"), said);
        assertTrue(config().contains("xp: 300") && config().contains("description: 好人"), config());
        String before = config();
        assertTrue(run("alice: /changedrop name bob x").contains("§c未知的属性!"));
        // An unknown property must be refused before anything is written, leaving the file byte
        // for byte the same.
        assertEquals(before, config());
        assertTrue(run("join carol", "alice: /changedrop xp carol 1").contains("未找到名为 \"carol\" 的在线通缉玩家！"));
    }

    @Test
    void canDropAndCantDropGrantAndTakeTheDropRight() throws Exception {
        String said = run("alice: /candrop bob");
        assertTrue(said.contains("[to bob] §2你已经被给予drop权限~好好享受吧。"), said);
        assertTrue(run("alice: /candrop bob").contains("\"bob\" 已经拥有此权限!"));
        assertTrue(run("bob: /drop alice 1").contains("[to bob] §a成功通缉玩家: alice"));
        said = run("alice: /cantdrop bob");
        assertTrue(said.contains("[to bob] §3你已经被免去drop权限!"), said);
        // Splitting on "- " gives one more piece than there are list items: two pieces mean the
        // single item left is alice's.
        assertEquals(1, config().split("- ").length - 1, config());
        assertTrue(run("alice: /cantdrop bob").contains("\"bob\" 已经没有此权限!"));
        // Once the right is taken away, bob is refused even for undrop.
        assertTrue(run("bob: /undrop alice").contains("§c你没有drop权限!"));
    }

    @Test
    void cantBeDropExemptsAndCancelsTheBountyAndCanBeDropUndoesIt() throws Exception {
        run("join carol", "alice: /drop bob 100");
        String said = run("alice: /cantbedrop bob");
        assertTrue(said.contains("[broadcast] §f§a玩家 §ebob §a已经无法被通缉!一切通缉令被取消!"), said);
        // Exempting a wanted player also removes his bounty from the file.
        assertFalse(config().contains("xp"), config());
        assertTrue(run("alice: /wl").contains("通缉犯:0人"));
        assertTrue(run("alice: /cantbedrop bob").contains("\"bob\" 已经无法被通缉!"));

        said = run("alice: /canbedrop bob");
        assertTrue(said.contains("[broadcast] §f§a玩家 §ebob §a已经免去无法被通缉的权限!"), said);
        // Lifting the exemption leaves the list empty again rather than removing the key.
        assertTrue(config().contains("cantbedropuuids: []"), config());
        assertTrue(run("alice: /canbedrop bob").contains("\"bob\" 已经可以被通缉!"));
        assertTrue(run("alice: /drop bob 1").contains("成功通缉玩家: bob"));
    }

    @Test
    void killerHelpListsTheCommands() {
        String said = run("bob: /killerhelp");
        for (String command : COMMANDS) {
            // Each help line is expected to start with "§7/" and the command name followed by a
            // space, so "/wl" does not match inside "/wlx".
            assertTrue(command.equals("wantedlist") || said.contains("§7/" + command + " "), command);
        }
        // Any argument to /killerhelp gives its usage instead of the help text.
        assertTrue(run("/killerhelp now").contains("[console] §c用法错误！请使用: /killerhelp"));
    }

    @Test
    void killingAWantedPlayerPaysTheBounty() throws Exception {
        // The bounty is paid once: alice gains 100 exp, as list shows, and the entry leaves the
        // file.
        String said = run("alice: /drop bob 100", "kill bob alice");
        assertTrue(said.contains("[broadcast] §2[MESSAGE]->通缉玩家\"bob\"已经被\"alice\"杀死！"), said);
        assertTrue(said.contains("[to alice] §2恭喜击杀通缉玩家!你已得到100经验奖励!"), said);
        assertFalse(config().contains("xp"), config());
        assertTrue(run("list").contains("op=true at (0.0, 0.0, 0.0) exp=100"));
        // A second kill pays nothing because the bounty is already gone.
        assertFalse(run("kill bob alice").contains("[broadcast]"));
    }

    @Test
    void selfKillOrDeathWithoutKillerPaysNothing() throws Exception {
        // A death with no killer and a self-kill both leave the 100-XP bounty in place and pay no
        // one.
        String said = run("alice: /drop bob 100", "kill bob", "kill bob bob", "list");
        assertFalse(said.contains("[MESSAGE]") || said.contains("exp=100"), said);
        assertTrue(config().contains("xp: 100"), config());
    }

    @Test
    void joiningWarnsOfAWantedPlayerAndWelcomesOthers() {
        assertTrue(run("join carol").contains("[to carol] §d欢迎加入!\n[to carol] §b输入/killerhelp查看帮助"));
        // Bob rejoining while wanted gets a warning and the broadcast instead of the welcome.
        String said = run("alice: /drop bob 1", "quit bob", "join bob");
        assertTrue(said.contains("[broadcast] §6[MESSAGE]->通缉玩家§4\"bob\"§6已经进入服务器"), said);
        assertTrue(said.contains("[to bob] §4你已被通缉，请小心其他玩家的追捕！"), said);
        assertFalse(said.contains("欢迎加入"), said);
    }

    @Test
    void playerCommandsAreRefusedAtTheConsole() {
        for (String command : COMMANDS) {
            // Only killerhelp and the two list commands starting with w may be run from the
            // console.
            if (!command.equals("killerhelp") && !command.startsWith("w")) {
                assertTrue(run("/" + command + " bob").contains("[console] §c该命令只能由玩家执行！"), command);
            }
        }
    }

    @Test
    void dropCommandsNeedTheDropRightAndAdminCommandsAnOp() {
        for (String command : new String[] {"drop bob 1", "undrop bob", "gps", "changedrop xp bob 1"}) {
            // All four commands are refused because bob has not been granted the drop right.
            assertTrue(run("bob: /" + command).contains("[to bob] §c你没有drop权限!请向管理员申请!"), command);
        }
        for (String command : new String[] {"candrop", "cantdrop", "canbedrop", "cantbedrop"}) {
            // All four of these need op, which bob lacks.
            assertTrue(run("bob: /" + command + " bob").contains("[to bob] §c权限不足!你不是管理员!"), command);
        }
    }

    @Test
    void wrongArgumentCountsGiveTheUsage() {
        // Each entry has one argument too few or too many for its command.
        for (String command : new String[] {"drop bob", "undrop", "candrop", "cantdrop", "canbedrop a b",
                "cantbedrop", "gps a b", "isdropped a b", "changedrop xp bob", "wl all"}) {
            assertTrue(run("alice: /" + command).contains("§c用法错误！请使用: /"), command);
        }
    }

    @Test
    void invalidXpIsRefused() {
        // Carol is made wanted first so that changedrop gets as far as parsing the XP.
        run("join carol", "alice: /drop carol 5");
        for (String command : new String[] {"drop bob x", "drop bob -1", "changedrop xp carol x",
                "changedrop xp carol -1"}) {
            // Both a non-number and a negative reward are refused.
            assertTrue(run("alice: /" + command).contains("§c用法错误！无效的奖励经验值"), command);
        }
    }

    @Test
    void dropRefusesYourselfAnExemptOrAWantedPlayer() {
        assertTrue(run("alice: /drop alice 1").contains("§c你不能通缉你自己!"));
        assertTrue(run("alice: /drop bob 1", "alice: /drop bob 2").contains("§c该玩家已经被通缉！"));
        assertTrue(run("join carol", "alice: /cantbedrop carol", "alice: /drop carol 1").contains("§c\"carol\"不可被通缉!"));
    }

    @Test
    void undropRefusesYourselfWithoutSelfUndropAndUnwantedPlayers() {
        // Bob holds the drop right and is wanted himself, which is the case the self-undrop rule
        // covers.
        run("alice: /candrop bob", "alice: /drop bob 1");
        assertTrue(run("bob: /undrop bob").contains("[to bob] §c你不是管理员!不能对你自己使用undrop!"));
        assertTrue(run("bob: /undrop alice").contains("[to bob] §c该玩家没有被通缉!"));
        // The op may lift the same bounty that bob could not.
        assertTrue(run("alice: /undrop bob").contains("成功取消通缉玩家: bob"));
    }

    @Test
    void namesThatAreNotOnlineAreRefused() {
        // Carol never joined in this test, so every command naming her must fail the online
        // lookup.
        for (String command : new String[] {"drop carol 1", "undrop carol", "candrop carol", "cantdrop carol",
                "canbedrop carol", "cantbedrop carol", "isdropped carol"}) {
            assertTrue(run("alice: /" + command).contains("§c未找到名为 \"carol\" 的在线玩家！"), command);
        }
    }
}
