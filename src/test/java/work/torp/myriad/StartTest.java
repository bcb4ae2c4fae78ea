/*
 * Checks the start-up log, what a stop writes to the data folder, texts taken from lang.yml and
 * debug logging. It also checks how config values that have the wrong type, are out of range or
 * are empty fall back.
 */
package work.torp.myriad;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Jobs 1 and 29: start and stop, settings and texts. */
class StartTest extends ServerHarness {

    @Test
    void startLogsTheBannerAndStopWritesTheData() throws Exception {
        String out = run("join alice", "alice /clan create ABC Alpha");
        // Only Vault's economy is found by default, and no debug lines appear unless debug logging
        // is switched on.
        has(log(), "[Myriad] [>] =====", "Myriad - 1.0.0", "Vault Economy: Found", "Vault Permission: Not Found");
        has(out, "[to alice] [Myriad] Clan has been founded");
        hasNot(log(), "[DEBUG]");
        stop();
        has(read("Clans/ABC.yml"), "name: Alpha");
        assertTrue(data("Messages/unread.yml").exists() && data("config.yml").exists() && data("lang.yml").exists() && data("bannedwords.yml").exists());
        // No kill happened, so the stop writes no kill log.
        assertFalse(data("Kills/kills.yml").exists());
        start(false);
        has(log(), "Vault Economy: Not Found (Economy functions disabled)", "Loaded Clan] Alpha(ABC)");
    }

    @Test
    void langEntriesReplaceTextsAndDebugLinesGoToConsoleAndFile() throws Exception {
        // lang.yml is read at start, so it is written before the restart. Its colour code does not
        // show in the printed text, and %ver% becomes the version.
        writeData("lang.yml", "clan_no_perm: '&4Nope'\nplaceholder_no_clan: Clanless\nget_version: 'v<%ver%>'\n");
        restart("debug_logging: true", "debug_to_file: true", "message_prefix: '<M>'", "display_member_locations: false");
        has(run("join bob", "bob /clan version", "papi bob %myriad_clan%", "console /clan version"),
                "[to bob] <M> Nope", "[papi] Clanless", "[to CONSOLE] <M> v1.0.0");
        has(run("bob /clan create ABC Alpha", "bob /clan members"), "[to bob] bob* {hover: Clan Owner} - [20/20]");
        has(log(), "[Myriad] [DEBUG] MyriadAPI.getPlayersClanTag(UUID)");
        has(read("debug.log"), "[DEBUG] MyriadAPI.getVersion()");
    }

    @Test
    void configFallsBackForAWrongOrMissingKey() throws Exception {
        String out = restart("clan_tag_max_length: abc", "require_join_confirm: 'yes'", "clan_cost: 2.5");
        has(out, "clan_tag_max_length is not an integer", "require_join_confirm is not a boolean value", "clan_cost is not an integer");
        // With the wrong type the tag limit acts as 5: six letters fail and five pass. Alice
        // founds with no money, and joining still needs confirming.
        has(run("join alice", "join bob", "money alice 0", "alice /clan create ABCDEF Alpha"), "this clan tag is too long");
        has(run("alice /clan create ABCDE Alpha", "bob /clan join ABCDE"), "Clan has been founded", "Your request to join Alpha has been sent");
        // 15 is out of range, and the limit then acts as 10: eleven letters fail and ten pass.
        out = restart("clan_tag_max_length: 15", "require_join_confirm:");
        has(out, "clan_tag_max_length can be between 1-10", "require_join_confirm does not exist in config file");
        has(run("join carol", "carol /clan create ABCDEFGHIJK Gamma"), "this clan tag is too long");
        has(run("carol /clan create ABCDEFGHIJ Gamma", "join dave", "dave /clan join ABCDEFGHIJ"), "Your request to join Gamma has been sent");
        // An empty value prints no warning for the key, yet six letters fail again, so the limit
        // is back to 5.
        hasNot(restart("clan_tag_max_length:"), "clan_tag_max_length");
        has(run("join erin", "erin /clan create EEEEEE Echo"), "this clan tag is too long");
    }
}
