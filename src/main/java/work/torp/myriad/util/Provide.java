/*
 * Static lookups that turn a UUID or UUID string into a Bukkit OfflinePlayer, and report the first
 * empty inventory slot of an online player.
 */
package work.torp.myriad.util;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

//The Provide class provides information on request.
public class Provide {

	
	/**
	 * A malformed string makes UUID.fromString throw IllegalArgumentException, which reaches the
	 * caller.
	 */
	public static OfflinePlayer offlinePlayerFromUUIDString(String stringUUID) {
		UUID uuid = UUID.fromString(stringUUID);
		if (uuid != null) {
			return offlinePlayerFromUUID(uuid);
		}
		return null;		
	}

	public static OfflinePlayer offlinePlayerFromUUID(UUID uuid) {
		return Bukkit.getOfflinePlayer(uuid);
	}
	
	/**
	 * Returns -1 when the player is not online or the inventory has no free slot, since firstEmpty
	 * reports a full inventory as -1.
	 */
	public static int firstEmptySlot(UUID uuid) {
		int slot = -1;
		OfflinePlayer offlinePlayer = offlinePlayerFromUUID(uuid);
		if (offlinePlayer != null) {
			if (offlinePlayer.getPlayer() != null) {
				if (offlinePlayer.getPlayer().getInventory().firstEmpty() >= 0) {
					slot = offlinePlayer.getPlayer().getInventory().firstEmpty();					
				}
			}
		}
		return slot;
	}
	
}
