/*
 * Runs the clan plugin's operations over shared static state held on Myriad: the Clans map keyed
 * by clan tag, the Messages and Kills collections, and the dataLoaded flag. loadData must run
 * first, because most operations check dataLoaded and return a failed response until it is set.
 * Each operation checks its inputs in a fixed order and then reads or changes the in-memory clans.
 * Changed clans are passed to ClanFile, and the outcome comes back in a typed response object with
 * a success flag and Locale text. The Vault Economy is used only when the plugin reports it
 * available.
 */
package work.torp.myriad.api;

import java.io.File;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

import work.torp.myriad.Myriad;
import work.torp.myriad.api.response.BooleanResponse;
import work.torp.myriad.api.response.ClanResponse;
import work.torp.myriad.api.response.ClanSetResponse;
import work.torp.myriad.api.response.MemberSetResponse;
import work.torp.myriad.api.response.MessageSetResponse;
import work.torp.myriad.api.response.RankResponse;
import work.torp.myriad.api.response.StringResponse;
import work.torp.myriad.api.response.VoidResponse;
import work.torp.myriad.clan.Clan;
import work.torp.myriad.clan.Kill;
import work.torp.myriad.clan.Member;
import work.torp.myriad.clan.Message;
import work.torp.myriad.clan.Rank;
import work.torp.myriad.util.ClanFile;
import work.torp.myriad.util.Locale;
import work.torp.myriad.util.Logging;

/**
 * Has no instance fields, so every instance reads and changes the same static data on Myriad.
 */
public class MyriadAPI {

    /**
     * Captures whatever Myriad.getInstance() returns when this class is first initialised, and
     * every method goes through this one reference.
     */
    private static Myriad plugin = Myriad.getInstance();

    /**
     * Returns the API object the plugin holds rather than this instance, so callers end up on the
     * plugin's own shared object.
     */
    public MyriadAPI getApi() {
        return plugin.getAPI();
    }

    /**
     * Must be called before the other operations, since they refuse to work until
     * Myriad.dataLoaded is true.
     */
    public void loadData() {

        // The clan data folder is the "Clans" subfolder of the plugin's data folder, and whether
        // it exists decides if anything is read.
        File path = new File(plugin.getDataFolder().getAbsolutePath() + File.separator + "Clans");
        boolean loadFromFile = path.exists();

        ClanFile clanFile = new ClanFile(plugin);
        // Clans are loaded before messages; when the folder is missing, neither load runs and the
        // in-memory collections keep whatever they held.
        if (loadFromFile) {
            clanFile.loadClans();
            clanFile.loadMessages();
        }

        // Set even when nothing was read from disk, so a first run with no Clans folder still
        // opens the dataLoaded gate for every other method.
        Myriad.dataLoaded = true;

    }

    /**
     * Needs no loaded data: it reads the version from the plugin description and wraps it in a
     * successful response.
     */
    public StringResponse getVersion() {
        Logging.dev("MyriadAPI", "getVersion()", "<start>");
        // Starts as a failed response with empty value, details and return message, and is filled
        // in below.
        StringResponse response = new StringResponse("", false, "", "");

        response.setSuccess(true);
        response.setValue(plugin.getDescription().getVersion());
        HashMap<String, String> versionParam = new HashMap<String, String>();
        versionParam.put("<%name%>", "Myriad");
        versionParam.put("<%ver%>", response.getValue());
        // With a plugin version of 1.2, the default template "<%name%> - Version: <%ver%>" reads
        // "Myriad - Version: 1.2".
        response.setDetails(Locale.localeText("get_version", "<%name%> - Version: <%ver%>", versionParam));
        Logging.dev("MyriadAPI", "getVersion()", "<end>");
        return response;
    }

    /**
     * Finds the tag of the clan a player owns or belongs to by scanning every clan, checking the
     * owner first and then the members set.
     */
    public StringResponse getPlayersClanTag(UUID uuid) {
        Logging.dev("MyriadAPI", "getPlayersClanTag(UUID)", "<start - uuid = " + uuid + ">");
        StringResponse response = new StringResponse("", false, "", "");
        // Success with an empty value means "not in any clan", and createClan relies on that. Only
        // missing data or a null clan map makes the result fail.
        response.setSuccess(true);
        response.setValue("");

        if (Myriad.dataLoaded) {
            Logging.dev("MyriadAPI", "getPlayersClanTag(UUID)", "Data is loaded");
            if (Myriad.Clans != null) {
                Logging.dev("MyriadAPI", "getPlayersClanTag(UUID)", "Clan list is not null");

                // Keeps scanning after a match instead of stopping at the first clan. If a player
                // appears in more than one clan, the clan visited last in map order wins.
                for (Map.Entry<String, Clan> clan : Myriad.Clans.entrySet()) {
                    // Compares the stored owner against the argument, so each clan's owner must be
                    // non-null or this call throws.
                    if (clan.getValue().getOwner().equals(uuid)) {
                        Logging.dev("MyriadAPI", "getPlayersClanTag(UUID)", "Player is the owner of the clan");
                        // The returned value is the map key, not clan.getTag(), so it has the
                        // stored case of the key.
                        response = new StringResponse(clan.getKey(), true, "Clan tag found.  Player is owner of the clan", "");
                    } else if (clan.getValue().getMembers() != null) {
                        Logging.dev("MyriadAPI", "getPlayersClanTag(UUID)", "Clan members list is not null");
                        for (Member clanMember : clan.getValue().getMembers()) {
                            Logging.dev("MyriadAPI", "getPlayersClanTag(UUID)", "Looping through members: " + clanMember.getUuid());
                            if (clanMember.getUuid().equals(uuid)) {
                                response = new StringResponse(clan.getKey(), true, "Clan tag found.  Player is member of the clan", "");
                                // Leaves only the member loop, and the outer loop goes on to the
                                // next clan.
                                break;
                            }
                        }
                        Logging.dev("MyriadAPI", "getPlayersClanTag(UUID)", "Clan members loop complete");
                    } else {
                        Logging.dev("MyriadAPI", "getPlayersClanTag(UUID)", "Clan members list is null");
                    }
                }
            } else {
                // A null clan map is a failure and is reported with its own text, unlike a clan
                // that was simply not found.
                Logging.dev("MyriadAPI", "getPlayersClanTag(UUID)", "Clan list is null");
                response.setSuccess(false);
                response.setDetails(Locale.localeText("clan_list_null", "&4Clans list is null", null));
            }
        } else {
            Logging.dev("MyriadAPI", "getPlayersClanTag(UUID)", "Data is not loaded");
            response.setSuccess(false);
            response.setDetails(Locale.localeText("no_data", "&4Data is not loaded yet", null));
        }
        Logging.dev("MyriadAPI", "getPlayersClanTag(UUID)", "Return value: " + response.getValue());
        return response;
    }

    /**
     * Reports whether a clan exists. The value carries the answer, and success only means the
     * lookup could run.
     */
    public BooleanResponse doesClanExist(String tag) {
        BooleanResponse response = new BooleanResponse(false, false, "", "");

        if (Myriad.dataLoaded) {
            if (Myriad.Clans != null) {
                // Upper-cases the tag, so "abc" finds a clan stored under "ABC". A null tag throws
                // here.
                if (Myriad.Clans.containsKey(tag.toUpperCase())) {
                    response = new BooleanResponse(true, true, Locale.localeText("clan_found", "&2Clan found", null), "");
                } else {
                    // A missing clan is still a successful lookup: value false, success true.
                    response = new BooleanResponse(false, true, Locale.localeText("clan_not_found", "&4Clan not found", null), "");
                }
            } else {
                response.setDetails(Locale.localeText("clan_list_null", "&4Clans list is null", null));
            }
        } else {
            response.setDetails(Locale.localeText("no_data", "&4Data is not loaded yet", null));
        }
        return response;
    }

    /**
     * Replaces a clan in the map under its own tag and saves it. Nothing is merged; whatever
     * object is passed becomes the stored one.
     */
    public VoidResponse updateClan(Clan clan) {
        VoidResponse response = new VoidResponse(false, "", "");

        if (Myriad.dataLoaded) {
            if (clan != null) {
                // Uses clan.getTag() as given, with no upper-casing and no null check on the clan
                // map. The tag must already match the stored key form.
                Myriad.Clans.put(clan.getTag(), clan);
                ClanFile clanFile = new ClanFile(plugin);
                // The save runs after the map update, so the map already holds the new object when
                // ClanFile receives it.
                clanFile.saveClanDelay(clan);

                response.setSuccess(true);
                response.setDetails(Locale.localeText("update_clan_success", "&2Clan has been updated", null));
                response.setReturnMessage(Locale.localeText("update_clan_success_message", "&2SUCCESS &r- Clan has been updated", null));
            } else {
                response.setDetails(Locale.localeText("update_clan_error", "&4Clan does not exist", null));
                response.setReturnMessage(Locale.localeText("update_clan_error_message", "&4ERROR &r- Unable to update clan.  Clan does not exist", null));
            }
        } else {
            response.setDetails(Locale.localeText("no_data", "&4Data is not loaded yet", null));
        }
        return response;
    }

    /**
     * Checks in order: data loaded, clan map present, clan given. Any failure returns early with
     * its own details.
     */
    public VoidResponse deleteClan(Clan clan) {
        Logging.dev("MyriadAPI", "deleteClan(Clan)", "<start>");
        VoidResponse response = new VoidResponse(false, "", "");

        if (!Myriad.dataLoaded) {
            response.setDetails(Locale.localeText("no_data", "&4Data is not loaded yet", null));
            return response;
        }

        if (Myriad.Clans == null) {
            response.setDetails(Locale.localeText("clan_list_null", "&4Clans list is null", null));
            return response;
        }

        if (clan == null) {
            response.setDetails(Locale.localeText("clan_delete_no_clan", "&4Clan is null", null));
            return response;
        }

        // Removes the clan from memory first, then asks ClanFile to delete its stored form.
        Myriad.Clans.remove(clan.getTag());
        ClanFile clanFile = new ClanFile(plugin);
        clanFile.deleteClan(clan);
        response.setSuccess(true);
        response.setDetails(Locale.localeText("clan_deleted", "Clan has been deleted", null));

        return response;
    }

    /**
     * Looks up a clan by tag without regard to case. A missing clan gives success true with a null
     * clan, so callers must check the clan, not only the success flag.
     */
    public ClanResponse getClan(String tag) {
        ClanResponse response = new ClanResponse(null, false, "", "");

        if (Myriad.dataLoaded) {
            if (Myriad.Clans != null) {
                if (Myriad.Clans.containsKey(tag.toUpperCase())) {
                    response = new ClanResponse(Myriad.Clans.get(tag.toUpperCase()), true, Locale.localeText("clan_found", "&2Clan found", null), "");
                } else {
                    // Success with a null clan means the lookup ran but found nothing.
                    response = new ClanResponse(null, true, Locale.localeText("clan_not_found", "&4Clan not found", null), "");
                }
            } else {
                response.setDetails(Locale.localeText("clan_list_null", "&4Clans list is null", null));
            }
        } else {
            response.setDetails(Locale.localeText("no_data", "&4Data is not loaded yet", null));
        }
        return response;
    }

    /**
     * Returns all clans as a new set. Data not loaded or a null map gives a failed response that
     * holds an empty set.
     */
    public ClanSetResponse getClans() {
        Logging.dev("MyriadAPI", "getClans()", "<start>");
        ClanSetResponse response = new ClanSetResponse(new HashSet<>(), false, "", "");

        if (!Myriad.dataLoaded) {
            response.setDetails(Locale.localeText("no_data", "&4Data is not loaded yet", null));
            return response;
        }

        Logging.dev("MyriadAPI", "getClans()", "Data is loaded");

        if (Myriad.Clans == null) {
            response.setDetails(Locale.localeText("clan_list_null", "&4Clans list is null", null));
            return response;
        }
        Logging.dev("MyriadAPI", "getClans()", "Clan list is not null");

        // Builds a separate set from the map's values, so adding to or removing from the returned
        // set does not change the clan map.
        Set<Clan> clanList = new HashSet<Clan>();
        for (Map.Entry<String, Clan> clan : Myriad.Clans.entrySet()) {
            Logging.dev("MyriadAPI", "getClans()", "Adding clan: " + clan.getValue().getName());
            clanList.add(clan.getValue());
        }
        response.setSuccess(true);
        response.setClan(clanList);
        HashMap<String, String> placeHolder = new HashMap<String, String>();
        // Three clans give "3 Clans found" with the default template.
        placeHolder.put("<%clancount%>", "" + clanList.size());
        response.setDetails(Locale.localeText("clan_list_found", "<%clancount%> Clans found", placeHolder));

        return response;
    }

    /**
     * Gives a player's rank in one clan. The owner gets a made-up full rank, and a member gets the
     * rank stored on their Member entry.
     */
    public RankResponse getRankByTagUUID(String tag, UUID uuid) {
        RankResponse response = new RankResponse(null, false, "", "");

        if (Myriad.dataLoaded) {
            if (Myriad.Clans != null) {
                // Unlike getClan, the tag is not upper-cased here, so it must be passed exactly as
                // the map key is stored.
                if (Myriad.Clans.containsKey(tag)) {
                    Clan clan = Myriad.Clans.get(tag);

                    if (clan.getOwner().equals(uuid)) {
                        // A new Rank is built on each call with all nine flags set to true. It is
                        // not stored, so changing it has no effect on the clan.
                        Rank rank = new Rank(Locale.localeText("owner_rank_name", "Owner", null),
                                Locale.localeText("owner_rank_description", "Clan Owner", null),
                                true,
                                true,
                                true,
                                true,
                                true,
                                true,
                                true,
                                true,
                                true);

                        response = new RankResponse(rank, true, Locale.localeText("player_clan_is_owner", "Player is owner of the clan", null), "");
                    } else {
                        // A member with a null rank, or a player not in the clan, leaves the
                        // response failed with empty details. A valid tag does not guarantee
                        // success.
                        if (clan.getMembers() != null) {
                            for (Member clanMember : clan.getMembers()) {
                                if (clanMember.getUuid().equals(uuid)) {
                                    if (clanMember.getRank() != null) {
                                        Rank rank = clanMember.getRank();
                                        response = new RankResponse(rank, true, Locale.localeText("player_clan_is_member", "Player is a member of the clan", null), "");
                                    }
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    response.setDetails(Locale.localeText("invalid_clan_tag", "&4Invalid clan tag", null));
                }
            } else {
                response.setDetails(Locale.localeText("clan_list_null", "&4Clans list is null", null));
            }
        } else {
            response.setDetails(Locale.localeText("no_data", "&4Data is not loaded yet", null));
        }
        return response;
    }

    /**
     * Founds a new clan owned by an online player. It runs every check before taking any money,
     * and adds and saves the clan only after a payment succeeds or none is needed.
     */
    public BooleanResponse createClan(UUID uuid, String tag, String name) {
        Logging.dev("MyriadAPI", "createClan(UUID, String, String)", "<start - uuid = " + uuid + " tag = " + tag + " name = " + name + ">");

        BooleanResponse response = new BooleanResponse(false, false, "", "");

        if (Myriad.dataLoaded) {
            Logging.dev("MyriadAPI", "createClan(UUID, String, String)", "Data Loaded");

            if (uuid == null) {
                response.setDetails(Locale.localeText("invalid_player", "&4Invalid player", null));
                return response;
            } else {

                Logging.dev("MyriadAPI", "createClan(UUID, String, String)", "Pre-Check: Player");
                // Bukkit.getPlayer returns only online players, so an offline owner is rejected as
                // invalid. The player object is also needed later for its balance and location.
                Player player = Bukkit.getPlayer(uuid);
                if (player == null) {
                    Logging.dev("MyriadAPI", "createClan(UUID, String, String)", "Pre-Check: Player is null");
                    response.setDetails(Locale.localeText("invalid_player", "&4Invalid player", null));
                    return response;
                }

                Logging.dev("MyriadAPI", "createClan(UUID, String, String)", "Pre-Check: Other Clan Check");
                // Reuses getPlayersClanTag. That call fails when the clan map is null, so every
                // later line here can use Myriad.Clans without its own null check.
                StringResponse playerClanTag = getPlayersClanTag(uuid);
                if (!playerClanTag.isSuccess()) {
                    Logging.dev("MyriadAPI", "createClan(UUID, String, String)", "Pre-Check: Other Clan Check Failed");
                    response.setDetails(playerClanTag.getDetails());
                    return response;
                } else {
                    // An empty tag from a successful lookup means the player owns and belongs to
                    // no clan.
                    if (!playerClanTag.getValue().equals("")) {
                        Logging.dev("MyriadAPI", "createClan(UUID, String, String)", "Pre-Check: In-Clan");
                        response.setDetails(Locale.localeText("create_clan_in_clan", "&4Cannot create a clan if owner or member of another clan", null));
                        return response;
                    }
                }

                Logging.dev("MyriadAPI", "createClan(UUID, String, String)", "Pre-Check: Tag");
                if (tag == null) {
                    Logging.dev("MyriadAPI", "createClan(UUID, String, String)", "Pre-Check: Tag is null");
                    response.setDetails(Locale.localeText("create_clan_missing_tag", "&4You must include a clan tag", null));
                    return response;
                } else if (tag.equals("")) {
                    Logging.dev("MyriadAPI", "createClan(UUID, String, String)", "Pre-Check: Tag is blank");
                    response.setDetails(Locale.localeText("create_clan_missing_tag", "&4You must include a clan tag", null));
                    return response;
                } else {
                    // Duplicate tags are found without regard to case, because tags are stored
                    // upper-cased: asking for "abc" when "ABC" exists is refused.
                    if (Myriad.Clans.containsKey(tag.toUpperCase())) {
                        Logging.dev("MyriadAPI", "createClan(UUID, String, String)", "Pre-Check: Tag already exists");
                        response.setDetails(Locale.localeText("create_clan_tag_exists", "&4This clan tag already exists", null));
                        return response;
                    }

                    if (Myriad.bannedWords != null) {
                        for (String banned : Myriad.bannedWords) {
                            // Banned words use a case-sensitive substring test on the tag as
                            // typed. With "bad" banned, "xbadx" is refused but "XBADX" is not.
                            if (tag.contains(banned)) {
                                Logging.dev("MyriadAPI", "createClan(UUID, String, String)", "Pre-Check: Tag contains a banned word");
                                response.setDetails(Locale.localeText("create_clan_tag_banned", "&4This clan tag contains a banned word", null));
                                return response;
                            }
                        }
                    }
                }

                Logging.dev("ClanAPI", "createClan(UUID, String, String)", "Pre-Check: Name");
                if (name == null) {
                    response.setDetails(Locale.localeText("create_clan_missing_name", "&4You must include a clan name", null));
                    return response;
                } else if (name.equals("")) {
                    response.setDetails(Locale.localeText("create_clan_missing_name", "&4You must include a clan name", null));
                    return response;
                } else {
                    // Names stay as typed but must be unique without regard to case: "Knights" is
                    // refused if "knights" exists.
                    for (Map.Entry<String, Clan> clanNameCheck : Myriad.Clans.entrySet()) {
                        if (name.equalsIgnoreCase(clanNameCheck.getValue().getName())) {
                            response.setDetails(Locale.localeText("create_clan_name_exists", "&4This clan name already exists", null));
                            return response;
                        }
                    }

                    if (Myriad.bannedWords != null) {
                        for (String banned : Myriad.bannedWords) {
                            if (name.contains(banned)) {
                                response.setDetails(Locale.localeText("create_clan_name_banned", "&4This clan name contains a banned word", null));
                                return response;
                            }
                        }
                    }
                }

                Logging.dev("MyriadAPI", "createClan(UUID, String, String)", "Pre-Checks Complete");
                // Stays false only when a charge is due and fails, so a failed payment skips
                // creation and keeps the details set below.
                boolean createClan = false;
                if (Myriad.getInstance().isVaultEconomyAvailable()) {
                    Logging.dev("MyriadAPI", "createClan(UUID, String, String)", "Vault is available");
                    // A cost of zero or less means no charge, and the same holds when Vault is
                    // unavailable.
                    if (Myriad.getInstance().getMyriadConfig().getClanCost() > 0) {
                        Logging.dev("MyriadAPI", "createClan(UUID, String, String)", "Charging Player");
                        Economy economy = plugin.getEconomy();
                        double cost = plugin.getMyriadConfig().getClanCost();
                        Logging.dev("MyriadAPI", "createClan()", "Economy status: " + economy.isEnabled());
                        double bal = economy.getBalance(player);
                        // The balance must cover the whole cost. With cost 100 and balance 80, the
                        // clan is refused and no money moves.
                        if (cost <= bal) {
                            OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(player.getUniqueId());
                            // Withdraws through an OfflinePlayer resolved from the online player's
                            // UUID. Only a successful transaction lets creation go ahead.
                            EconomyResponse withdrawResponse = economy.withdrawPlayer(offlinePlayer, cost);
                            if (withdrawResponse.transactionSuccess()) {
                                createClan = true;
                            } else {
                                HashMap<String, String> placeHolder = new HashMap<String, String>();
                                // Puts Vault's own error text into the generic unexpected-error
                                // message.
                                placeHolder.put("<%error%>", withdrawResponse.errorMessage);
                                response.setDetails(Locale.localeText("unexpected_error", "&4Unexpected Error: <%error%>", placeHolder));
                            }
                        } else {
                            HashMap<String, String> placeHolder = new HashMap<String, String>();
                            // Doubles turn into text with a decimal point, so cost 100 and balance
                            // 80 show as "$100.0" and "$80.0".
                            placeHolder.put("<%cost%>", "" + cost);
                            placeHolder.put("<%balance%>", "" + bal);
                            response.setDetails(Locale.localeText("create_clan_insufficient_funds", "&4Unable to create clan - Insufficient funds.  Amount required = $<%cost%> - Amount available = $<%balance%>", placeHolder));
                        }
                    } else {
                        createClan = true;
                    }
                } else {
                    createClan = true;
                }

                if (createClan) {
                    Logging.dev("MyriadAPI", "createClan(UUID, String, String)", "Creating Clan");
                    // The tag is upper-cased, the name is kept as typed, the owner and location
                    // come from the online player, and the welcome text is "Welcome to " plus the
                    // name. The clan starts with zero cash, the current time and five new empty
                    // sets.
                    Clan newClan = new Clan(tag.toUpperCase(),
                            name,
                            player.getUniqueId(),
                            player.getLocation(),
                            "Welcome to " + name,
                            Double.valueOf(0),
                            new Timestamp(System.currentTimeMillis()),
                            new HashSet<>(),
                            new HashSet<>(),
                            new HashSet<>(),
                            new HashSet<>(),
                            new HashSet<>(),
                            Boolean.valueOf(false),
                            0,
                            0,
                            0,
                            0,
                            "",
                            Boolean.valueOf(true));

                    // Stored under the upper-cased tag, which matches the case-insensitive lookups
                    // in getClan, doesClanExist and pendingList.
                    Myriad.Clans.put(tag.toUpperCase(), newClan);
                    ClanFile clanFile = new ClanFile(plugin);
                    clanFile.saveClanDelay(newClan);

                    // The fixed founding text goes in the details slot and the localized success
                    // text in the last argument.
                    response = new BooleanResponse(true, true, "Clan has been founded", Locale.localeText("create_clan_success", "&2SUCCESS&r - Your clan has been founded", null));
                }
            }
        } else {
            response.setDetails(Locale.localeText("no_data", "&4Data is not loaded yet", null));

        }

        return response;
    }

    /**
     * Reports whether a player is waiting in any clan's pending list. The value is true if found,
     * and details hold the clan tag.
     */
    public BooleanResponse isPending(UUID uuid) {
        Logging.dev("MyriadAPI", "isPending(UUID)", "<start - uuid = " + uuid + ">");
        BooleanResponse response = new BooleanResponse(false, false, "", "");

        if (Myriad.dataLoaded) {
            if (uuid != null) {
                OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(uuid);
                if (offlinePlayer != null) {
                    Logging.dev("MyriadAPI", "isPending(UUID)", "Offline player found: " + offlinePlayer.getName());

                    if (Myriad.Clans != null) {
                        // Scans every clan. The break leaves only the inner loop, so if the player
                        // is pending in several clans, the tag from the clan visited last is
                        // reported.
                        for (Map.Entry<String, Clan> clanPendingCheck : Myriad.Clans.entrySet()) {
                            if (clanPendingCheck.getValue().getPending() != null) {
                                for (Member pendingMember : clanPendingCheck.getValue().getPending()) {
                                    if (pendingMember.getUuid().equals(uuid)) {
                                        response.setValue(true);
                                        HashMap<String, String> placeHolder = new HashMap<String, String>();
                                        placeHolder.put("<%player%>", offlinePlayer.getName());
                                        placeHolder.put("<%tag%>", clanPendingCheck.getValue().getTag());
                                        response.setDetails(Locale.localeText("is_pending_tag", "<%tag%>", placeHolder));
                                        response.setReturnMessage(Locale.localeText("is_pending_found", "<%player%> is pending in <%tag%>", placeHolder));
                                        break;
                                    }
                                }
                            }
                        }
                        // Success is set whether or not the player was found, so a false value
                        // with success means "not pending anywhere".
                        response.setSuccess(true);
                    } else {
                        response.setDetails(Locale.localeText("clan_list_null", "&4Clans list is null", null));
                    }
                } else {
                    response.setDetails(Locale.localeText("invalid_player", "&4Invalid player", null));
                }
            } else {
                response.setDetails(Locale.localeText("invalid_player", "&4Invalid player", null));
            }
        } else {
            response.setDetails(Locale.localeText("no_data", "&4Data is not loaded yet", null));
        }
        return response;
    }

    /**
     * Puts a player on a clan's pending list. Current members, the owner and players already
     * pending are refused.
     */
    public VoidResponse addToPending(UUID uuid, Clan clan) {
        Logging.dev("MyriadAPI", "addToPending(UUID, Clan)", "<start>");
        VoidResponse response = new VoidResponse(false, "", "");

        if (!Myriad.dataLoaded) {
            response.setDetails(Locale.localeText("no_data", "&4Data is not loaded yet", null));
            return response;
        }

        if (clan == null) {
            Logging.dev("MyriadAPI", "addToPending(UUID, Clan)", "Parameter Check: Clan = &4NULL");
            response.setDetails(Locale.localeText("clan_list_null", "&4Clans list is null", null));
            return response;
        } else {
            Logging.dev("MyriadAPI", "addToPending(UUID, Clan)", "Parameter Check: Clan = &2OK");
        }

        if (uuid == null) {
            Logging.dev("MyriadAPI", "addToPending(UUID, Clan)", "Parameter Check: UUID = &4NULL");
            response.setDetails(Locale.localeText("invalid_player", "&4Invalid player", null));
            return response;
        } else {
            Logging.dev("MyriadAPI", "addToPending(UUID, Clan)", "Parameter Check: UUID = &2OK");

            OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(uuid);
            if (offlinePlayer == null) {
                Logging.dev("MyriadAPI", "addToPending(UUID, Clan)", "Parameter Check: Player from UUID = &4INVALID");
                response.setDetails(Locale.localeText("invalid_player", "&4Invalid player", null));
                return response;
            } else {
                Logging.dev("MyriadAPI", "addToPending(UUID, Clan)", "Parameter Check: Player from UUID = &2OK");
                Logging.dev("MyriadAPI", "addToPending(UUID, Clan)", "Offline player found: " + offlinePlayer.getName());
            }
        }

        // A missing pending set is replaced with an empty one, so the rest of the method can add
        // to it directly.
        if (clan.getPending() == null) {
            clan.setPending(new HashSet<>());
        }

        Set<Member> clanPending = clan.getPending();

        // The members set is read without a null default, so it must be non-null here. Being the
        // owner counts as already being part of the clan.
        if (clan.getMembers().stream().noneMatch(m -> m.getUuid().equals(uuid)) && !clan.getOwner().equals(uuid)) {
            // A second application is refused, so each UUID appears at most once in this clan's
            // pending list.
            if (clanPending.stream().noneMatch(m -> m.getUuid().equals(uuid))) {
                // A pending entry records the UUID and the time of application, with no rank.
                Member member = new Member(uuid,
                        new Timestamp(System.currentTimeMillis()),
                        null);

                clanPending.add(member);
                clan.setPending(clanPending);

                // Puts the clan back under its tag and saves it, so the map and the saved data
                // pick up the new pending entry.
                Myriad.Clans.put(clan.getTag(), clan);
                ClanFile clanFile = new ClanFile(plugin);
                clanFile.saveClanDelay(clan);

                response = new VoidResponse(true, Locale.localeText("add_to_pending_success", "Player has been added to pending list", null), "");

            } else {
                Logging.dev("MyriadAPI", "addToPending(UUID, Clan)", "Player already has a pending application");
                response.setDetails(Locale.localeText("add_to_pending_already_pending", "&4Player already has a pending application", null));
            }
        } else {
            Logging.dev("MyriadAPI", "addToPending(UUID, Clan)", "Player is already part of the clan");
            response.setDetails(Locale.localeText("add_to_pending_already_in", "&4Player is already part of the clan, no need to add them", null));
        }

        return response;
    }

    /**
     * Makes a player a member of a clan. It then takes them off the first pending list that
     * contains them, in map order.
     */
    public VoidResponse addToMembers(UUID uuid, Clan clan) {
        Logging.dev("MyriadAPI", "addToMembers(UUID, Clan)", "<start>");
        VoidResponse response = new VoidResponse(false, "", "");

        if (!Myriad.dataLoaded) {
            response.setDetails(Locale.localeText("no_data", "&4Data is not loaded yet", null));
            return response;
        }

        if (clan == null) {
            Logging.dev("MyriadAPI", "addToMembers(UUID, Clan)", "Parameter Check: Clan = &4NULL");
            response.setDetails(Locale.localeText("clan_list_null", "&4Clans list is null", null));
            return response;
        } else {
            Logging.dev("MyriadAPI", "addToMembers(UUID, Clan)", "Parameter Check: Clan = &2OK");
        }

        if (uuid == null) {
            Logging.dev("MyriadAPI", "addToMembers(UUID, Clan)", "Parameter Check: UUID = &4NULL");
            response.setDetails(Locale.localeText("invalid_player", "&4Invalid player", null));
            return response;
        } else {
            Logging.dev("MyriadAPI", "addToMembers(UUID, Clan)", "Parameter Check: UUID = &2OK");

            OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(uuid);
            if (offlinePlayer == null) {
                Logging.dev("MyriadAPI", "addToMembers(UUID, Clan)", "Parameter Check: Player from UUID = &4INVALID");
                response.setDetails(Locale.localeText("invalid_player", "&4Invalid player", null));
                return response;
            } else {
                Logging.dev("MyriadAPI", "addToMembers(UUID, Clan)", "Parameter Check: Player from UUID = &2OK");
                Logging.dev("MyriadAPI", "addToMembers(UUID, Clan)", "Offline player found: " + offlinePlayer.getName());
            }
        }

        // A missing members set is replaced with an empty one so the new member can be added to
        // it.
        if (clan.getMembers() == null) {
            clan.setMembers(new HashSet<>());
        }

        Set<Member> clanMembers = clan.getMembers();


        // Refuses players who are already members, and the owner. The new entry is added only when
        // neither applies.
        if (clanMembers.stream().noneMatch(m -> m.getUuid().equals(uuid)) && !clan.getOwner().equals(uuid)) {
            // New members start with a null rank, so getRankByTagUUID reports no rank for them
            // until one is set.
            Member member = new Member(uuid,
                    new Timestamp(System.currentTimeMillis()),
                    null);

            clanMembers.add(member);
            clan.setMembers(clanMembers);

            Myriad.Clans.put(clan.getTag(), clan);
            ClanFile clanFile = new ClanFile(plugin);
            // Saves the clan with its new member before the pending lists are scanned.
            clanFile.saveClanDelay(clan);

            // Remove this member from the first clan's pending list that contains them
            for (Map.Entry<String, Clan> pendingCheckClan : Myriad.Clans.entrySet()) {
                Clan clanPending = pendingCheckClan.getValue();

                if (clanPending.getPending() == null) {
                    continue;
                }
                // Rebuilds the pending set without the player instead of removing during
                // iteration, which keeps the loop over the original set valid.
                boolean foundPlayer = false;
                Set<Member> newClanPending = new HashSet<>();
                for (Member pendingMember : clanPending.getPending()) {
                    if (pendingMember.getUuid().equals(uuid)) {
                        foundPlayer = true;
                    } else {
                        newClanPending.add(pendingMember);
                    }
                }

                if (foundPlayer) {
                    clanPending.setPending(newClanPending);
                    Myriad.Clans.put(clan.getTag(), clan);
                    break;
                }
            }



            response = new VoidResponse(true, Locale.localeText("add_to_members_success", "Player has been added to members", null), "");

        } else {
            Logging.dev("MyriadAPI", "addToMembers(UUID, Clan)", "Player is already part of the clan");
            response.setDetails(Locale.localeText("add_to_members_already_in", "&4Player is already part of the clan, no need to add them", null));
        }

        return response;
    }

    /**
     * Returns a clan's pending applicants, looking up the tag without regard to case. A clan with
     * a null pending set gives success with an empty set.
     */
    public MemberSetResponse pendingList(String tag) {
        Logging.dev("MyriadAPI", "pendingList(String)", "<start>");
        MemberSetResponse response = new MemberSetResponse(new HashSet<>(), false, "", "");

        if (!Myriad.dataLoaded) {
            response.setDetails(Locale.localeText("no_data", "&4Data is not loaded yet", null));
            return response;
        }

        if (Myriad.Clans != null) {
            if (Myriad.Clans.containsKey(tag.toUpperCase())) {
                Logging.dev("MyriadAPI", "pendingList(String)", "Checking Pending");
                if (Myriad.Clans.get(tag.toUpperCase()).getPending() == null) {
                    Logging.dev("MyriadAPI", "pendingList(String)", "Pending list is null");
                    response.setSuccess(true);
                    response.setMember(new HashSet<Member>());
                    response.setDetails(Locale.localeText("no_pending_members", "&4No pending members found", null));
                } else {
                    Logging.dev("MyriadAPI", "pendingList(String)", "Pending list is not null");
                    response.setSuccess(true);
                    // Passes on the clan's own pending set, not a filtered copy.
                    response.setMember(Myriad.Clans.get(tag.toUpperCase()).getPending());
                    HashMap<String, String> placeHolder = new HashMap<String, String>();
                    // Two pending applicants give "2 pending members found".
                    placeHolder.put("<%membercount%>", "" + Myriad.Clans.get(tag.toUpperCase()).getPending().size());
                    response.setDetails(Locale.localeText("pending_members_found", "<%membercount%> pending members found", placeHolder));
                }
            } else {
                response.setDetails(Locale.localeText("clan_not_found", "&4Clan not found", null));
            }
        } else {
            response.setDetails(Locale.localeText("clan_list_null", "&4Clans list is null", null));
        }
        return response;
    }

    /**
     * Takes a player off a clan's pending list by rebuilding the set without their UUID. A UUID
     * that is not in the list still counts as success.
     */
    public VoidResponse removeFromPending(String tag, UUID uuid) {
        Logging.dev("MyriadAPI", "removeFromPending(String, UUID)", "<start>");
        VoidResponse response = new VoidResponse(false, "", "");

        if (!Myriad.dataLoaded) {
            response.setDetails(Locale.localeText("no_data", "&4Data is not loaded yet", null));
            return response;
        }

        // The UUID is resolved before the clan is checked, so a null UUID is handled by Bukkit
        // before any clan lookup.
        OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(uuid);
        if (offlinePlayer == null) {
            response.setDetails(Locale.localeText("invalid_player", "&4Invalid player", null));
            return response;
        }

        if (Myriad.Clans != null) {
            if (Myriad.Clans.containsKey(tag.toUpperCase())) {
                Logging.dev("MyriadAPI", "removeFromPending(String, UUID)", "Checking Pending");
                // A null pending set marks success but does not return: the code below sees the
                // null set, skips the rebuild and sets success again.
                if (Myriad.Clans.get(tag.toUpperCase()).getPending() == null) {
                    Logging.dev("MyriadAPI", "removeFromPending(String, UUID)", "Pending list is null");
                    response.setSuccess(true);
                    response.setDetails(Locale.localeText("no_pending_members", "&4No pending members found", null));
                }

                Clan clan = Myriad.Clans.get(tag.toUpperCase());
                if (clan != null) {
                    Set<Member> clanPending = clan.getPending();
                    // Every other entry is copied into the new set. When the UUID is absent, the
                    // result equals the old list, and it is still stored and saved.
                    if (clanPending != null) {
                        Set<Member> newPending = new HashSet<>();
                        for (Member m : clanPending) {
                            // Only add other members to new pending list, effectively removing desired member
                            if (!m.getUuid().equals(uuid)) {
                                newPending.add(m);
                            }
                        }

                        clan.setPending(newPending);

                        Myriad.Clans.put(clan.getTag(), clan);
                        ClanFile clanFile = new ClanFile(plugin);
                        clanFile.saveClanDelay(clan);

                    }
                    response.setSuccess(true);
                    response.setDetails(Locale.localeText("remove_from_pending_success", "&2Player removed from pending list", null));
                }
            } else {
                response.setDetails(Locale.localeText("clan_not_found", "&4Clan not found", null));
            }
        } else {
            response.setDetails(Locale.localeText("clan_list_null", "&4Clans list is null", null));
        }

        // On success the response is rebuilt, so the details set above are replaced by this single
        // text.
        if (response.isSuccess()) {
            response = new VoidResponse(true, Locale.localeText("remove_from_members_success", "Player removed from members", null), "");
        }
        return response;
    }

    /**
     * Takes a player out of a clan's members by rebuilding the members set without their UUID. The
     * owner field is never changed here.
     */
    public VoidResponse removeFromMembers(String tag, UUID uuid) {
        Logging.dev("MyriadAPI", "removeFromMembers(String, UUID)", "<start>");
        VoidResponse response = new VoidResponse(false, "", "");

        if (!Myriad.dataLoaded) {
            Logging.dev("MyriadAPI", "removeFromMembers(String, UUID)", "Data is not loaded yet");
            response.setDetails(Locale.localeText("no_data", "&4Data is not loaded yet", null));
            return response;
        }

        OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(uuid);
        if (offlinePlayer == null) {
            Logging.dev("MyriadAPI", "removeFromMembers(String, UUID)", "Invalid Player");
            response.setDetails(Locale.localeText("invalid_player", "&4Invalid player", null));
            return response;
        }

        if (Myriad.Clans != null) {
            if (Myriad.Clans.containsKey(tag.toUpperCase())) {
                Logging.dev("MyriadAPI", "removeFromMembers(String, UUID)", "Checking Pending");
                // A null members set marks success and carries on, and the code below then stores
                // an empty set in its place.
                if (Myriad.Clans.get(tag.toUpperCase()).getMembers() == null) {
                    Logging.dev("MyriadAPI", "removeFromMembers(String, UUID)", "Members list is null");
                    response.setSuccess(true);
                    response.setDetails(Locale.localeText("no_clan_members", "&4No clan members found", null));
                }

                Clan clan = Myriad.Clans.get(tag.toUpperCase());
                if (clan != null) {
                    Set<Member> clanMembers = clan.getMembers();
                    Set<Member> newClanMembers = new HashSet<>();

                    // When members is null, newClanMembers stays empty, so a null members set
                    // becomes an empty one after this call.
                    if (clanMembers != null) {
                        for (Member pendingMember : clanMembers) {
                            if (!pendingMember.getUuid().equals(uuid)) {
                                newClanMembers.add(pendingMember);
                            }
                        }
                    }

                    // The new set replaces the old one even if the UUID was absent, and the clan
                    // is saved either way.
                    clan.setMembers(newClanMembers);

                    Myriad.Clans.put(clan.getTag(), clan);
                    ClanFile clanFile = new ClanFile(plugin);
                    clanFile.saveClanDelay(clan);

                    response.setSuccess(true);
                    response.setDetails(Locale.localeText("remove_from_pending_success", "&2Player removed from members", null));
                }

            } else {
                Logging.dev("MyriadAPI", "removeFromMembers(String, UUID)", "Invalid Clan");
                response.setDetails(Locale.localeText("clan_not_found", "&4Clan not found", null));
            }
        } else {
            Logging.dev("MyriadAPI", "removeFromMembers(String, UUID)", "Clan list is null");
            response.setDetails(Locale.localeText("clan_list_null", "&4Clans list is null", null));
        }

        // On success the details above are replaced by this single text.
        if (response.isSuccess()) {
            response = new VoidResponse(true, Locale.localeText("remove_from_members_success", "Player removed from members", null), "");
        }
        return response;
    }

    /**
     * Queues a message after checking, in order, the message, its recipient, its sender and its
     * text. The first failure stops with its own details.
     */
    public VoidResponse addMessage(Message message) {
        Logging.dev("MyriadAPI", "addMessage(Message)", "<start>");
        VoidResponse response = new VoidResponse(false, "", "");

        if (!Myriad.dataLoaded) {
            response.setDetails(Locale.localeText("no_data", "&4Data is not loaded yet", null));
            return response;
        }

        if (message == null) {
            response.setDetails(Locale.localeText("invalid_message", "&4Invalid message", null));
            return response;
        }

        if (message.getTo() == null) {
            response.setDetails(Locale.localeText("invalid_player_message_to", "&4Invalid player in Message To", null));
            return response;
        }

        OfflinePlayer offlinePlayerTo = Bukkit.getOfflinePlayer(message.getTo());
        if (offlinePlayerTo == null) {
            response.setDetails(Locale.localeText("invalid_player_message_to", "&4Invalid player in Message To", null));
            return response;
        }

        if (message.getFrom() == null) {
            response.setDetails(Locale.localeText("invalid_player_message_from", "&4Invalid player in Message From", null));
            return response;
        }

        OfflinePlayer offlinePlayerFrom = Bukkit.getOfflinePlayer(message.getFrom());
        if (offlinePlayerFrom == null) {
            response.setDetails(Locale.localeText("invalid_player_message_from", "&4Invalid player in Message From", null));
            return response;
        }

        if (message.getMessage() == null) {
            response.setDetails(Locale.localeText("invalid_player_message_no_message", "&4Invalid message", null));
            return response;
        }

        // The message is added only to the in-memory Messages collection; this method makes no
        // ClanFile call.
        Myriad.Messages.add(message);

        response = new VoidResponse(true, Locale.localeText("add_message_success", "Message Added", null), "");
        return response;
    }

    /**
     * Returns every message addressed to one player. A null Messages collection counts as success
     * with no messages.
     */
    public MessageSetResponse getMessages(UUID message_to) {
        Logging.dev("MyriadAPI", "getMessages(UUID)", "<start>");
        MessageSetResponse response = new MessageSetResponse(new HashSet<Message>(), false, "", "");

        if (!Myriad.dataLoaded) {
            response.setDetails(Locale.localeText("no_data", "&4Data is not loaded yet", null));
            return response;
        }

        // Checked before the recipient is validated, so a null UUID still gets success here when
        // there are no messages at all.
        if (Myriad.Messages == null) {
            response.setSuccess(true);
            response.setDetails(Locale.localeText("get_messages_none", "&4No messages found", null));
            return response;
        }

        if (message_to == null) {
            response.setDetails(Locale.localeText("invalid_player", "&4Invalid player", null));
            return response;
        }

        OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(message_to);
        if (offlinePlayer == null) {
            response.setDetails(Locale.localeText("invalid_player", "&4Invalid player", null));
            return response;
        }

        response.setSuccess(true);
        Set<Message> messageSet = new HashSet<>();

        // Each stored message must have a non-null recipient, since getTo() is compared directly.
        for (Message message : Myriad.Messages) {
            if (message.getTo().equals(message_to)) {
                messageSet.add(message);
            }
        }

        response.setMessages(messageSet);

        HashMap<String, String> placeHolder = new HashMap<>();
        placeHolder.put("<%msgcount%>", "" + messageSet.size());
        response.setDetails(Locale.localeText("get_messages_count", "<%msgcount%> messages found", placeHolder));

        return response;
    }

    /**
     * Records a kill in the in-memory Kills collection. A null kill is refused with the
     * invalid-message text.
     */
    public VoidResponse addKill(Kill kill) {
        Logging.dev("MyriadAPI", "addKill(Kill)", "<start>");
        VoidResponse response = new VoidResponse(false, "", "");

        if (!Myriad.dataLoaded) {
            response.setDetails(Locale.localeText("no_data", "&4Data is not loaded yet", null));
            return response;
        }

        if (kill == null) {
            response.setDetails(Locale.localeText("invalid_message", "&4Invalid message", null));
            return response;
        }

        // Only the Kills collection changes; no clan is updated or saved.
        Myriad.Kills.add(kill);

        response = new VoidResponse(true, Locale.localeText("add_kill_success", "Kill Added", null), "");
        return response;
    }

    /**
     * Moves money from a player's Vault account into a clan's cash. The clan is credited only
     * after the withdrawal reports success.
     */
    public VoidResponse transferFundsToClan(OfflinePlayer offlinePlayer, Clan clan, Double amount) {
        Logging.dev("MyriadAPI", "transferFundsToClan(OfflinePlayer, Clan, Double)", "<start>");
        VoidResponse response = new VoidResponse(false, "", "");

        if (!Myriad.dataLoaded) {
            response.setDetails(Locale.localeText("no_data", "&4Data is not loaded yet", null));
            return response;
        }

        if (clan == null) {
            response.setDetails(Locale.localeText("clan_list_null", "&4Clans list is null", null));
            return response;
        }

        // Zero passes this check and moves nothing. The amount must not be null, because this
        // comparison unboxes it.
        if (amount < 0) {
            response.setDetails(Locale.localeText("funds_to_clan_invalid", "&4Invalid amount to transfer", null));
            return response;
        }

        // Without a Vault economy, no transfer is tried and the response fails.
        if (plugin.isVaultEconomyAvailable()) {
            double playerBalance = 0;
            double clanBalance = 0;

            try {
                Economy economy = plugin.getEconomy();
                playerBalance = economy.getBalance(offlinePlayer);

                // The balance read before the withdrawal decides whether the player can pay; a
                // balance equal to the amount is enough.
                if (playerBalance >= amount) {
                    EconomyResponse withdrawResponse = economy.withdrawPlayer(offlinePlayer, amount);
                    if (withdrawResponse.transactionSuccess()) {
                        clan.setCash(clan.getCash() + amount);
                        Myriad.Clans.put(clan.getTag(), clan);
                        ClanFile clanFile = new ClanFile(plugin);
                        clanFile.saveClanDelay(clan);
                        response.setSuccess(true);
                        HashMap<String, String> placeHolder = new HashMap<String, String>();
                        // The new player balance is worked out from the earlier reading, not read
                        // again. With balance 200, amount 50 and clan cash 30, it shows 150.0 and
                        // the clan shows 80.0.
                        placeHolder.put("<%playerbal%>", "" + (playerBalance - amount));
                        placeHolder.put("<%clanbal%>", "" + clan.getCash());
                        response.setDetails(Locale.localeText("funds_to_clan_success", "&2SUCCESS &f- Funds transferred to Clan.  New player balance: &2<%playerbal%>&f.  New Clan balance: &2<%clanbal%>", placeHolder));
                        response.setReturnMessage(Locale.localeText("funds_to_clan_success", "&2SUCCESS &f- Funds transferred to Clan.  New player balance: &2<%playerbal%>&f.  New Clan balance: &2<%clanbal%>", placeHolder));
                    } else {
                        response.setDetails(withdrawResponse.errorMessage);
                    }
                } else {
                    response.setDetails(Locale.localeText("funds_to_clan_insufficient_funds", "&4ERROR &f- Unable to transfer funds.  Insufficient funds available", null));
                }

            } catch (Exception ex) {
                response.setDetails(ex.getMessage());
            }
        } else {
            response.setDetails(Locale.localeText("funds_to_clan_vault", "&4Vault is not available", null));
        }

        return response;
    }

    /**
     * Pays money from a clan's cash into a player's Vault account. The deposit comes first, and
     * the clan is debited only if it succeeds.
     */
    public VoidResponse transferFundsFromClan(OfflinePlayer offlinePlayer, Clan clan, Double amount) {
        Logging.dev("MyriadAPI", "transferFundsFromClan(OfflinePlayer, Clan, Double)", "<start>");
        VoidResponse response = new VoidResponse(false, "", "");

        if (!Myriad.dataLoaded) {
            response.setDetails(Locale.localeText("no_data", "&4Data is not loaded yet", null));
            return response;
        }

        if (clan == null) {
            response.setDetails(Locale.localeText("clan_list_null", "&4Clans list is null", null));
            return response;
        }

        if (amount < 0) {
            response.setDetails(Locale.localeText("funds_from_clan_invalid", "&4Invalid amount to transfer", null));
            return response;
        }

        if (plugin.isVaultEconomyAvailable()) {
            double playerBalance = 0;
            double clanBalance = 0;

            try {
                Economy economy = plugin.getEconomy();
                clanBalance = clan.getCash();
                playerBalance = economy.getBalance(offlinePlayer);

                // Compares the clan's cash, not the player's balance, with the amount; equal
                // values are enough.
                if (clanBalance >= amount) {
                    EconomyResponse depositResponse = economy.depositPlayer(offlinePlayer, amount);
                    if (depositResponse.transactionSuccess()) {
                        clan.setCash(clan.getCash() - amount);
                        Myriad.Clans.put(clan.getTag(), clan);
                        ClanFile clanFile = new ClanFile(plugin);
                        clanFile.saveClanDelay(clan);
                        response.setSuccess(true);
                        HashMap<String, String> placeHolder = new HashMap<String, String>();
                        // With player balance 10, amount 40 and clan cash 100, the messages show
                        // 50.0 for the player and 60.0 for the clan.
                        placeHolder.put("<%playerbal%>", "" + (playerBalance + amount));
                        placeHolder.put("<%clanbal%>", "" + clan.getCash());
                        response.setDetails(Locale.localeText("funds_from_clan_success", "&2SUCCESS &f- Funds transferred to Player.  New player balance: &2<%playerbal%>&f.  New Clan balance: &2<%clanbal%>", placeHolder));
                        response.setReturnMessage(Locale.localeText("funds_from_clan_success", "&2SUCCESS &f- Funds transferred to Player.  New player balance: &2<%playerbal%>&f.  New Clan balance: &2<%clanbal%>", placeHolder));
                    } else {
                        response.setDetails(depositResponse.errorMessage);
                    }
                } else {
                    response.setDetails(Locale.localeText("funds_frp,_clan_insufficient_funds", "&4ERROR &f- Unable to transfer funds.  Insufficient funds available", null));
                    response.setReturnMessage(Locale.localeText("funds_frp,_clan_insufficient_funds", "&4ERROR &f- Unable to transfer funds.  Insufficient funds available", null));
                }

            } catch (Exception ex) {
                response.setDetails(ex.getMessage());
            }
        } else {
            response.setDetails(Locale.localeText("funds_from_clan_vault", "&4Vault is not available", null));
        }

        return response;
    }

    /**
     * Takes money out of a clan's cash without paying any player. Vault must still be available or
     * the call fails.
     */
    public VoidResponse removeFundsFromClan(Clan clan, Double amount) {
        Logging.dev("MyriadAPI", "removeFundsFromClan(Clan, Double)", "<start>");
        VoidResponse response = new VoidResponse(false, "", "");

        if (!Myriad.dataLoaded) {
            response.setDetails(Locale.localeText("no_data", "&4Data is not loaded yet", null));
            return response;
        }

        if (clan == null) {
            response.setDetails(Locale.localeText("clan_list_null", "&4Clans list is null", null));
            return response;
        }

        if (amount < 0) {
            response.setDetails(Locale.localeText("funds_from_clan_invalid", "&4Invalid amount to transfer", null));
            return response;
        }

        if (plugin.isVaultEconomyAvailable()) {
            double clanBalance = 0;

            try {
                plugin.getEconomy();
                clanBalance = clan.getCash();

                // With clan cash 100, removing 100 leaves 0.0, while removing 120 is refused and
                // the cash stays unchanged.
                if (clanBalance >= amount) {
                    clan.setCash(clan.getCash() - amount);
                    Myriad.Clans.put(clan.getTag(), clan);
                    ClanFile clanFile = new ClanFile(plugin);
                    clanFile.saveClanDelay(clan);
                    response.setSuccess(true);
                    HashMap<String, String> placeHolder = new HashMap<String, String>();
                    placeHolder.put("<%clanbal%>", "" + clan.getCash());
                    response.setDetails(Locale.localeText("remove_funds_from_clan_success", "&2SUCCESS &f- New Clan balance: &2<%clanbal%>", placeHolder));
                    response.setReturnMessage(Locale.localeText("remove_funds_from_clan_success", "&2SUCCESS &f- New Clan balance: &2<%clanbal%>", placeHolder));
                } else {
                    response.setDetails(Locale.localeText("funds_frp,_clan_insufficient_funds", "&4ERROR &f- Unable to transfer funds.  Insufficient funds available", null));
                    response.setReturnMessage(Locale.localeText("funds_frp,_clan_insufficient_funds", "&4ERROR &f- Unable to transfer funds.  Insufficient funds available", null));
                }

            } catch (Exception ex) {
                response.setDetails(ex.getMessage());
            }
        } else {
            response.setDetails(Locale.localeText("funds_from_clan_vault", "&4Vault is not available", null));
        }

        return response;
    }

}
