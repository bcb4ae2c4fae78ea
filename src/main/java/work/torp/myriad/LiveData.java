/*
 * Keeps in memory the clans disbanded by admins, keyed by the admin's UUID; adding for an admin
 * who already has an entry replaces it, and removing clears it.
 */
package work.torp.myriad;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import work.torp.myriad.clan.Clan;

public class LiveData {

    Myriad plugin = Myriad.getInstance();

    private Map<UUID,Clan> adminDisband = new HashMap<>(); // Admin disbanded clans

    public Map<UUID, Clan> getAdminDisband() {
        return adminDisband;
    }

    public void removeAdminDisband(UUID adminUUID) {
        adminDisband.remove(adminUUID);
    }

    public void addAdminDisband(UUID adminUUID, Clan clan) {
        adminDisband.put(adminUUID, clan);
    }
}
