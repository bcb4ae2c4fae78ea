/*
 * Holds one player's place in a clan: who they are, when they joined or applied, and their rank.
 * All three values are fixed when the object is built and only read afterwards.
 */
package work.torp.myriad.clan;

import java.sql.Timestamp;
import java.util.UUID;

/**
 * A player in a clan's members or pending set. For a pending member the joined time is when the
 * application was made, and the rank is null until one is given.
 */
public class Member {
    private UUID uuid;            /* The UUID of the player */
    private Timestamp joined;     /* When the player joined, or applied to, the clan */
    private Rank rank;            /* The rank of the member, null for none */


    /**
     * Stores the three values without checks. With no setters present, a change of rank or join
     * time needs a new Member object.
     */
    public Member(UUID uuid, Timestamp joined, Rank rank) {
        this.uuid = uuid;
        this.joined = joined;
        this.rank = rank;
    }


    /**
     * Gets the UUID of the member
     * @return UUID
     */
    public UUID getUuid() {
        return this.uuid;
    }


    /**
     * Gets when the member joined or applied
     * @return Timestamp
     */
    public Timestamp getJoined() {
        return this.joined;
    }


    /**
     * Gets the rank of the member
     * @return Rank, or null
     */
    public Rank getRank() {
        return this.rank;
    }
}
