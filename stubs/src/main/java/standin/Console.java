// Stand-in server's console: how a person drives the plug-ins. Reads one line at a time; see
// the README for the lines it takes.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;

public class Console {
    private final StandinServer server;

    public Console(StandinServer server) { this.server = server; }

    /** Starts the server in the current folder and reads console lines from standard input until stop. */
    public static void main(String[] args) throws Exception {
        StandinServer server = new StandinServer(new File("."), System.out);
        server.start();
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && console.handle(line)) {
            // next line
        }
        server.stop();
        System.exit(0);
    }

    /** Runs one console line; false for stop. */
    public boolean handle(String line) {
        String[] words = line.trim().split(" +");
        if (words[0].isEmpty()) {
            return true;
        }
        try {
            switch (words[0]) {
            case "stop":
                return false;
            case "join":
                StandinPlayer joined = server.player(words[1]);
                joined.setOnline(true);
                // Printed before the event fires, while a Bukkit server sends the join message
                // after the handlers run.
                server.print("[server] " + joined.getName() + " joined the game");
                server.callEvent(new PlayerJoinEvent(joined, joined.getName() + " joined the game"));
                break;
            case "quit":
                // No quit event fires here, though a Bukkit server fires one when a player leaves.
                online(words[1]).setOnline(false);
                server.print("[server] " + words[1] + " left the game");
                break;
            case "tab":
                String[] tab = line.stripLeading().split(" +", 3)[2].split(" ", -1);
                List<String> completions = server.tabComplete(sender(words[1]), tab[0].substring(1), Arrays.copyOfRange(tab, 1, tab.length));
                server.print("[tab] " + String.join(", ", completions));
                break;
            case "chat":
                AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(true, online(words[1]), rest(line, 2));
                server.callEvent(chat);
                if (!chat.isCancelled()) {
                    server.print("[chat] " + String.format(chat.getFormat(), chat.getPlayer().getDisplayName(), chat.getMessage()));
                }
                break;
            case "hit":
                EntityDamageByEntityEvent hit = new EntityDamageByEntityEvent(online(words[1]), online(words[2]));
                server.callEvent(hit);
                server.print("[server] " + words[1] + " hits " + words[2] + ": " + (hit.isCancelled() ? "cancelled" : "not cancelled"));
                break;
            case "kill":
                StandinPlayer victim = online(words[2]);
                victim.setKiller(online(words[1]));
                String deathMessage = victim.getName() + " was slain by " + words[1];
                server.callEvent(new PlayerDeathEvent(victim, deathMessage));
                victim.setKiller(null);
                server.print("[server] " + deathMessage);
                break;
            case "op":
                server.player(words[1]).setOp(true);
                server.print("[server] Made " + words[1] + " a server operator");
                break;
            case "perm":
                boolean grant = !words[2].startsWith("-");
                server.player(words[1]).setPermission(grant ? words[2] : words[2].substring(1), grant);
                server.print("[server] " + (grant ? "Granted " : "Denied ") + words[2].replace("-", "") + " to " + words[1]);
                break;
            case "money":
                StandinEconomy economy = (StandinEconomy) server.getRegistration(Economy.class).getProvider();
                if (words.length > 2) {
                    economy.setBalance(server.player(words[1]), Double.parseDouble(words[2]));
                }
                server.print("[money] " + words[1] + " " + economy.getBalance(server.player(words[1])));
                break;
            case "tp":
                online(words[1]).teleport(new Location(server.world(), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
                break;
            case "block":
                server.world().setBlock(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]), Material.valueOf(words[4].toUpperCase()));
                server.print("[server] Block set");
                break;
            case "hold":
                online(words[1]).getInventory().setItemInMainHand(new ItemStack(Material.valueOf(words[2].toUpperCase())));
                server.print("[server] " + words[1] + " holds " + words[2].toUpperCase());
                break;
            case "inv":
                List<String> items = new ArrayList<>();
                StandinPlayer holder = online(words[1]);
                for (int i = 0; i < holder.getInventory().getSize(); i++) {
                    ItemStack item = holder.getInventory().getItem(i);
                    if (item != null && item.getType() != Material.AIR) {
                        items.add(i + ": " + item.getType() + " x" + item.getAmount());
                    }
                }
                server.print("[inv] " + words[1] + " " + (items.isEmpty() ? "empty" : String.join(", ", items)));
                break;
            case "papi":
                server.print("[papi] " + PlaceholderAPI.setPlaceholders(online(words[1]), rest(line, 2)));
                break;
            default:
                if (words.length < 2 || !words[1].startsWith("/")) {
                    server.print("[server] Unknown console line: " + line);
                    break;
                }
                String[] command = line.trim().split(" +", 2)[1].split(" +");
                server.dispatch(sender(words[0]), command[0].substring(1), Arrays.copyOfRange(command, 1, command.length));
            }
        } catch (RuntimeException ex) {
            server.print("[server] Could not run '" + line + "': " + ex);
        }
        return true;
    }

    private CommandSender sender(String name) {
        return name.equalsIgnoreCase("console") ? server.console() : online(name);
    }

    private StandinPlayer online(String name) {
        StandinPlayer player = server.player(name);
        if (!player.isOnline()) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private static String rest(String line, int skip) {
        String[] parts = line.trim().split(" +", skip + 1);
        return parts.length > skip ? parts[skip] : "";
    }
}
