package work.torp.myriad.clan;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

import work.torp.myriad.Myriad;
import work.torp.myriad.util.Locale;
import work.torp.myriad.util.Logging;
import work.torp.myriad.util.SendMessage;

/**
 * A message from one player to another, kept in the Myriad.Messages cache and looked up by
 * messageID.
 */
public class Message {
    private int messageID;        /* The ID of the message.  -1 will auto assign */
    private UUID to;              /* The UUID of who the message is to */
    private UUID from;            /* The UUID of who the message is from */
    private String message;       /* The message to be delivered */
    private Timestamp sent;       /* When the message was sent */
    private boolean read;         /* If the message has been read */


    public Message(int messageID, UUID to, UUID from, String message, Timestamp sent, boolean read) {
        // Only -1 triggers automatic numbering. Every other value, including other negatives, is
        // stored as given.
        if (messageID == -1) {
            // The scan starts at 0, so with no cached messages the first automatic ID is 1. Cached
            // IDs 3 and 7 give 8. This constructor does not add the new message to the cache.
            int highestNum = 0;

            if (Myriad.Messages != null) {
                //Get the highest messageID to start the next one from
                for (Message msg : Myriad.Messages) {
                    if (msg.messageID > highestNum) {
                        highestNum = msg.messageID;
                    }
                }
            }

            //Assign the next number after highestNum as the messageID
            messageID = highestNum + 1;
        }
        this.messageID = messageID;
        this.to = to;
        this.from = from;
        this.message = message;
        this.sent = sent;
        this.read = read;
    }


    /**
     * Gets the the messageID
     * @return int
     */
    public int getMessageID() {
        return this.messageID;
    }


    /**
     * Sets the messageID
     * @return Void
     */
    public void setMessageID(int messageID) {
        this.messageID = messageID;
    }


    /**
     * Gets the UUID the message was sent to
     * @return UUID
     */
    public UUID getTo() {
        return this.to;
    }


    /**
     * Sets the UUID the message was sent to
     * @return Void
     */
    public void setTo(UUID to) {
        this.to = to;
    }


    /**
     * Gets the UUID the message was sent from
     * @return UUID
     */
    public UUID getFrom() {
        return this.from;
    }


    /**
     * Sets the UUID the message was sent from
     * @return Void
     */
    public void setFrom(UUID from) {
        this.from = from;
    }


    /**
     * Gets the message
     * @return String
     */
    public String getMessage() {
        return this.message;
    }


    /**
     * Sets the message
     * @return Void
     */
    public void setMessage(String message) {
        this.message = message;
    }


    /**
     * Gets the date the message was sent
     * @return Timestamp
     */
    public Timestamp getSent() {
        return this.sent;
    }


    /**
     * Sets the date the message was sent
     * @return Void
     */
    public void setSent(Timestamp sent) {
        this.sent = sent;
    }


    /**
     * Gets the read status of the message
     * @return Boolean
     */
    public boolean isRead() {
        return this.read;
    }


    /**
     * Sets the read status of the message
     * @return Void
     */
    public void setRead(boolean read) {
        this.read = read;
    }


    /**
     * Display the unread messages to the player
     *
     * @param player        - Player to display messages to
     * @param displayNoMessage - true will display a no message if none are available
     */
    public static void displayMessages(Player player, boolean displayNoMessage) {

        // With no cache at all nothing is shown, not even the notice for no messages.
        if (Myriad.Messages != null) {
            Logging.dev("Message", "displayMessages", "Checking Messages");
            int messageCount = 0;
            for (Message message : Myriad.Messages) {
                Logging.dev("Message", "displayMessages", "Looping through messages: " + message.getMessageID());
                Logging.dev("Message", "displayMessages", "Message to: " + message.getTo() + " Player ID: " + player.getUniqueId());

                //Check if this is a relevant message
                if (message.getTo().equals(player.getUniqueId())) {
                    Logging.dev("Message", "displayMessages", "This message is for you");
                    //Check if the message has not been read
                    if (!message.isRead()) {
                        // The count rises before the sender lookup, so an unread message whose
                        // sender is not found still suppresses the notice for no messages.
                        messageCount++;
                        Logging.dev("Message", "displayMessages", "The message has not been read");

                        //Check if we can find the offline player previously stored
                        OfflinePlayer fromPlayer = Bukkit.getOfflinePlayer(message.getFrom());
                        if (fromPlayer != null) {
                            Logging.dev("Message", "displayMessages", "Message From: " + fromPlayer.getName());


                            //Build the place holder for the translation
                            HashMap<String, String> placeHolder = new HashMap<>();

                            // The <%from%> placeholder is filled only when the sender is someone
                            // other than the reader.
                            if (!fromPlayer.getUniqueId().equals(player.getUniqueId())) {
                                placeHolder.put("<%from%>", fromPlayer.getName());
                            }

                            //Format the message sent date
                            DateFormat dfm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            // getSent must be non-null, or building the date throws.
                            Date messageDate = new Date(message.getSent().getTime());
                            placeHolder.put("<%sent%>", "" + dfm.format(messageDate));


                            //message
                            TextComponent msg = new TextComponent(Locale.localeText("unread_message", Locale.colorToString(""), null));

                            //From
                            TextComponent from = new TextComponent(Locale.localeText("unread_message_from", " &7<%from%> <%sent%>\n&f", placeHolder));
                            msg.addExtra(from);

                            //The message content
                            TextComponent message_body = new TextComponent(message.getMessage());
                            msg.addExtra(message_body);

                            //Marked as read
                            TextComponent read = new TextComponent(Locale.localeText("unread_message_clear", " &f[&3Clear&f]", null));
                            read.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Locale.localeText("unread_message_clear_tooltip", "&fThis will clear the message from your queue", null)).create()));
                            // The click command carries this message's ID so that exactly this
                            // message can be marked read by number.
                            read.setClickEvent(new ClickEvent(net.md_5.bungee.api.chat.ClickEvent.Action.RUN_COMMAND, "/clan message_read " + message.getMessageID()));
                            msg.addExtra(read);

                            //Send the message
                            player.spigot().sendMessage(msg);

                        } else {
                            Logging.dev("Message", "displayMessages", "From player not found.  ID: " + message.getFrom());
                        }
                    }
                }
            }

            if (displayNoMessage && messageCount == 0) {
                SendMessage.toPlayer("message_none_available", "No messages are available", player, true, null);
            }
        }
    }


    /**
     * Mark message as read
     *
     * @param messageID - The id of the message to mark as read
     * @param player  - Player to send the confirmation to
     */
    public static void markMessageAsRead(int messageID, Player player) {

        // With no cache there is nothing to update, and no confirmation is sent.
        if (Myriad.Messages != null) {
            // The cache is rebuilt into a fresh set and swapped in whole. Every message is kept,
            // and only the read flag of a match changes. All messages sharing the ID are marked,
            // and the confirmation is sent even when none matches.
            Set<Message> newMessages = new HashSet<>();
            for (Message message : Myriad.Messages) {
                if (message.getMessageID()==messageID) {
                    message.setRead(true);
                    newMessages.add(message);
                } else {
                    newMessages.add(message);
                }
            }

            //Update the Cache
            Myriad.Messages = newMessages;

            //Send a completion message
            SendMessage.toPlayer("message_read", "&2DONE &f- Message has been marked as read", player, true, null);
        }

    }
}
