/*
 * Builds the chat output and the admin disband flow for clan commands. Each static method reads
 * clan data through the plugin's MyriadAPI instance, fills locale text from placeholder maps, and
 * sends Bungee TextComponents whose hover and click events turn entries into buttons that run
 * further /clan commands. The info, list and member views only read data; the viewer's rank and
 * permissions decide which buttons they attach. Disbanding takes two calls in order:
 * adminClanDisband queues the chosen clan in LiveData under the admin's UUID, and
 * adminClanDisbandConfirm later reads that entry. The confirm step pays out the clan's cash,
 * notifies members, deletes the clan through the API and then removes its ClanFile record.
 */
package work.torp.myriad.clan;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.attribute.Attribute;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import work.torp.myriad.LiveData;
import work.torp.myriad.Myriad;
import work.torp.myriad.api.MyriadAPI;
import work.torp.myriad.api.response.ClanResponse;
import work.torp.myriad.api.response.ClanSetResponse;
import work.torp.myriad.api.response.MemberSetResponse;
import work.torp.myriad.api.response.VoidResponse;
import work.torp.myriad.util.Check;
import work.torp.myriad.util.ClanFile;
import work.torp.myriad.util.Locale;
import work.torp.myriad.util.Logging;
import work.torp.myriad.util.SendMessage;
import work.torp.myriad.util.Serialize;

/**
 * Holds only static methods and no fields; the API, config and LiveData are all reached through
 * Myriad.getInstance() on each call.
 */
public class ClanFunctions {

    /**
     * Shows the clan name and MOTD, then one line per pending applicant with ACCEPT and REJECT
     * buttons for viewers who may manage members. A null clan gets only the not-in-clan message,
     * and a player without myriad.member gets only the no-permission message.
     */
    public static void clanInfoToPlayer(final Clan clan, final Player player) {
        MyriadAPI myriadAPI = Myriad.getInstance().getAPI();
        if (Check.hasPermission(player, "myriad.member")) {
            if (clan == null) {
                SendMessage.toPlayer("clan_info_to_player_null_clan", "&4You are not currently in a clan", player, true, null);
            } else {
                // The viewer's rank is looked up by clan tag and UUID; a null rank skips the
                // pending section, but the name and MOTD lines above it are still sent.
                Rank clanRank = myriadAPI.getRankByTagUUID(clan.getTag(), player.getUniqueId()).getRank();
                HashMap<String, String> placeHolder = new HashMap<>();
                placeHolder.put("<%clanname%>", clan.getName());
                placeHolder.put("<%motd%>", clan.getMotd());
                SendMessage.toPlayer("clan_me_claninfo_name", "<%clanname%>", player, true, placeHolder);
                SendMessage.toPlayer("clan_me_claninfo_motd", "MOTD: <%motd%>", player, true, placeHolder);
                // The pending list is shown only if all of these hold: a non-null rank,
                // getModifyMember() true on it, the myriad.edit permission, a non-null and
                // successful pendingList response, and at least one entry. If any one fails,
                // nothing more is sent and nothing is logged.
                if (clanRank != null) {
                    if (clanRank.getModifyMember()) {
                        if (Check.hasPermission(player, "myriad.edit")) {
                            MemberSetResponse pendingSetMember = myriadAPI.pendingList(clan.getTag());
                            if (pendingSetMember != null) {
                                if (pendingSetMember.isSuccess()) {
                                    if (pendingSetMember.getMember().size() > 0) {
                                        for (Member pendingMember : pendingSetMember.getMember()) {
                                            OfflinePlayer offlinePending = Bukkit.getOfflinePlayer(pendingMember.getUuid());
                                            if (offlinePending != null) {
                                                // getJoined() on a pending entry is shown as the
                                                // application time; wrapping it in a Date makes the
                                                // placeholder show Date.toString() output.
                                                Date pendingDate = new Date(pendingMember.getJoined().getTime());
                                                HashMap<String, String> pendingPlaceHolder = new HashMap<>();
                                                pendingPlaceHolder.put("<%player%>", offlinePending.getName());
                                                pendingPlaceHolder.put("<%applied%>", "" + pendingDate);
                                                TextComponent msg = new TextComponent(Locale.localeText("pending_member", Locale.colorToString("&lPlayer: &f<%player%> | Applied: <%applied%>"), pendingPlaceHolder));
                                                TextComponent accept_msg = new TextComponent(Locale.localeText("pending_accept", " &f[&2ACCEPT&f]", null));
                                                accept_msg.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Locale.localeText("pending_accept_tooltip", "&fThis will accept the player to the clan", null)).create()));
                                                // The command carries the clan tag, the applicant's
                                                // UUID and the viewer's UUID, in that order and
                                                // separated by single spaces, so the pending_accept
                                                // handler must read them in the same order. The
                                                // reject button below uses the same layout.
                                                accept_msg.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/clan pending_accept "+clan.getTag()+" "+ pendingMember.getUuid()+" "+player.getUniqueId()));
                                                msg.addExtra(accept_msg);
                                                TextComponent reject_msg = new TextComponent(Locale.localeText("pending_reject", " &f[&4REJECT&f]", null));
                                                reject_msg.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Locale.localeText("pending_reject_tooltip", "&fThis will reject the players application", null)).create()));
                                                reject_msg.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/clan pending_reject "+clan.getTag()+" "+ pendingMember.getUuid()+" "+player.getUniqueId()));
                                                msg.addExtra(reject_msg);
                                                // Sent through player.spigot() because that accepts
                                                // a component with hover and click events attached.
                                                player.spigot().sendMessage(msg);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            SendMessage.toPlayer("clan_no_perm", "&4You do not have permission to run that command", player, true, null);
        }
    }

    /**
     * Lists every clan returned by getClans() with a hover card of stats, and adds an APPLY button
     * when the sender is a player and the passed clan is null. The sender may be the console, so
     * the cast happens only after the instanceof check and player stays null otherwise.
     */
    public static void clanListToSender(final Clan clan, final CommandSender sender) {
        MyriadAPI myriadAPI = Myriad.getInstance().getAPI();
        boolean playerSent = false;
        Player player = null;
        if (sender instanceof Player) {
            player = (Player) sender;
            playerSent = true;
        }
        // Three failure cases give the sender the same error text but log different details: a
        // null response, an unsuccessful one, or a null clan collection. An empty but non-null
        // collection is reported as no clans found.
        ClanSetResponse clanListResponse = myriadAPI.getClans();
        if (clanListResponse != null) {
            if (clanListResponse.isSuccess()) {
               if (clanListResponse.getClan() != null) {
                   if (clanListResponse.getClan().size() > 0) {
                       SendMessage.toSender("clan_list_header", "&7&lClan List", sender, false, null);
                       for (Clan listedClan : clanListResponse.getClan()) {
                           // Starts at 1 and adds the size of getMembers(). A clan with 3 entries
                           // in that list shows 4, and a null list shows 1.
                           int memberCount = 1;
                           if (listedClan.getMembers() != null) {
                               memberCount += listedClan.getMembers().size();
                           }
                           // Colour rule: green by default, red when deaths exceed kills, yellow
                           // when they are equal. For example, 5 clan kills and 7 clan deaths give
                           // &45&f:&47, while 4 and 4 give &e4&f:&e4. The two checks cannot both
                           // hold, so their order does not matter.
                           String kdrClanRatioColor = "&2";
                           if (listedClan.getClanDeaths() > listedClan.getClanKills()) {
                               kdrClanRatioColor = "&4";
                           }
                           if (listedClan.getClanDeaths() == listedClan.getClanKills()) {
                               kdrClanRatioColor = "&e";
                           }
                           String kdrClanRatio = kdrClanRatioColor + listedClan.getClanKills() + "&f:" + kdrClanRatioColor + listedClan.getClanDeaths();
                           // The same rule is applied to the getKills/getDeaths pair, which the
                           // tooltip labels All; the pair above is labelled Clans.
                           String kdrRatioColor = "&2";
                           if (listedClan.getDeaths() > listedClan.getKills()) {
                               kdrRatioColor = "&4";
                           }
                           if (listedClan.getDeaths() == listedClan.getKills()) {
                               kdrRatioColor = "&e";
                           }
                           String kdrRatio = kdrRatioColor + listedClan.getKills() + "&f:" + kdrRatioColor + listedClan.getDeaths();
                           // Unknown stays as the owner name unless the offline player resolves to
                           // a non-null name.
                           String ownerName = "Unknown";
                           OfflinePlayer ownerOfflinePlayer = Bukkit.getOfflinePlayer(listedClan.getOwner());
                           if (ownerOfflinePlayer != null) {
                               if (ownerOfflinePlayer.getName() != null) {
                                   ownerName = ownerOfflinePlayer.getName();
                               }
                           }
                           // An empty root component lets the clan entry and the optional APPLY
                           // button be appended as siblings, each with its own hover and click
                           // events.
                           TextComponent msg = new TextComponent("");
                           HashMap<String, String> listedClanPlaceHolder = new HashMap<>();
                           listedClanPlaceHolder.put("<%clantag%>", listedClan.getTag());
                           listedClanPlaceHolder.put("<%clanname%>", listedClan.getName());
                           listedClanPlaceHolder.put("<%owner%>", ownerName);
                           listedClanPlaceHolder.put("<%membercount%>", "" + memberCount);
                           listedClanPlaceHolder.put("<%clankdrratio%>", "" + kdrClanRatio);
                           listedClanPlaceHolder.put("<%kdrratio%>", "" + kdrRatio);
                           TextComponent clan_info = new TextComponent(Locale.localeText("list_clan_info", "&f[&3<%clantag%>&f] <%clanname%>", listedClanPlaceHolder));
                           clan_info.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Locale.localeText("list_info_tooltip", "&fOwner:&3 <%owner%>\n&fMember Count: &3<%membercount%>\n&fKill/Death Ratio (Clans): &3<%clankdrratio%>\n&fKill/Death Ratio (All): &3<%kdrratio%>\n", listedClanPlaceHolder)).create()));
                           msg.addExtra(clan_info);
                           // APPLY is offered only to a player sender when no clan was passed in,
                           // and its command carries the target tag and the sender's UUID. player
                           // is non-null here because playerSent is set only after the cast.
                           if (playerSent) {
                               if (clan == null) {
                                   TextComponent apply_msg = new TextComponent(Locale.localeText("list_apply", "&f - [&aAPPLY&f]", null));
                                   apply_msg.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Locale.localeText("list_apply_tooltip", "&fThis will send a request to join the clan", null)).create()));
                                   apply_msg.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/clan join "+listedClan.getTag()+" "+ player.getUniqueId()));
                                   msg.addExtra(apply_msg);
                               }
                           }
                           // Each clan goes out as its own chat message, after the single header
                           // line.
                           sender.spigot().sendMessage(msg);
                       }
                   } else {
                       SendMessage.toSender("clan_no_clan", "&4No clans found", sender, true, null);
                   }
               } else {
                   SendMessage.toSender("clan_list_error", "&4Unexpected Error getting clan list", sender, true, null);
                   Logging.log("/clan list", "Unexpected Error getting clan list: Clan list is null");
               }
            } else {
                SendMessage.toSender("clan_list_error", "&4Unexpected Error getting clan list", sender, true, null);
                Logging.log("/clan list", "Unexpected Error getting clan list: " + clanListResponse.getDetails());
            }
        } else {
            SendMessage.toSender("clan_list_error", "&4Unexpected Error getting clan list", sender, true, null);
            Logging.log("/clan list", "Unexpected Error getting clan list: getClans() API call returned null");
        }
    }

    /**
     * Prints the owner line first and then one line per entry of getMembers(). Each line is marked
     * Offline with a last-seen hover or, if the player is online, gets optional location, health
     * and rank-dependent TP and Kick buttons. Without myriad.member nothing at all is sent.
     */
    public static void clanMembersToPlayer(final Clan clan, final Player player) {
        MyriadAPI myriadAPI = Myriad.getInstance().getAPI();
        if (Check.hasPermission(player, "myriad.member")) {
            if (clan == null) {
                SendMessage.toPlayer("clan_members_to_player_null_clan", "&4You are not currently in a clan", player, true, null);
            } else {
                Rank clanRank = myriadAPI.getRankByTagUUID(clan.getTag(), player.getUniqueId()).getRank();
                // A viewer with no rank gets a local Rank named Member with all nine flags false,
                // so clanRank is never null below and no TP or Kick buttons are attached for them.
                if (clanRank == null) {
                    clanRank = new Rank("Member", "", false, false, false, false, false, false, false, false, false);
                }
                HashMap<String, String> headerPlaceHolder = new HashMap<>();
                headerPlaceHolder.put("<%clanname%>", clan.getName());
                SendMessage.toPlayer("clan_members_header", "&7&l<%clanname%> Member List", player, false, headerPlaceHolder);
                OfflinePlayer offlineOwner = Bukkit.getOfflinePlayer(clan.getOwner());
                HashMap<String, String> ownerPlaceHolder = new HashMap<>();
                ownerPlaceHolder.put("<%player%>", offlineOwner.getName());
                // getPlayer returns null when the owner is offline; that null check chooses
                // between the Offline tag and the live location and health details below.
                Player ownerPlayer = Bukkit.getPlayer(clan.getOwner());
                TextComponent msg = new TextComponent(Locale.localeText("member_list_owner",  Locale.colorToString("&f<%player%>&f"), ownerPlaceHolder));
                TextComponent clan_owner_star = new TextComponent(Locale.localeText("clan_owner_star", "&6*&f", null));
                clan_owner_star.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Locale.localeText("clan_owner_tooltip", "&6Clan Owner", null)).create()));
                msg.addExtra(clan_owner_star);
                if (ownerPlayer == null) {
                    TextComponent ownerOfflineComponent = new TextComponent(Locale.colorToString(" &f- ") + Locale.localeText("offline", "&4Offline&r", null));
                    // getLastPlayed() is epoch milliseconds; wrapping it in a Date makes the hover
                    // show its toString() form.
                    Date ownerLastSeen = new Date(offlineOwner.getLastPlayed());
                    HashMap<String, String> ownerLastSeenPlaceHolder = new HashMap<>();
                    ownerLastSeenPlaceHolder.put("<%lastseen%>", "" + ownerLastSeen);
                    ownerOfflineComponent.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Locale.localeText("clan_owner_offline_tooltip", "Last Seen: <%lastseen%>", ownerLastSeenPlaceHolder)).create()));
                    msg.addExtra(ownerOfflineComponent);
                }
                if (ownerPlayer != null) {
                    // The location is added only when the plugin config enables member locations.
                    if (Myriad.getInstance().getMyriadConfig().isDisplayMemberLocation()) {
                        TextComponent location = new TextComponent(Locale.colorToString(" &f- ") + Serialize.getFancyLiteStringFromLocation(ownerPlayer.getLocation()));
                        msg.addExtra(location);
                    }
                    String healthColor = "&2";
                    // Health is red when the rounded health is below half the rounded max, using
                    // integer division. With max 20 the threshold is 10, so 9.6 rounds to 10 and
                    // stays green while 9.4 rounds to 9 and turns red. With max 19 the threshold
                    // is 9.
                    int playerHealth = (int) Math.round(ownerPlayer.getHealth());
                    int playerMaxHealth = (int) Math.round(ownerPlayer.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
                    if (playerHealth < playerMaxHealth / 2) {
                        healthColor = "&4";
                    }
                    TextComponent health = new TextComponent(Locale.colorToString(" &f- [" + healthColor + playerHealth + "&f/" + healthColor + playerMaxHealth + "&f]"));
                    health.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Locale.localeText("player_health_tooltip", "Player health: " + Locale.colorToString(healthColor + playerHealth + "&f/" + healthColor + playerMaxHealth + "&r"), null)).create()));
                    msg.addExtra(health);
                    if (clanRank.getTeleportPlayersHome()) {
                        TextComponent tp_home = new TextComponent(Locale.localeText("tp_home", " &f[&3TP&f]", null));
                        tp_home.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Locale.localeText("tp_home_tooltip", "&fThis will teleport the player to the clan home", null)).create()));
                        // The TP button passes the owner's UUID and appears only when the owner is
                        // online and the viewer's rank allows teleporting players home.
                        tp_home.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/clan tphome "+ clan.getOwner()));
                        msg.addExtra(tp_home);
                    }
                }
                // The owner line is sent before any member lines, so the owner always appears
                // first.
                player.spigot().sendMessage(msg);
                if (clan.getMembers() != null) {
                    // If getMembers() is null, only the header and the owner line are sent.
                    for (Member member : clan.getMembers()) {
                        OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(member.getUuid());
                        if (offlinePlayer != null) {
                            OfflinePlayer offlineMember = Bukkit.getOfflinePlayer(member.getUuid());
                            HashMap<String, String> memberPlaceHolder = new HashMap<>();
                            memberPlaceHolder.put("<%player%>", offlineMember.getName());
                            Player memberPlayer = Bukkit.getPlayer(member.getUuid());
                            // Member names use the same locale key and default format as the owner
                            // line.
                            TextComponent memberMsg = new TextComponent(Locale.localeText("member_list_owner",  Locale.colorToString("&f<%player%>&f"), memberPlaceHolder));
                            // Each member's rank is fetched separately. Only a non-null rank adds
                            // the grey star, whose hover shows the rank name.
                            Rank clanMemberRank = myriadAPI.getRankByTagUUID(clan.getTag(), offlineMember.getUniqueId()).getRank();
                            if (clanMemberRank != null) {
                                TextComponent clan_member_star = new TextComponent(Locale.localeText("clan_member_star", "&7*&f", null));
                                clan_member_star.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Locale.localeText("clan_member_star_tooltip", "&6"+clanMemberRank.getName(), null)).create()));
                                memberMsg.addExtra(clan_member_star);
                            }
                            if (memberPlayer == null) {
                                Date memberLastSeen = new Date(offlineMember.getLastPlayed());
                                TextComponent memberOfflineComponent = new TextComponent(Locale.colorToString(" &f- ") + Locale.localeText("offline", "&4Offline&r", null));
                                HashMap<String, String> memberLastSeenPlaceHolder = new HashMap<>();
                                memberLastSeenPlaceHolder.put("<%lastseen%>", "" + memberLastSeen);
                                memberOfflineComponent.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Locale.localeText("clan_member_offline_tooltip", "Last Seen: <%lastseen%>", memberLastSeenPlaceHolder)).create()));
                                memberMsg.addExtra(memberOfflineComponent);
                            }
                            if (memberPlayer != null) {
                                if (Myriad.getInstance().getMyriadConfig().isDisplayMemberLocation()) {
                                    TextComponent location = new TextComponent(Locale.colorToString(" &f- ") + Serialize.getFancyLiteStringFromLocation(memberPlayer.getLocation()));
                                    memberMsg.addExtra(location);
                                }
                                String healthColor = "&2";
                                int playerHealth = (int) Math.round(memberPlayer.getHealth());
                                int playerMaxHealth = (int) Math.round(memberPlayer.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue());
                                if (playerHealth < playerMaxHealth / 2) {
                                    healthColor = "&4";
                                }
                                TextComponent health = new TextComponent(Locale.colorToString(" &f- [" + healthColor + playerHealth + "&f/" + healthColor + playerMaxHealth + "&f]"));
                                health.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Locale.localeText("player_health_tooltip", "Player health: " + Locale.colorToString(healthColor + playerHealth + "&f/" + healthColor + playerMaxHealth + "&r"), null)).create()));
                                memberMsg.addExtra(health);
                                // TP and Kick depend on the viewer's rank in clanRank, not on the
                                // rank of the member being listed.
                                if (clanRank.getTeleportPlayersHome()) {
                                    TextComponent tp_home = new TextComponent(Locale.localeText("tp_home", " &f[&3TP&f]", null));
                                    tp_home.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Locale.localeText("tp_home_tooltip", "&fThis will teleport the player to the clan home", null)).create()));
                                    tp_home.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/clan tphome "+ memberPlayer.getUniqueId()));
                                    memberMsg.addExtra(tp_home);
                                }
                            }
                            // Kick is attached whether the member is online or offline, and its
                            // command carries only the member's UUID, not the clan tag.
                            if (clanRank.getModifyMember()) {
                                TextComponent kick_player = new TextComponent(Locale.localeText("kick_player", " &f[&cKick&f]", null));
                                kick_player.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Locale.localeText("kick_player_tooltip", "&fThis will kick the player from the clan", null)).create()));
                                kick_player.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/clan kick "+member.getUuid()));
                                memberMsg.addExtra(kick_player);
                            }
                            player.spigot().sendMessage(memberMsg);
                        }
                    }
                }
            }
        }
    }

    /**
     * First step of an admin disband: resolves the tag to a clan, queues it in LiveData under the
     * admin's UUID and sends a warning with a YES button. Nothing is deleted here.
     */
    public static void adminClanDisband(final String clanTag, final Player admin) {
        MyriadAPI myriadAPI = Myriad.getInstance().getAPI();
        ClanResponse disbandClanResponse = myriadAPI.getClan(clanTag);
        if (disbandClanResponse != null) {
            if (disbandClanResponse.isSuccess()) {
                Clan disbandClan = disbandClanResponse.getClan();
                if (disbandClan != null) {
                    TextComponent msg = new TextComponent(Locale.localeText("clan_disband_confirm", Myriad.getInstance().getMyriadConfig().getMessagePrefix() + " " + Locale.colorToString("&4CAUTION: Disbanding the clan cannot be undone, are you sure?"), null));
                    TextComponent disbandSure = new TextComponent(Locale.localeText("clan_disband_yes", " &f[&2YES &f- Disband the clan]", null));
                    disbandSure.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Locale.localeText("clan_disband_yes_tooltip", "&4THIS ACTION CANNOT BE UNDONE", null)).create()));
                    // The confirm command carries no tag, so adminClanDisbandConfirm finds the
                    // clan only through the entry stored below.
                    disbandSure.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/clan admin disband_confirm"));
                    msg.addExtra(disbandSure);
                    LiveData liveData = Myriad.getInstance().getLiveData();
                    // Removing any earlier entry first leaves at most one queued clan per admin,
                    // so a confirm acts on the clan named most recently.
                    if (liveData.getAdminDisband().containsKey(admin.getUniqueId())) {
                        liveData.removeAdminDisband(admin.getUniqueId());
                    }
                    liveData.addAdminDisband(admin.getUniqueId(), disbandClan);
                    admin.spigot().sendMessage(msg);
                } else {
                    SendMessage.toPlayer("clan_disband_invalid", "&4ERROR &f- Invalid clan", admin, true, null);
                    Logging.log("/clan admin disband", "Unexpected error disbanding clan: Invalid clan");
                }
            } else {
                SendMessage.toPlayer("clan_disband_unexpected_error", "&4ERROR &f- Unexpected error disbanding clan", admin, true, null);
                Logging.log("/clan admin disband", "Unexpected error disbanding clan: API returned null");
            }
        } else {
            SendMessage.toPlayer("clan_disband_unexpected_error", "&4ERROR &f- Unexpected error disbanding clan", admin, true, null);
            Logging.log("/clan admin disband", "Unexpected error disbanding clan: API did not return a result");
        }
    }

    /**
     * Second step: reads the clan this admin queued and then, in order, pays out the cash,
     * notifies members, deletes the clan through the API and removes the local file record. The
     * queue entry is removed only after a successful delete, so after any failure the same confirm
     * button can be clicked again.
     */
    public static void adminClanDisbandConfirm(final Player admin) {
        LiveData liveData = Myriad.getInstance().getLiveData();
        if (liveData.getAdminDisband().containsKey(admin.getUniqueId())) {
            // A key present with a null value is handled apart from a missing key; both end in the
            // same error text but log different reasons.
            Clan clan = liveData.getAdminDisband().get(admin.getUniqueId());
            if (clan != null) {
                MyriadAPI myriadAPI = Myriad.getInstance().getAPI();
                // Only a positive balance is moved to the owner. After a failed or null transfer the
                // clan is kept, so its cash is not deleted with it.
                if (clan.getCash() > 0) {
                    // The full getCash() amount is requested for the owner's offline player
                    // record.
                    OfflinePlayer ownerOfflinePlayer = Bukkit.getOfflinePlayer(clan.getOwner());
                    VoidResponse disbandWallet = myriadAPI.transferFundsFromClan(ownerOfflinePlayer, clan, clan.getCash());
                    if (disbandWallet != null) {
                        if (!disbandWallet.isSuccess()) {
                            Logging.log("/clan admin disband_confirm.withdraw", "Unexpected error withdrawing cash: "+disbandWallet.getDetails());
                            SendMessage.toPlayer("clan_disband_unexpected_error", "&4ERROR &f- Unexpected error disbanding clan", admin, true, null);
                            return;
                        }
                    } else {
                        Logging.log("/clan admin disband_confirm.withdraw", "Unexpected error withdrawing cash: API returned null");
                        SendMessage.toPlayer("clan_disband_unexpected_error", "&4ERROR &f- Unexpected error disbanding clan", admin, true, null);
                        return;
                    }
                }
                if (clan.getMembers() != null) {
                    for (Member member : clan.getMembers()) {
                        // Online members are told in chat right away. Offline members get a stored
                        // Message built from the same locale text, addressed to the member, with
                        // the owner's UUID as the third argument and the current time as its
                        // timestamp.
                        Player clanMember = Bukkit.getPlayer(member.getUuid());
                        if (clanMember != null) {
                            SendMessage.toPlayer("clan_disband_warning", "&bThe clan has been disbanded.  Your /clan home will no longer work", clanMember, true, null);
                        } else {
                            Message newJoinedMessage = new Message(-1, member.getUuid(), clan.getOwner(), Locale.localeText("clan_disband_warning", "&bThe clan has been disbanded.  Your /clan home will no longer work", null), new Timestamp(System.currentTimeMillis()), false);
                            VoidResponse newJoinedPlayerMessage = myriadAPI.addMessage(newJoinedMessage);
                            if (!newJoinedPlayerMessage.isSuccess()) {
                                Logging.log("/clan pending_accept", "Unexpected error sending message: " + newJoinedPlayerMessage.getDetails());
                            }
                        }
                    }
                }
                // Member notices are sent before this call, so they go out whatever deleteClan
                // returns.
                VoidResponse disbandClan = myriadAPI.deleteClan(clan);
                if (disbandClan != null) {
                    if (disbandClan.isSuccess()) {
                        SendMessage.toPlayer("clan_disband_confirm_success", "&2SUCCESS &f- Clan has been disbanded", admin, true, null);
                        // Clearing the queue entry here means a second click on the same confirm
                        // button falls into the no-disband-queued branch.
                        liveData.getAdminDisband().remove(admin.getUniqueId());
                        ClanFile clanFile = new ClanFile(Myriad.getInstance());
                        // The local ClanFile record is removed only after the API delete has
                        // succeeded.
                        clanFile.deleteClan(clan);
                    } else {
                        SendMessage.toPlayer("clan_disband_unexpected_error", "&4ERROR &f- Unexpected error disbanding clan", admin, true, null);
                        Logging.log("/clan admin disband_confirm", "Unexpected error disbanding clan: " + disbandClan.getDetails());
                    }
                } else {
                    SendMessage.toPlayer("clan_disband_unexpected_error", "&4ERROR &f- Unexpected error disbanding clan", admin, true, null);
                    Logging.log("/clan admin disband_confirm", "Unexpected error disbanding clan: API returned null");
                }
            } else {
                SendMessage.toPlayer("clan_disband_unexpected_error", "&4ERROR &f- Unexpected error disbanding clan", admin, true, null);
                Logging.log("/clan admin disband_confirm", "Unexpected error disbanding clan: Clan is null");
            }
        } else {
            SendMessage.toPlayer("clan_disband_unexpected_error", "&4ERROR &f- Unexpected error disbanding clan", admin, true, null);
            Logging.log("/clan admin disband_confirm", "Unexpected error disbanding clan: No disband in the queue");
        }
    }

    public static void addPlayerToPending(final Clan clan, final Player player) {

    }

    public static void cancelPending(final Clan clan, final Player player) {

    }

    public static void approvePending(final Clan clan, final Player player) {

    }

    public static void declinePending(final Clan clan, final Player player) {

    }

    public static void kickPlayer(final Clan clan, final Player player) {

    }
}
