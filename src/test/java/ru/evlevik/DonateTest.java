/*
 * Drives the whole plugin from the console. start sends standard output into a buffer and builds
 * the server, which enables the plugin. Each test then runs console lines and checks the printed
 * text or the balances read back through DonateAPI. All tests share that server, buffer and
 * database, so each works on its own players, and stop must find the plugin disabled and its pool
 * closed.
 */
package ru.evlevik;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.*;

public class DonateTest {

    static final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * At most seven digits, so a name such as B1234567 stays within the 16 characters of the
     * username column.
     */
    static final String id = "" + System.currentTimeMillis() % 10000000;  // new players on every run
    static Bukkit server;

    @BeforeClass
    public static void start() throws Exception {
        System.setOut(new PrintStream(out, true, "UTF-8"));
        server = new Bukkit();
    }

    // Runs console lines, # standing for the id; gives what they printed
    static String run(String... lines) throws Exception {
        for (String line : lines) {
            server.dispatch(line.replace("#", id));
        }
        String printed = out.toString("UTF-8");
        // Emptied after each read, so a call with no lines returns only what was printed since the
        // previous call.
        out.reset();
        return printed;
    }

    static String money(String name) {
        return DonateAPI.getBalance(name + id) + "/" + DonateAPI.getTotalBalance(name + id);
    }

    @Test
    public void joinMakesAccount() throws Exception {
        run("join A#");
        assertTrue(SQLManager.playerExists("A" + id));
    }

    @Test
    public void addAndTake() throws Exception {  // and a join keeps the money
        run("donate add B# 200", "donate add B# 100", "join B#", "donate take B# 120", "B#: donate add B# 900");
        assertTrue(run("donate take B# 1000").contains("Недостаточно средств!"));
        // 300 added by the console, less 120 taken, leaves 180. The 900 sent by B itself and the
        // failed take of 1000 must change nothing.
        assertEquals("180/300", money("B"));
    }

    @Test
    public void sponsor() throws Exception {
        assertTrue(run("join S#", "donate add S# 5999", "S#: donate sponsor").contains("Команда не найдена!"));
        run("donate add S# 1", "S#: donate sponsor");
        assertTrue(DonateAPI.isPlayerInGroup(Bukkit.getPlayer("S" + id), "sponsor"));
        assertEquals("6000/6000", money("S"));
        assertTrue(run("donate sponsor").contains("Только игрок"));
        assertFalse(run("donate", "donate add S#").contains("Exception"));
    }

    @Test
    public void purchases() throws Exception {
        run("join P#", "donate add P# 100");
        Player player = Bukkit.getPlayer("P" + id);
        DonateAPI.setPermission(player, "fly", null, null, 0L, true, 200);
        DonateAPI.setGroup(player, null, null, null, 0L, true, 0);
        assertTrue(run().matches("(?s).*Покупка не удалась!.*Группа не найдена!.*"));
        assertFalse(new DonateAPI().hasPermission(player, "fly"));
        DonateAPI.setPermission(player, "fly", null, null, 0L, true, 60);
        assertTrue(new DonateAPI().hasPermission(player, "fly"));
        ItemStack item = new ItemStack();
        DonateAPI.giveItem(player, item, 40);
        assertTrue(player.getInventory().contains(item));
        // 100 less 60 for fly and 40 for the item is 0. The 200 purchase and the group without a
        // name must cost nothing.
        assertEquals("0/100", money("P"));
    }

    @AfterClass
    public static void stop() throws Exception {
        assertTrue(run("stop").contains("Plugin was disabled"));
        assertTrue(Donate.plugin.getHikari().isClosed());
    }
}
