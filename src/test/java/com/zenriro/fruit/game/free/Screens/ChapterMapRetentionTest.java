/*
 * Opens chapter 1's map against a local retention server and checks which offer popups the advice
 * triggers and how often. It also checks what the offers do to lives and which events reach the
 * server. Each test starts from cleared preferences with level 8 unlocked and seen. open() builds
 * a map and runs posted runnables until done, shows() looks for a popup title, and values() waits
 * for posted events.
 */
package com.zenriro.fruit.game.free.Screens;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.zenriro.fruit.game.free.Data.Player;
import com.zenriro.fruit.game.free.DesktopDevices;
import com.zenriro.fruit.game.free.HeadlessGdx;
import com.zenriro.fruit.game.free.Matchable.Post;
import com.zenriro.fruit.game.free.Matchable.PostTest.TestServer;
import com.zenriro.fruit.game.free.Model.ShaderLabel;
import com.zenriro.fruit.game.free.PPPA;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

import java.util.Set;
import java.util.stream.Collectors;

public class ChapterMapRetentionTest {

    TestServer server;
    Player player;
    Input input;
    Net net;

    /**
     * Sends one request through Post before any test, against a throwaway server.
     */
    @BeforeClass
    public static void warmUp() throws Exception {
        // The map waits 500 ms for the advice; a JVM's first request can take longer.
        TestServer s = new TestServer("none");
        Post.getResult("");
        s.stop();
    }

    @Before
    public void setUp() {
        HeadlessGdx.start();
        HeadlessGdx.resetPrefs();
        input = Gdx.input;
        // Kept so tearDown can put back the real input and net after a test swaps in mocks.
        net = Gdx.net;
        player = new Player();
        player.setLastUnlockedLevel(8);
        player.setLastUnlockedLevelSeen(8);
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
        System.clearProperty("retention.server");
        Gdx.input = input;
        Gdx.net = net;
    }

    ChapterMap open(String advice) throws Exception {
        // The server starts only on the first open with advice, so a second open in the same test
        // reuses it and its advice.
        if (server == null && advice != null) server = new TestServer(advice);
        DesktopDevices d = new DesktopDevices();
        ChapterMap map = new ChapterMap(new PPPA(d, d, d, d, d, d, d, d, d, d), 1, d, d, d, d, d, d, d, d, d, d);
        // Runs posted runnables every 20 ms, up to 200 tries, until executeRunnables returns true.
        for (int i = 0; i < 200 && !((HeadlessApplication) Gdx.app).executeRunnables(); i++) Thread.sleep(20);
        return map;
    }

    /**
     * Looks for a ShaderLabel with exactly this text only among the direct children of top-level
     * windows, which is where popup titles sit.
     */
    static boolean shows(ChapterMap map, String title) {
        for (Actor a : map.getStage().getActors())
            if (a instanceof Window)
                for (Actor c : ((Window) a).getChildren())
                    if (c instanceof ShaderLabel && ((ShaderLabel) c).label.textEquals(title)) return true;
        return false;
    }

    Set<String> values(int count) throws InterruptedException {
        // Waits up to 150 rounds of 20 ms for count events to arrive.
        for (int i = 0; i < 150 && server.events.size() < count; i++) Thread.sleep(20);
        Thread.sleep(300); // time for one too many
        return server.events.stream().map(e -> e.get("value").toString()).collect(Collectors.toSet());
    }

    @Test
    public void infiniteLivesOncePerDayRefillingLivesWhileOn() throws Exception {
        player.loseLife();
        // The lost life is refilled when the offer shows. On the second open the offer stays
        // hidden but lives are still full, and only one event is sent.
        assertTrue(shows(open("infinitelives30"), "Infinite lives!"));
        assertEquals(Player.MAX_LIVES, player.getRemainingLives());
        player.loseLife();
        assertFalse(shows(open("infinitelives30"), "Infinite lives!"));
        assertEquals(Player.MAX_LIVES, player.getRemainingLives());
        assertEquals(Set.of("{\"infinite_lives\":30}"), values(1));
    }

    @Test
    public void nearlyThereOnlyOnce() throws Exception {
        player.setLastUnlockedLevel(17);
        player.setLastUnlockedLevelSeen(17);
        assertTrue(shows(open("message_nearlythere"), "Nearly there!"));
        assertFalse(shows(open("message_nearlythere"), "Nearly there!"));
        assertEquals(Set.of("{\"message_nearlythere\":1}"), values(1));
    }

    @Test
    public void winStreakAtTheChaptersThreshold() throws Exception {
        // A streak equal to chapter 1's threshold is enough for the offer.
        player.setWinStreak(player.getNumberOfLevelsWonStreakForChapter(1));
        assertTrue(shows(open("message_winstreak"), "Win streak!"));
        assertEquals(Set.of("{\"message_winstreak\":1}"), values(1));
    }

    @Test
    public void rateShareAndInterstitialAreConversions() throws Exception {
        Gdx.input = mock(Input.class);
        Gdx.net = mock(Net.class);
        ChapterMap map = open("none");
        var processor = ArgumentCaptor.forClass(InputProcessor.class);
        // The captured processor is the one the map set. Escape on it, plus toggling every button
        // of the please-help popup, gives the three conversion events.
        verify(Gdx.input).setInputProcessor(processor.capture());
        processor.getValue().keyDown(Input.Keys.ESCAPE);
        map.popPleaseHelpUs();
        for (Actor a : map.popPleaseHelpUs.getChildren())
            if (a instanceof TextButton) ((TextButton) a).toggle();
        assertEquals(Set.of("interstitial", "rate_game", "invite_friend"), values(3));
    }

    @Test
    public void withoutServerTheMapOpensWithoutOffer() throws Exception {
        System.clearProperty("retention.server");
        // With no address the map still opens, just without the offer.
        assertFalse(shows(open(null), "Infinite lives!"));
    }

    @Test
    public void infiniteLivesAdviceNotEndingInTwoDigitsGivesNoOffer() throws Exception {
        player.loseLife();
        // With "infinitelives5" as the advice no offer shows, and the lost life stays lost.
        assertFalse(shows(open("infinitelives5"), "Infinite lives!"));
        assertEquals(Player.MAX_LIVES - 1, player.getRemainingLives());
    }
}
