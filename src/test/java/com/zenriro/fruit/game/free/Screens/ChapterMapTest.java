/*
 * Exercises the chapter map screen in a headless libGDX app, with one Mockito mock standing in for
 * every device service and mocked sounds installed in the shared Assets. Before each test, setUp
 * resets preferences and makes a fresh Player. start() then builds a ChapterMap, makes it the
 * game's screen and waits out its delayed setup, and open() adds two seconds of frames so actions
 * begun at setup can run. Helpers walk the stage's actor tree to find images and buttons by
 * texture region or by text, and tests compare regions by identity with the ones held in Assets.
 */
package com.zenriro.fruit.game.free.Screens;

import static com.zenriro.fruit.game.free.Screens.ChapterMap.LEVELSTATUS.*;
import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.*;
import com.badlogic.gdx.audio.*;
import com.badlogic.gdx.scenes.scene2d.*;
import com.badlogic.gdx.scenes.scene2d.ui.*;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zenriro.fruit.game.free.Data.*;
import com.zenriro.fruit.game.free.Effects.StarsShower;
import com.zenriro.fruit.game.free.*;
import com.zenriro.fruit.game.free.Model.*;
import com.zenriro.fruit.game.free.Tools.*;

import org.junit.*;

import java.util.stream.Stream;

public class ChapterMapTest {

    static {
        // Runs once when the class loads, ahead of the instance fields below, which already build
        // a PPPA and read Assets.i.
        HeadlessGdx.start();
    }

    /**
     * JUnit makes a new test instance per method, so this mock and the game are fresh in each test
     * and verify counts cover one test only.
     */
    DesktopDevices dev = mock(DesktopDevices.class);
    PPPA game = new PPPA(dev, dev, dev, dev, dev, dev, dev, dev, dev, dev);
    Assets.AssetUi ui = Assets.i.assetUi;
    /**
     * A mock's fields start null, so setUp assigns each sound it needs before handing the mock to
     * Assets.
     */
    Assets.Sfx sfx = mock(Assets.Sfx.class);
    Player player;
    ChapterMap map;

    @Before
    public void setUp() {
        HeadlessGdx.resetPrefs();
        player = new Player();
        // button and open share one mock, so a count on sfx.button also includes plays made
        // through sfx.open.
        sfx.button = sfx.open = mock(Sound.class);
        sfx.flower = mock(Sound.class);
        sfx.music = mock(Music.class);
        // Set before any map is built, so every screen a test opens plays through these mocks.
        Assets.i.sfx = sfx;
    }

    void start(int chapter) {
        map = new ChapterMap(game, chapter, dev, dev, dev, dev, dev, dev, dev, dev, dev, dev);
        game.setScreen(map);
        settle();
    }

    // The map's thread posts its setup after 500 ms.
    static void settle() {
        try {
            // 800 ms leaves 300 ms of margin past that delay before the pending work is run.
            Thread.sleep(800);
        } catch (InterruptedException e) {
        }
        HeadlessGdx.runPending();
    }

    void open(int chapter) {
        start(chapter);
        act(2f);
    }

    void act(float seconds) {
        // Each pass is one 0.1 s frame, so act(0.1f) is exactly one frame: t becomes 0.1f, which
        // is not below 0.1f.
        for (float t = 0; t < seconds; t += 0.1f) {
            map.stage.act(0.1f);
            // Each frame is drawn as well as acted, so the render path runs as it would in a real
            // frame.
            map.stage.draw();
        }
    }

    void escape() {
        // Sends the key straight to the current input processor, so it reaches whichever screen
        // last set one, with no event queue in between.
        Gdx.input.getInputProcessor().keyDown(Input.Keys.ESCAPE);
    }

    static Stream<Actor> all(Actor a) {
        // Depth-first, each actor before its children, so a search covers every nested table and
        // button.
        return Stream.concat(Stream.of(a), a instanceof Group ? Stream.of(((Group) a).getChildren().toArray()).flatMap(ChapterMapTest::all) : Stream.empty());
    }

    static Object region(Actor a) {
        // Anything that is not an Image is cast to Button and must have a TextureRegionDrawable as
        // its up drawable, or this throws ClassCastException, so callers filter by type first.
        return ((TextureRegionDrawable) (a instanceof Image ? ((Image) a).getDrawable() : ((Button) a).getStyle().up)).getRegion();
    }

    long count(Actor root, Object region) {
        return all(root).filter(a -> a instanceof Image && region(a) == region).count();
    }

    Object look(int index) {
        // index is the position in map.levels, not the level id: in chapter 2, index 0 carries the
        // label 19.
        return region(map.levels.get(index).bLevel);
    }

    long stars(int index) {
        return count(map.levels.get(index).bLevel, ui.star);
    }

    String text(ShaderLabel l) {
        return l.label.getText().toString();
    }

    String lives() {
        // update refreshes the HUD first, so the text reflects the life clock at the time of the
        // call.
        map.hud.update();
        return text(map.hud.delaynextlife);
    }

    // Buttons by text or region.
    void press(Object what) {
        // Toggles every match, not just the first: a TextButton matches only by equal text, any
        // other Button only by the identity of its up region, so press("") hits each text button
        // whose text is empty.
        all(map.stage.getRoot()).filter(a -> a instanceof Button && (a instanceof TextButton ? ((TextButton) a).getText().toString().equals(what) : region(a) == what)).forEach(a -> ((Button) a).toggle());
    }

    @Test
    public void mapButtonsByState() {
        player.setLastUnlockedLevel(21);
        player.setLastUnlockedLevelSeen(21);
        // Level 19 is completed with three stars and 21 is both unlocked and seen, so in chapter 2
        // index 0 is level 19, index 2 is level 21 and index 3 is level 22.
        player.setStars(19, 3);
        open(2);
        assertSame(Assets.i.chaptermaps169.getMap(2), region(map.backgroundImage));
        assertEquals(10, count(map.stage.getRoot(), Assets.i.worldmisc.cloud));
        assertEquals("19", text(map.levels.get(0).buttonLabel));
        assertSame(ui.bsquareyellowup, look(0));
        assertEquals(3, stars(0));
        // The current level uses the red square and has actions running; the first locked one uses
        // the black square at 0.9 scale.
        assertSame(ui.bsquareredup, look(2));
        assertSame(ui.bsquareblackup, look(3));
        assertEquals(0.9f, map.levels.get(3).container.getScaleX(), 0.01f);
        assertTrue(map.levels.get(2).container.hasActions());
    }

    @Test
    public void hudAndSettings() {
        player.setStars(1, 2);
        player.loseLife();
        open(1);
        assertEquals("Chapter 1", text(map.hud.chapterLabel));
        assertEquals("2", text(map.hud.totalstarslabel));
        // The countdown may have ticked since loseLife, so anything from 29:50 to 30:00 passes;
        // two spaces separate the life count from the clock.
        assertTrue(lives().matches("4  (29:5\\d|30:00)"));
        press(ui.bsettingsup);
        press("Sounds: on");
        // Pressing the button labelled "Sounds: on" turns sounds off and stops the music.
        verify(sfx.music).stop();
        press("Credits");
        // One frame lets the credits window appear over the settings before the flags are read.
        act(0.1f);
        assertTrue(map.windowSettings && map.windowCredits);
        // Escape closes the topmost window first: credits, then settings.
        escape();
        assertTrue(map.windowSettings && !map.windowCredits);
        escape();
        assertFalse(map.windowSettings);
        // The sound setting outlives the map: the new map starts with sounds off, and across both
        // maps the music was played only once, by the first.
        open(1);
        assertFalse(map.hud.isSoundsEnabled);
        verify(sfx.music, times(1)).play();
    }

    @Test
    public void unlockedLevelOpensItsGame() {
        open(1);
        map.levels.get(0).bLevel.toggle();
        // One tap gives two plays on the mock shared by button and open.
        verify(sfx.button, times(2)).play();
        verify(sfx.music).stop();
        // Clears earlier GL calls, so the check at the end sees only calls made after the switch
        // to the game screen.
        clearInvocations(Gdx.gl20);
        act(1f);
        assertTrue(game.getScreen() instanceof GameScreen);
        HeadlessGdx.runPending();
        verify(Gdx.gl20).glDeleteProgram(anyInt()); // the map's batch
    }

    @Test
    public void lockedLevelMessage() {
        open(1);
        map.levels.get(2).bLevel.toggle();
        // The message is the last actor added to the stage's root, read right after the tap.
        var message = (ShaderLabel) map.stage.getActors().peek();
        float y = message.getY();
        act(0.5f);
        // After half a second the message has risen and names the level to win; 0.6 s later it has
        // left the stage.
        assertTrue(text(message).equals("Win level\n2 first") && message.getY() > y);
        act(0.6f);
        assertNull(message.getStage());
    }

    @Test
    public void livesPopupAndVideo() {
        // With five lives lost, tapping a level opens the window offering more lives.
        for (int i = 0; i < 5; i++) player.loseLife();
        open(1);
        map.levels.get(0).bLevel.toggle();
        assertTrue(map.windowGetMoreLives);
        press("Watch video");
        // dev is a plain mock, so its video calls run no callback; the five lives checked below
        // come from the map's own handling.
        verify(dev).initVideo(any());
        verify(dev).showVideo();
        assertEquals(5, player.getRemainingLives());
        assertFalse(map.windowGetMoreLives);
        // The window is popped twice more, to check that the close button and the escape key each
        // shut it.
        map.hud.popWatchVideoToGetLivesFromChapters();
        press(Assets.i.uiSkin.uiskin.getRegion("bcloseup"));
        assertFalse(map.windowGetMoreLives);
        map.hud.popWatchVideoToGetLivesFromChapters();
        escape();
        assertFalse(map.windowGetMoreLives);
    }

    void swipe(int dx) {
        Input input = Gdx.input;
        Gdx.input = spy(input);
        // getCurrentEventTime is in nanoseconds, so down, drag and up read 0, 50 ms and 100 ms,
        // and any later call repeats 100 ms: a 200-pixel move over 100 ms.
        doReturn(0L, 50000000L, 100000000L).when(Gdx.input).getCurrentEventTime();
        // libGDX's GestureDetector reads event times from Gdx.input, so the spy only has to be in
        // place while the touches run; the real input is put back right after.
        InputProcessor p = input.getInputProcessor();
        p.touchDown(240, 700, 0, 0);
        p.touchDragged(240 + dx / 2, 700, 0);
        p.touchUp(240 + dx, 700, 0, 0);
        Gdx.input = input;
        act(0.3f);
    }

    @Test
    public void swipesStayWithinChapters() {
        open(1);
        // From chapter 1 a rightward swipe keeps the same map and a leftward one opens chapter 2;
        // chapter 8 is the far end, where leftward stays and rightward opens 7.
        swipe(200);
        assertSame(map, game.getScreen());
        swipe(-200);
        assertEquals(2, ((ChapterMap) game.getScreen()).chapterID);
        // Lets chapter 2's delayed setup run before the next map is opened.
        settle();
        open(8);
        swipe(-200);
        assertSame(map, game.getScreen());
        swipe(200);
        assertEquals(7, ((ChapterMap) game.getScreen()).chapterID);
    }

    @Test
    public void escapeToSplashAfterFirstInterstitial() {
        for (int i = 0; i < 2; i++) {
            open(1);
            escape();
            act(0.3f);
            assertTrue(game.getScreen() instanceof Splash);
        }
        // Both rounds reach the Splash, but the game shows the interstitial only in the first;
        // adShow records it as AdMob at level 1 with last level 1.
        verify(dev, times(1)).showInterstitial();
        verify(dev).adShow("AdMob", "notSet", "notSet", "shown", "Interstitial", 1, 1);
        verify(dev).logAdClick("AdMob");
    }

    @Test
    public void unlockAnimationOnce() {
        player.setLastUnlockedLevel(5);
        // Level 5 is unlocked but only 4 has been seen, with two stars on 4; the map first shows
        // the state before that unlock and then animates it.
        player.setLastUnlockedLevelSeen(4);
        player.setStars(4, 2);
        // start with no extra frames, so the buttons are read before the animation.
        start(1);
        assertSame(ui.bsquareredup, look(3));
        assertEquals(0, stars(3));
        assertSame(ui.bsquareblackup, look(4));
        // By 1.6 s a StarsShower is the top actor; two seconds later it is gone and both buttons
        // show the new state.
        act(1.6f);
        assertTrue(map.stage.getActors().peek() instanceof StarsShower);
        act(2f);
        assertFalse(map.stage.getActors().peek() instanceof StarsShower);
        assertSame(ui.bsquareyellowup, look(3));
        assertEquals(2, stars(3));
        assertSame(ui.bsquareredup, look(4));
        // A second map shows level 5 as current at once, and the flower sound has played once
        // across both maps, so the unlock animates only once.
        open(1);
        assertSame(ui.bsquareredup, look(4));
        verify(sfx.flower, times(1)).play();
    }

    @Test
    public void pleaseHelpThenLevels() throws Exception {
        for (int i = 0; i < 5; i++) player.addSession();
        settle();
        // The flag is static, so an earlier test in the same JVM may have set it; clearing it by
        // reflection lets this map offer the window.
        var offered = Player.class.getDeclaredField("pleaseHelpUsOffered");
        offered.setAccessible(true);
        offered.set(null, false);
        Net net = Gdx.net;
        // The mocked Gdx.net records the link instead of opening it; the real one is restored
        // after the press.
        Gdx.net = mock(Net.class);
        start(1);
        // While the window is up, the map has built no level buttons.
        assertTrue(map.windowPleaseHelpUs && map.levels.isEmpty());
        // Presses every empty-text button; the checks after it expect the app link opened, the
        // rate button tracked and a share whose body holds the app URL.
        press("");
        verify(Gdx.net).openURI(game.getAppURL());
        Gdx.net = net;
        verify(dev).track(eq("Chapters_PleaseHelp_bRate"), anyString());
        verify(dev).shareOnAnything(anyString(), contains(game.getAppURL()));
        escape();
        assertFalse(map.windowPleaseHelpUs);
    }

    @Test
    public void buttonStateById() {
        // {id, last unlocked, last seen}
        int[][] cases = {{4, 5, 5}, {5, 5, 5}, {6, 5, 5}, {4, 5, 4}, {5, 5, 4}, {18, 19, 18}, {19, 19, 18}};
        Object[] expected = {COMPLETED, CURRENT, LOCKED, CURRENT, LOCKED, COMPLETED, LOCKED};
        for (int i = 0; i < cases.length; i++) {
            // From the table: id 4 is CURRENT when 5 is unlocked but only 4 has been seen, and 5
            // stays LOCKED; id 18 with 19 unlocked and 18 seen is COMPLETED, and 19 is LOCKED.
            assertEquals(expected[i], ChapterLevel.getStatus(cases[i][0], cases[i][1], cases[i][2], new LevelData(1)));
        }
    }

    @Test
    public void livesComeBackOverTimeOrAtOnceWhileInfinite() {
        player.loseLife();
        player.loseLife();
        start(1);
        // Two losses leave three lives and a fresh 30-minute countdown.
        assertTrue(lives().matches("3  (29:5\\d|30:00)"));
        Preferences prefs = Gdx.app.getPreferences(Player.PREFS);
        // Moving the stored clock back 30 minutes earns one life and restarts the countdown; three
        // more hours fill all five.
        prefs.putLong("lifeclock", prefs.getLong("lifeclock") - 30 * 60000);
        assertTrue(lives().matches("4  (29:5\\d|30:00)"));
        prefs.putLong("lifeclock", prefs.getLong("lifeclock") - 3 * 3600000);
        assertEquals("5  full", lives());
        // Infinite lives refill them at each map.
        new TimerInfiniteLives().setStart(30);
        player.loseLife();
        start(1);
        assertEquals(5, player.getRemainingLives());
        // A start of 0 stops the refill, so the next lost life stays lost.
        new TimerInfiniteLives().setStart(0);
        player.loseLife();
        start(1);
        assertEquals(4, player.getRemainingLives());
    }
}
