/*
 * Drives clan combat through console lines: kills between players, friendly fire between clan
 * mates, and the clan placeholder. Alice owns ABC, bob joins it, erin owns XYZ and carol stays
 * clanless. A restart first writes the given config keys, so a setting holds only from that
 * restart on.
 */
package work.torp.myriad;

import org.junit.jupiter.api.Test;

/** Jobs 25 to 27: kill stats, friendly fire and the placeholder. */
class CombatTest extends ServerHarness {

    @Test
    void killsCountByClanAndAreRecordedWithBothClans() throws Exception {
        restart("require_join_confirm: false", "record_clan_kills: true");
        run("join alice", "join bob", "join carol", "join erin", "alice /clan create ABC Alpha", "bob /clan join ABC", "erin /clan create XYZ Other");
        // Worked tally: erin killing bob counts in both clans' clan ratios, and alice killing clan
        // mate bob is counted nowhere. Carol's kill of bob and alice's kill of carol touch only
        // the all-player ratio, so ABC ends 1:2 overall and 0:1 against clans.
        for (String kill : new String[] {"kill erin bob", "kill alice bob", "kill carol bob", "kill alice carol"}) {
            run(kill);
            Thread.sleep(5);
        }
        has(run("console /clan list"),
                "[ABC] Alpha {hover: Owner: alice | Member Count: 2 | Kill/Death Ratio (Clans): 0:1 | Kill/Death Ratio (All): 1:2}",
                "[XYZ] Other {hover: Owner: erin | Member Count: 1 | Kill/Death Ratio (Clans): 1:0 | Kill/Death Ratio (All): 1:0}");
        // Clan files are written by scheduled saves, so the saves are awaited before reading. The
        // kill log is read only after stop.
        awaitSaves();
        has(read("Clans/ABC.yml"), "kills: 1", "clan_kills: 0", "deaths: 2", "clan_deaths: 1");
        stop();
        String kills = read("Kills/kills.yml");
        has(kills, "killer: " + uuid("erin"), "killer_clan: XYZ\n    victim_clan: ABC", "killer_clan: ABC\n    victim_clan: ''", "death_message: bob was slain by erin");
        hasNot(kills, "victim_clan: XYZ", "killer: " + uuid("alice") + "\n    victim: " + uuid("bob"));
    }

    @Test
    void friendlyFireIsCancelledBetweenClanMatesWhileOff() throws Exception {
        restart("require_join_confirm: false");
        run("join alice", "join bob", "join carol", "join erin", "alice /clan create ABC Alpha", "bob /clan join ABC", "erin /clan create XYZ Other");
        has(run("hit alice bob"), "[to alice] [Myriad] Friendly fire is off, you cannot harm someone else in your clan", "[server] alice hits bob: cancelled");
        has(run("hit erin bob", "hit carol bob"), "[server] erin hits bob: not cancelled", "[server] carol hits bob: not cancelled");
        has(run("alice /clan set friendlyfire on", "hit alice bob"), "[server] alice hits bob: not cancelled");
    }

    @Test
    void placeholderGivesTheClanNameOrTheNoClanText() {
        run("join alice", "join carol", "alice /clan create ABC Alpha");
        // An unknown parameter stays in the text unchanged. The clan placeholder gives the clan's
        // name, Alpha, not its tag.
        has(run("papi alice [%myriad_clan%] %myriad_other%"), "[papi] [Alpha] %myriad_other%");
        has(run("papi carol %myriad_clan%"), "[papi] No Clan");
    }
}
