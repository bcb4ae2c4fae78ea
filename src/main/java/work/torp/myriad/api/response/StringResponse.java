/*
 * Returns one text value from a lookup, with a success flag and two text fields. The value and the
 * two texts are all plain strings, so the three are told apart only by which getter reads them.
 */
package work.torp.myriad.api.response;

/**
 * Result of a text lookup, such as a clan tag or the version.
 * Same shape as ClanResponse: every field can be replaced after construction, and none is
 * checked for null.
 */
public class StringResponse {

    /**
     * The looked-up text; it may be null, and its meaning is decided by the caller, not by this
     * class.
     */
    private String value;
    private boolean success;
    private String details;
    private String returnMessage;

    /**
     * No field is validated, so an empty or null value is stored and returned exactly as given.
     */
    public StringResponse(String value, boolean success, String details, String returnMessage) {
        this.value = value;
        this.success = success;
        this.details = details;
        this.returnMessage = returnMessage;
    }

    /**
     * Get Value
     * @return String
     */
    public String getValue() {
        return this.value;
    }

    /**
     * Set Value
     * @return Void
     */
    public void setValue(String value) {
        this.value = value;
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
