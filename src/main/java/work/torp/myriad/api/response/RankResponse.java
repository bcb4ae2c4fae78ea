/*
 * Returns a single clan rank from a lookup, with a success flag and two text fields. A null rank
 * with success true reports that no rank exists, as distinct from a failed lookup.
 */
package work.torp.myriad.api.response;

import work.torp.myriad.clan.Rank;

/**
 * Result of a rank lookup: the rank, or null when there is none.
 * Same shape as ClanResponse: every field can be replaced after construction, and none is
 * checked for null.
 */
public class RankResponse {

    /**
     * The Rank object is held as passed; nothing here copies it, so changes made to it elsewhere
     * show through getRank.
     */
    private Rank rank;
    private boolean success;
    private String details;
    private String returnMessage;

    /**
     * Stores all four values unchecked; setRank may later replace the rank, including with null.
     */
    public RankResponse(Rank rank, boolean success, String details, String returnMessage) {
        this.rank = rank;
        this.success = success;
        this.details = details;
        this.returnMessage = returnMessage;
    }

    /**
     * Get Rank
     * @return Rank
     */
    public Rank getRank() {
        return this.rank;
    }

    /**
     * Set Rank
     * @return Void
     */
    public void setRank(Rank rank) {
        this.rank = rank;
    }

    /**
     * Get Success
     * @return boolean
     */
    public boolean isSuccess() {
        return this.success;
    }

    /**
     * Set Success
     * @return Void
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Get Details
     * @return String
     */
    public String getDetails() {
        return this.details;
    }

    /**
     * Set Details
     * @return Void
     */
    public void setDetails(String details) {
        this.details = details;
    }

    /**
     * Get ReturnMessage
     * @return String
     */
    public String getReturnMessage() {
        return this.returnMessage;
    }

    /**
     * Set ReturnMessage
     * @return Void
     */
    public void setReturnMessage(String returnMessage) {
        this.returnMessage = returnMessage;
    }
}
