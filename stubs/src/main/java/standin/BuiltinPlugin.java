// Stand-in for the Vault and PlaceholderAPI plug-ins: present under their names; Vault registers
// the in-memory economy and no permission provider.
package standin;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.java.JavaPlugin;

public class BuiltinPlugin extends JavaPlugin {
    @Override
    public void onEnable() {
        if (getName().equals("Vault")) {
            ((StandinServer) getServer()).register(Economy.class, new StandinEconomy());
        }
    }
}
