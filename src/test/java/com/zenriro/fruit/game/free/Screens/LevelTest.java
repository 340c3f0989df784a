/*
 * Plays levels through a real GameScreen in the headless app, with every device service null.
 * Tests send touches to the level's stage and then check the board, score, moves, the player's
 * saved progress and the tutorial overlays. open() makes sure the level is unlocked, shows it and
 * calls settle(), which steps pending work, level updates and stage frames until no blocks are
 * being destroyed and no advisor is awaited; drag() ends with the same settle, so each check sees
 * a finished move. Before dragging, tests overwrite block types with noChains() and type() so that
 * the only chain is the one the test draws.
 */
package com.zenriro.fruit.game.free.Screens;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zenriro.fruit.game.free.Data.Player;
import com.zenriro.fruit.game.free.HeadlessGdx;
import com.zenriro.fruit.game.free.Matchable.PostTest.TestServer;
import com.zenriro.fruit.game.free.Model.Block;
import com.zenriro.fruit.game.free.PPPA;
import com.zenriro.fruit.game.free.Tools.Assets;
import com.zenriro.fruit.game.free.Tools.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

/**
 * Levels played through GameScreen: drags in screen coordinates (480x800 window, 600x1000 world).
 */
public class LevelTest {

    PPPA game;
    GameScreen screen;
    Level lvl;
    Player player;
    /**
     * Set only by the advisor test; tearDown stops it, so the next test starts without one.
     */
    TestServer server;

    @Before
    public void setUp() {
        // Started and reset in every test, so each test begins from fresh preferences and a new
        // Player.
        HeadlessGdx.start();
        HeadlessGdx.resetPrefs();
        player = new Player();
        game = new PPPA(null, null, null, null, null, null, null, null, null, null);
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
        System.clearProperty("retention.server");
    }

    void open(int id) throws InterruptedException {
        // Raises the last unlocked level to id but never lowers it, so after level 3 is won
        // (unlocking 4), open(2) still leaves 4 unlocked.
        player.setLastUnlockedLevel(Math.max(id, player.getLastUnlockedLevel()));
        screen = new GameScreen(game, id, null, null, null, null, null, null, null, null, null, null);
        game.setScreen(screen);
        // The level is taken before settle, which steps it.
        lvl = screen.level;
        settle();
    }

    void settle() throws InterruptedException {
        // Up to 400 rounds 5 ms apart, each advancing the stage 0.1 s: at least 2 s of real time
        // and up to 40 s of game time before the test fails.
        for (int i = 0; i < 400; i++, Thread.sleep(5)) {
            HeadlessGdx.runPending();
            lvl.update();
            lvl.getStage().act(0.1f);
            // Both flags must be clear, because blocks still being destroyed or an awaited advisor
            // mean the board can still change.
            if (!lvl.currentlyDestroyingBlocks && !lvl.waitingAdvisor) {
                lvl.update(); // the tutorials set up a new step on the frame after it settles
                return;
            }
        }
        fail("never settled");
    }

    /** Types in which no two touching cells match, so the only chains are those a test makes. */
    void noChains() {
        // (c + 2r) % 5 differs from each of the eight neighbours by 1, 2, 3 or 4 mod 5, so no two
        // touching cells match: (0,0)=0, (1,0)=1, (0,1)=2, (1,1)=3. Flowers keep their type.
        for (int c = 0; c < 7; c++)
            for (int r = 0; r < 7; r++)
                if (lvl.dataBlocks[c][r].type != Block.FLOWER) lvl.dataBlocks[c][r].type = (c + 2 * r) % 5;
    }

    /** Drags through the centres of the cells (col, row, col, row...) and releases. */
    void drag(int... cells) throws InterruptedException {
        for (int i = 0; i < cells.length; i += 2) {
            // Cell centres lie at col*80+60 and row*80+240 in the 600x1000 world; 0.8 scales them
            // to the 480x800 window, and y is flipped because screen y grows downwards. Cell (1,1)
            // lands at (112, 544).
            int x = (int) ((cells[i] * 80 + 60) * 0.8f), y = (int) (800 - (cells[i + 1] * 80 + 240) * 0.8f);
            if (i == 0) lvl.getStage().touchDown(x, y, 0, 0);
            else lvl.getStage().touchDragged(x, y, 0);
            // The last cell is also released, so a one-cell drag is a touch down and up at one
            // point.
            if (i == cells.length - 2) lvl.getStage().touchUp(x, y, 0, 0);
        }
        settle();
    }

    void type(int t, int... cells) {
        // Cells come as (col, row) pairs: type(4, 1, 1, 2, 2) sets cells (1,1) and (2,2).
        for (int i = 0; i < cells.length; i += 2) lvl.dataBlocks[cells[i]][cells[i + 1]].type = t;
    }

    int count(boolean hints) {
        int n = 0;
        for (Actor a : lvl.getStage().getActors()) {
            Drawable d = a instanceof Image ? ((Image) a).getDrawable() : null;
            // With hints, counts finger images from the skin and green arrows; otherwise counts
            // Message actors with no actions running.
            if (hints ? d == Assets.i.uiSkin.uiskin.getDrawable("finger") || d instanceof TextureRegionDrawable
                    && ((TextureRegionDrawable) d).getRegion() == Assets.i.assetUi.greenarrow
                    : a instanceof Message && !a.hasActions()) n++;
        }
        return n;
    }

    void assertFull() {
        for (int c = 0; c < 7; c++)
            for (int r = 0; r < 7; r++) {
                assertNotNull(lvl.dataBlocks[c][r]);
                // Each cell holds a block whose row matches its index, so every fall has finished,
                // and the level holds exactly 49 blocks, none extra and none missing.
                assertEquals(r, lvl.dataBlocks[c][r].getRow());
            }
        assertEquals(49, lvl.getBlocks().size);
    }

    @Test
    public void diagonalChainClearsFallsRefillsAndCounts() throws Exception {
        open(2);
        noChains();
        type(4, 1, 1, 2, 2, 3, 3);
        // (3,5) is two rows above the cleared (3,3); column 3 loses one block, so this one falls a
        // single row, to (3,4).
        Block above = lvl.dataBlocks[3][5];
        drag(1, 1, 2, 2, 3, 3);
        // One move and 90 points for a chain of three; the HUD then shows 19 moves and a score of
        // 90 against a goal of 840.
        assertEquals(1, lvl.getCurrentMoves());
        assertEquals(90, player(lvl));
        assertSame(above, lvl.dataBlocks[3][4]);
        assertFull();
        String hud = "";
        for (Actor a : lvl.getHud().tableHud.getChildren()) hud += ((Label) a).getText() + " ";
        assertEquals("Moves\n19 Score\n90 / 840 ", hud);
    }

    int player(Level l) {
        return l.getPlayer().getCurrentPoints();
    }

    @Test
    public void onlyThreeTouchingUnlockedBlocksOfOneKindMakeAChain() throws Exception {
        open(2);
        noChains();
        // With noChains in place, (0,0), (1,0) and (2,0) hold types 0, 1 and 2.
        drag(0, 0, 1, 0, 2, 0); // mixed kinds
        // Type 4 goes to (0,0), (1,0), (3,0), (4,0), (6,6) and (6,5); (2,0) keeps type 2, which
        // makes the gap.
        type(4, 0, 0, 1, 0, 3, 0, 4, 0, 6, 6, 6, 5);
        drag(0, 0, 1, 0); // two
        drag(0, 0, 1, 0, 3, 0, 4, 0); // a gap between 1 and 3
        lvl.dataBlocks[6][4].type = Block.FLOWER;
        lvl.dataBlocks[6][3].type = 4;
        drag(6, 6, 6, 5, 6, 4, 6, 3); // a flower cannot be chained
        lvl.dataBlocks[2][0].type = 4;
        // A block with setback set, then one that is not touchable, then blocksCanBeTapped turned
        // off: each must stop the same chain.
        lvl.dataBlocks[2][0].setback = true;
        drag(0, 0, 1, 0, 2, 0);
        lvl.dataBlocks[2][0].setback = false;
        lvl.dataBlocks[2][0].setTouchable(Touchable.disabled);
        drag(0, 0, 1, 0, 2, 0);
        lvl.dataBlocks[2][0].setTouchable(Touchable.enabled);
        lvl.blocksCanBeTapped = false;
        drag(0, 0, 1, 0, 2, 0);
        // None of the drags above counted a move or a point.
        assertEquals(0, lvl.getCurrentMoves());
        assertEquals(0, player(lvl));
        // (2,0) has held type 4 since the setback case, so row 0 now gives a chain of four.
        drag(0, 0, 1, 0, 2, 0, 3, 0);
        assertEquals(1, lvl.getCurrentMoves());
        assertEquals(160, player(lvl)); // more than 4/3 of a chain of 3
        assertFull();
    }

    @Test
    public void bombClearsItsRowOrColumnAndSetsOffTheBombsThere() throws Exception {
        open(2);
        noChains();
        type(4, 0, 0, 1, 0, 2, 0);
        // A horizontal bomb inside the chain at (1,0) and a vertical one at (5,0), in the row that
        // the first bomb clears.
        lvl.generate1Bomb(1, 0, Block.BOMBTYPE.HORIZONTAL);
        lvl.generate1Bomb(5, 0, Block.BOMBTYPE.VERTICAL);
        // Column 6 loses only (6,0), so its top block drops one row to (6,5) and a new block fills
        // (6,6).
        Block top = lvl.dataBlocks[6][6];
        drag(0, 0, 1, 0, 2, 0);
        assertEquals(90 + 10 * (4 + 6), player(lvl)); // 4 more in row 0, 6 more in column 5
        assertNotSame(top, lvl.dataBlocks[6][6]);
        assertSame(top, lvl.dataBlocks[6][5]);
        assertFull();
    }

    @Test
    public void flowerFallsIsCollectedAtTheBottomAndHoldsTheWin() throws Exception {
        open(2);
        noChains();
        // The block at (3,2) is unregistered before a flower takes its cell.
        lvl.unregisterBlock(lvl.dataBlocks[3][2]);
        lvl.generate1Flower(3, 2);
        // 5000 is far above level 2's goal of 840, so only the flower still on the board keeps the
        // level going.
        lvl.getPlayer().setCurrentPoints(5000);
        type(4, 2, 1, 3, 1, 4, 1);
        // Clearing (3,1) under the flower drops it one row, onto (3,1).
        drag(2, 1, 3, 1, 4, 1);
        assertEquals(Block.FLOWER, lvl.dataBlocks[3][1].type);
        assertFalse(lvl.ended);
        type(4, 2, 0, 3, 0, 4, 0);
        // Clearing row 0 takes the flower to the bottom, where it is collected, and only then does
        // the level end.
        drag(2, 0, 3, 0, 4, 0);
        for (Block b : lvl.getBlocks()) assertNotEquals(Block.FLOWER, b.type);
        assertFull();
        assertTrue(lvl.ended);
    }

    @Test
    public void winKeepsStarsUnlocksAndReturnsToTheMap() throws Exception {
        open(3);
        noChains();
        lvl.getPlayer().setCurrentPoints(lvl.getScoreGoal() * 2);
        type(4, 0, 0, 1, 0, 2, 0);
        drag(0, 0, 1, 0, 2, 0);
        assertTrue(lvl.ended && !lvl.blocksCanBeTapped);
        // Once the level has ended, one message is showing and tapping is off.
        assertEquals(1, count(false));
        assertEquals(3, player.getStars(3));
        assertEquals(4, player.getLastUnlockedLevel());
        assertEquals(1, player.getWinStreak());
        // Three seconds of frames and the pending work return the game to the map.
        lvl.getStage().act(3f);
        HeadlessGdx.runPending();
        assertTrue(game.getScreen() instanceof ChapterMap);

        open(2); // an older level: nothing more to unlock, one star at the goal
        // goal - 90 plus the 90 from a chain of three lands exactly on the goal, which earns one
        // star; level 4 stays the last unlocked.
        lvl.getPlayer().setCurrentPoints(lvl.getScoreGoal() - 90);
        noChains();
        type(4, 0, 0, 1, 0, 2, 0);
        drag(0, 0, 1, 0, 2, 0);
        assertEquals(1, player.getStars(2));
        assertEquals(4, player.getLastUnlockedLevel());
    }

    @Test
    public void runningOutOfMovesLosesALifeAndTheStreak() throws Exception {
        player.setWinStreak(3);
        open(3);
        noChains();
        // With all but one move used, this drag spends the last one while the score is still below
        // the goal.
        lvl.currentMoves = lvl.getLevelData().getMoves() - 1;
        type(4, 0, 0, 1, 0, 2, 0);
        drag(0, 0, 1, 0, 2, 0);
        assertTrue(lvl.ended);
        // The loss costs one life, resets the streak of 3 and unlocks nothing.
        assertEquals(Player.MAX_LIVES - 1, player.getRemainingLives());
        assertEquals(0, player.getWinStreak());
        assertEquals(3, player.getLastUnlockedLevel());
        lvl.getStage().act(3f);
        HeadlessGdx.runPending();
        assertTrue(game.getScreen() instanceof ChapterMap);
    }

    @Test
    public void escapeReturnsToTheMap() throws Exception {
        Input input = Gdx.input;
        // The mocked Gdx.input records every processor set, which is how the level's own processor
        // is reached; the real input is restored in finally.
        Gdx.input = mock(Input.class);
        try {
            open(2);
            ArgumentCaptor<InputProcessor> processor = ArgumentCaptor.forClass(InputProcessor.class);
            verify(Gdx.input, atLeastOnce()).setInputProcessor(processor.capture());
            // the level's is the first; maps left by earlier tests may set theirs later
            processor.getAllValues().get(0).keyDown(Input.Keys.ESCAPE);
            assertTrue(game.getScreen() instanceof ChapterMap);
        } finally {
            Gdx.input = input;
        }
    }

    @Test
    public void tutorialsStepWithTheMoves() throws Exception {
        // id, messages after 0/1/2 moves, HUD shown after 0/1/2, fingers or arrow after 0/1/2,
        // blocks lit at the start, bombs and flowers placed
        String[] cases = {"1 111 001 110 3 00", "6 110 011 100 6 00", "7 100 111 000 49 40", "8 100 011 000 49 00",
                "12 100 111 000 49 30", "14 110 111 100 49 01", "15 100 111 000 49 03", "18 100 111 000 49 01",
                "19 111 111 000 49 00"};
        for (String c : cases) {
            String[] f = c.split(" ");
            int id = Integer.parseInt(f[0]), lit = 0, bombs = 0, flowers = 0;
            open(id);
            // A block counts as lit when it is neither set back nor untouchable.
            for (Block b : lvl.getBlocks()) {
                lit += b.setback || !b.isTouchable() ? 0 : 1;
                bombs += b.bombType == null ? 0 : 1;
                flowers += b.type == Block.FLOWER ? 1 : 0;
            }
            // lit + " " + bombs + flowers joins the two counts as digits, so "40" means four bombs
            // and no flowers; this reading holds only while each count is below 10. c is the
            // failure message, naming the case.
            assertEquals(c, f[4] + " " + f[5], lit + " " + bombs + flowers);
            for (int m = 0; m < 3; m++) {
                // Checks run after 0, 1 and 2 moves; the break after the third check means only
                // two moves are made.
                assertEquals(c, f[1].charAt(m) - '0', count(false));
                assertEquals(c, f[2].charAt(m) == '1', lvl.getHud().tableHud.isVisible());
                assertEquals(c, f[3].charAt(m) - '0', count(true));
                if (m == 2) break;
                // Level 1 is played with fixed drags on the level's own layout, level 6 opens with
                // a six-cell drag, and every other level gets a chain of three in columns 4 to 6,
                // on row 3 and then on row 2.
                if (id == 1) {
                    if (m == 0) drag(2, 5, 3, 5, 4, 5);
                    else drag(2, 2, 3, 2, 4, 3, 5, 3);
                } else if (id == 6 && m == 0) {
                    drag(0, 4, 1, 4, 2, 5, 3, 6, 4, 5, 5, 4);
                } else {
                    noChains();
                    type(4, 4, 3 - m, 5, 3 - m, 6, 3 - m);
                    drag(4, 3 - m, 5, 3 - m, 6, 3 - m);
                }
                assertEquals(c, m + 1, lvl.getCurrentMoves());
            }
            // Once the tutorial moves are done, every block is lit and touchable again.
            for (Block b : lvl.getBlocks()) assertTrue(c, !b.setback && b.isTouchable());
        }
    }

    @Test
    public void advisorBonusIsGivenWhileInputWaitsAndIsReported() throws Exception {
        server = new TestServer("bonus_bombs2");
        open(2);
        // One message shows at the start; the checks below expect two bombs placed and reported
        // under bonus_bombs.
        assertEquals(1, count(false));
        noChains();
        type(4, 4, 3, 5, 3, 6, 3);
        drag(4, 3, 5, 3, 6, 3);
        // This drag, made while the advisor is awaited, counts no move.
        assertEquals(0, lvl.getCurrentMoves());
        // After 3.2 s of real time and a settle, the bonus bombs are on the board.
        Thread.sleep(3200);
        settle();
        int bombs = 0;
        for (Block b : lvl.getBlocks()) bombs += b.bombType == null ? 0 : 1;
        assertEquals(2, bombs);
        for (int m = 1; m <= 2; m++) {
            noChains();
            type(4, 4, 3, 5, 3, 6, 3);
            drag(4, 3, 5, 3, 6, 3);
            assertEquals(2 - m, count(false)); // the intro replaces the bonus message, then goes
        }
        assertEquals(2, reported("bonus_bombs"));

        server.stop();
        // A new server for the moves bonus; the three bonus moves show as a move count of -3.
        server = new TestServer("bonus_moves3");
        open(2);
        Thread.sleep(700);
        settle();
        assertEquals(-3, lvl.getCurrentMoves());
        assertEquals(3, reported("bonus_moves"));
    }

    int reported(String bonus) throws InterruptedException {
        // Polls up to 100 times, 20 ms apart (2 s in all), for the first event, then reads the
        // bonus count from its value object.
        for (int i = 0; i < 100 && server.events.isEmpty(); i++) Thread.sleep(20);
        return server.events.get(0).getJSONObject("value").getInt(bonus);
    }
}
