/*
 * Registers a PlaceholderAPI hook under the identifier myriad, so that its clan placeholder
 * resolves to the requesting player's clan name. hookPlaceholderAPI looks the plugin up, registers
 * an anonymous hook and records success in placeholderAPIExists, which hasPlaceholderAPI reports.
 * The flag stays false until a registration succeeds.
 */
package work.torp.myriad;

import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.PlaceholderHook;

import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

import work.torp.myriad.api.MyriadAPI;
import work.torp.myriad.clan.Clan;
import work.torp.myriad.util.Locale;

/**
 * Plugin dependencies management, including soft-dependencies
 */
public class Dependencies implements Listener {

    private PlaceholderAPI placeholderAPI;

    // PlaceholderAPI installed?
    private boolean placeholderAPIExists = false;

    /**
     * PlaceholderAPI installed?
     * @return
     */
    public boolean hasPlaceholderAPI() {
        return placeholderAPIExists;
    }

    /**
     * Hook into PlaceholderAPI for use
     * @return
     */
    public boolean hookPlaceholderAPI() {
        Plugin plug = Myriad.getInstance().getServer().getPluginManager().getPlugin("PlaceholderAPI");
        // A null lookup means PlaceholderAPI is not loaded, so nothing is registered and the flag
        // keeps its false default.
        if (plug != null) {

            // PlaceholderAPI is installed - setup default placeholder hooks
            PlaceholderAPI.registerPlaceholderHook("myriad", new PlaceholderHook() {
                @Override
                public String onPlaceholderRequest(Player p, String params) {
                    // Only the clan parameter is answered, requested as %myriad_clan%; any other
                    // parameter falls through to null.
                    if (params.equalsIgnoreCase("clan")) {
                        MyriadAPI myriadAPI = Myriad.getInstance().getAPI();
                        Clan clan = myriadAPI.getClan(myriadAPI.getPlayersClanTag(p.getUniqueId()).getValue()).getClan();
                        // With no clan found, the placeholder_no_clan locale text is returned
                        // instead of a name.
                        if (clan != null)
                            return clan.getName();
                        else
                            return Locale.localeText("placeholder_no_clan", "&cNo Clan", null);
                    }
                    return null;
                }
            });

            // Set only after registration, so hasPlaceholderAPI reports true only once the hook is
            // in place.
            placeholderAPIExists = true;
            return true;
        } else {
            return false; // PlaceholderAPI not found
        }
    }

}
