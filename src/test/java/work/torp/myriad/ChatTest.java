/*
 * Runs scripted sessions to check clan mail, clan chat, chat spying and the clan tag added to
 * public chat. Several cases act on a player who is offline and then check what is delivered when
 * that player joins again. Config changes are applied through restart.
 */
package work.torp.myriad;

import org.junit.jupiter.api.Test;

/** Jobs 18, 19, 20 and 24: clan mail, clan chat, chat spy and the chat tag. */
class ChatTest extends ServerHarness {

    @Test
    void mailShowsUnreadMessagesWithTheSenderUntilMarkedRead() {
        // carol applies and then quits before alice rejects her, so the rejection can only reach
        // her as mail.
        run("join alice", "join carol", "alice /clan create ABC Alpha", "carol /clan join ABC", "quit carol",
                "alice /clan pending_reject ABC " + uuid("carol") + " " + uuid("alice"));
        String onJoin = run("join carol");
        // On join the mail shows the sender and a number, then a Clear button whose click runs
        // message_read with the message id 1.
        has(onJoin, "[to carol]  alice 20", "Your application to Alpha has been rejected [Clear]", "{click: /clan message_read 1}");
        has(run("carol /clan mail"), "Your application to Alpha has been rejected");
        has(run("carol /clan message_read 1"), "[to carol] [Myriad] DONE - Message has been marked as read");
        has(run("carol /clan mail"), "[to carol] [Myriad] No messages are available");
        // Once marked read, the message is not shown again on a later join.
        hasNot(run("quit carol", "join carol"), "rejected");
    }

    @Test
    void clanChatReachesOnlineOwnerAndMembersAndSpies() throws Exception {
        // Without join confirmation, bob becomes a member at once instead of an applicant.
        restart("require_join_confirm: false");
        run("join alice", "join bob", "join carol", "alice /clan create ABC Alpha", "bob /clan join ABC");
        for (String spy : new String[] {"dave", "erin", "frank"}) {
            run("op " + spy, "join " + spy, spy + " /clan chatspy");
        }
        // dave and erin quit, so frank is the only spy still online when bob speaks.
        String out = run("quit dave", "quit erin", "bob /clanchat hello all");
        has(out, "[to alice] [CC][ABC]<bob> hello all", "[to bob] [CC][ABC]<bob> hello all", "[to frank] [CCSPY][ABC]<bob> hello all");
        // carol is online but in no clan, so she receives nothing. The offline spies cause no
        // exception.
        hasNot(out, "[to carol]", "Exception");
        // After rejoining, dave receives no spy copy, so his spy setting does not survive the
        // quit.
        hasNot(run("join dave", "bob /clanchat again"), "[to dave]");
        has(run("carol /clanchat hi"), "You must be in a clan to use clan chat");
        // The console is refused because clan chat needs an online player as sender.
        has(run("console /clanchat hi"), "Clan chat is only available to online players");
        has(run("perm bob -myriad.chat", "bob /clanchat hi"), "You do not have permission to use clan chat");
    }

    @Test
    void chatSpyTogglesForThoseAllowed() {
        run("join alice", "join carol", "op dave", "join dave", "alice /clan create ABC Alpha");
        has(run("dave /clan chatspy"), "Clan ChatSpy has been enabled");
        has(run("alice /clanchat psst"), "[to dave] [CCSPY][ABC]<alice> psst");
        has(run("dave /clan chatspy"), "Clan ChatSpy has been disabled");
        hasNot(run("alice /clanchat psst"), "[to dave]");
        has(run("carol /clan chatspy"), "You do not have permission to run that command");
        // The myriad.chatspy permission alone is enough to turn spying on, without being op.
        has(run("perm carol myriad.chatspy", "carol /clan chatspy"), "Clan ChatSpy has been enabled");
    }

    @Test
    void chatLinesGetTheClanTagInTheConfiguredFormat() throws Exception {
        run("join alice", "join carol", "alice /clan create ABC Alpha");
        // A clan member's chat line gets the tag, and a player without a clan gets none.
        has(run("chat alice hi", "chat carol hi"), "[chat] [ABC]<alice> hi", "[chat] <carol> hi");
        // The configured format replaces %tag% with the clan tag, giving {ABC} before the name.
        restart("prefix_format: '{<%tag%>} '");
        has(run("join alice", "chat alice hi"), "[chat] {ABC} <alice> hi");
        // With prefix_tag_to_chat off, no tag is added even for a clan member.
        restart("prefix_tag_to_chat: false");
        has(run("join alice", "chat alice hi"), "[chat] <alice> hi");
    }
}
