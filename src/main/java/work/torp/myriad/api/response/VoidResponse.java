/*
 * Reports only the outcome of an action, without any result value. It holds the success flag and
 * two texts that the caller sets through the constructor or the setters.
 */
package work.torp.myriad.api.response;

/**
 * Result of an operation that returns no value: whether it succeeded, and two text fields.
 * Same shape as ClanResponse: every field can be replaced after construction, and none is
 * checked for null.
 */
public class VoidResponse {

    /**
     * The only outcome field; with no value to carry, success and the two texts are the whole
     * result.
     */
    private boolean success;
    private String details;
    private String returnMessage;

    /**
     * Takes three arguments rather than four, the value argument of the other response types being
     * absent.
     */
    public VoidResponse(boolean success, String details, String returnMessage) {
        this.success = success;
        this.details = details;
        this.returnMessage = returnMessage;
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
