/*
 * Cancels damage dealt by one player to another when both share a clan whose friendly fire is off,
 * and tells the attacker why.
 */
package work.torp.myriad.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

import work.torp.myriad.Myriad;
import work.torp.myriad.api.MyriadAPI;
import work.torp.myriad.clan.Clan;
import work.torp.myriad.util.SendMessage;

public class EntityListener implements Listener
{
	private static Myriad plugin = Myriad.getInstance();
	
	@EventHandler
	public void onEntityDamageByEntity(EntityDamageByEntityEvent event)
	{			
        MyriadAPI myriadAPI = plugin.getAPI();
        
        if ((event.getDamager() instanceof Player && event.getEntity() instanceof Player))
        { 
        	Player victim = (Player)event.getEntity();
        	Player damager = (Player)event.getDamager();
        	
        	Clan victimClan = myriadAPI.getClan(myriadAPI.getPlayersClanTag(victim.getUniqueId()).getValue()).getClan();
        	Clan damagerClan = myriadAPI.getClan(myriadAPI.getPlayersClanTag(damager.getUniqueId()).getValue()).getClan();
        	
        	// Both players must have a clan; if either lookup yields null the hit goes through
        	// untouched. Clans count as the same when their tags are equal, compared
        	// case-sensitively.
        	if (victimClan != null && damagerClan != null)
        	{
        		if (victimClan.getTag().equals(damagerClan.getTag()))
        		{
        			if (!victimClan.getFriendlyFire())
        			{
        				// Only the damager is warned; the victim gets no message.
        				event.setCancelled(true);
        				SendMessage.toPlayer("friendly_fire_warning", "&4Friendly fire is off, you cannot harm someone else in your clan", damager, true, null);
        			}
        		}
        	}
        }
	}
}
