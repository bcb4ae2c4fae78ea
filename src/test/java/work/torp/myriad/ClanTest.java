/*
 * Exercises the clan commands end to end through scripted players. The cases cover creation rules
 * and cost, listing and info, applying and approval, kicking, leaving, and disbanding by owner or
 * admin. Outcomes are checked in the chat lines and in the clan files saved to the data folder.
 * Some steps restart the server with changed config and then check what survives.
 */
package work.torp.myriad;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Jobs 2 to 12: create, list, info, members, join, unapply, accept/reject, kick, leave, disband. */
class ClanTest extends ServerHarness {

    @Test
    void createKeepsTheWordsOfTheNameAndChargesTheCost() throws Exception {
        restart("clan_cost: 100");
        // The tag is typed as "abc" but saved as "ABC", and the name keeps both words. 250 less
        // the cost of 100 leaves 150.
        String out = run("join alice", "money alice 250", "alice /clan create abc The Alphas", "money alice");
        has(out, "[to alice] [Myriad] Clan has been founded", "[money] alice 150.0");
        awaitSaves();
        has(read("Clans/ABC.yml"), "name: The Alphas", "tag: ABC");
    }

    @Test
    void createIsRefusedForTakenTagOrNameBannedWordsLongTagsAndTooLittleMoney() throws Exception {
        // Written before the restart so that the banned list is loaded with the new config.
        writeData("bannedwords.yml", "banned:\n- BAD\n- darn\n");
        restart("clan_cost: 100", "clan_tag_max_length: 4");
        run("join alice", "join bob", "money alice 100", "money bob 100", "alice /clan create ABC Alpha");
        has(run("bob /clan create abc Beta"), "This clan tag already exists");
        // "alpha" clashes with "Alpha", so name checks ignore case.
        has(run("bob /clan create BBB alpha"), "This clan name already exists");
        // BADX is refused because it contains BAD, so banned words match inside a longer tag.
        has(run("bob /clan create BADX Beta"), "This clan tag contains a banned word");
        // "darn" is caught as one word of a two-word name.
        has(run("bob /clan create BBB so darn"), "This clan name contains a banned word");
        // Five letters is over the configured maximum of four.
        has(run("bob /clan create BBBBB Beta"), "this clan tag is too long");
        has(run("bob /clan create BBB"), "Missing Clan name");
        has(run("alice /clan create XYZ Other"), "Cannot create a clan if owner or member of another clan");
        // 99.5 is below the cost of 100, and both amounts are shown.
        has(run("money bob 99.5", "bob /clan create BBB Beta"), "Amount required = $100.0 - Amount available = $99.5");
        has(run("console /clan create CCC Console"), "This command can not be run from the console");
        awaitSaves();
        // None of the refused attempts left a BBB clan file behind.
        assertFalse(data("Clans/BBB.yml").exists());
    }

    @Test
    void listShowsEveryClanWithItsHoverAndApplyOnlyForPlayersWithoutClan() {
        has(run("console /clan list"), "[to CONSOLE] [Myriad] No clans found");
        run("join alice", "join bob", "alice /clan create ABC Alpha");
        String hover = "[ABC] Alpha {hover: Owner: alice | Member Count: 1 | Kill/Death Ratio (Clans): 0:0 | Kill/Death Ratio (All): 0:0}";
        // A player without a clan gets an APPLY button whose click carries the clan tag and his
        // own uuid.
        has(run("bob /clan list"), "[to bob] " + hover + " - [APPLY]", "{click: /clan join ABC " + uuid("bob") + "}");
        String own = run("alice /clan list");
        has(own, "[to alice] Clan List", "[to alice] " + hover);
        // alice is already in a clan, so she gets the list without APPLY.
        hasNot(own, "APPLY");
        has(run("console /clan list"), "[to CONSOLE] " + hover);
    }

    @Test
    void infoShowsNameMotdAndApplicantsToTheOwnerAlsoOnJoin() {
        run("join alice", "join bob", "join carol", "alice /clan create ABC Alpha", "bob /clan join ABC");
        // Both buttons carry the clan tag, the applicant's uuid and the acting owner's uuid in
        // that order.
        String accept = "{click: /clan pending_accept ABC " + uuid("bob") + " " + uuid("alice") + "}";
        String reject = "{click: /clan pending_reject ABC " + uuid("bob") + " " + uuid("alice") + "}";
        has(run("alice /clan info"), "[to alice] [Myriad] Alpha", "[Myriad] MOTD: Welcome to Alpha", "Player: bob | Applied:", accept, reject);
        // The MOTD and the pending buttons are shown to the owner again when she rejoins.
        has(run("quit alice", "join alice"), "[to alice] [Myriad] MOTD: Welcome to Alpha", accept);
        has(run("carol /clan info"), "You are not currently in a clan");
        run("alice /clan pending_accept ABC " + uuid("bob") + " " + uuid("alice"), "carol /clan join ABC");
        String member = run("bob /clan info");
        has(member, "[to bob] [Myriad] MOTD: Welcome to Alpha");
        // bob, now an unranked member, sees the MOTD but not carol's application.
        hasNot(member, "Player: carol");
    }

    @Test
    void membersListsTheOwnerFirstThenMembersWithButtonsByRank() {
        run("join alice", "join bob", "alice /clan create ABC Alpha", "bob /clan join ABC",
                "alice /clan pending_accept ABC " + uuid("bob") + " " + uuid("alice"), "quit bob");
        String out = run("alice /clan members");
        // The owner is marked with * and her hover. Online players show a location and 20/20. An
        // offline member shows a last-seen hover, and the owner gets a Kick button with bob's
        // uuid.
        has(out, "[to alice] Alpha Member List", "[to alice] alice* {hover: Clan Owner} - world 0, 64, 0 - [20/20]",
                "[to alice] bob - Offline {hover: Last Seen: ", "[Kick] {hover: This will kick the player from the clan} {click: /clan kick " + uuid("bob") + "}");
        // Checks that the owner comes before the member in the output.
        assertTrue(out.indexOf("alice*") < out.indexOf("bob - Offline"), out);
        String plain = run("join bob", "bob /clan members");
        has(plain, "[to bob] alice* {hover: Clan Owner} - world 0, 64, 0 - [20/20]", "[to bob] bob - world 0, 64, 0 - [20/20]");
        // bob has no rank, so he gets neither teleport nor kick buttons.
        hasNot(plain, "[TP]", "[Kick]");
    }

    @Test
    void joinAppliesWhenConfirmIsRequiredAndTellsOwnerAndMemberEditors() throws Exception {
        run("join alice", "join bob", "join dave", "alice /clan create ABC Alpha", "dave /clan join ABC",
                "alice /clan pending_accept ABC " + uuid("dave") + " " + uuid("alice"));
        // dave is given the Co Leader rank with the boolean options as shown, and the later checks
        // expect him to be told of applications.
        giveRank("ABC", "dave", "Co Leader", true, false, false);
        run("join alice", "join bob", "join dave", "join erin", "erin /clan create XYZ Other");
        String out = run("bob /clan join abc");
        has(out, "[to bob] [Myriad] Your request to join Alpha has been sent", "[to alice] [Myriad] bob has applied to join the clan",
                "[to dave] [Myriad] bob has applied to join the clan");
        has(run("bob /clan join ABC"), "You have already applied here");
        // While his ABC application is pending, bob cannot apply to another clan.
        has(run("bob /clan join XYZ"), "You have already applied at ABC");
        // The extra uuid after the tag still files the application under carol, so only XYZ's
        // owner erin hears of it.
        String forOther = run("join carol", "carol /clan join XYZ " + uuid("dave"));
        has(forOther, "[to erin] [Myriad] carol has applied to join the clan");
        hasNot(forOther, "dave has applied");
        has(run("bob /clan join NOPE"), "Invalid Clan");
        // dave is a member of ABC, so he cannot apply elsewhere.
        has(run("dave /clan join XYZ"), "You are already in a clan");
    }

    @Test
    void joinWithoutConfirmMakesAMemberAndTellsRankedMembersEvenBesideUnrankedOnes() throws Exception {
        restart("require_join_confirm: false");
        run("join alice", "join dave", "alice /clan create ABC Alpha", "dave /clan join ABC");
        giveRank("ABC", "dave", "Co Leader", true, false, false);
        // Two joins in a row check that the ranked member dave is told of each one, while the
        // unranked bob, already in the clan, causes no error.
        String out = run("join alice", "join bob", "join carol", "join dave", "bob /clan join ABC", "carol /clan join ABC");
        has(out, "[to bob] [Myriad] You have joined Alpha", "[to alice] [Myriad] bob has joined the clan!",
                "[to dave] [Myriad] carol has joined the clan!", "[to carol] [Myriad] You have joined Alpha");
        hasNot(out, "Exception");
        // After a direct join, a second join is refused as already in a clan.
        has(run("bob /clan join ABC"), "You are already in a clan");
    }

    @Test
    void unapplyWithdrawsTheApplication() {
        run("join alice", "join bob", "alice /clan create ABC Alpha", "bob /clan join ABC");
        has(run("bob /clan unapply"), "[to bob] [Myriad] SUCCESS - You have unapplied from ABC");
        // The withdrawn application is gone from the owner's info view.
        hasNot(run("alice /clan info"), "Player: bob");
        // Without a pending application, unapply answers with this error.
        has(run("bob /clan unapply"), "[to bob] [Myriad] ERROR - You are not in a clan");
    }

    @Test
    void acceptAndRejectTellTheApplicantNowOrByMailAndNeedARank() {
        run("join alice", "join bob", "join carol", "join dave", "alice /clan create ABC Alpha", "dave /clan join ABC",
                "alice /clan pending_accept ABC " + uuid("dave") + " " + uuid("alice"), "bob /clan join ABC", "carol /clan join ABC");
        // dave is a member without a rank, so he cannot accept applications.
        has(run("dave /clan pending_accept ABC " + uuid("bob") + " " + uuid("dave")), "[to dave] [Myriad] You do not have permission to run that command");
        has(run("alice /clan pending_accept ABC " + uuid("bob") + " " + uuid("alice")),
                "[to bob] [Myriad] Congratulations - Your application to Alpha has been approved", "[to alice] [Myriad] You have accepted the pending request");
        has(run("bob /clan info"), "[to bob] [Myriad] Alpha");
        // A second accept for the same player finds nothing pending.
        has(run("alice /clan pending_accept ABC " + uuid("bob") + " " + uuid("alice")), "This player no longer has a pending application");
        // carol is offline when rejected, so the result reaches her as mail when she next joins.
        has(run("quit carol", "alice /clan pending_reject ABC " + uuid("carol") + " " + uuid("alice")), "[to alice] [Myriad] You have rejected the pending request");
        has(run("join carol"), "Your application to Alpha has been rejected");
        has(run("carol /clan info"), "You are not currently in a clan");
        // Leaving out both uuids gives the usage text instead of an error.
        has(run("alice /clan pending_accept ABC"), "Invalid parameters.  Usage: /clan pending_accept");
    }

    @Test
    void kickRemovesAMemberByNameOrUuidAndNeedsARank() throws Exception {
        restart("require_join_confirm: false");
        run("join alice", "join bob", "join carol", "alice /clan create ABC Alpha", "bob /clan join ABC", "carol /clan join ABC");
        // carol has no rank, so she cannot kick.
        has(run("carol /clan kick bob"), "[to carol] [Myriad] You do not have permission to run that command");
        // The name is matched regardless of case, and both sides are told.
        has(run("alice /clan kick BOB"), "[to bob] [Myriad] You have been kicked from Alpha", "[to alice] [Myriad] SUCCESS - You have kicked bob from the clan");
        has(run("bob /clan info"), "You are not currently in a clan");
        has(run("alice /clan kick zed"), "Invalid player");
        // A uuid works for a member who is offline.
        has(run("quit carol", "alice /clan kick " + uuid("carol")), "You have kicked carol from the clan");
        // The kick notice is held for carol and shown on join with alice as sender.
        has(run("join carol"), "[to carol]  alice ", "You have been kicked from Alpha");
    }

    @Test
    void leaveRemovesAMemberButNotTheOwner() throws Exception {
        restart("require_join_confirm: false");
        run("join alice", "join bob", "alice /clan create ABC Alpha", "bob /clan join ABC");
        has(run("bob /clan leave"), "[to bob] [Myriad] SUCCESS - You have left Alpha");
        has(run("bob /clan leave"), "You are not in a clan");
        has(run("alice /clan leave"), "The clan owner cannot leave, you have to disband the clan");
    }

    @Test
    void disbandAsksThenPaysTheOwnerTellsMembersAndDeletesTheClan() throws Exception {
        restart("require_join_confirm: false");
        // alice pays her 100 into the clan, leaving her with 0 before the disband.
        run("join alice", "join bob", "join carol", "money alice 100", "alice /clan create ABC Alpha", "bob /clan join ABC",
                "carol /clan join ABC", "alice /clan pay 100", "quit carol");
        has(run("bob /clan disband"), "Only the owner of the clan can disband it");
        stop();
        // After this restart, neither the owner's nor the admin's confirmation succeeds, and the
        // clan survives.
        start(false);
        run("join alice", "op dave", "join dave", "dave /clan admin disband ABC");
        has(run("alice /clan disband_confirm"), "Unexpected error disbanding clan");
        has(run("dave /clan admin disband_confirm"), "Unexpected error disbanding clan");
        has(run("console /clan list"), "[ABC] Alpha");
        restart();
        run("join alice", "join bob");
        has(run("alice /clan disband"), "CAUTION: Disbanding the clan cannot be undone, are you sure? [YES - Disband the clan]", "{click: /clan disband_confirm}");
        // The clan's 100 goes back to the owner, so alice ends with 0 + 100 = 100, and the online
        // member bob is told.
        has(run("alice /clan disband_confirm", "money alice"), "[to bob] [Myriad] The clan has been disbanded.", "Clan has been disbanded", "[money] alice 100.0");
        awaitSaves();
        assertFalse(data("Clans/ABC.yml").exists());
        // carol was offline during the disband and gets the notice when she joins.
        has(run("join carol"), "The clan has been disbanded.");
        has(run("console /clan list"), "No clans found");
        // After another restart the disbanded clan does not reappear.
        has(restart(), "");
        has(run("console /clan list"), "No clans found");
    }

    @Test
    void adminDisbandsAnyClanAfterConfirmingAndNeedsAdmin() {
        run("join alice", "join bob", "op dave", "join dave", "alice /clan create ABC Alpha");
        has(run("bob /clan admin disband ABC"), "You do not have permission to run that command");
        // Confirming before any disband request fails.
        has(run("dave /clan admin disband_confirm"), "Unexpected error disbanding clan");
        has(run("dave /clan admin disband NOPE"), "Invalid clan");
        // The tag is accepted in lower case, and the admin is offered a confirm button.
        has(run("dave /clan admin disband abc"), "{click: /clan admin disband_confirm}");
        has(run("dave /clan admin disband_confirm"), "[to dave] [Myriad] SUCCESS - Clan has been disbanded");
        awaitSaves();
        assertFalse(data("Clans/ABC.yml").exists());
        // alice, the former owner, is left without a clan.
        has(run("alice /clan info"), "You are not currently in a clan");
    }
}
