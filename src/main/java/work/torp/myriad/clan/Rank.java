package work.torp.myriad.clan;

/**
 * A named set of clan permissions. Each flag is a boxed Boolean, so the setters accept null and a
 * getter can then return null. Unboxing that value, for example in an if condition, throws
 * NullPointerException.
 */
public class Rank {
    private String name;                    /* The name of the rank */
    private String description;             /* The description of the rank */
    private Boolean modifyMember;           /* If the rank can add or remove members */
    private Boolean modifyFriend;           /* If the rank can add or remove friends */
    private Boolean modifyFoe;              /* If the rank can add or remove foes */
    private Boolean modifyRank;             /* If the rank can create, modify or delete other ranks */
    private Boolean setMOTD;                /* If the rank can set the MOTD for the clan */
    private Boolean setHome;                /* If the rank can set the clan home */
    private Boolean setBanner;              /* If the rank can set the clan banner */
    private Boolean teleportPlayersHome;    /* If the rank can teleport players to the clan home */
    private Boolean withdrawCash;           /* If the rank can withdraw cash from the clan*/


    /**
     * The default rank is named "n/a" and every permission is false, so a rank built this way
     * grants nothing until its flags are set.
     */
    public Rank() {
        this.name = "n/a";
        this.description = "n/a";
        this.modifyMember = false;
        this.modifyFriend = false;
        this.modifyFoe = false;
        this.modifyRank = false;
        this.setMOTD = false;
        this.setHome = false;
        this.setBanner = false;
        this.teleportPlayersHome = false;
        this.withdrawCash = false;
    }

    /**
     * Takes primitive booleans, so a rank built here has no null flags until a setter stores one.
     * The name and description are not checked and may be null.
     */
    public Rank(String name, String description, boolean modifyMember, boolean modifyFriend, boolean modifyFoe, boolean modifyRank, boolean setMOTD, boolean setHome, boolean setBanner, boolean teleportPlayersHome, boolean withdrawCash) {
        this.name = name;
        this.description = description;
        this.modifyMember = modifyMember;
        this.modifyFriend = modifyFriend;
        this.modifyFoe = modifyFoe;
        this.modifyRank = modifyRank;
        this.setMOTD = setMOTD;
        this.setHome = setHome;
        this.setBanner = setBanner;
        this.teleportPlayersHome = teleportPlayersHome;
        this.withdrawCash = withdrawCash;
    }


    /**
     * Gets the Name of the Rank
     *
     * @return the Rank name
     */
    public String getName() {
        return this.name;
    }


    /**
     * Sets the Rank name
     * @param name - The Rank name
     */
    public void setName(String name) {
        this.name = name;
    }


    /**
     * Gets the description of the Rank
     *
     * @return the Rank description
     */
    public String getDescription() {
        return this.description;
    }


    /**
     * Sets the Rank description
     * @param description - The Rank description
     */
    public void setDescription(String description) {
        this.description = description;
    }


    /**
     * Gets the modifyMember permission of the Rank
     *
     * @return the Rank modifyMember permission
     */
    public Boolean getModifyMember() {
        return this.modifyMember;
    }


    /**
     * Sets the Rank modifyMember permission
     * @param modifyMember - The Rank modifyMember permission
     */
    public void setModifyMember(Boolean modifyMember) {
        // Stores the value as given, including null, and the same holds for every permission
        // setter below.
        this.modifyMember = modifyMember;
    }


    /**
     * Gets the modifyFriend permission of the Rank
     *
     * @return the Rank modifyFriend permission
     */
    public Boolean getModifyFriend() {
        return this.modifyFriend;
    }


    /**
     * Sets the Rank modifyFriend permission
     * @param modifyFriend - The Rank modifyFriend permission
     */
    public void setModifyFriend(Boolean modifyFriend) {
        this.modifyFriend = modifyFriend;
    }


    /**
     * Gets the modifyFoe permission of the Rank
     *
     * @return the Rank modifyFoe permission
     */
    public Boolean getModifyFoe() {
        return this.modifyFoe;
    }


    /**
     * Sets the Rank modifyFoe permission
     * @param modifyFoe - The Rank modifyFoe permission
     */
    public void setModifyFoe(Boolean modifyFoe) {
        this.modifyFoe = modifyFoe;
    }


    /**
     * Gets the modifyRank permission of the Rank
     *
     * @return the Rank modifyRank permission
     */
    public Boolean getModifyRank() {
        return this.modifyRank;
    }


    /**
     * Sets the Rank modifyRank permission
     * @param modifyRank - The Rank modifyRank permission
     */
    public void setModifyRank(Boolean modifyRank) {
        this.modifyRank = modifyRank;
    }


    /**
     * Gets the setMOTD permission of the Rank
     *
     * @return the Rank setMOTD permission
     */
    public Boolean getSetMOTD() {
        return this.setMOTD;
    }


    /**
     * Sets the Rank setMOTD permission
     * @param setMOTD - The Rank setMOTD permission
     */
    public void setSetMOTD(Boolean setMOTD) {
        this.setMOTD = setMOTD;
    }


    /**
     * Gets the setHome permission of the Rank
     *
     * @return the Rank setHome permission
     */
    public Boolean getSetHome() {
        return this.setHome;
    }


    /**
     * Sets the Rank setHome permission
     * @param setHome - The Rank setHome permission
     */
    public void setSetHome(Boolean setHome) {
        this.setHome = setHome;
    }


    /**
     * Gets the setBanner permission of the Rank
     *
     * @return the Rank setBanner permission
     */
    public Boolean getSetBanner() {
        return this.setBanner;
    }


    /**
     * Sets the Rank setBanner permission
     * @param setBanner - The Rank setBanner permission
     */
    public void setSetBanner(Boolean setBanner) {
        this.setBanner = setBanner;
    }


    /**
     * Gets the teleportPlayersHome permission of the Rank
     *
     * @return the Rank teleportPlayersHome permission
     */
    public Boolean getTeleportPlayersHome() {
        return this.teleportPlayersHome;
    }


    /**
     * Sets the Rank teleportPlayersHome permission
     * @param teleportPlayersHome - The Rank teleportPlayersHome permission
     */
    public void setTeleportPlayersHome(Boolean teleportPlayersHome) {
        this.teleportPlayersHome = teleportPlayersHome;
    }


    /**
     * Gets the withdrawCash permission of the Rank
     *
     * @return the Rank withdrawCash permission
     */
    public Boolean getWithdrawCash() {
        // Like every flag getter here, this returns null if null was stored through the setter.
        return this.withdrawCash;
    }


    /**
     * Sets the Rank withdrawCash permission
     * @param withdrawCash - The Rank withdrawCash permission
     */
    public void setWithdrawCash(Boolean withdrawCash) {
        this.withdrawCash = withdrawCash;
    }
}
