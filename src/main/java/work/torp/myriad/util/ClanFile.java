package work.torp.myriad.util;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

import work.torp.myriad.Myriad;
import work.torp.myriad.api.MyriadAPI;
import work.torp.myriad.api.response.ClanSetResponse;
import work.torp.myriad.clan.Clan;
import work.torp.myriad.clan.Kill;
import work.torp.myriad.clan.Member;
import work.torp.myriad.clan.Message;
import work.torp.myriad.clan.Rank;

/**
 * Reads and writes clan, message and kill data as YAML under the plugin's data folder: one file
 * per clan in Clans, Messages/unread.yml and Kills/kills.yml. Every public method catches and logs
 * its own exceptions, so callers never receive one.
 */
public class ClanFile {
    Myriad plugin;

    public ClanFile(Myriad plugin) {
        this.plugin = plugin;
    }
    
    /**
     * Loads every file in the Clans folder and registers each clan in Myriad.Clans under its tag.
     * Tag, name and owner are required strings; every other field falls back to a default. An
     * exception on any file ends the whole loop, so the files after it are not loaded.
     */
    public void loadClans(){
        try{
            String filepath = this.plugin.getDataFolder().getAbsolutePath() + File.separator  + "Clans";

            File datadir = new File(filepath);

            // A missing Clans folder is not an error. Nothing is loaded.
            if(!datadir.exists()){
                return;
            }

            for(File dataFile : new File(filepath).listFiles()){
                if(dataFile.exists()){
                    FileConfiguration config = YamlConfiguration.loadConfiguration(dataFile);
                    // Failures of required fields are collected rather than returned at once, so
                    // every problem in a file is logged before the clan is rejected.
                    boolean stop = false;
                    Clan clan = new Clan();
                    Logging.debug("ClanFile", "loadClans()", "Processing: " + dataFile.getName());

                    //Begin processing basic configuration values
                    if(config.contains("tag")){
                        if(config.isString("tag")){
                            clan.setTag(config.getString("tag"));
                        }
                        else{
                            Logging.debug("ClanFile", "loadClans()", "Tag is not a string");
                            stop = true;
                        }
                    }
                    else{
                        Logging.debug("ClanFile", "loadClans()", "Tag is missing");
                        stop = true;
                    }
                    if(config.contains("name")){
                        if(config.isString("name")){
                            clan.setName(config.getString("name"));
                        }
                        else{
                            Logging.debug("ClanFile", "loadClans()", "Name is not a string");
                            stop = true;
                        }
                    }
                    else{
                        Logging.debug("ClanFile", "loadClans()", "Name is missing");
                        stop = true;
                    }
                    if(config.contains("owner")){
                        if(config.isString("owner")){
                            // The owner string goes through a player lookup and only the resulting
                            // UUID is kept.
                            clan.setOwner(Provide.offlinePlayerFromUUIDString(config.getString("owner")).getUniqueId());
                        }
                        else{
                            Logging.debug("ClanFile", "loadClans()", "Owner is not a string");
                            stop = true;
                        }
                    }
                    else{
                        Logging.debug("ClanFile", "loadClans()", "owner is missing");
                        stop = true;
                    }
                    // Home is optional. A missing or unparseable value leaves the clan without a
                    // home but does not reject it.
                    if(config.contains("home")){
                        if(config.isString("home")){
                            Location home = Serialize.getLiteLocationFromString(config.getString("home"));
                            if(home != null){
                                clan.setHome(home);
                            }
                            else{
                                Logging.debug("ClanFile", "loadClans()", "Malformed home value");
                            }
                        }
                        else{
                            Logging.debug("ClanFile", "loadClans()", "Malformed home value");
                        }
                    }
                    // MOTD is optional. A value that is not a string is ignored without logging.
                    if(config.contains("motd")){
                        if(config.isString("motd")){
                            clan.setMotd(config.getString("motd"));
                        }
                    }
                    // Cash is 0.0 when missing or not stored as a double.
                    if(config.contains("cash")){
                        if(config.isDouble("cash")){
                            clan.setCash(config.getDouble("cash"));
                        }
                        else{
                            clan.setCash(0.0);
                        }
                    }
                    else{
                        clan.setCash(0.0);
                    }
                    // Founded is read back as the epoch milliseconds that saveClan writes.
                    if(config.contains("founded")){
                        clan.setFounded(new Timestamp(config.getLong("founded")));
                    }
                    // Friendly fire is off unless it is stored as a boolean true.
                    if(config.contains("friendly_fire")){
                        if(config.isBoolean("friendly_fire")){
                            clan.setFriendlyFire(config.getBoolean("friendly_fire"));
                        }
                        else{
                            clan.setFriendlyFire(false);
                        }
                    }
                    else{
                        clan.setFriendlyFire(false);
                    }

                    //Begin processing advanced configuration values
                    if(config.contains("clan_banner")){
                        try{
                            clan.setClanBanner(config.getString("clan_banner"));
                        }
                        catch(Exception ex){                            
                        }
                    }

                    //Begin processing friendly clans.
                    Set<String> friendly = new HashSet<String>();
                    // Friends and foes are clan tags. The set drops duplicates, and a missing list
                    // still gives an empty set.
                    if(config.contains("friends") && config.isList("friends")){
                        for(String friendTag : config.getStringList("friends")){
                            friendly.add(friendTag);
                        }
                    }
                    clan.setFriendly(friendly);

                    //Begin processing foe clans.
                    Set<String> foes = new HashSet<String>();
                    if(config.contains("foes") && config.isList("foes")){
                        for(String foeTag : config.getStringList("foes")){
                            foes.add(foeTag);
                        }
                    }
                    clan.setFoes(foes);

                    //Begin processing ranks
                    if(config.contains("ranks") && config.isConfigurationSection("ranks")){
                        Set<Rank> ranks = new HashSet<Rank>();
                        for(String rankSection : config.getConfigurationSection("ranks").getKeys(false)){
                            String name = rankSection;
                            String description = "";
                            boolean modifyMember = false;
                            boolean modifyFriend = false;
                            boolean modifyFoe = false;
                            boolean modifyRank = false;
                            boolean setMOTD = false;
                            boolean setHome = false;
                            boolean setBanner = false;
                            boolean tpPlayersHome = false;
                            boolean withdrawCash = false;

                            if(config.contains("ranks." + rankSection + ".name") && config.isString("ranks." + rankSection + ".name")){
                                name = config.getString("ranks." + rankSection + ".name");
                            }
                            if(config.contains("ranks." + rankSection + ".description") && config.isString("ranks." + rankSection + ".description")){
                                description = config.getString("ranks." + rankSection + ".description");
                            }
                            if(config.contains("ranks." + rankSection + ".modify_member") && config.isBoolean("ranks." + rankSection + ".modify_member")){
                                modifyMember = config.getBoolean("ranks." + rankSection + ".modify_member");
                            }
                            if(config.contains("ranks." + rankSection + ".modify_friend") && config.isBoolean("ranks." + rankSection + ".modify_friend")){
                                modifyFriend = config.getBoolean("ranks." + rankSection + ".modify_friend");
                            }
                            if(config.contains("ranks." + rankSection + ".modify_foe") && config.isBoolean("ranks." + rankSection + ".modify_foe")){
                                modifyFoe = config.getBoolean("ranks." + rankSection + ".modify_foe");
                            }
                            if(config.contains("ranks." + rankSection + ".modify_rank") && config.isBoolean("ranks." + rankSection + ".modify_rank")){
                                modifyRank = config.getBoolean("ranks." + rankSection + ".modify_rank");
                            }
                            if(config.contains("ranks." + rankSection + ".set_motd") && config.isBoolean("ranks." + rankSection + ".set_motd")){
                                setMOTD = config.getBoolean("ranks." + rankSection + ".set_motd");
                            }
                            if(config.contains("ranks." + rankSection + ".set_home") && config.isBoolean("ranks." + rankSection + ".set_home")){
                                setHome = config.getBoolean("ranks." + rankSection + ".set_home");
                            }
                            if(config.contains("ranks." + rankSection + ".set_banner") && config.isBoolean("ranks." + rankSection + ".set_banner")){
                                setBanner = config.getBoolean("ranks." + rankSection + ".set_banner");
                            }
                            if(config.contains("ranks." + rankSection + ".tp_players_home") && config.isBoolean("ranks." + rankSection + ".tp_players_home")){
                                tpPlayersHome = config.getBoolean("ranks." + rankSection + ".tp_players_home");
                            }
                            if(config.contains("ranks." + rankSection + ".withdraw_cash") && config.isBoolean("ranks." + rankSection + ".withdraw_cash")){
                                withdrawCash = config.getBoolean("ranks." + rankSection + ".withdraw_cash");
                            }
                            Rank rank = new Rank(
                                name, description, modifyMember, modifyFriend, modifyFoe, modifyRank,
                                setMOTD, setHome, setBanner, tpPlayersHome, withdrawCash);
                            ranks.add(rank);
                        }
                        // Without a ranks section setRanks is never called, which is why the
                        // member lookup checks for null ranks.
                        clan.setRanks(ranks);
                    }

                    //Begin processing members
                    if(config.contains("members") && config.isConfigurationSection("members")){
                        Set<Member> members = new HashSet<Member>();
                        for(String memberSection : config.getConfigurationSection("members").getKeys(false)){
                            OfflinePlayer offlineMember = Provide.offlinePlayerFromUUIDString(memberSection);
                            // The joined time defaults to the moment of loading, and is otherwise the
                            // epoch milliseconds that saveClan writes.
                            Timestamp joined = new Timestamp(System.currentTimeMillis());
                            Rank rank = null;
                            if(config.contains("members." + memberSection + ".joined")){
                                joined = new Timestamp(config.getLong("members." + memberSection + ".joined"));
                            }
                            // The stored rank is the rank key that saveClan writes (the name in lower
                            // case with spaces removed). A missing or unmatched rank leaves the member
                            // with a null rank.
                            if(config.contains("members." + memberSection + ".rank") && config.isString("members." + memberSection + ".rank")){
                                String rank_key = config.getString("members." + memberSection + ".rank");
                                if(clan.getRanks() != null){
                                    for(Rank loopRank : clan.getRanks()){
                                        if(loopRank.getName().toLowerCase().replace(" ", "").equals(rank_key)){
                                            rank = loopRank;
                                            break;
                                        }
                                    }
                                }
                            }
                            // Member keys that resolve to no player are dropped.
                            if(offlineMember != null){
                                Member member = new Member(offlineMember.getUniqueId(), joined, rank);
                                members.add(member);
                            }
                        }
                        clan.setMembers(members);
                    }

                    //Begin processing pending members
                    if(config.contains("pending") && config.isConfigurationSection("pending")){
                        Set<Member> pending = new HashSet<Member>();
                        for(String pendingSection : config.getConfigurationSection("pending").getKeys(false)){
                            OfflinePlayer offlinePending = Provide.offlinePlayerFromUUIDString(pendingSection);
                            Timestamp joined = new Timestamp(System.currentTimeMillis());
                            Rank rank = null;
                            if(config.contains("pending." + pendingSection + ".requested")){
                                joined = new Timestamp(config.getLong("pending." + pendingSection + ".requested"));
                            }
                            if(offlinePending != null){
                                Member member = new Member(offlinePending.getUniqueId(), joined, rank);
                                pending.add(member);
                            }
                        }
                        clan.setPending(pending);
                    }
                    //Process stats
                    if(config.contains("stats") && config.isConfigurationSection("stats")){
                        if(config.contains("stats.kills") && config.isInt("stats.kills")){
                            clan.setKills(config.getInt("stats.kills"));
                        }
                        if(config.contains("stats.clan_kills") && config.isInt("stats.clan_kills")){
                            clan.setClanKills(config.getInt("stats.clan_kills"));
                        }
                        if(config.contains("stats.deaths") && config.isInt("stats.deaths")){
                            clan.setDeaths(config.getInt("stats.deaths"));
                        }
                        if(config.contains("stats.clan_deaths") && config.isInt("stats.clan_deaths")){
                            clan.setClanDeaths(config.getInt("stats.clan_deaths"));
                        }
                    }
                    //Process active flag
                    if(config.contains("active")){
                        if(config.isBoolean("active")){
                            clan.setActive(config.getBoolean("active"));
                        }
                        else{
                            Logging.debug("ClanFile", "loadClans()", "Active flag is not a boolean");
                            clan.setActive(false);
                        }
                    }
                    else{
                        clan.setActive(true);
                    }
                    
                    //If all is good, record the clan.
                    if(!stop){
                        Myriad.Clans.put(clan.getTag(), clan);
                        Logging.log("Loaded Clan", clan.getName() + "(" + clan.getTag() + ")");
                    }
                    else{
                        Logging.error("ClanFile.loadClans.001", "ClanFile", "loadClans()", "Unable to load clan, required field not completed");
                    }
                }
            }
        }
        catch(Exception ex){
            Logging.error("ClanFile.loadClans.002", "ClanFile", "loadClans()", "Unexpected error loading clans: " + ex.getMessage());
            return;
        }
    }
    /**
     * Writes one clan to Clans/<tag>.yml. The existing file is loaded first and keys are
     * overwritten one by one, so any key not set below keeps the value from the previous save.
     * Errors are logged, never thrown, and a failure before the save leaves the file unchanged.
     */
    public void saveClan(Clan clan){
        try{
            if (clan == null){
                return;
            }
            Logging.debug("ClanFile", "saveClan(Clan)", "Saving " + clan.getTag() + "...");
            // The file name is the tag plus ".yml", so the tag must be a valid file name.
            // deleteClan builds the same path.
            File dataFile = new File(Myriad.getInstance().getDataFolder() + File.separator + "Clans" + File.separator + clan.getTag() + ".yml");
            
            FileConfiguration fileConfig = YamlConfiguration.loadConfiguration(dataFile);

            fileConfig.set("tag", clan.getTag());
            fileConfig.set("name", clan.getName());
            // A null owner or founded date throws here. The outer handler logs it as saveClan.002,
            // and nothing is written for that clan.
            fileConfig.set("owner", clan.getOwner().toString());
            fileConfig.set("home", Serialize.getLiteStringFromLocation(clan.getHome()));
            fileConfig.set("motd", clan.getMotd());
            fileConfig.set("cash", clan.getCash());
            // Founded is stored as epoch milliseconds.
            fileConfig.set("founded", clan.getFounded().getTime());
            fileConfig.set("friendly_fire", clan.getFriendlyFire());

            //Save friendly tags
            List<String> friendsList = new ArrayList<String>();
            if(clan.getFriendly() != null){
                for(String friend: clan.getFriendly()){
                    friendsList.add(friend);
                }
            }
            fileConfig.set("friends", friendsList);

            //Save foe tags
            List<String> foesList = new ArrayList<String>();
            if(clan.getFoes() != null){
                for(String foe: clan.getFoes()){
                    foesList.add(foe);
                }
            }
            fileConfig.set("foes", foesList);

            fileConfig.set("clan_banner", clan.getClanBanner());

            //Save Ranks
            if(clan.getRanks() != null){
                for(Rank rank : clan.getRanks()){
                    // The rank key is the name in lower case with spaces removed, e.g. "Co Leader"
                    // becomes "coleader". Two ranks that differ only in case or spaces share a
                    // key, and the later one in iteration order wins. The display name is kept in
                    // the ".name" entry.
                    String rank_key = rank.getName().toLowerCase().replace(" ", "");
                    fileConfig.set("ranks." +  rank_key + ".name", rank.getName());
                    fileConfig.set("ranks." +  rank_key + ".description", rank.getDescription());
                    fileConfig.set("ranks." +  rank_key + ".modify_member", rank.getModifyMember());
                    fileConfig.set("ranks." +  rank_key + ".modify_friend", rank.getModifyFriend());
                    fileConfig.set("ranks." +  rank_key + ".modify_foe", rank.getModifyFoe());
                    fileConfig.set("ranks." +  rank_key + ".modify_rank", rank.getModifyRank());
                    fileConfig.set("ranks." +  rank_key + ".set_motd", rank.getSetMOTD());
                    fileConfig.set("ranks." +  rank_key + ".set_home", rank.getSetHome());
                    fileConfig.set("ranks." +  rank_key + ".set_banner", rank.getSetBanner());
                    fileConfig.set("ranks." +  rank_key + ".tp_players_home", rank.getTeleportPlayersHome());
                    fileConfig.set("ranks." +  rank_key + ".withdraw_cash", rank.getWithdrawCash());
                }
            }
            //Save members
            // The members and pending sections are emptied first, so players removed since the
            // last save do not come back from the file.
            fileConfig.set("members", new ArrayList<>());
            fileConfig.set("pending", new ArrayList<>());
            if(clan.getMembers() != null){
                if(clan.getMembers().size() > 0){
                    for(Member member : clan.getMembers()){
                        String member_key = member.getUuid().toString();
                        fileConfig.set("members." + member_key + ".joined", member.getJoined().getTime());
                        if(member.getRank() != null){
                            // The member's rank is stored in the same key form used for the rank
                            // entry. A member without a rank gets an empty string.
                            fileConfig.set("members." + member_key + ".rank", member.getRank().getName().toLowerCase().replace(" ", ""));
                        }
                        else{
                            fileConfig.set("members." + member_key + ".rank", "");
                        }
                    }
                }
                else{
                    fileConfig.set("members", new ArrayList<>());
                }
            }
            else{
                fileConfig.set("members", new ArrayList<>());
            }
            //Save pending members
            if(clan.getPending() != null){
                if(clan.getPending().size() > 0){
                    for(Member pending : clan.getPending()){
                        String pending_key = pending.getUuid().toString();
                        // The pending member's joined time is stored as the request time in epoch
                        // milliseconds.
                        fileConfig.set("pending." + pending_key + ".requested", pending.getJoined().getTime());
                    }
                }
                else{
                    fileConfig.set("pending", new ArrayList<>());
                }
            }
            else{
                fileConfig.set("pending", new ArrayList<>());
            }
            //Save kill stats
            fileConfig.set("stats.kills", clan.getKills());
            fileConfig.set("stats.clan_kills", clan.getClanKills());
            fileConfig.set("stats.deaths", clan.getDeaths());
            fileConfig.set("stats.clan_deaths", clan.getClanDeaths());

            //Set Active
            fileConfig.set("active", clan.getActive());

            // I/O errors while writing are logged as .001. Anything thrown while building the
            // config is logged as .002.
            try{
                fileConfig.save(dataFile);
                if(dataFile.length() != 0){
                    Logging.debug("ClanFile", "saveClan(Clan)", clan.getTag() + " saved.");
                }
            }
            catch(IOException e){
                Logging.error("ClanFile.saveClan.001", "ClanFile", "saveClan(Clan)", "Unexpected error saving clan: " + e.getMessage());
            }
        }
        catch(Exception ex){
            Logging.error("ClanFile.saveClan.002", "ClanFile", "saveClan(Clan)", "Unexpected error saving clan: " + ex.getMessage());
            return;
        }
    }
    /**
     * Saves the clans returned by MyriadAPI.getClans(). Myriad.Clans only gates whether anything
     * is saved. saveClan logs its own errors, so one failing clan does not stop the rest.
     */
    public void saveClans(){
        try{
            if(Myriad.Clans != null){
                MyriadAPI api = new MyriadAPI();
                ClanSetResponse response = api.getClans();

                if(response.isSuccess() && response.getClan() != null){
                    for(Clan clan : response.getClan()){
                        saveClan(clan);
                    }
                }
            }
        }
        catch(Exception ex){
            Logging.error("ClanFile.saveClans.001", "ClanFile", "saveClans()", "Unexpected error saving clans: " + ex.getMessage());
            return;
        }
    }
    /**
     * Schedules a single save of the clan. A null clan schedules nothing.
     */
    public void saveClanDelay(Clan clan){
        try{
            if(clan != null){
                // 10 ticks is half a second at the normal 20 ticks per second. The save runs off
                // the main server thread and reads the clan when the task runs, not when it is
                // scheduled, so changes made in between are included. A clan deleted in between
                // is not written again.
                Bukkit.getScheduler().runTaskLaterAsynchronously(plugin, new Runnable(){
                    @Override
                    public void run(){
                        Logging.debug("ClanFile", "saveClanDelay(Clan)", "Saving " + clan.getTag());
                        if(Myriad.Clans.get(clan.getTag()) == clan){
                            saveClan(clan);
                        }
                    }
                }, 10L);
            }
        }
        catch(Exception ex){
            Logging.error("ClanFile.saveClanDelay.001", "ClanFile", "saveClanDelay()", "Unexpected error saving clan via delay: " + ex.getMessage());
        }
    }
    /**
     * Removes only the clan's file. The entry in Myriad.Clans is left as it is.
     */
    public void deleteClan(Clan clan){
        try{
            if(clan == null){
                return;
            }
            Logging.debug("ClanFile", "deleteClan(Clan)", "Deleting " + clan.getTag() + "...");
            File dataFile = new File(Myriad.getInstance().getDataFolder() + File.separator + "Clans" + File.separator + clan.getTag() + ".yml");
            if(dataFile.exists()){
                try{
                    dataFile.delete();
                }
                catch(Exception e){
                    Logging.error("ClanFile.deleteClan.001", "ClanFile", "deleteClan()", "Unexpected error deleting clan file: " + e.getMessage());
                }
            }
        }
        catch(Exception ex){
            Logging.error("ClanFile.deleteClan.002", "ClanFile", "deleteClan()", "Unexpected error deleting clan file: " + ex.getMessage());
            return;
        }
    }

    /**
     * Loads unread messages from Messages/unread.yml. Entries whose read flag is true are skipped.
     * A missing folder or file loads nothing.
     */
    public void loadMessages(){
        try{
            String filepath = this.plugin.getDataFolder().getAbsolutePath() + File.separator  + "Messages";

            File datadir = new File(filepath);

            if(!datadir.exists()){
                return;
            }            

            File dataFile = new File(this.plugin.getDataFolder().getAbsolutePath() + File.separator + "Messages"+ File.separator + "unread.yml");
            if(dataFile.exists()){
                FileConfiguration config = YamlConfiguration.loadConfiguration(dataFile);
                int messageId = -1;
                UUID messageTo = null;
                UUID messageFrom = null;
                String messageText = "";
                Timestamp messageSent = null;

                if(config.contains("messages") && config.isConfigurationSection("messages")){
                    if(Myriad.Messages != null){
                        Myriad.Messages = new HashSet<Message>();
                    }
                    for(String id : config.getConfigurationSection("messages").getKeys(false)){
                        boolean skip = false;
                        if(config.contains("messages."+ id + ".read") && config.isBoolean("messages."+ id + ".read")){
                            if(config.getBoolean("messages."+ id + ".read")){
                                skip = true;
                            }
                        }
                        if(!skip){
                            if(config.contains("messages."+ id + ".message_id") && config.isInt("messages."+ id + ".message_id")){
                                messageId = config.getInt("messages."+ id + ".message_id");
                            }
                            if(config.contains("messages."+ id + ".message_to") && config.isString("messages."+ id + ".message_to")){
                                String message_to = config.getString("messages."+ id + ".message_to");
                                if(message_to != null){
                                    // A malformed UUID throws here. The outer handler then ends
                                    // loading of all remaining messages.
                                    messageTo = UUID.fromString(message_to);
                                }
                            }
                            if(config.contains("messages."+ id + ".message_from") && config.isString("messages."+ id + ".message_from")){
                                String message_from = config.getString("messages."+ id + ".message_from");
                                if(message_from != null){
                                    messageFrom = UUID.fromString(message_from);
                                }
                            }
                            if(config.contains("messages."+ id + ".sent")){
                                messageSent = new Timestamp(config.getLong("messages."+ id + ".sent"));
                            }

                            if(config.contains("messages."+ id + ".message") && config.isString("messages."+ id + ".message")){
                                messageText = config.getString("messages."+ id + ".message");
                            }
                            // A message needs a sender, a recipient and non-empty text. Loaded
                            // messages are always created as unread.
                            if(messageFrom != null && messageTo != null && messageText.length() > 0){
                                Message message = new Message(messageId, messageTo, messageFrom, messageText, messageSent, false);

                                //Add message to Myriad.Messages
                                Myriad.Messages.add(message);
                                Logging.debug("ClanFile", "loadMessages()", "Loaded Message: " + message.getMessage());
                            }
                        }
                    }
                }
            }
        }
        catch(Exception ex){
            Logging.error("ClanFile.loadMessages.001", "ClanFile", "loadMessages()", "Unexpected error loading messages: " + ex.getMessage());
            return;
        }
    }
    /**
     * Replaces the messages section with an empty list and saves. Other top-level keys in the file
     * are kept.
     */
    public void clearMessages(){
        try{
            File dataFile = new File(Myriad.getInstance().getDataFolder() + File.separator + "Messages" + File.separator
                 + "unread.yml");

            FileConfiguration config = YamlConfiguration.loadConfiguration(dataFile);
            config.set("messages", new ArrayList<>());
            try{
                config.save(dataFile);
                if(dataFile.length() != 0){
                    Logging.debug("ClanFile", "clearMessages()", "Messages cleared.");
                }
            }
            catch(IOException e){
                Logging.error("ClanFile.clearMessages.001", "ClanFile", "clearMessages()", "Unexpected error clearing Messages: " + e.getMessage());
            }    
        }
        catch(Exception ex){
            Logging.error("ClanFile.clearMessages.002", "ClanFile", "clearMessages()", "Unexpected error clearing messages: " + ex.getMessage());
            return;
        }
    }

    /**
     * Writes only unread messages, keyed by message ID, so two messages with the same ID share one
     * entry and the later one wins. Nothing is written when Myriad.Messages is null.
     */
    public void saveMessages(){
        try{
            if(Myriad.Messages != null){
                //Clear out old messages
                clearMessages();

                File dataFile = new File(Myriad.getInstance().getDataFolder() + File.separator + "Messages" + File.separator
                                + "unread.yml");
                FileConfiguration config = YamlConfiguration.loadConfiguration(dataFile);

                for(Message message : Myriad.Messages){
                    if(!message.isRead()){
                        config.set("messages." + message.getMessageID() + ".message_id", message.getMessageID());
                        config.set("messages." + message.getMessageID() + ".message_from", message.getFrom().toString());
                        config.set("messages." + message.getMessageID() + ".message_to", message.getTo().toString());
                        config.set("messages." + message.getMessageID() + ".message", message.getMessage());
                        // Sent is stored as epoch milliseconds, so every unread message needs a
                        // non-null sent time.
                        config.set("messages." + message.getMessageID() + ".sent", message.getSent().getTime());
                        config.set("messages." + message.getMessageID() + ".read", false);
                    }
                }
                try{
                    config.save(dataFile);
                    if(dataFile.length() != 0){
                        Logging.debug("ClanFile", "saveMessages()", "Unread Messages saved.");
                    }
                }
                catch(IOException e){
                    Logging.error("ClanFile.saveMessages.001", "ClanFile", "saveMessages()", "Unexpected error saving messages: " + e.getMessage());
                }
            }
        }
        catch(Exception ex){
            Logging.error("ClanFile.saveMessages.002", "ClanFile", "saveMessages()", "Unexpected error saving messages: " + ex.getMessage());
            return;
        }
    }

    /**
     * Adds one kill to Kills/kills.yml. The whole file is read and written back on every call.
     */
    public void saveKill(Kill kill){
        try{
            if(kill != null){
                File dataFile = new File(Myriad.getInstance().getDataFolder() + File.separator + "Kills" + File.separator
                                + "kills.yml");
                FileConfiguration config = YamlConfiguration.loadConfiguration(dataFile);
                // The key combines the kill ID with the death time in epoch milliseconds, e.g. ID
                // 7 at 1000 gives "kills.7-1000".
                String killId = kill.getKillID() + "-" + kill.getDeathTimestamp().getTime();
                // A kill already in the file is left untouched, so saving the same kill list again
                // adds no duplicates. The file is still rewritten.
                if(!config.contains("kills." + killId)){
                    config.set("kills." + killId + ".killer", kill.getKiller().toString());
                    config.set("kills." + killId + ".victim", kill.getVictim().toString());
                    config.set("kills." + killId + ".killer_clan", kill.getKillerClanTag());
                    config.set("kills." + killId + ".victim_clan", kill.getVictimClanTag());
                    config.set("kills." + killId + ".death_message", kill.getDeathMessage());
                    config.set("kills." + killId +".killed", kill.getDeathTimestamp().getTime());
                }
                try{
                    config.save(dataFile);
                    if(dataFile.length() != 0){
                        Logging.debug("ClanFile", "saveKill(Kill)", "Kill Saved: " + killId);
                    }
                }
                catch(IOException e){
                    Logging.error("ClanFile.saveKill.001", "ClanFile", "saveKill(Kill)", "Unexpected error saving kill: " + e.getMessage());
                }
            }
        }
        catch(Exception ex){
            Logging.error("ClanFile.saveKill.002", "ClanFile", "saveKill(Kill)", "Unexpected error saving kill: " + ex.getMessage());
            return;
        }
    }
    /**
     * Saves only when clan kill recording is enabled, unless force is set. Each kill costs one
     * full read and write of kills.yml.
     */
    public void saveKills(boolean force){
        try{
            if(this.plugin.getMyriadConfig().isRecordClanKills() || force){
                if(Myriad.Kills != null){
                    for(Kill kill : Myriad.Kills){
                        saveKill(kill);
                    }
                }
            }
        }
        catch(Exception ex){
            Logging.error("ClanFile.saveKills.001", "ClanFile", "saveKills()", "Unexpected error saving kills: " + ex.getMessage());
            return;
        }
    }
}
