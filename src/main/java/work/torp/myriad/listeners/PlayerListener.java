/*
 * Reacts to three player events using the clan looked up from each player's UUID through the
 * plugin API. Deaths caused by another player update kill and death counters on the clans involved
 * and may store a Kill record. Chat gets a configured clan-tag prefix placed ahead of the existing
 * format. Joins show the clan info screen and a message notice. Each handler fetches the API
 * afresh from the shared plugin instance and keeps no state between events.
 */
package work.torp.myriad.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;

import work.torp.myriad.Myriad;
import work.torp.myriad.api.MyriadAPI;
import work.torp.myriad.api.response.VoidResponse;
import work.torp.myriad.clan.Clan;
import work.torp.myriad.clan.ClanFunctions;
import work.torp.myriad.clan.Kill;
import work.torp.myriad.clan.Message;
import work.torp.myriad.util.Locale;
import work.torp.myriad.util.Logging;

public class PlayerListener implements Listener
{
	private static Myriad plugin = Myriad.getInstance();
	
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent event)
	{
        MyriadAPI myriadAPI = plugin.getAPI();
        Player victim = event.getEntity();
        // getKiller is null for deaths not caused by a player, so environmental and mob deaths
        // skip everything below.
        Player killer = victim.getKiller();
        
        // Ignore non-player kills
        if (killer != null)
        {
        	Logging.dev("PlayerListener", "onPlayerDeath", "Victim: " + victim.getName() + " Killer: " + killer.getName() + " Death Message: " + event.getDeathMessage());
        	
        	Clan victimClan = myriadAPI.getClan(myriadAPI.getPlayersClanTag(victim.getUniqueId()).getValue()).getClan();
        	Clan killerClan = myriadAPI.getClan(myriadAPI.getPlayersClanTag(killer.getUniqueId()).getValue()).getClan();
        	
        	boolean recordDeath = true;
        	
        	// A kill between members of one clan, matched by tag, is dropped entirely: no Kill
        	// record and no counter changes.
        	if (victimClan != null && killerClan != null)
        	{
        		// If the victim and killer are in the same clan do not record this death
         		if (victimClan.getTag().equals(killerClan.getTag()))
        		{
         			Logging.dev("PlayerListener", "onPlayerDeath", "Victim and killer are in same clan - not recording");
        			recordDeath = false;
        		}
        	}
        	
        	if (recordDeath)
        	{            	
        		// A side without a clan keeps this initial value, and the Kill below receives it
        		// for that side.
        		String victimClanTag = "";
        		String killerClanTag = "";
        		
        		if (victimClan != null)
        		{
        			victimClanTag = victimClan.getTag();
        		}
        		
        		if (killerClan != null)
        		{
        			killerClanTag = killerClan.getTag();
        		}

        		// Add this kill to the kill table if enabled and either player is in a clan
        		if (Myriad.getInstance().getMyriadConfig().isRecordClanKills())
        		{
        			if (killerClanTag != "" || victimClanTag != "")
        			{
	            		// Built from both UUIDs, both tags and the event's death message; a failed
	            		// addKill is only logged, and the counter updates below still run.
	            		Kill kill = new Kill(-1, victim.getUniqueId(), killer.getUniqueId(), victimClanTag, killerClanTag, event.getDeathMessage());
	            		VoidResponse killResponse = myriadAPI.addKill(kill);
	            		
	            		if (!killResponse.isSuccess())
	            		{
	            			Logging.log("Player Death", "Unexpected error adding Kill: " + killResponse.getDetails());
	            		}
        			}
        		}
        		
            	// Update the victims clan death count if they have a clan
        		if (victimClan != null)
        		{
        			Logging.dev("PlayerListener", "onPlayerDeath()", "Victim is in a clan");
                	// Counters change as follows: victim in clan A and killer in clan B gives A
                	// deaths+1 and clanDeaths+1, and B kills+1 and clanKills+1; victim in A with a
                	// clanless killer gives only A deaths+1; the else branch covers a clanless
                	// victim, where B gets only kills+1.
                	victimClan.setDeaths(victimClan.getDeaths() + 1); 
                    
                	// Update the killers clan kills count if they have a clan
            		if (killerClan != null)
            		{
            			Logging.dev("PlayerListener", "onPlayerDeath()", "Killer is in a clan");
            			victimClan.setClanDeaths(victimClan.getClanDeaths() + 1);
            			killerClan.setKills(killerClan.getKills() + 1); 
            			killerClan.setClanKills(killerClan.getClanKills() + 1);
            			
            			Logging.dev("PlayerListener", "onPlayerDeath()", "Updating the killers clan");
            			// The killer's clan is saved before the victim's, and a failure saving one
            			// does not stop the other from being saved.
            			VoidResponse killerUpdate = myriadAPI.updateClan(killerClan);
    		    		
            			if (!killerUpdate.isSuccess())
    		    		{
    		    			Logging.log("Player Death", "Unexpected error updating killers clan (1): " + killerUpdate.getDetails());
    		    		}
            		}
            		
            		Logging.dev("PlayerListener", "onPlayerDeath()", "Updating the victims clan");
            		// The victim's clan is saved whether or not the killer has a clan, since its
            		// deaths count has always changed by this point.
            		VoidResponse victimUpdate = myriadAPI.updateClan(victimClan);
		    		
            		if (!victimUpdate.isSuccess())
		    		{
		    			Logging.log("Player Death", "Unexpected error updating victims clan: " + victimUpdate.getDetails());
		    		}
            	}
        		else
        		{
        			Logging.dev("PlayerListener", "onPlayerDeath()", "Victim is NOT in a clan");
        			
        			// Update the killers clan kills count if they have a clan
            		if (killerClan != null)
            		{
            			Logging.dev("PlayerListener", "onPlayerDeath()", "Killer is in a clan");
            			killerClan.setKills(killerClan.getKills() + 1); 
            			Logging.dev("PlayerListener", "onPlayerDeath()", "Updating the killers clan");
            			VoidResponse killerUpdate = myriadAPI.updateClan(killerClan);
    		    		
            			if (!killerUpdate.isSuccess())
    		    		{
    		    			Logging.log("Player Death", "Unexpected error updating killers clan (1): " + killerUpdate.getDetails());
    		    		}
            		}
        		}
        	}
        }
	}
	
	/**
	 * HIGHEST priority runs this after lower-priority chat listeners, so the prefix goes onto the
	 * format they leave behind.
	 */
	@EventHandler(priority=EventPriority.HIGHEST) 
	public void onPlayerChat(AsyncPlayerChatEvent event)
	{
        MyriadAPI myriadAPI = plugin.getAPI(); 
        String tag = myriadAPI.getPlayersClanTag(event.getPlayer().getUniqueId()).getValue();
        
        Logging.dev("PlayerListener", "onPlayerChat", "Player: " + event.getPlayer().getName() + " Tag: " + tag);
        
        // Only players with a clan tag get a prefix, and only while the config option is on.
        if (!tag.equalsIgnoreCase("") && plugin.getMyriadConfig().isPrefixTagToChat())
        {			
        	// The <%tag%> placeholder in the configured format is replaced before the result goes
        	// through Locale.colorToString, so a tag ABC in "&7[<%tag%>] " enters that call as
        	// "&7[ABC] ".
        	String prefixFormat = Locale.colorToString(Myriad.getInstance().getMyriadConfig().getPrefixFormat().replace("<%tag%>", tag));	
        	String eventFormat = "";
        	
        	// Get the event format if it is not null
        	if (event.getFormat() != null)
        	{
        		eventFormat = event.getFormat();
        	}
        	
        	Logging.dev("PlayerListener", "onPlayerChat", "Event format: " + eventFormat); 
        	Logging.dev("PlayerListener", "onPlayerChat", "Prefix format: " + prefixFormat); 
        	
        	// Put the prefix before the format
        	event.setFormat(prefixFormat + eventFormat);
        }			
	}
	
	@EventHandler 
	public void onPlayerJoin(PlayerJoinEvent event) 
	{
		MyriadAPI myriadAPI = plugin.getAPI(); 
		
		// Display the clan info screen to clan members
		Clan clan = myriadAPI.getClan(myriadAPI.getPlayersClanTag(event.getPlayer().getUniqueId()).getValue()).getClan();
		
		if (clan != null)
		{
			// Only players found in a clan see the info screen; the message notice below is called
			// for every joining player.
			ClanFunctions.clanInfoToPlayer(clan, event.getPlayer());
		}
		
		// Send a notification if the player has messages
		Message.displayMessages(event.getPlayer(), false);
	}
}
