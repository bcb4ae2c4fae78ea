package work.torp.myriad.util;

import work.torp.myriad.Myriad;

/**
 * Settings are read once from the plugin's config file when this object is built. Only getters
 * follow, so the values stay fixed after the constructor returns.
 */
public class MyriadConfig {
	
	private boolean debugLog = false;						// Write debug information to console?
	private boolean debugLogToFile = false;					// Write debug information to file?
	private String messagePrefix = "&6[&fMyriad&6]&r";		// Displayed in front of all messages from the plugin 
	/**
	 * Stored as a float, but only whole numbers are accepted from the file. A value such as 2.5
	 * fails the integer check, logs an error and leaves the cost at 0.
	 */
	private float clanCost = 0;								// Cost to create a clan
	private boolean requireJoinConfirm = true;				// Require a join confirm
	private int teleportCooldown = 0;						// Teleport cooldown
	private boolean prefixTagToChat = true;
	private String prefixFormat = "&f[&6<%tag%>&f]&r";
	private boolean displayMemberLocation = true;
	private boolean allowGetClanBanner = true;
	/**
	 * Only integer file values are accepted, so 1.50 is rejected and 0.00 is kept, while 25 is
	 * stored as 25.0.
	 */
	private double clanBannerCost = 0.00;
	private boolean recordClanKills = false;
	/**
	 * This default of 10 lasts only until the constructor runs. A missing, non-integer or
	 * unreadable key sets 5 instead.
	 */
	private int clanTagMaxLength = 10;
	
	public boolean isDebugLog() {
		return debugLog;
	}

	public boolean isDebugLogToFile() {
		return debugLogToFile;
	}

	public String getMessagePrefix() {
		return messagePrefix;
	}

	public float getClanCost() {
		return clanCost;
	}

	public boolean isRequireJoinConfirm() {
		return requireJoinConfirm;
	}

	public int getTeleportCooldown() {
		return teleportCooldown;
	}

	public boolean isPrefixTagToChat() {
		return prefixTagToChat;
	}

	public String getPrefixFormat() {
		return prefixFormat;
	}

	public boolean isDisplayMemberLocation() {
		return displayMemberLocation;
	}

	public boolean isAllowGetClanBanner() {
		return allowGetClanBanner;
	}

	public double getClanBannerCost() {
		return clanBannerCost;
	}

	public boolean isRecordClanKills() {
		return recordClanKills;
	}

	public int getClanTagMaxLength() {
		return clanTagMaxLength;
	}

	/**
	 * Each setting is read in its own try block, so a failure on one key logs and falls back
	 * without stopping the keys after it. No config lookup error escapes the constructor.
	 */
	public MyriadConfig(Myriad plugin) {
		Logging.debug("Config", "Constructor(Plugin)", "Constructing Config");
		
		//--- Try to get the debug_logging setting from the config file, sets the default and logs an error if it can't be read.
		try {
			// The key's presence is checked before its type, so a missing key and a wrongly typed
			// key log different error codes (.002 and .001).
			if (plugin.getConfig().contains("debug_logging")) {
				if (plugin.getConfig().isBoolean("debug_logging")) {
				    this.debugLog = plugin.getConfig().getBoolean("debug_logging");
				} else {
					this.debugLog = false;
					Logging.error("Config.init.debugLog.001", "Config", "init().debugLog", "debug_logging is not a boolean value");
				}
		    } else {
				this.debugLog = false;	
				Logging.error("Config.init.debugLog.002", "Config", "init().debugLog", "debug_logging does not exist in config file");
			}
		} catch (Exception ex) {
			this.debugLog = false;
			Logging.error("Config.init.debugLog.002", "Config", "init().debugLog", "Unexpected error getting debug_log. " + ex.getMessage());
		}
		
		//--- Try to get the message_prefix setting from the config file, sets the default and logs an error if it can't be read.
		try {
			if (plugin.getConfig().contains("message_prefix")) {
				if (plugin.getConfig().isString("message_prefix")) {
				    this.messagePrefix = plugin.getConfig().getString("message_prefix");
				} else {
					this.messagePrefix = "&6[&fMyriad&6]&r";
					Logging.error("Config.init.messagePrefix.001", "Config", "init().messagePrefix", "message_prefix is not a string value");
				}
		    } else {
				this.messagePrefix = "&6[&fMyriad&6]&r";	
				Logging.error("Config.init.messagePrefix.002", "Config", "init().messagePrefix", "message_prefix does not exist in config file");
			}
		} catch (Exception ex) {
			this.messagePrefix = "&6[&fMyriad&6]&r";
			Logging.error("Config.init.messagePrefix.002", "Config", "init().messagePrefix", "Unexpected error getting message_prefix. " + ex.getMessage());
		}
		
		//--- Try to get the debug_to_file setting from the config file, sets the default and logs an error if it can't be read.
		try {
			if (plugin.getConfig().contains("debug_to_file")) {
				if (plugin.getConfig().isBoolean("debug_to_file")) {
				    this.debugLogToFile = plugin.getConfig().getBoolean("debug_to_file");
				} else {
					this.debugLogToFile = false;
					Logging.error("Config.init.debugLogToFile.001", "Config", "init().debugLogToFile", "debug_to_file is not a boolean value");
				}
		    } else {
				this.debugLogToFile = false;	
				Logging.error("Config.init.debugLogToFile.002", "Config", "init().debugLogToFile", "debug_to_file does not exist in config file");
			}
		} catch (Exception ex) {
			this.debugLogToFile = false;
			Logging.error("Config.init.debugLogToFile.002", "Config", "init().debugLogToFile", "Unexpected error getting debug_to_file. " + ex.getMessage());
		}
		
		//--- Try to get the clan_cost setting from the config file, sets the default and logs an error if it can't be read.
		try {
			if (plugin.getConfig().contains("clan_cost")) {
				// isInt rejects decimal values, so the float field only ever receives whole
				// numbers from the file. For example, 100 is stored as 100.0.
				if (plugin.getConfig().isInt("clan_cost")) {
				    this.clanCost = plugin.getConfig().getInt("clan_cost");
				} else {
					this.clanCost = 0;
					Logging.error("Config.init.clanCost.001", "Config", "init().clanCost", "clan_cost is not an integer");
				}
		    } else {
				this.clanCost = 0;
				Logging.error("Config.init.clanCost.002", "Config", "init().clanCost", "clan_cost does not exist in config file");
			}
		} catch (Exception ex) {
			this.clanCost = 0;
			Logging.error("Config.init.clanCost.002", "Config", "init().clanCost", "Unexpected error getting clan_cost. " + ex.getMessage());
		}
		
		//--- Try to get the require_join_confirm setting from the config file, sets the default and logs an error if it can't be read.
		try {
			if (plugin.getConfig().contains("require_join_confirm")) {
				if (plugin.getConfig().isBoolean("require_join_confirm")) {
				    this.requireJoinConfirm = plugin.getConfig().getBoolean("require_join_confirm");
				} else {
					this.requireJoinConfirm = true;
					Logging.error("Config.init.requireJoinConfirm.001", "Config", "init().requireJoinConfirm", "require_join_confirm is not a boolean value");
				}
		    } else {
				this.requireJoinConfirm = true;	
				Logging.error("Config.init.requireJoinConfirm.002", "Config", "init().requireJoinConfirm", "require_join_confirm does not exist in config file");
			}
		} catch (Exception ex) {
			this.requireJoinConfirm = true;
			Logging.error("Config.init.requireJoinConfirm.002", "Config", "init().debugLog", "Unexpected error getting require_join_confirm. " + ex.getMessage());
		}
		
		//--- Try to get the teleport_cooldown setting from the config file, sets the default and logs an error if it can't be read.
		try {
			if (plugin.getConfig().contains("teleport_cooldown")) {
				if (plugin.getConfig().isInt("teleport_cooldown")) {
				    // No range check is applied, so zero or negative cooldowns are kept as given.
				    this.teleportCooldown = plugin.getConfig().getInt("teleport_cooldown");
				} else {
					this.teleportCooldown = 0;
					Logging.error("Config.init.teleportCooldown.001", "Config", "init().teleportCooldown", "teleport_cooldown is not an integer");
				}
		    } else {
				this.teleportCooldown = 0;
				Logging.error("Config.init.teleportCooldown.002", "Config", "init().teleportCooldown", "teleport_cooldown does not exist in config file");
			}
		} catch (Exception ex) {
			this.teleportCooldown = 0;
			Logging.error("Config.init.teleportCooldown.002", "Config", "init().teleportCooldown", "Unexpected error getting teleport_cooldown. " + ex.getMessage());
		}
		
		//--- Try to get the prefix_tag_to_chat setting from the config file, sets the default and logs an error if it can't be read.
		try {
			if (plugin.getConfig().contains("prefix_tag_to_chat")) {
				if (plugin.getConfig().isBoolean("prefix_tag_to_chat")) {
				    this.prefixTagToChat = plugin.getConfig().getBoolean("prefix_tag_to_chat");
				} else {
					this.prefixTagToChat = true;
					Logging.error("Config.init.prefixTagToChat.001", "Config", "init().prefixTagToChat", "prefix_tag_to_chat is not a boolean value");
				}
		    } else {
				this.prefixTagToChat = true;	
				Logging.error("Config.init.prefixTagToChat.002", "Config", "init().prefixTagToChat", "prefix_tag_to_chat does not exist in config file");
			}
		} catch (Exception ex) {
			this.prefixTagToChat = true;
			Logging.error("Config.init.prefixTagToChat.002", "Config", "init().prefixTagToChat", "Unexpected error getting prefix_tag_to_chat. " + ex.getMessage());
		}
		
		//--- Try to get the prefix_format setting from the config file, sets the default and logs an error if it can't be read.
		try {
			if (plugin.getConfig().contains("prefix_format")) {
				if (plugin.getConfig().isString("prefix_format")) {
				    this.prefixFormat = plugin.getConfig().getString("prefix_format");
				} else {
					this.prefixFormat = "&f[&6<%tag%>&f]&r";
					Logging.error("Config.init.prefixFormat.001", "Config", "init().prefixFormat", "prefix_format is not a string value");
				}
		    } else {
				this.prefixFormat = "&f[&6<%tag%>&f]&r";	
				Logging.error("Config.init.prefixFormat.002", "Config", "init().prefixFormat", "prefix_format does not exist in config file");
			}
		} catch (Exception ex) {
			this.prefixFormat = "&f[&6<%tag%>&f]&r";
			Logging.error("Config.init.prefixFormat.002", "Config", "init().prefixFormat", "Unexpected error getting prefix_format. " + ex.getMessage());
		}
		
		//--- Try to get the display_member_locations setting from the config file, sets the default and logs an error if it can't be read.
		try {
			if (plugin.getConfig().contains("display_member_locations")) {
				if (plugin.getConfig().isBoolean("display_member_locations")) {
				    this.displayMemberLocation = plugin.getConfig().getBoolean("display_member_locations");
				} else {
					this.displayMemberLocation = true;
					Logging.error("Config.init.displayMemberLocation.001", "Config", "init().displayMemberLocation", "display_member_locations is not a boolean value");
				}
		    } else {
				this.displayMemberLocation = true;	
				Logging.error("Config.init.displayMemberLocation.002", "Config", "init().displayMemberLocation", "display_member_locations does not exist in config file");
			}
		} catch (Exception ex) {
			this.displayMemberLocation = true;
			Logging.error("Config.init.displayMemberLocation.002", "Config", "init().displayMemberLocation", "Unexpected error getting display_member_locations. " + ex.getMessage());
		}
		
		//--- Try to get the allow_get_banner setting from the config file, sets the default and logs an error if it can't be read.
		try {
			if (plugin.getConfig().contains("allow_get_banner")) {
				if (plugin.getConfig().isBoolean("allow_get_banner")) {
				    this.allowGetClanBanner = plugin.getConfig().getBoolean("allow_get_banner");
				} else {
					this.allowGetClanBanner = true;
					Logging.error("Config.init.allowGetClanBanner.001", "Config", "init().allowGetClanBanner", "allow_get_banner is not a boolean value");
				}
		    } else {
				this.allowGetClanBanner = true;	
				Logging.error("Config.init.allowGetClanBanner.002", "Config", "init().allowGetClanBanner", "allow_get_banner does not exist in config file");
			}
		} catch (Exception ex) {
			this.allowGetClanBanner = true;
			Logging.error("Config.init.allowGetClanBanner.002", "Config", "init().debugLog", "Unexpected error getting allow_get_banner. " + ex.getMessage());
		}
		
		//--- Try to get the clan_banner_cost setting from the config file, sets the default and logs an error if it can't be read.
		try {
			if (plugin.getConfig().contains("clan_banner_cost")) {
				if (plugin.getConfig().isInt("clan_banner_cost")) {
				    this.clanBannerCost = plugin.getConfig().getInt("clan_banner_cost");
				} else {
					this.clanBannerCost = 0.00;
					Logging.error("Config.init.clanBannerCost.001", "Config", "init().clanBannerCost", "clan_banner_cost is not an integer");
				}
		    } else {
				this.clanBannerCost = 0.00;
				Logging.error("Config.init.clanBannerCost.002", "Config", "init().clanBannerCost", "clan_banner_cost does not exist in config file");
			}
		} catch (Exception ex) {
			this.clanBannerCost = 0.00;
			Logging.error("Config.init.clanBannerCost.002", "Config", "init().clanBannerCost", "Unexpected error getting clan_banner_cost. " + ex.getMessage());
		}
		
		//--- Try to get the record_clan_kills setting from the config file, keeps the default if it is missing or not a boolean.
		try {
			// Unlike the other settings, a missing or non-boolean value logs nothing and leaves
			// the field at false.
			if (plugin.getConfig().contains("record_clan_kills")) {
				if (plugin.getConfig().isBoolean("record_clan_kills")) {
				    this.recordClanKills = plugin.getConfig().getBoolean("record_clan_kills");
				}
		    }
		} catch (Exception ex) {
			this.recordClanKills = false;
			Logging.error("Config.init.recordClanKills.002", "Config", "init().recordClanKills", "Unexpected error getting record_clan_kills. " + ex.getMessage());
		}
		
		//--- Try to get the clan_tag_max_length setting from the config file, sets the default and logs an error if it can't be read.
		try {
			if (plugin.getConfig().contains("clan_tag_max_length")) {
				if (plugin.getConfig().isInt("clan_tag_max_length")) {
				    this.clanTagMaxLength = plugin.getConfig().getInt("clan_tag_max_length");
				    // The check runs after the value is stored, so an out-of-range number is
				    // corrected before the constructor returns. Values outside 1-10 become the
				    // upper bound rather than being rejected: 0 and 15 both become 10.
				    if (clanTagMaxLength < 1 || clanTagMaxLength > 10) {
				    	this.clanTagMaxLength = 10;
						Logging.error("Config.init.clanTagMaxLength.003", "Config", "init().clanTagMaxLength", "clan_tag_max_length can be between 1-10");
				    }
				} else {
					// The wrong-type fallback is 5, not the upper bound used for out-of-range
					// numbers.
					this.clanTagMaxLength = 5;
					Logging.error("Config.init.clanTagMaxLength.001", "Config", "init().clanTagMaxLength", "clan_tag_max_length is not an integer");
				}
		    } else {
				// A missing key is silent here and gives 5 without logging an error.
				this.clanTagMaxLength = 5;
			}
		} catch (Exception ex) {
			this.clanTagMaxLength = 5;
			Logging.error("Config.init.clanTagMaxLength.002", "Config", "init().clanTagMaxLength", "Unexpected error getting clan_tag_max_length. " + ex.getMessage());
		}
	}
}
