package work.torp.myriad.commands;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import work.torp.myriad.Myriad;
import work.torp.myriad.api.MyriadAPI;
import work.torp.myriad.clan.Clan;
import work.torp.myriad.clan.Member;
import work.torp.myriad.clan.Rank;
import work.torp.myriad.util.Check;
import work.torp.myriad.util.SendMessage;

/**
 * Handles the clan chat command. The arguments are joined into one message and sent to the
 * sender's online clan owner and members, then to online chat spies who are not already among
 * them.
 */
public class ClanChatCommand implements CommandExecutor
{
	private static Myriad plugin = Myriad.getInstance();
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) 
	{
        MyriadAPI myriadAPI = plugin.getAPI();
        Player player = null;
        Clan clan = null;
        Rank clanRank = null;
        StringBuilder allArguments = new StringBuilder();
        
        // Each argument is followed by a space, so "hi all" is sent as "hi all " with a trailing
        // space. With no arguments, an empty message is still sent.
        if (args.length > 0)
        {
        	for (Object o : args)
        	{
        		allArguments.append(o.toString());
        		allArguments.append(" ");	
        	}

        }
        
        // Only players can use clan chat, because the message carries the sender's name and clan
        // tag.
        if (sender instanceof Player)
        {
        	player = (Player) sender;
        	
        	// Get this players clan
            clan = myriadAPI.getClan(myriadAPI.getPlayersClanTag(player.getUniqueId()).getValue()).getClan();
            
            // Check.hasPermission also lets ops and holders of myriad.admin through.
            if (Check.hasPermission(player, "myriad.chat"))
            {
            	if (clan != null)
            	{            		
            		// A set holds each online player once, so an owner who is also listed as a
            		// member gets a single copy.
            		Set<Player> targets = new HashSet<Player>();
            		
            		Player p = Bukkit.getPlayer(clan.getOwner());
            		
            		// If the owner is online add them to the targets
            		if (p != null) {
            			targets.add(p);
            		}
            		
            		// Loop through the clan members and add any found online players to the targets
            		if (clan.getMembers() != null)
            		{
	            		for (Member m : clan.getMembers())
	            		{
	            			Player mp = Bukkit.getPlayer(m.getUuid());
	            			
	            			if (mp != null)
	            			{
	            				targets.add(mp);
	            			}
	            		}
            		}
            		
            		// Send the message to each target
            		for (Player t : targets)
            		{
            			SendMessage.toPlayer("na", "&e[&7CC&e]&f[&6" + clan.getTag() + "&f]&r<" + player.getName() + ">&r " + allArguments.toString(), t, false, null);
            		}		
            		
    				//send to chat spy
    				if (Myriad.ChatSpy != null)
    				{
    					// Spies are matched against the targets by UUID, so a spy who already got
    					// the clan message gets no extra CCSPY copy. A copy is iterated, since offline
    					// spies are removed from the map inside the loop.
    					for (Map.Entry<UUID, Boolean> e : new HashMap<>(Myriad.ChatSpy).entrySet())
    					{
    						Player s = null;
    						
    						// Check if this player is in the message targets already
    						boolean alreadyTarget = false;
    						if (targets != null)
    						{
	    						for (Player t : targets)
	    						{
	    							if (t.getUniqueId().equals(e.getKey()))
	    							{
	    								alreadyTarget = true;
	    								break;
	    							}
	    						}
    						}

    						if (!alreadyTarget)
    						{
    							s = Bukkit.getPlayer(e.getKey());
    							
    							if (s != null)
	    						{
        							SendMessage.toPlayer("na", "&b[&7CCSPY&b]&f[&6" + clan.getTag() + "&f]&r<" + player.getName() + ">&r " + allArguments.toString(), s, false, null);
	    						}
    							else
    							{
    								// If this player cannot be found online remove them from the spy list
    								Myriad.ChatSpy.remove(e.getKey());
    							}
    						}
    					}
    				}
            	}
            	else
            	{
            		SendMessage.toSender("clanchat_no_clan", "&4ERROR &f- You must be in a clan to use clan chat", sender, true, null);
            	}
            }
            else
            {
            	SendMessage.toSender("clanchat_no_perm", "&4ERROR &f- You do not have permission to use clan chat", sender, true, null);
            }
        }
        else
        {
        	SendMessage.toSender("clanchat_console", "&4ERROR &f- Clan chat is only available to online players", sender, true, null);
        }

        // Always returns true so Bukkit never prints the usage text, even after an error message.
        return true;
	}
}
