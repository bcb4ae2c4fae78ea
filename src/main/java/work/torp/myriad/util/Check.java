package work.torp.myriad.util;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public class Check 
{
	/**
	 * Checks if the player has permission.
	 * 
	 * @param player The player you are checking.
	 * @param permission The permission string of the required permissions
	 * @return True if the player has the required permission.
	 */
	public static boolean hasPermission(Player player, String permission)
	{
		// Ops and holders of myriad.admin pass every permission check.
		if (player.isOp() || player.hasPermission(permission) || player.hasPermission("myriad.admin"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * A location is safe when the block above it is air, cave air or water, and a solid block lies
	 * within the four blocks below it. Lava met first, or nothing solid within that range, makes
	 * it unsafe. At y=64 the checks are y=65, then y=63 down to y=60.
	 */
	public static boolean isSafeLocation(Location location)
	{
		Location head = location.clone().add(0, 1, 0);
		Location below = location.clone();
		
        // Check if the player would be suffocating in a block
		if (!head.getBlock().getType().equals(Material.AIR) && !head.getBlock().getType().equals(Material.CAVE_AIR) && !head.getBlock().getType().equals(Material.WATER))
        {
			return false;
        }
		
		// Loop through the blocks a player would fall through - 4
		for (int i = 0; i < 4; i++)
		{
			// add changes below in place, so each pass moves one block further down.
			below = below.add(0, -1, 0);
			
			// If a block is solid and will stop the player, then return true
			if (below.getBlock().getType().isSolid())
			{
				return true;
			}
			
			// If they would fall into lava the location is not safe
			if (below.getBlock().getType().equals(Material.LAVA) && !below.getBlock().getType().equals(Material.VOID_AIR))
			{
				return false;
			}
		}
		
		return false;
	}
}
