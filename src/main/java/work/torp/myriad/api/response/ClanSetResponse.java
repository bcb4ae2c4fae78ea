package work.torp.myriad.api.response;

import java.util.Set;

import work.torp.myriad.clan.Clan;

/**
 * Same shape as ClanResponse, but it carries a set of clans under the singular name clan.
 */
public class ClanSetResponse {

    private Set<Clan> clan;
    private boolean success;
    private String details;
    private String returnMessage;

    /**
     * The set is kept by reference, not copied, so later changes the caller makes to it show
     * through getClan.
     */
    public ClanSetResponse(Set<Clan> clan, boolean success, String details, String returnMessage) {
        this.clan = clan;
        this.success = success;
        this.details = details;
        this.returnMessage = returnMessage;

    }

    /**
     * Get Clans
     * @return Set of Clan
     */
    public Set<Clan> getClan() {
        // Returns the stored set itself, so edits to it change this response.
        return this.clan;
    }

    /**
     * Set Clans
     * @return Void
     */
    public void setClan(Set<Clan> clan) {
        this.clan = clan;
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
