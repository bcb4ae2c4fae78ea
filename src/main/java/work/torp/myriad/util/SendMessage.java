/*
 * Delivers a message from a key and default text through Locale, with placeholders filled. When
 * prefix is true, the message_prefix from the plugin's config is coloured and placed in front,
 * separated by one space.
 */
package work.torp.myriad.util;

import java.util.HashMap;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import work.torp.myriad.Myriad;

/**
 * Sends a localised text (see Locale) to a player or any command sender, behind the configured
 * message_prefix when prefix is true.
 */
public class SendMessage {

    public static void toPlayer(String key, String defaultText, Player player, boolean prefix, HashMap<String, String> placeHolders) {
        // A Player is a CommandSender, so this only delegates.
        toSender(key, defaultText, player, prefix, placeHolders);
    }

    public static void toSender(String key, String defaultText, CommandSender sender, boolean prefix, HashMap<String, String> placeHolders) {
        String text = Locale.localeText(key, defaultText, placeHolders);
        if (prefix) {
            // Reads the prefix from the plugin's config, so prefix true needs the plugin and its
            // config loaded. The prefix is coloured separately from the message.
            text = Locale.colorToString(Myriad.getInstance().getMyriadConfig().getMessagePrefix()) + " " + text;
        }
        sender.sendMessage(text);
    }
}
