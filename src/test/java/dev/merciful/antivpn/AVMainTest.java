/*
 * Drives the plugin end to end inside the stub server: a local web service answers proxy lookups
 * and update checks from a properties file, and each test rewrites that file and the plugin
 * config, then loads a fresh server. Logged messages are captured through a filter on the plugin's
 * logger and polled, because the update check answers asynchronously. Tests cover first start,
 * update notices, command permissions and login handling in kick and notify modes.
 */
package dev.merciful.antivpn;

import static org.junit.Assert.*;

import java.nio.file.*;
import java.util.*;
import java.util.logging.Logger;

import org.bukkit.*;
import org.bukkit.entity.Player;
import org.junit.*;

import standin.WebApis;

public class AVMainTest {

    static final Path CONFIG = Path.of("plugins/AntiVPN/config.yml"), DATA = Path.of("target/web-data");
    static final String VPN = "203.0.113.7", CLEAN = "198.51.100.20";
    static final Logger LOGGER = Logger.getLogger("AntiVPN"); // held, or it may be collected
    /**
     * A synchronized Vector, because the asynchronous update check adds messages while the test
     * thread reads them.
     */
    static final List<String> LOG = new Vector<>();
    static String web;
    Server server = new Server();
    Player op = new Player("Op", "op"), other = new Player("Other");

    @BeforeClass
    public static void startWebApis() throws Exception {
        web = "http://127.0.0.1:" + WebApis.start(0, DATA.toString()).getAddress().getPort();
        // The filter only records: List.add returns true, so every record is still logged
        // normally.
        LOGGER.setFilter(record -> LOG.add(record.getMessage()));
    }

    // Update checks are on only where a test says so.
    void start(String version, String settings) throws Exception {
        // WebApis rereads this file on each request; resource.12345 matches the update query
        // resource=12345 once '=' becomes '.'.
        Files.writeString(DATA, VPN + "=yes,VPN\n" + CLEAN + "=no,Clean\nresource.12345=" + version);
        Files.createDirectories(CONFIG.getParent());
        // The API URL ends in /v2/ because WebApis drops the first four path characters to get the
        // IP.
        Files.writeString(CONFIG, "API URL: " + web + "/v2/\nUpdate URL: " + web + "/legacy/update.php?resource=\nUpdate Checker: false\n" + settings);
        LOG.clear();
        server = new Server();
        server.load();
    }

    static boolean logged(String message) throws Exception {
        // Polls up to 50 times, 50 ms apart, so about 2.5 s, for the asynchronous update message.
        for (int i = 0; i < 50 && !LOG.toString().contains(message); i++) Thread.sleep(50);
        return LOG.toString().contains(message);
    }

    @Test
    public void enableWritesMissingConfigAndDisableSaysSo() throws Exception {
        Files.deleteIfExists(CONFIG);
        System.setProperty("https.proxyHost", "127.0.0.1"); // refuses: the update check fails
        server.load().onDisable();
        // Each .. matches a two-character colour code such as §a before a console line.
        assertTrue(server.console.received.matches("\n..AntiVPN has started -By Vexmoor\n..AntiVPN has stopped!")
                && Files.readString(CONFIG).contains("Mode: Kick") && logged("Unable to check for updates"));
    }

    @Test
    public void updateCheck() throws Exception {
        start("1.0", "Update Checker: true");
        assertTrue(logged("No update available"));
        start("2.0", "Update Checker: true");
        assertTrue(logged("There is a new update available."));
        start("2.0", "");
        assertFalse(logged("There is a new update available."));
    }

    @Test
    public void commandsNeedTheirPermissionOrOp() throws Exception {
        start("1.0", "");
        for (Player sender : List.of(op, new Player("Helper", "AV.help"), other)) {
            server.dispatch(sender, "avhelp", null);
            assertEquals(sender != other, sender.received.endsWith("reloads the config.yml"));
        }
        assertTrue(other.received.endsWith("Error: missing permission AV.help"));
        // Lands on its own line, since start wrote the config ending in a newline; it takes effect
        // only after avreload.
        Files.writeString(CONFIG, "Mode: Notify", StandardOpenOption.APPEND);
        server.dispatch(other, "avreload", null);
        assertTrue(other.received.contains("Error: missing permission AV.") && !server.login(new Player("Eve"), VPN));
        server.dispatch(op, "avreload", null);
        assertTrue(op.received.endsWith("[AntiVPN] config.yml has been reloaded!") && server.login(new Player("Eve"), VPN));
    }

    @Test
    public void loginFromProxyIsKickedOrReportedByMode() throws Exception {
        start("1.0", "Kick Message: Go away");
        Player eve = new Player("Eve"), mod = new Player("Mod", "AV.notify");
        assertTrue(server.login(op, CLEAN) && server.login(mod, CLEAN) && server.login(other, CLEAN) && server.login(new Player("Bob", "AV.bypass"), VPN));
        assertFalse(server.login(eve, VPN));
        assertEquals("\nGo away", eve.received);
        assertTrue(server.login(new Player("Una"), "192.0.2.1")); // failed lookup
        assertTrue(server.console.received.matches("(?s).*Vexmoor\n..Eve has been kicked for being on a VPN/Proxy\n..Type: VPN"));
        assertTrue(op.received.equals("\n" + ChatColor.DARK_AQUA + "Eve has been disconnected for being on a VPN") && mod.received.equals(op.received));
        assertEquals("", other.received);
        start("1.0", "Mode: Notify");
        assertTrue(server.login(mod, CLEAN) && server.login(new Player("Bob", "AV.bypass"), VPN) && server.login(eve, VPN));
        // Only mod is online on the new server, so the notice is appended to what mod already
        // shared with op.
        assertEquals(op.received + "\n" + ChatColor.DARK_AQUA + "Eve has joined on a VPN", mod.received);
        assertTrue(server.console.received.endsWith("Eve has joined on a VPN"));
    }
}
