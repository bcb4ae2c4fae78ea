// Stand-in server's player: online or offline, with a location, health, 36 inventory slots and
// permissions (op, granted or denied by the console, else the plugin.yml default).
package standin;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandinPlayer extends CommandSenderImpl implements Player {
    private final String name;
    private final UUID uuid;
    private final Map<String, Boolean> permissions = new ConcurrentHashMap<>();
    private final ItemStack[] slots = new ItemStack[36];
    private boolean online = false;
    private boolean op = false;
    long lastPlayed = 0;
    private Location location;
    private Player killer;

    StandinPlayer(StandinServer server, String name, UUID uuid) {
        super(server);
        this.name = name;
        this.uuid = uuid;
        this.location = new Location(server.world(), 0.5, 64, 0.5);
    }

    public boolean isOnline() { return online; }

    public void setOnline(boolean online) {
        this.online = online;
        this.lastPlayed = System.currentTimeMillis();
    }

    public void setOp(boolean op) { this.op = op; }

    public void setPermission(String node, boolean value) { permissions.put(node, value); }

    public void setKiller(Player killer) { this.killer = killer; }

    @Override
    public String getName() { return name; }

    @Override
    public String getDisplayName() { return name; }

    @Override
    public UUID getUniqueId() { return uuid; }

    @Override
    public long getLastPlayed() { return lastPlayed; }

    @Override
    public Player getPlayer() { return online ? this : null; }

    @Override
    public boolean isOp() { return op; }

    @Override
    public boolean hasPermission(String node) {
        if (op) {
            return true;
        }
        Boolean set = permissions.get(node);
        return set != null ? set : server.defaultPermission(node, false);
    }

    @Override
    public Location getLocation() { return location.clone(); }

    @Override
    public boolean teleport(Location to) {
        this.location = to.clone();
        server.print("[server] " + name + " teleported to " + to.getWorld().getName() + " " + number(to.getX()) + " " + number(to.getY()) + " " + number(to.getZ()));
        return true;
    }

    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    @Override
    public double getHealth() { return 20; }

    @Override
    public AttributeInstance getAttribute(Attribute attribute) { return () -> 20; }

    @Override
    public Player getKiller() { return killer; }

    @Override
    public Player.Spigot spigot() {
        return new Player.Spigot() {
            @Override
            public void sendMessage(BaseComponent component) { server.printComponent(name, component); }
        };
    }

    @Override
    public PlayerInventory getInventory() {
        return new PlayerInventory() {
            @Override
            public int getSize() { return slots.length; }

            @Override
            public ItemStack getItem(int index) { return slots[index]; }

            @Override
            public void setItem(int index, ItemStack item) { slots[index] = item; }

            @Override
            public int firstEmpty() {
                for (int i = 0; i < slots.length; i++) {
                    if (slots[i] == null || slots[i].getType() == Material.AIR) {
                        return i;
                    }
                }
                return -1;
            }

            @Override
            public ItemStack getItemInMainHand() { return slots[0] == null ? new ItemStack(Material.AIR, 0) : slots[0]; }

            @Override
            public void setItemInMainHand(ItemStack item) { slots[0] = item; }
        };
    }
}
