package work.torp.myriad;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StartTest extends ServerHarness {

    @Test
    void startCreateAndStopWritesTheClanFile() throws Exception {
        String out = run("join alice", "alice /clan create ABC Alpha", "stop");
        assertTrue(log().contains("[Myriad] [>] ====="), log());
        assertTrue(log().contains("Vault Economy: Found"), log());
        assertTrue(out.contains("[to alice] [Myriad] Clan has been founded"), out);
        stop();
        assertTrue(read("Clans/ABC.yml").contains("name: Alpha"));
        assertTrue(data("Messages/unread.yml").exists());
        assertTrue(data("config.yml").exists() && data("lang.yml").exists() && data("bannedwords.yml").exists());
    }
}
