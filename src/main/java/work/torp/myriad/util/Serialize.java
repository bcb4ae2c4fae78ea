/*
 * Converts locations to a compact "world,x,y,z" text and back, and to a coloured form for display.
 * It also converts items to a YAML blob and back for storage.
 */
package work.torp.myriad.util;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

/**
 * Turns locations and items into strings for the clan files, and back.
 */
public class Serialize {

    /**
     * World name and block coordinates, e.g. "world,10,64,-4". A null location gives null.
     */
    public static String getLiteStringFromLocation(Location location) {
        if (location == null || location.getWorld() == null) {
            return null;
        }
        // The block coordinates are floored, so x = -3.5 is written as -4, and yaw and pitch are
        // not kept.
        return location.getWorld().getName() + "," + location.getBlockX() + "," + location.getBlockY() + "," + location.getBlockZ();
    }

    /**
     * Reads the form written by getLiteStringFromLocation. A null or malformed string, or an
     * unknown world, gives null.
     */
    public static Location getLiteLocationFromString(String text) {
        if (text == null) {
            return null;
        }
        // split drops trailing empty parts, so "world,1,2," gives three parts and is rejected. A
        // world name containing a comma gives more than four parts and is rejected too.
        String[] parts = text.split(",");
        if (parts.length != 4) {
            return null;
        }
        // Only a world the server has loaded is found, so a location in an unloaded world reads
        // back as null.
        World world = Bukkit.getWorld(parts[0]);
        if (world == null) {
            return null;
        }
        try {
            // Spaces around the numbers are allowed by trim. The result sits at the block's corner
            // with yaw and pitch at zero.
            return new Location(world, Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()), Integer.parseInt(parts[3].trim()));
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /**
     * A readable location for the member list, e.g. "world 10, 64, -4".
     */
    public static String getFancyLiteStringFromLocation(Location location) {
        // Neither location nor world is checked for null here, so both must be present. The &3
        // code colours the world name and &f the coordinates.
        return Locale.colorToString("&3" + location.getWorld().getName() + " &f" + location.getBlockX() + ", " + location.getBlockY() + ", " + location.getBlockZ());
    }

    /**
     * The item as YAML text, as the server serialises items.
     */
    public static String itemToStringBlob(ItemStack itemStack) {
        // A fresh configuration per call means the blob holds only the "item" key.
        YamlConfiguration config = new YamlConfiguration();
        config.set("item", itemStack);
        return config.saveToString();
    }

    /**
     * Reads the text written by itemToStringBlob; anything else gives null.
     */
    public static ItemStack stringBlobToItem(String blob) {
        try {
            YamlConfiguration config = new YamlConfiguration();
            config.loadFromString(blob);
            // Gives null when the blob parses but has no item under "item".
            return config.getItemStack("item");
        } catch (Exception ex) {
            // Any parse failure is logged under this error code and turned into null, so callers
            // never see an exception.
            Logging.error("Serialize.stringBlobToItem.001", "Serialize", "stringBlobToItem(String)", "Unable to read item: " + ex.getMessage());
            return null;
        }
    }
}
