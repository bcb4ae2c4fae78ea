/*
 * Returns a set of clan messages from a lookup, with a success flag and two text fields. The set
 * passes through unchanged from the constructor or setter to getMessages, so whoever built the
 * response and whoever reads it share one object.
 */
package work.torp.myriad.api.response;

import java.util.Set;

import work.torp.myriad.clan.Message;

/**
 * Result of a message lookup; the set is kept by reference, not copied.
 * Same shape as ClanResponse: every field can be replaced after construction, and none is
 * checked for null.
 */
public class MessageSetResponse {

    /**
     * Shared with whoever supplied it: an edit made through getMessages is seen by the code that
     * built the response, and the reverse. Null is stored as given.
     */
    private Set<Message> messages;
    private boolean success;
    private String details;
    private String returnMessage;

    /**
     * The success flag is independent of the set, so a successful response may still carry an
     * empty or null set.
     */
    public MessageSetResponse(Set<Message> messages, boolean success, String details, String returnMessage) {
        this.messages = messages;
        this.success = success;
        this.details = details;
        this.returnMessage = returnMessage;
    }

    /**
     * Get Messages
     * @return Set<Message>
     */
    public Set<Message> getMessages() {
        return this.messages;
    }

    /**
     * Set Messages
     * @return Void
     */
    public void setMessages(Set<Message> messages) {
        this.messages = messages;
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
