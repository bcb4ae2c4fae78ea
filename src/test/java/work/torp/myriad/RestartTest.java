/*
 * Builds a clan with a custom rank, an applicant, a kicked member, money, a kill and a home, then
 * stops the server. It checks that a further start and stop writes back the same clan and
 * unread-mail values, and that the reloaded clan still behaves as before.
 */
package work.torp.myriad;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;
import java.util.TreeMap;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/** Job 28: clans and unread mail come back after a stop and start as they were saved. */
class RestartTest extends ServerHarness {

    /**
     * Flattens a YAML file to each leaf's full dotted path and its text. Sections are skipped
     * because their leaves are already listed under their own paths, so two files compare equal
     * when every leaf matches.
     */
    private Map<String, String> saved(String path) {
        YamlConfiguration file = YamlConfiguration.loadConfiguration(data(path));
        Map<String, String> values = new TreeMap<>();
        for (String key : file.getKeys(true)) {
            if (!file.isConfigurationSection(key)) {
                values.put(key, String.valueOf(file.get(key)));
            }
        }
        return values;
    }

    @Test
    void clansWithRanksApplicantsTimesAndUnreadMailSurviveARestart() throws Exception {
        run("join alice", "join bob", "join dave", "alice /clan create ABC Alpha", "bob /clan join ABC", "dave /clan join ABC",
                "alice /clan pending_accept ABC " + uuid("bob") + " " + uuid("alice"),
                "alice /clan pending_accept ABC " + uuid("dave") + " " + uuid("alice"));
        giveRank("ABC", "bob", "Co Leader", true, true, true);
        run("join alice", "join bob", "join carol", "join dave", "join erin", "carol /clan join ABC", "erin /clan join ABC", "quit erin",
                "alice /clan pending_accept ABC " + uuid("erin") + " " + uuid("alice"), "alice /clan kick dave",
                "money alice 100", "alice /clan pay 40", "kill carol bob", "tp alice 3 64 3", "alice /clan set home");
        stop();
        Map<String, String> clan = saved("Clans/ABC.yml");
        Map<String, String> mail = saved("Messages/unread.yml");
        // giveRank stores the rank under its name lowercased with spaces removed, so Co Leader
        // becomes coleader.
        assertEquals("coleader", clan.get("members." + uuid("bob") + ".rank"));
        start();
        // A start then stop with no commands in between must save back exactly what was loaded.
        stop();
        assertEquals(clan, saved("Clans/ABC.yml"));
        assertEquals(mail, saved("Messages/unread.yml"));
        start();
        has(run("join bob", "bob /clan info", "bob /clan withdraw 10"), "[to bob] Player: carol | Applied:", "New Clan balance: 30.0");
        String members = run("join alice", "alice /clan members");
        has(members, "bob* {hover: Co Leader}", "erin - Offline");
        hasNot(members, "dave");
        has(run("join erin"), "[to erin]  alice 20", "Your application to Alpha has been approved");
        // The members are alice, bob and erin, since carol only applied and dave was kicked.
        // Carol's kill of bob gives one death overall and none between clans.
        has(run("console /clan list"), "Member Count: 3 | Kill/Death Ratio (Clans): 0:0 | Kill/Death Ratio (All): 0:1");
    }
}
