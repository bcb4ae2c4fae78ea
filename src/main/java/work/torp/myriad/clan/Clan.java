package work.torp.myriad.clan;

import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;

import work.torp.myriad.util.Logging;

/**
 * Clan state held in memory. Collections start empty and text fields start as empty strings, but
 * the full constructor and the setters store whatever they are given, including null.
 */
public class Clan {
    private String tag = "";                 /* The clan tag of the clan */
    private String name = "";                /* The clan name */
    private UUID owner;                      /* The UUID of the player who is the owner of the clan */
    private Location home;                   /* The Location of the home point of the clan */
    private String motd = "";                /* The message of the day (MOTD) of the clan */
    private Double cash = 0.0;               /* The amount of cash in the clan bank */
    private Timestamp founded;               /* The timestamp of when the clan was founded */
    private Set<Member> members = new HashSet<>();  /* The members of the clan */
    private Set<Member> pending = new HashSet<>();  /* The pending members of the clan */
    private Set<Rank> ranks = new HashSet<>();      /* The ranks of the clan */
    private Set<String> foes = new HashSet<>();     /* The Foe clans of this clan */
    private Set<String> friendly = new HashSet<>(); /* The Friendly clans of this clan */
    private Boolean friendlyFire = false;           /* The friendly fire setting of the clan */
    private int kills = 0;                 /* The amount of player kills the clan currently has */
    private int clanKills = 0;             /* The amount of kills on players in the same clan  */
    private int deaths = 0;                /* The amount of player deaths the clan currently has */
    private int clanDeaths = 0;            /* The amount of deaths of clan members by players in the same clan  */
    private String clanBanner = "";        /* the clan banner  */
    private Boolean active = true;            /* Active Clan or not  */


    public Clan() {}

    /**
     * Creates a clan with the provided parameters
     *
     */
    public Clan(String tag, String name, UUID owner, Location home, String motd, Double cash, Timestamp founded, Set<Member> members, Set<Member> pending, Set<Rank> ranks, Set<String> foes, Set<String> friendly, Boolean friendlyFire, int kills, int clanKills, int deaths, int clanDeaths, String clanBanner, Boolean active) {
        // Every set is stored by reference, not copied, so the caller and this clan share them
        // afterwards.
        this.tag = tag;
        this.name = name;
        this.owner = owner;
        this.home = home;
        this.motd = motd;
        this.cash = cash;
        this.founded = founded;
        this.members = members;
        this.pending = pending;
        this.ranks = ranks;
        this.foes = foes;
        this.friendly = friendly;
        this.friendlyFire = friendlyFire;
        this.kills = kills;
        this.clanKills = clanKills;
        this.deaths = deaths;
        this.clanDeaths = clanDeaths;
        this.clanBanner = clanBanner;
        this.active = active;

    }



    /**
     * Gets the tag of the clan
     *
     * @return the clan tag
     */
    public String getTag() {
        return this.tag;
    }


    /**
     * Sets the clan tag
     * @param tag - The clan tag
     */
    public void setTag(String tag) {
        this.tag = tag;
    }


    /**
     * Gets the name of the clan
     *
     * @return the clan name
     */
    public String getName() {
        return this.name;
    }


    /**
     * Sets the clan name
     * @param name - The clan name
     */
    public void setName(String name) {
        this.name = name;
    }


    /**
     * Gets the UUID of the owner of the clan
     *
     * @return the UUID of the clan owner
     */
    public UUID getOwner() {
        // A null owner is reported as the nil UUID, so callers of this getter never receive null.
        if (this.owner != null) {

            return this.owner;
        } else {

            return UUID.fromString("00000000-0000-0000-0000-000000000000");
        }
    }


    /**
     * Sets the clan owner
     * @param owner - The UUID of the clan owner
     */
    public void setOwner(UUID owner) {
        // Null is stored as the nil UUID, so the field is non-null once this setter has run. The
        // constructor can still leave it null.
        if (owner != null) {

            this.owner = owner;
        } else {

            this.owner = UUID.fromString("00000000-0000-0000-0000-000000000000");
        }
    }


    /**
     * Gets the home location of the clan
     *
     * @return the Location of the home
     */
    public Location getHome() {
        return this.home;
    }


    /**
     * Sets the home location of the clan
     *
     * @param home - The clan home location
     */
    public void setHome(Location home) {
        // Only the world and the block coordinates are kept. Fractions are floored and yaw and
        // pitch become 0, so 10.7, 64.2, -3.5 becomes 10, 64, -4. A null home throws
        // NullPointerException here.
        Location simpleHome = new Location(home.getWorld(), home.getBlockX(), home.getBlockY(), home.getBlockZ());

        this.home = simpleHome;
    }


    /**
     * Gets the clan motd
     *
     * @return the clan MOTD as string
     */
    public String getMotd() {
        return this.motd;
    }


    /**
     * Sets the clan motd (Message of the day)
     *
     * @param motd - The Message of the day for the clan
     */
    public void setMotd(String motd) {
        this.motd = motd;
    }




    /**
     * Gets the cash balance of the clan
     *
     * @return the clan cash balance
     */
    public Double getCash() {
        // Cash is a boxed Double, and setCash accepts null; unboxing such a value throws
        // NullPointerException.
        return this.cash;
    }


    /**
     * Sets the cash balance of the clan
     *
     * @param cash - The cash balance of the clan
     */
    public void setCash(Double cash) {
        this.cash = cash;
    }


    /**
     * Gets the date and time the clan was founded
     *
     * @return the clan founding date and time in Timestamp format
     */
    public Timestamp getFounded() {
        return this.founded;
    }


    /**
     * Sets the date and time the clan was founded
     *
     * @param founded - The date and time of the clans founding
     */
    public void setFounded(Timestamp founded) {
        this.founded = founded;
    }

    /**
     * Gets the members of the clan
     *
     * @return the clan members as a Set of Members
     */
    public Set<Member> getMembers() {
        // A null set is replaced by an empty one, so callers can add to the result directly. The
        // returned set is the live field, so edits change the clan.
        if (this.members == null) {
            this.members = new HashSet<>();
        }
        return this.members;
    }


    /**
     * Sets the clan members
     *
     * @param members - The members of the clan
     */
    public void setMembers(Set<Member> members) {
        Logging.dev("Clan", "setMembers", "Setting members");
        // The set is stored as given. Null is allowed here and becomes an empty set on the next
        // getMembers call.
        this.members = members;
    }


    /**
     * Gets the pending members of the clan
     *
     * @return the clan pending members as a Set of Members
     */
    public Set<Member> getPending() {
        // A null set is replaced by an empty one, as in getMembers, and the returned set is live.
        if (this.pending == null) {
            this.pending = new HashSet<>();
        }
        return this.pending;
    }


    /**
     * Sets the clan pending members
     *
     * @param pending - The pending members of the clan
     */
    public void setPending(Set<Member> pending) {
        Logging.dev("Clan", "setPending", "Setting pending");
        this.pending = pending;
    }


    /**
     * Gets the ranks of the clan
     *
     * @return the clan ranks as a Set of Ranks
     */
    public Set<Rank> getRanks() {
        // A null set is replaced by an empty one, and the returned set is live.
        if (this.ranks == null) {
            this.ranks = new HashSet<>();
        }
        return this.ranks;
    }


    /**
     * Sets the clan ranks
     *
     * @param ranks - The clan ranks
     */
    public void setRanks(Set<Rank> ranks) {
        this.ranks = ranks;
    }


    /**
     * Gets the foes of the clan
     *
     * @return the clan foes as a Set of tags
     */
    public Set<String> getFoes() {
        // A null set is replaced by an empty one. Entries are clan tags as strings, not Clan
        // objects, and the returned set is live.
        if (this.foes == null) {
            this.foes = new HashSet<>();
        }
        return this.foes;
    }


    /**
     * Sets the clan foes
     *
     * @param foes - The clan foes
     */
    public void setFoes(Set<String> foes) {
        this.foes = foes;
    }


    /**
     * Gets the friendlies of the clan
     *
     * @return the clan friendlies as a Set of tags
     */
    public Set<String> getFriendly() {
        // A null set is replaced by an empty one. Entries are clan tags, and the returned set is
        // live.
        if (this.friendly == null) {
            this.friendly = new HashSet<>();
        }
        return this.friendly;
    }


    /**
     * Sets the clan friendlies
     *
     * @param friendly - The clan friendlies
     */
    public void setFriendly(Set<String> friendly) {
        this.friendly = friendly;
    }


    /**
     * Gets the friendly fire setting of the clan
     *
     * @return the friendly fire setting of the clan
     */
    public Boolean getFriendlyFire() {
        // Boxed Boolean: a null passed to setFriendlyFire comes back as null, and unboxing it in a
        // condition throws.
        return this.friendlyFire;
    }


    /**
     * Sets the friendly fire setting of the clan
     *
     * @param friendlyFire - The friendly fire setting
     */
    public void setFriendlyFire(Boolean friendlyFire) {
        this.friendlyFire = friendlyFire;
    }



    /**
     * Gets the number of kills of the clan
     * @return the clan total kill count as a intiger
     */
    public int getKills() {
        return this.kills;
    }


    /**
     * Sets the  number of kills of the clan
     *
     * @param kills the amount of kills of the clan
     * @return void
     */
    public void setKills(int kills) {
        // The log line reads the tag at call time, so it shows whatever tag the clan has when this
        // runs.
        Logging.dev("Clan", "setKills", "Clan: " + this.tag + " Kills = " + kills);
        this.kills = kills;
    }


    /**
     * Gets the number of kills on clan members of the clan
     * @return the clan total member kill count as a intiger
     */
    public int getClanKills() {
        return this.clanKills;
    }


    /**
     * Sets the number of kills on clan members of the clan
     *
     * @param clanKills the amount of kills of the clan
     * @return void
     */
    public void setClanKills(int clanKills) {
        Logging.dev("Clan", "setClanKills", "Clan: " + this.tag + " Clan Kills = " + clanKills);
        this.clanKills = clanKills;
    }


    /**
     * Gets the number of clan member deaths for the clan
     * @return the clan deaths count as a intiger
     */
    public int getDeaths() {
        return this.deaths;
    }


    /**
     * Sets the  number of clan members deaths of the clan
     *
     * @param deaths the amount of deaths of the clan
     * @return void
     */
    public void setDeaths(int deaths) {
        Logging.dev("Clan", "setDeaths", "Clan: " + this.tag + " Deaths = " + deaths);
        this.deaths = deaths;
    }


    /**
     * Gets the number of deaths on clan members of the clan
     * @return the clan total member death count as a intiger
     */
    public int getClanDeaths() {
        return this.clanDeaths;
    }


    /**
     * Sets the number of deaths on clan members of the clan
     *
     * @param clanDeaths the amount of clan deaths of the clan
     * @return void
     */
    public void setClanDeaths(int clanDeaths) {
        Logging.dev("Clan", "setClanDeaths", "Clan: " + this.tag + " Clan Deaths = " + clanDeaths);
        this.clanDeaths = clanDeaths;
    }


    /**
     * Gets the clan banner as a String
     * @return the clan banner as a String
     */
    public String getClanBanner() {
        return this.clanBanner;
    }


    /**
     * Sets the clan banner as a String
     *
     * @param clanBanner the clan banner
     * @return void
     */
    public void setClanBanner(String clanBanner) {
        this.clanBanner = clanBanner;
    }


    /**
     * Gets the active status of the clan
     * @return the clan active status as a boolean
     */
    public Boolean getActive() {
        // Boxed Boolean: a null passed to setActive comes back as null, and unboxing it throws.
        return this.active;
    }


    /**
     * Sets the active status of the clan as a boolean
     *
     * @param active the clan active status as a boolean
     * @return void
     */
    public void setActive(Boolean active) {
        this.active = active;
    }

}
