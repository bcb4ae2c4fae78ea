/*
 * Main plugin class and shared holder of state. onEnable sets the static instance, prints a
 * banner, writes and loads the config, reads the language and banned-word files from the data
 * folder, creates LiveData, and loads clan data through MyriadAPI. It then registers the clan and
 * clanchat commands and two listeners, and finally links Vault and PlaceholderAPI when present.
 * onDisable writes clans, messages and kills back through ClanFile. Static maps and sets hold
 * messages, kills, clans, chat spy flags, locale text and banned words, while teleport cooldown
 * timestamps live in an instance map.
 */
package work.torp.myriad;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

import work.torp.myriad.api.MyriadAPI;
import work.torp.myriad.clan.Clan;
import work.torp.myriad.clan.Kill;
import work.torp.myriad.clan.Message;
import work.torp.myriad.commands.ClanChatCommand;
import work.torp.myriad.commands.ClanCommand;
import work.torp.myriad.listeners.EntityListener;
import work.torp.myriad.listeners.PlayerListener;
import work.torp.myriad.util.ClanFile;
import work.torp.myriad.util.Logging;
import work.torp.myriad.util.MyriadConfig;

public class Myriad extends JavaPlugin implements Listener {

    public final static String displayName = "Myriad";
    public final static String internalName = "myriad";

    public static Boolean databaseInitialized = false;
    public static Boolean dataLoaded =false;

    private static Myriad instance;
    /**
     * Set at the start of onEnable and null before that, so anything that calls it while being
     * constructed, such as LiveData through its field initializer, must be created after onEnable
     * assigns it.
     */
    public static Myriad getInstance() { return instance; }
    /**
     * Inventory holder contract for the plugin's GUIs, combining a validity check, tag and key
     * setters and a click callback.
     */
    public interface IGUI extends InventoryHolder {
        public boolean isValidGUI();
        public String getTag();
        public void setTag(String tag);
        public void setKey(String key);
        public void onGUIClick(final InventoryClickEvent event);
    }
    /**
     * Builds a new MyriadAPI on every call rather than keeping one.
     */
    public MyriadAPI getAPI() {
        return new MyriadAPI();
    }

    /**
     * These static collections are shared state reachable from any class without going through the
     * instance.
     */
    public static Set<Message> Messages = new HashSet<Message>();
    public static Set<Kill> Kills = new HashSet<Kill>();

    public static HashMap<String, Clan> Clans = new HashMap<String, Clan>();
    public static HashMap<UUID, Boolean> ChatSpy = new HashMap<UUID, Boolean>(); // Clan spying enabled

    /**
     * Timestamps are held only in this map, so cooldowns start empty whenever the plugin is
     * enabled.
     */
    private HashMap<UUID, Timestamp> teleportCooldown = new HashMap<UUID, Timestamp>(); // Teleport cooldowns
    /**
     * Returns whole seconds elapsed since putTeleportCooldown recorded the player, truncated by
     * integer division: stored at 10000 ms and asked at 12500 ms gives 2500 / 1000 = 2. A player
     * never recorded also yields 0, the same as one recorded just now.
     */
    public int getTeleportCooldownSeconds(UUID uuid) {
        // getTeleportCooldownSeconds - Get the number of seconds player has had a teleport cooldown
        if (teleportCooldown.containsKey(uuid)) {
            long milliseconds = System.currentTimeMillis() - teleportCooldown.get(uuid).getTime();
            int seconds = (int) (milliseconds / 1000);
            // A negative span, possible if the system clock moves back, is clamped to 0.
            if (seconds < 0) return 0;
            return seconds;
        } else
            return 0;
    }
    /**
     * Overwrites any earlier timestamp, so the count restarts from now.
     */
    public void putTeleportCooldown(UUID uuid) {
        // putTeleportCooldown - Add a cooldown timestamp to a players uuid in memory
        teleportCooldown.put(uuid, new Timestamp(System.currentTimeMillis()));
    }

    private LiveData liveData;
    public LiveData getLiveData() { return liveData; }

    private MyriadConfig config;
    public MyriadConfig getMyriadConfig() {
        return config;
    }

    public void setConfig(MyriadConfig config) {
        this.config = config;
    }

    /**
     * Language code to message text, filled by loadLanguage; put overwrites repeated keys and
     * nothing is ever removed, so entries from an earlier load remain.
     */
    public static HashMap<String, String> Locale = new HashMap<String, String>();

    private void loadLanguage() {
        Logging.dev("Myriad", "loadLanguage()", ChatColor.GREEN + "<Start>");
        Logging.dev("Myriad", "loadLanguage()", "Looking for Language file: " + this.getDataFolder() + "/lang.yml");

        File localeYML = new File(this.getDataFolder() + "/lang.yml");

        // The bundled lang.yml is copied out only when missing, so edits to the copy in the data
        // folder survive restarts.
        if (!localeYML.exists()) {
            Logging.debug("Myriad", "loadLocale()", "Locale file not found - saving default");
            saveResource("lang.yml", false);
        }

        Logging.dev("Myriad", "loadLanguage()", "Loading Language File");

        FileConfiguration localeConfig = YamlConfiguration.loadConfiguration(localeYML);

        // Only top-level keys are read, and values that are null or empty are logged and skipped,
        // so they never enter Locale.
        for (String localeCode : localeConfig.getConfigurationSection("").getKeys(false)) {
            String localeValue = localeConfig.getString(localeCode);

            if (localeValue != null) {
                if (!localeValue.equalsIgnoreCase("")) {
                    Locale.put(localeCode, localeValue);
                } else
                    Logging.dev("Myriad", "loadLanguage()", "Error: Language Code: " + localeCode + " Language Value: <blank>");
            } else
                Logging.dev("Myriad", "loadLanguage()", "Error: Language Code: " + localeCode + " Language Value: <null>");
        }

        Logging.dev("Myriad", "loadLanguage()", ChatColor.RED + "<End>");
    }

    public static List<String> bannedWords = new ArrayList<String>();

    private void loadBannedWords() {
        Logging.dev("Myriad", "loadBannedWords()", ChatColor.GREEN + "<Start>");
        Logging.dev("Myriad", "loadBannedWords()", "Looking for Language file: " + this.getDataFolder() + "/bannedwords.yml");

        File bannedYML = new File(this.getDataFolder() + "/bannedwords.yml");

        // As with the language file, the bundled default is copied only when no file exists yet.
        if (!bannedYML.exists()) {
            Logging.debug("Myriad", "loadBannedWords()", "Banned Words file not found - saving default");
            saveResource("bannedwords.yml", false);
        }

        Logging.dev("Myriad", "loadBannedWords()", "Loading Banned Words File");

        FileConfiguration bannedConfig = YamlConfiguration.loadConfiguration(bannedYML);

        // A valid list replaces bannedWords wholesale; when the key is missing or is not a list,
        // the previous contents stay, which on first load is the empty list.
        if (bannedConfig.contains("banned")) {
            if (bannedConfig.isList("banned")) {
                bannedWords = bannedConfig.getStringList("banned");
            } else
                Logging.error("Myriad.loadBannedWords.001", "Myriad", "loadBannedWords()", "Banned word list is not a list - no banned words added");
        } else
            Logging.debug("Myriad", "loadBannedWords()", "Banned words list is blank");

        Logging.dev("Myriad", "loadBannedWords()", ChatColor.RED + "<End>");
    }

    /**
     * Set by setupVault only after the matching setup call returns true.
     */
    private boolean hasVaultEconomy = false; // do we have access to Vault?
    private boolean hasVaultPerm = false; // do we have access to Vault?

    public boolean isVaultEconomyAvailable() {
        return hasVaultEconomy;
    }
    public boolean isVaultPermAvailable() {
        return hasVaultPerm;
    }

    /**
     * econ and perm are static, filled by setupEconomy and setupPermission, and stay null when
     * Vault or a provider is absent; getEconomy and getPermission then return null, and the
     * availability flags show which case applies.
     */
    private static Economy econ = null;

    /**
     * setupEconomy - Setup connection with Vault for economy
     * @return boolean
     */
    private boolean setupEconomy() {
        // Succeeds only when Vault is loaded and some plugin has registered an Economy service
        // with a non-null provider; any exception is logged and reported as false.
        try {
            if (getServer().getPluginManager().getPlugin("Vault") == null) {
                return false;
            }
            // Vault only defines the service; the provider returned is whichever economy plugin
            // registered it.
            RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
            if (rsp == null) {
                return false;
            }
            econ = rsp.getProvider();
            return econ != null;
        } catch (Exception ex) {
            Logging.error("Myriad.setupEconomy.001", "Myriad", "setupEconomy", "Unexpected Error - " + ex.getMessage());
        }
        return false;
    }

    /**
     * getEconomy
     * @return
     */
    public Economy getEconomy() {
        return econ;
    }

    private static Permission perm = null;

    /**
     * setupPermission
     * @return
     */
    private boolean setupPermission() {
        // Same steps as setupEconomy, for the Permission service.
        try {
            if (getServer().getPluginManager().getPlugin("Vault") == null) {
                return false;
            }
            RegisteredServiceProvider<Permission> rsp = getServer().getServicesManager().getRegistration(Permission.class);
            if (rsp == null) {
                return false;
            }
            perm = rsp.getProvider();
            return perm != null;
        } catch (Exception ex) {
            Logging.error("MyriadClans.setupPermission.001", "MyriadClans", "setupPermission", "Unexpected Error - " + ex.getMessage());
        }
        return false;
    }

    /**
     * Get Permission object
     * @return
     */
    public Permission getPermission() {
        return perm;
    }

    /**
     * setupVault
     */
    private void setupVault() {
        // Check/Load Vault Economy
        if (setupEconomy()) {
            // Logged only when setup succeeded.
            Logging.log("Loading Soft-Dependencies", "Vault Economy: " + ChatColor.GREEN + "Found");
            if (econ != null)
                hasVaultEconomy = true;
        }
        // Check/Load Vault Permission
        if (setupPermission()) {
            Logging.log("Loading Soft-Dependencies", "Vault Permission: " + ChatColor.GREEN + "Found");
            hasVaultPerm = true;
        }
        // Log the status of Vault
        if (!hasVaultEconomy)
            Logging.log("Loading Soft-Dependencies", "Vault Economy: " + ChatColor.RED + "Not Found (Economy functions disabled)");
        // The not-found messages are chosen from the flags, so each service logs exactly one of
        // found or not found.
        if (!hasVaultPerm)
            Logging.log("Loading Soft-Dependencies", "Vault Permission: " + ChatColor.RED + "Not Found (Permission functions disabled)");
    }

    /**
     * setupPlaceholderAPI
     */
    private void setupPlaceholderAPI() {
        // The placeholder is registered only when PlaceholderAPI is loaded.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            // A new Dependencies object performs the registration and repeats the presence check
            // itself.
            new Dependencies().hookPlaceholderAPI();
        }
    }

    /**
     * loadCommands - Loading all command for use
     */
    private void loadCommands() {
        Logging.debug("MyriadClans", "loadCommands", "Loading Commands");
        try {
            // getCommand returns null for a command not declared in plugin.yml; the resulting
            // exception is caught and logged, so a missing clanchat entry still leaves clan
            // registered.
            getCommand("clan").setExecutor(new ClanCommand());
            getCommand("clanchat").setExecutor(new ClanChatCommand());
        } catch (Exception ex) {
            Logging.error("Main.loadCommands.002", "Myriad", "loadCommands()", "Unexpected error getting commands. " + ex.getMessage());
        }
    }

    private void loadEventListeners() {
            try {
                // Both listeners share one try, so an exception while registering PlayerListener
                // also skips EntityListener.
                Bukkit.getPluginManager().registerEvents(new PlayerListener(), this);
                Bukkit.getPluginManager().registerEvents(new EntityListener(), this);
        } catch (Exception ex) {
            Logging.error("Myriad.loadEventListeners.001", "Myriad", "loadEventListeners()", "Unexpected error loading event listeners. " + ex.getMessage());
        }
    }

    @Override
    public void onEnable() {
        // Must come first, since LiveData and Dependencies reach the plugin through getInstance.
        instance = this;

        // Display plugin info banner
        Logging.log(">", ChatColor.AQUA + "=========================================" + ChatColor.GOLD + " [<]");
        Logging.log("", ChatColor.AQUA + "               " + displayName + " - &e" + this.getDescription().getVersion() + ChatColor.GOLD + "             ");
        Logging.log(">", ChatColor.AQUA + "=========================================" + ChatColor.GOLD + " [<]");

        // Load configuration
        saveDefaultConfig(); // First time flat file is saved from resources in jar if it does not exist
        // saveDefaultConfig copies config.yml out only if absent, and runs before MyriadConfig is
        // built from this plugin.
        config = new MyriadConfig(this);

        // Load messaging language and misc data
        loadLanguage();
        loadBannedWords();

        /*
         * Setup Live Data
         */

        liveData = new LiveData();
        MyriadAPI myriadAPI = new MyriadAPI();  // Load API for interacting with clans / users
        // Clan data is loaded after the instance, config, language and LiveData exist, and before
        // commands and listeners are registered.
        myriadAPI.loadData(); // Load clan data into memory for access

        /*
         * Load systems / listeners / handlers
         */

        // Load commands
        loadCommands();
        // Load event listeners
        loadEventListeners();

        /*
         * Link to/Set-up soft dependencies
         */

        // Link with Vault
        setupVault();
        // Link with PlaceholderAPI
        setupPlaceholderAPI();
    }

    @Override
    public void onDisable() {

        // Save data onDisable
        ClanFile clanFile = new ClanFile(this);
        // Clans, messages and kills are written in that order through one ClanFile built from this
        // plugin.
        clanFile.saveClans();
        clanFile.saveMessages();
        clanFile.saveKills(false);
    }

}
