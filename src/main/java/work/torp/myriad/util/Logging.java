/*
 * Sends every log line through one writer that adds the plugin's display name and translates
 * colour codes. The plain and error lines go out unconditionally. Debug lines first check that the
 * plugin instance and its config exist and that debug logging is on. They can also be appended
 * with a timestamp to a file in the data folder.
 */
package work.torp.myriad.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.sql.Timestamp;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;

import work.torp.myriad.Myriad;

/**
 * Writes to the server console. log and error always do; dev and debug only when debug_logging is
 * on, and then also to debug.log in the data folder when debug_to_file is on. Any of them may be
 * called before the plugin or its config exists.
 */
public class Logging {

    public static void log(String header, String text) {
        // For example, header "Save" and text "done" give "[Save] done", while an empty header
        // gives just "done".
        write(Level.INFO, (header.equals("") ? "" : "[" + header + "] ") + text);
    }

    public static void error(String code, String className, String method, String text) {
        // For example, code "X.001", class "Serialize" and method "read" give "[ERROR X.001]
        // Serialize.read: " followed by the text.
        write(Level.SEVERE, "[ERROR " + code + "] " + className + "." + method + ": " + text);
    }

    public static void dev(String className, String method, String text) {
        // Forwards to debug, so it is shown or dropped under the same settings.
        debug(className, method, text);
    }

    public static void debug(String className, String method, String text) {
        Myriad plugin = Myriad.getInstance();
        // When the plugin is not loaded yet, its config is absent or debug logging is off, the
        // line is dropped without a trace.
        if (plugin == null || plugin.getMyriadConfig() == null || !plugin.getMyriadConfig().isDebugLog()) {
            return;
        }
        String line = "[DEBUG] " + className + "." + method + ": " + text;
        write(Level.INFO, line);
        if (plugin.getMyriadConfig().isDebugLogToFile()) {
            try {
                File file = new File(plugin.getDataFolder(), "debug.log");
                // Makes the data folder when it is missing. The result is ignored, because a real
                // failure shows up as an IOException from Files.write.
                file.getParentFile().mkdirs();
                // Each entry is one line: the current timestamp, the colour-translated text and
                // the platform line separator.
                String entry = new Timestamp(System.currentTimeMillis()) + " " + Locale.colorToString(line) + System.lineSeparator();
                Files.write(file.toPath(), entry.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException ex) {
                // A failed file write only produces a console warning and never reaches the
                // caller.
                write(Level.WARNING, "Unable to write debug.log: " + ex.getMessage());
            }
        }
    }

    private static void write(Level level, String text) {
        // Falls back to a java.util.logging logger named after the plugin when no Bukkit server is
        // running.
        Logger logger = Bukkit.getServer() != null ? Bukkit.getLogger() : Logger.getLogger(Myriad.displayName);
        logger.log(level, "[" + Myriad.displayName + "] " + Locale.colorToString(text));
    }
}
