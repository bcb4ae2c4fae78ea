package work.torp.myriad.clan;

import java.sql.Timestamp;
import java.util.UUID;

/**
 * One recorded player kill, linking the victim and the killer and the clan tags each held. All
 * fields stay mutable.
 */
public class Kill {
    private int killID;                 /* The ID of the kill */
    private UUID victim;                /* The UUID of the victim */
    private UUID killer;                /* The UUID of the killer */
    private String victimClanTag;       /* The Clan Tag of the victim */
    private String killerClanTag;       /* The Clan Tag of the killer */
    private String deathMessage;        /* The Death Message of the kill */
    private Timestamp deathTimestamp;   /* Timestamp of when the kill happened */


    /**
     * Creates a kill with the provided parameters
     *
     */
    public Kill(int killID, UUID victim, UUID killer, String victimClanTag, String killerClanTag, String deathMessage) {
        // A negative ID is ignored and the field keeps its default of 0, so Kill(-5, ...) gets ID
        // 0. setKillID applies no such check.
        if (killID >= 0) {
            this.killID = killID;
        }
        this.victim = victim;
        this.killer = killer;
        this.victimClanTag = victimClanTag;
        this.killerClanTag = killerClanTag;
        this.deathMessage = deathMessage;
        // This constructor stamps the current time. Use the other constructor when the time of the
        // kill is already known.
        this.deathTimestamp = new Timestamp(System.currentTimeMillis());
    }


    /**
     * Creates a kill with the provided parameters
     *
     */
    public Kill(int killID, UUID victim, UUID killer, String victimClanTag, String killerClanTag, String deathMessage, Timestamp deathTimestamp) {
        // Same ID rule as the first constructor. The given timestamp is stored even if null.
        if (killID >= 0) {
            this.killID = killID;
        }
        this.victim = victim;
        this.killer = killer;
        this.victimClanTag = victimClanTag;
        this.killerClanTag = killerClanTag;
        this.deathMessage = deathMessage;
        this.deathTimestamp = deathTimestamp;
    }


    /**
     * Gets the ID of the Kill
     *
     * @return The kill ID
     */
    public int getKillID() {
        return this.killID;
    }


    /**
     * Sets the ID of the Kill
     *
     * @param killID The kill ID
     */
    public void setKillID(int killID) {
        this.killID = killID;
    }


    /**
     * Gets the UUID of the Victim
     *
     * @return The victim UUID
     */
    public UUID getVictim() {
        return this.victim;
    }


    /**
     * Sets the UUID of the Victim
     *
     * @param victim The victim UUID
     */
    public void setVictim(UUID victim) {
        this.victim = victim;
    }


    /**
     * Gets the UUID of the Killer
     *
     * @return The killer UUID
     */
    public UUID getKiller() {
        return this.killer;
    }


    /**
     * Sets the UUID of the Killer
     *
     * @param killer The killer UUID
     */
    public void setKiller(UUID killer) {
        this.killer = killer;
    }


    /**
     * Gets the Clan Tag of the Victim
     *
     * @return The victim clan tag
     */
    public String getVictimClanTag() {
        return this.victimClanTag;
    }


    /**
     * Sets the Clan Tag of the Victim
     *
     * @param victimClanTag The victim clan tag
     */
    public void setVictimClanTag(String victimClanTag) {
        this.victimClanTag = victimClanTag;
    }


    /**
     * Gets the Clan Tag of the Killer
     *
     * @return The killer clan tag
     */
    public String getKillerClanTag() {
        return this.killerClanTag;
    }


    /**
     * Sets the Clan Tag of the Killer
     *
     * @param killerClanTag The killer clan tag
     */
    public void setKillerClanTag(String killerClanTag) {
        this.killerClanTag = killerClanTag;
    }


    /**
     * Gets the Death Message of the Kill
     *
     * @return The death message
     */
    public String getDeathMessage() {
        return this.deathMessage;
    }


    /**
     * Sets the Death Message of the Kill
     *
     * @param deathMessage The death message
     */
    public void setDeathMessage(String deathMessage) {
        this.deathMessage = deathMessage;
    }


    /**
     * Gets the Death Timestamp of the Kill
     *
     * @return The death timestamp
     */
    public Timestamp getDeathTimestamp() {
        return this.deathTimestamp;
    }


    /**
     * Sets the Death timestamp of the Kill
     *
     * @param deathTimestamp The death timestamp
     */
    public void setDeathTimestamp(Timestamp deathTimestamp) {
        this.deathTimestamp = deathTimestamp;
    }
}
