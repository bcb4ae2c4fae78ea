/*
 * Builds player-facing text in three steps. It looks the key up in the loaded language map and
 * falls back to the default, then substitutes placeholders, then turns & colour codes into chat
 * colours.
 */
package work.torp.myriad.util;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;

import work.torp.myriad.Myriad;

/**
 * Message texts: the lang.yml entry for a key (held in Myriad.Locale) or else the built-in
 * default, with its placeholders filled and its & colour codes translated.
 */
public class Locale {

    public static String localeText(String key, String defaultText, HashMap<String, String> placeHolders) {
        String text = Myriad.Locale.getOrDefault(key, defaultText);
        // An empty string stands in when both the language entry and the default are missing, so
        // the replace and colour steps never receive null.
        if (text == null) {
            text = "";
        }
        if (placeHolders != null) {
            for (Map.Entry<String, String> placeHolder : placeHolders.entrySet()) {
                // Each key is replaced literally at every occurrence, in the map's iteration
                // order. String.valueOf turns a null value into the text "null" rather than
                // throwing.
                text = text.replace(placeHolder.getKey(), String.valueOf(placeHolder.getValue()));
            }
        }
        // Colouring runs after substitution, so & codes inside placeholder values are translated
        // as well.
        return colorToString(text);
    }

    public static String colorToString(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
