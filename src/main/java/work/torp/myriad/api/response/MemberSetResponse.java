/*
 * Returns a set of clan members from a lookup, with a success flag and two text fields. The
 * caller's set object travels inside the response untouched, and the holder of the response reads
 * it through getMember.
 */
package work.torp.myriad.api.response;

import java.util.Set;

import work.torp.myriad.clan.Member;

/**
 * Result of a member list lookup; the set is kept by reference, not copied.
 * Same shape as ClanResponse: every field can be replaced after construction, and none is
 * checked for null.
 */
public class MemberSetResponse {

    /**
     * The constructor, getter and setter all pass the same set object along, so adding or removing
     * members through the response changes the caller's set too. A null set is accepted and
     * returned as null.
     */
    private Set<Member> member;
    private boolean success;
    private String details;
    private String returnMessage;

    /**
     * Argument order is set, flag, details, message, matching the other response types except for
     * the first field's type.
     */
    public MemberSetResponse(Set<Member> member, boolean success, String details, String returnMessage) {
        this.member = member;
        this.success = success;
        this.details = details;
        this.returnMessage = returnMessage;
    }

    /**
     * Get Member
     * @return Set<Member>
     */
    public Set<Member> getMember() {
        return this.member;
    }

    /**
     * Set Member
     * @return Void
     */
    public void setMember(Set<Member> member) {
        this.member = member;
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
