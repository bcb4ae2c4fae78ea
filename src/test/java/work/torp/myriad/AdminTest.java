/*
 * Drives a scripted server through the harness's run commands and checks the chat output for the
 * save, version and tab-completion commands. Each check also covers the permission split: the
 * console or an op is allowed, and an ordinary player is refused.
 */
package work.torp.myriad;

import org.junit.jupiter.api.Test;

/** Jobs 21 to 23: save, version and tab completion. */
class AdminTest extends ServerHarness {

    @Test
    void saveWritesClansFromTheConsoleOrAnAdmin() throws Exception {
        // Holding a red banner and setting it as the clan banner puts a recognisable value into
        // the clan file for the save check.
        run("join alice", "join bob", "op dave", "join dave", "alice /clan create ABC Alpha", "hold alice RED_BANNER", "alice /clan set banner");
        has(run("bob /clan save"), "[to bob] [Myriad] You do not have permission to run that command");
        has(run("console /clan save"), "[to CONSOLE] [Myriad] Clans saving");
        // The saved file is read only after awaitSaves returns, so the write that the save command
        // started is finished first.
        awaitSaves();
        has(read("Clans/ABC.yml"), "RED_BANNER");
        // dave was opped before joining, so as an admin he can save from in game.
        has(run("dave /clan save"), "[to dave] [Myriad] Clans saving");
    }

    @Test
    void versionIsForTheConsoleAndAdmins() {
        run("join bob", "op dave", "join dave");
        has(run("console /clan version"), "[to CONSOLE] [Myriad] Myriad - Version: 1.0.0");
        has(run("dave /clan version"), "[to dave] [Myriad] Myriad - Version: 1.0.0");
        has(run("bob /clan version"), "You do not have permission to run that command");
    }

    @Test
    void tabCompletesSubCommandsByClanAdminAndChatPermission() {
        run("join alice", "join carol", "op dave", "join dave", "alice /clan create ABC Alpha");
        // As owner, alice sees the clan-running commands and none of create, join or unapply.
        has(run("tab alice /clan "), "[tab] chatspy, balance, disband, home, info, kick, leave, list, mail, members, pay, set, get, withdraw");
        has(run("tab carol /clan "), "[tab] chatspy, create, join, unapply");
        // The op sees save and version first, followed by the same list as a player without a
        // clan.
        has(run("tab dave /clan "), "[tab] save, version, chatspy, create, join, unapply");
        // Removing myriad.chat from carol takes only chatspy off her list.
        has(run("perm carol -myriad.chat", "tab carol /clan "), "[tab] create, join, unapply");
        has(run("tab alice /clan set "), "[tab] banner, friendlyfire, home, motd, name");
        has(run("tab alice /clan get "), "[tab] banner");
        // The admin subcommand completes to disband alone.
        has(run("tab dave /clan admin "), "[tab] disband");
    }
}
