/*
 * Tests the clan home, sending members home, clan settings, the clan banner and the clan bank by
 * console lines, checked against what the server printed or saved. Money is handed out with the
 * money command first. Rank changes go through giveRank, which restarts the server, so players
 * must join again after it.
 */
package work.torp.myriad;

import org.junit.jupiter.api.Test;

/** Jobs 13 to 17: home, tphome, settings, banner and the clan bank. */
class HomeTest extends ServerHarness {

    @Test
    void homeTeleportsToASafeHomeAndKeepsTheCooldown() throws Exception {
        restart("teleport_cooldown: 60");
        run("join alice", "join bob", "join carol", "alice /clan create ABC Alpha", "tp alice 10 70 10");
        // Alice stands at 10 70 10 when she founds the clan, yet home takes her to world 1 64 1.
        has(run("alice /clan home"), "[to alice] [Myriad] Teleporting you to Alpha Home", "[server] alice teleported to world 1 64 1");
        // Waits over a second, far below the 60-second cooldown, so the second try can be refused
        // only by the cooldown.
        Thread.sleep(1100);
        String again = run("alice /clan home");
        has(again, "Unable to teleport - Try again in ");
        hasNot(again, "teleported to");
        // A stone block at 0 65 0 makes the new clan BBB's home unsafe.
        run("bob /clan create BBB Beta", "block 0 65 0 STONE");
        has(run("bob /clan home"), "Clan home location is not safe to teleport to");
        has(run("carol /clan home"), "You cannot go to a clan home without being in a clan");
    }

    @Test
    void tphomeSendsAMemberHomeByRankWithTheMembersCooldown() throws Exception {
        restart("teleport_cooldown: 60", "require_join_confirm: false");
        run("join alice", "join bob", "alice /clan create ABC Alpha", "bob /clan join ABC", "tp bob 20 64 20");
        // Bob, a plain member, lacks the right to send others home, while alice as owner has it.
        // Both the sent member and the sender get a message.
        has(run("bob /clan tphome alice"), "[to bob] [Myriad] You do not have permission to run that command");
        has(run("alice /clan tphome bob"), "[to bob] [Myriad] Teleporting you to Alpha Home", "[to alice] [Myriad] Teleporting bob to Alpha Home",
                "[server] bob teleported to world 1 64 1");
        Thread.sleep(1100);
        // The member can be named by UUID as well. The refusal comes from bob's own cooldown,
        // started by his teleport a second earlier.
        has(run("alice /clan tphome " + uuid("bob")), "Unable to teleport - Try again in ");
        has(run("alice /clan tphome zed"), "Player is not an online member of the clan");
    }

    @Test
    void settingsUpdateAndSaveTheClan() throws Exception {
        // This test runs without a restart, so joining needs confirming, and alice accepts bob's
        // request with his UUID and her own.
        run("join alice", "join bob", "join carol", "alice /clan create ABC Alpha", "bob /clan join ABC",
                "alice /clan pending_accept ABC " + uuid("bob") + " " + uuid("alice"), "tp alice 5 70 5");
        // At y 70 the spot is refused. At y 64 in the same column it is accepted and saved as
        // world,5,64,5.
        has(run("alice /clan set home"), "Unable to set home here, it is not a safe teleport location");
        has(run("tp alice 5 64 5", "alice /clan set home"), "SUCCESS - Clan home as been set");
        has(run("alice /clan set motd Hi all"), "SUCCESS - MOTD has been updated");
        has(run("alice /clan set motd a"), "It must be at least 3 characters long");
        has(run("alice /clan set name The Alphas"), "SUCCESS - Name has been updated");
        has(run("alice /clan set friendlyfire on"), "SUCCESS - Friendly Fire has been updated");
        has(run("alice /clan set friendlyfire maybe"), "Usage: /clan set friendlyfire on|off");
        for (String setting : new String[] {"motd Hello there", "name Bobs", "friendlyfire off"}) {
            has(run("bob /clan set " + setting), "[to bob] [Myriad] You do not have permission to run that command");
        }
        has(run("carol /clan set motd Hello there"), "You cannot set the MOTD if you are not in a clan");
        awaitSaves();
        has(read("Clans/ABC.yml"), "home: world,5,64,5", "motd: Hi all", "name: The Alphas", "friendly_fire: true");
    }

    @Test
    void bannerIsStoredAndACopyCostsTheClanUnlessNotAllowed() throws Exception {
        restart("clan_banner_cost: 25");
        // Alice still has 100 after founding and puts 20 in the clan, which is less than the
        // banner cost of 25.
        run("join alice", "money alice 100", "alice /clan create ABC Alpha", "alice /clan pay 20");
        has(run("alice /clan get banner"), "No clan banner is saved");
        has(run("alice /clan set banner"), "You must have a banner in your main hand");
        has(run("hold alice WHITE_BANNER", "alice /clan set banner"), "SUCCESS - Clan banner has been updated");
        has(run("alice /clan get banner"), "Insufficient funds in clan wallet");
        // Paying 10 more gives the clan 30, and the copy costs 25, leaving 5.0. The copy lands in
        // slot 1 beside the held banner in slot 0.
        has(run("alice /clan pay 10", "alice /clan get banner", "inv alice"), "New Clan balance: 5.0", "[inv] alice 0: WHITE_BANNER x1, 1: WHITE_BANNER x1");
        // The banner survives the restart in the clan file. Alice must join again, and with
        // allow_get_banner off her inventory stays empty.
        restart("allow_get_banner: false");
        has(read("Clans/ABC.yml"), "WHITE_BANNER");
        has(run("join alice", "alice /clan get banner", "inv alice"), "[to alice] [Myriad] ERROR - Getting the clan banner is not allowed", "[inv] alice empty");
    }

    @Test
    void bankMovesMoneyBetweenPlayerAndClanByRank() throws Exception {
        restart("require_join_confirm: false");
        run("join alice", "join bob", "money alice 500", "alice /clan create ABC Alpha", "bob /clan join ABC");
        // Founding took nothing, so alice still has 500. Paying 120 leaves her 380 and the clan
        // 120, and withdrawing 50 gives 430 and 70.
        has(run("alice /clan pay 120", "money alice"), "New player balance: 380.0.  New Clan balance: 120.0", "[money] alice 380.0");
        has(run("alice /clan withdraw 50", "money alice"), "New player balance: 430.0.  New Clan balance: 70.0", "[money] alice 430.0");
        has(run("alice /clan balance"), "Current balance: 70.0");
        has(run("alice /clan pay 1000"), "Unable to transfer funds.  Insufficient funds available");
        has(run("alice /clan withdraw 1000"), "Unable to transfer funds.  Insufficient funds available");
        has(run("alice /clan pay abc"), "You must specify a valid amount over 0");
        // Bob has no money, so paying fails on funds. Withdrawing fails on rank until giveRank
        // grants withdraw_cash alone.
        has(run("bob /clan pay 5"), "Unable to transfer funds.  Insufficient funds available");
        has(run("bob /clan withdraw 10"), "You do not have permission to run that command");
        giveRank("ABC", "bob", "Treasurer", false, false, true);
        has(run("join bob", "bob /clan withdraw 10", "money bob"), "New Clan balance: 60.0", "[money] bob 10.0");
        stop();
        start(false);
        has(run("join alice", "alice /clan pay 10"), "Vault is not available");
    }
}
