package work.torp.myriad.api.response;

import work.torp.myriad.clan.Clan;

/**
 * Result of a clan operation: the clan, whether it succeeded, and two text fields. Every field can
 * be replaced after construction, and none is checked for null.
 */
public class ClanResponse {

    private Clan clan;
    private boolean success;
    private String details;
    private String returnMessage;

    /**
     * Arguments are stored exactly as given, so nothing here stops a null clan or null text.
     */
    public ClanResponse(Clan clan, boolean success, String details, String returnMessage) {
        this.clan = clan;
        this.success = success;
        this.details = details;
        this.returnMessage = returnMessage;

    }

    /**
     * Get Clan
     * @return Clan
     */
    public Clan getClan() {
        return this.clan;
    }

    /**
     * Set Clan
     * @return Void
     */
    public void setClan(Clan clan) {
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
