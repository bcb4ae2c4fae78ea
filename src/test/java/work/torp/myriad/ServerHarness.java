/*
 * Runs each test against a fresh temporary folder and one output buffer that collects everything
 * the server prints. start builds a server on that folder and loads the plug-in, and stop shuts it
 * down, which writes the plug-in's files. run and restart note the buffer size before they act and
 * return only the output added after it. restart and giveRank edit files while the server is
 * stopped, so the next start reads them; players are not carried over and must join again.
 */
package work.torp.myriad;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.configuration.file.YamlConfiguration;

import standin.Console;
import standin.StandinServer;

/**
 * Starts the stand-in server in a fresh folder with the plug-in loaded from its plugin.yml in
 * target/classes, as the server loads a jar, and drives it with console lines.
 */
public abstract class ServerHarness {

    /**
     * JUnit makes a new folder for every test, so no data carries from one test to another.
     */
    @TempDir
    File folder;

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandinServer server;
    private Console console;

    @BeforeEach
    void startServer() throws IOException {
        start();
    }

    @AfterEach
    void stopServer() {
        stop();
    }

    /** Writes a file of the plug-in's data folder before the server starts. */
    void writeData(String path, String text) throws IOException {
        File file = data(path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    void start() {
        start(true);
    }

    void start(boolean vault) {
        // Every start makes a new server over the same folder and output, so what the last stop
        // wrote is read again.
        server = new StandinServer(folder, new PrintStream(output, true));
        server.start(vault);
        server.loadPlugin(new File("target/classes"));
        console = new Console(server);
    }

    /** Stops the server (files written) and starts a new one on the same folder. */
    String restart(String... configLines) throws IOException {
        stop();
        for (String line : configLines) {
            // Each line must have the form key: value, and it replaces the whole config.yml line
            // that starts with that key. A line with nothing after the colon leaves the key empty.
            // A line without a colon throws, and a key missing from the file changes nothing.
            String key = line.substring(0, line.indexOf(':'));
            String config = read("config.yml").replaceAll("(?m)^" + key + ":.*$", line);
            writeData("config.yml", config);
        }
        int from = output.size();
        start();
        return output.toString(StandardCharsets.UTF_8).substring(from);
    }

    /** Gives a member a rank in the clan file, as an admin would edit it, and restarts. */
    void giveRank(String tag, String name, String rankName, boolean modifyMember, boolean tpPlayersHome, boolean withdrawCash) throws IOException {
        // Stops first so the server's own save on stop cannot overwrite the edit.
        stop();
        File file = data("Clans/" + tag + ".yml");
        YamlConfiguration clan = YamlConfiguration.loadConfiguration(file);
        String key = "ranks." + rankName.toLowerCase().replace(" ", "");
        clan.set(key + ".name", rankName);
        clan.set(key + ".modify_member", modifyMember);
        clan.set(key + ".tp_players_home", tpPlayersHome);
        clan.set(key + ".withdraw_cash", withdrawCash);
        clan.set("members." + uuid(name) + ".rank", rankName.toLowerCase().replace(" ", ""));
        clan.save(file);
        start();
    }

    static void has(String out, String... parts) {
        for (String part : parts) {
            assertTrue(out.contains(part), "missing: " + part + "\n" + out);
        }
    }

    static void hasNot(String out, String... parts) {
        for (String part : parts) {
            assertFalse(out.contains(part), "unexpected: " + part + "\n" + out);
        }
    }

    static String uuid(String name) {
        // A name-based UUID of OfflinePlayer: plus the name, the form offline-mode Bukkit servers
        // use, so tests can name a player by UUID.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
    }

    void stop() {
        // The field is null after a stop, so a test's own stop followed by the one after each test
        // does nothing the second time.
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs console lines and returns what they printed. */
    String run(String... lines) {
        int from = output.size();
        for (String line : lines) {
            console.handle(line);
        }
        return output.toString(StandardCharsets.UTF_8).substring(from);
    }

    /** Waits for the plug-in's scheduled saves. */
    void awaitSaves() {
        server.awaitTasks();
    }

    String log() {
        return output.toString(StandardCharsets.UTF_8);
    }

    File data(String path) {
        return new File(folder, "plugins/Myriad/" + path);
    }

    String read(String path) throws IOException {
        return new String(Files.readAllBytes(data(path).toPath()), StandardCharsets.UTF_8);
    }
}
