/*
 * Runs one level of a chain-matching game on a 7x7 grid of blocks. The blocks are held both in the
 * dataBlocks grid and in the blocks list, and the two must stay in step. Touches on the stage
 * build a chain of same-type neighbouring blocks, and releasing a chain of three or more plays it,
 * destroying the blocks and anything their bombs reach. Each frame, update() lets fill() drop
 * blocks into gaps and refill from the top, waits for every fall to finish, collects flowers on
 * the bottom row, and only then checks for a win or loss. Levels without a tutorial ask a remote
 * advisor on a background thread and may be given extra bombs or moves.
 */
package com.zenriro.fruit.game.free.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.zenriro.fruit.game.free.Data.LevelData;
import com.zenriro.fruit.game.free.Data.Player;
import com.zenriro.fruit.game.free.Json.JSONObject;
import com.zenriro.fruit.game.free.Matchable.Events;
import com.zenriro.fruit.game.free.Matchable.Post;
import com.zenriro.fruit.game.free.Model.Block;
import com.zenriro.fruit.game.free.Tools.Assets;
import com.zenriro.fruit.game.free.Tools.M;
import com.zenriro.fruit.game.free.Tools.Message;
import com.zenriro.fruit.game.free.Tuto.BonusBombs;
import com.zenriro.fruit.game.free.Tuto.BonusMoves;
import com.zenriro.fruit.game.free.Tuto.Tuto1;
import com.zenriro.fruit.game.free.Tuto.Tuto12;
import com.zenriro.fruit.game.free.Tuto.Tuto14;
import com.zenriro.fruit.game.free.Tuto.Tuto15;
import com.zenriro.fruit.game.free.Tuto.Tuto18;
import com.zenriro.fruit.game.free.Tuto.Tuto19;
import com.zenriro.fruit.game.free.Tuto.Tuto6;
import com.zenriro.fruit.game.free.Tuto.Tuto7;
import com.zenriro.fruit.game.free.Tuto.Tuto8;
import com.zenriro.fruit.game.free.View.Hud;

/**
 * The game of one level: a 7x7 board (dataBlocks[col][row], row 0 at the bottom), chains dragged
 * across it, the fall and refill, the end, and the level's tutorial or advisor bonus.
 */
public class Level {

    /**
     * Columns and rows per side. fill(), the bomb sweep and the coordinate lookup all bound their
     * indices by it, and a fixed layout string must hold SIZE*SIZE characters.
     */
    static final int SIZE = 7;

    GameScreen screen;
    Stage stage;
    Group board;
    Hud hud;
    LevelData levelData;
    Player player;
    int levelId;
    int currentMoves;
    /**
     * Layout read from the level data. Only the constructor's first fill() uses it; it is then set
     * to null so that later refills are random.
     */
    String fixedBoard;
    /**
     * Textures for block types 0 to 4, indexed by type in fill(); MathUtils.random(4) can return
     * any of those five values.
     */
    TextureRegion[] regions;

    /**
     * Lookup by [col][row], with row 0 at the bottom; a null cell is a gap that the next fill()
     * closes.
     */
    public Block[][] dataBlocks = new Block[SIZE][SIZE];
    /**
     * Every live block, scanned by settled(), checkEnd() and startBonus(). register1Block, destroy
     * and unregisterBlock change it together with dataBlocks.
     */
    Array<Block> blocks = new Array<Block>();
    /**
     * Blocks picked in the current drag, in the order touched; the last one decides which block
     * may join next.
     */
    Array<Block> chain = new Array<Block>();

    /**
     * currentlyDestroyingBlocks stays true from a played chain or any refill until all falls end
     * and no flower remains on the bottom row. While it is true, no chain can be played.
     */
    public boolean blocksCanBeTapped, currentlyDestroyingBlocks;
    /**
     * waitingAdvisor holds play until the advisor's answer is handled. ended keeps checkEnd from
     * running again and keeps tapping off for good.
     */
    boolean waitingAdvisor, ended;

    /**
     * Per-frame callbacks run by update(): the tutorial is set in the constructor and the bonus by
     * startBonus().
     */
    Runnable tuto, bonus;
    /**
     * Kept so that generateBonusMoves can reach the moves bonus once it has been granted.
     */
    BonusMoves bonusMoves;

    public Level(GameScreen screen, int levelId) {
        this.screen = screen;
        this.levelId = levelId;
        levelData = new LevelData(levelId);
        player = new Player();
        // Each level's score starts at zero.
        player.setCurrentPoints(0);
        regions = new TextureRegion[]{Assets.i.blocks.block0, Assets.i.blocks.block1, Assets.i.blocks.block2, Assets.i.blocks.block3, Assets.i.blocks.block4};

        // A 600x1000 world that ExtendViewport widens to the screen's ratio; the board metrics in
        // M are in these units.
        stage = new Stage(new ExtendViewport(600f, 1000f));
        Image bg = new Image(Assets.i.worldmisc.levelbg);
        bg.setFillParent(true);
        stage.addActor(bg);
        board = new Group();
        stage.addActor(board);
        hud = new Hud(this);

        // Returning true from touchDown makes scene2d send that pointer's later drags and release
        // to this listener; returning false drops the gesture.
        stage.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return Level.this.touchDown(x, y);
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                Level.this.touchDragged(x, y);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                Level.this.touchUp();
            }
        });

        // The grid is empty here, so this fill() creates all 49 blocks from the level's layout and
        // returns true, which keeps input shut until they have landed.
        fixedBoard = levelData.getBoard();
        currentlyDestroyingBlocks = fill();
        fixedBoard = null;

        // Levels with a tutorial never call askAdvisor(), so waitingAdvisor stays false for them.
        switch (levelId) {
            case 1: tuto = new Tuto1(this)::act; break;
            case 6: tuto = new Tuto6(this)::act; break;
            case 7: tuto = new Tuto7(this)::act; break;
            case 8: tuto = new Tuto8(this)::act; break;
            case 12: tuto = new Tuto12(this)::act; break;
            case 14: tuto = new Tuto14(this)::act; break;
            case 15: tuto = new Tuto15(this)::act; break;
            case 18: tuto = new Tuto18(this)::act; break;
            case 19: tuto = new Tuto19(this)::act; break;
            // a bonus only where no tutorial speaks: both would fill the same message spot
            default: askAdvisor();
        }
    }

    /**
     * Called once per frame. After a chain, fill() closes the gaps; once settled(),
     * collectFlowers() removes bottom-row flowers. Those removals leave new gaps for the next
     * frame's fill(), so the end check waits for a settled frame that collects nothing.
     */
    public void update() {
        if (fill()) {
            currentlyDestroyingBlocks = true;
        }
        if (currentlyDestroyingBlocks && settled() && !collectFlowers()) {
            currentlyDestroyingBlocks = false;
            if (!ended) {
                checkEnd();
            }
        }
        // Once ended is true, this is false on every frame, shutting out new chains.
        blocksCanBeTapped = !ended;
        if (bonus != null) {
            bonus.run();
        }
        if (tuto != null) {
            tuto.run();
        }
        hud.update();
    }

    // --------------------------------------------INPUT (stage coordinates)
    boolean touchDown(float x, float y) {
        // A new press drops any chain left from an earlier gesture.
        chain.clear();
        if (!canPlay()) {
            return false;
        }
        // The first block may be caught anywhere inside its cell; only drags use the tighter
        // centre test.
        addToChain(x, y, false);
        return true;
    }

    void touchDragged(float x, float y) {
        if (chain.size > 0) {
            addToChain(x, y, true);
        }
    }

    void touchUp() {
        // Play is checked again because the state can change during the drag, for example when a
        // refill starts or the level ends.
        if (chain.size >= 3 && canPlay()) {
            playChain();
        }
        // Undoes the 1.15 highlight on every block of the chain, whether or not it was played.
        for (int i = 0; i < chain.size; i++) {
            chain.get(i).setScale(1f);
        }
        chain.clear();
    }

    private boolean canPlay() {
        return blocksCanBeTapped && !currentlyDestroyingBlocks && !waitingAdvisor;
    }

    private void addToChain(float x, float y, boolean centreOnly) {
        Block b = getBlockFromCoordinates(x, y);
        // Flowers, blocks marked setback, blocks not enabled for touch and blocks already in the
        // chain never join.
        if (b == null || b.type == Block.FLOWER || b.setback || b.getTouchable() != Touchable.enabled || chain.contains(b, true)) {
            return;
        }
        // While dragging, a cell counts only near its centre, so a diagonal step does not catch
        // the two cells beside the corner it crosses.
        float half = M.side / 2;
        // With side 80, half is 40 and the tolerance is 28. A point must lie within 28 units of
        // the cell centre on both axes, which is the inner 56x56 of the cell.
        if (centreOnly && (Math.abs(x - b.getX() - half) > half * 0.7f || Math.abs(y - b.getY() - half) > half * 0.7f)) {
            return;
        }
        if (chain.size > 0) {
            Block last = chain.peek();
            // A new block must match the last block's type and touch it on a side or a corner; a
            // block two columns away is refused.
            if (b.type != last.type || Math.abs(b.getCol() - last.getCol()) > 1 || Math.abs(b.getRow() - last.getRow()) > 1) {
                return;
            }
        }
        b.setScale(1.15f);
        chain.add(b);
    }

    // --------------------------------------------RULES
    private void playChain() {
        // Each played chain costs one move, whatever its length.
        currentMoves++;
        currentlyDestroyingBlocks = true;
        // Copied because the loop below appends the blocks the bombs reach, while chain keeps only
        // the player's picks for scoring.
        Array<Block> gone = new Array<Block>(chain);
        // A bomb clears its row or column, and a bomb caught there goes off too.
        for (int i = 0; i < gone.size; i++) {
            Block b = gone.get(i);
            for (int k = 0; b.bombType != null && k < SIZE; k++) {
                // HORIZONTAL walks columns 0 to 6 along the bomb's row; any other type walks rows
                // 0 to 6 of its column. Flowers are spared either way.
                Block o = b.bombType == Block.BOMBTYPE.HORIZONTAL ? dataBlocks[k][b.getRow()] : dataBlocks[b.getCol()][k];
                if (o != null && o.type != Block.FLOWER && !gone.contains(o, true)) {
                    gone.add(o);
                }
            }
        }
        // Squared, so a longer chain is worth more than its length.
        player.setCurrentPoints(player.getCurrentPoints() + 10 * chain.size * chain.size + 10 * (gone.size - chain.size));
        for (int i = 0; i < gone.size; i++) {
            destroy(gone.get(i));
        }
        if (player.getSoundsAreEnabled()) {
            Assets.i.sfx.button.play();
        }
    }

    /**
     * Clears the block from the list and the grid at once, so fill() sees the gap on the next
     * frame while the shrink animation still plays.
     */
    private void destroy(Block b) {
        blocks.removeValue(b, true);
        dataBlocks[b.getCol()][b.getRow()] = null;
        b.addAction(Actions.sequence(Actions.scaleTo(0f, 0f, 0.15f), Actions.removeActor()));
    }

    /**
     * Blocks above a gap fall into it and new ones drop in from the top of the column. True if
     * there was a gap.
     */
    private boolean fill() {
        // For each column, empty counts the gaps seen below the current row, so each block falls
        // by exactly that many cells.
        boolean filled = false;
        for (int c = 0; c < SIZE; c++) {
            int empty = 0;
            for (int r = 0; r < SIZE; r++) {
                Block b = dataBlocks[c][r];
                if (b == null) {
                    empty++;
                } else if (empty > 0) {
                    // Example: gaps at rows 2 and 4 move row 3 down to row 2 (drop 80) and rows 5
                    // and 6 down to rows 3 and 4 (drop 160). Two new blocks then fill rows 5 and
                    // 6.
                    dataBlocks[c][r] = null;
                    dataBlocks[c][r - empty] = b;
                    // The block is placed at its new cell's y at once, and drop adds the distance
                    // moved; settled() waits until every drop is back to zero.
                    b.setY(b.getY() - empty * M.side);
                    b.drop += empty * M.side;
                }
            }
            for (int r = SIZE - empty; r < SIZE; r++) {
                // The layout string lists rows from the top, each from left to right: cell (0,6)
                // reads index 0 and cell (6,0) reads index 48.
                int type = fixedBoard == null ? MathUtils.random(4) : fixedBoard.charAt((SIZE - 1 - r) * SIZE + c) - '0';
                Block b = new Block(cell(c, r), type, regions[type], true);
                // A new block's drop equals the height of the refilled span, 2*80 = 160 in the
                // example above.
                b.drop = empty * M.side;
                register1Block(b);
            }
            filled = filled || empty > 0;
        }
        return filled;
    }

    /**
     * True only when no block has a positive drop; an empty board counts as settled.
     */
    private boolean settled() {
        for (int i = 0; i < blocks.size; i++) {
            if (blocks.get(i).drop > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only row 0 is checked, so a higher flower waits until falls bring it down. Destroying a
     * flower leaves a gap, so fill() runs again on the next frame.
     */
    private boolean collectFlowers() {
        boolean collected = false;
        for (int c = 0; c < SIZE; c++) {
            Block b = dataBlocks[c][0];
            if (b != null && b.type == Block.FLOWER) {
                destroy(b);
                collected = true;
                if (player.getSoundsAreEnabled()) {
                    Assets.i.sfx.flower.play();
                }
            }
        }
        return collected;
    }

    /**
     * A win needs both the score goal and no flower left on the board; otherwise running out of
     * moves is a loss. If the goal is met but flowers remain when the moves run out, the level is
     * lost.
     */
    private void checkEnd() {
        boolean flowers = false;
        for (int i = 0; i < blocks.size; i++) {
            flowers = flowers || blocks.get(i).type == Block.FLOWER;
        }
        if (player.getCurrentPoints() >= getScoreGoal() && !flowers) {
            end(true);
        } else if (currentMoves >= levelData.getMoves()) {
            end(false);
        }
    }

    private void end(boolean won) {
        ended = true;
        String text;
        if (won) {
            // Example: 1300 points on a goal of 1000 gives a ratio of 1.3, which is 2 stars; 1.5
            // or more gives 3.
            float ratio = (float) player.getCurrentPoints() / getScoreGoal();
            int stars = ratio >= 1.5f ? 3 : ratio >= 1.25f ? 2 : 1;
            player.setStars(levelId, stars);
            // The next level is unlocked only when this was the newest unlocked level and the next
            // level's chapter is within the last chapter.
            if (player.getLastUnlockedLevel() == levelId && levelData.getChapterOfLevel(levelId + 1) <= levelData.getLastChapterID()) {
                player.setLastUnlockedLevel(levelId + 1);
            }
            player.setWinStreak(player.getWinStreak() + 1);
            text = "Level complete!\n" + stars + (stars > 1 ? " stars" : " star");
        } else {
            player.loseLife();
            player.setWinStreak(0);
            text = "Out of moves!\nYou lose a life.";
        }
        // Reuses the bubble under the board: the win text takes the bonus look and the loss text
        // the tutorial look.
        new Message(won ? Message.MESSAGETYPE.BONUS : Message.MESSAGETYPE.TUTO, text, this);
        // Posted: leaving disposes this stage, which must not happen inside its own act.
        stage.addAction(Actions.delay(2.5f, Actions.run(new Runnable() {
            @Override
            public void run() {
                Gdx.app.postRunnable(screen::backToMap);
            }
        })));
    }

    // --------------------------------------------BONUS
    private void askAdvisor() {
        // Set before the thread starts, so no chain can be played until the answer is handled.
        waitingAdvisor = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the render thread. The answer is handed back through postRunnable, so
                // startBonus() changes the stage and the blocks on the render thread.
                JSONObject result = Post.getResult(Player.getJoueur());
                // A missing answer becomes an empty string, which startBonus() reads as no bonus.
                final String advice = result == null ? "" : result.optString("advisor");
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        startBonus(advice);
                    }
                });
            }
        }).start();
    }

    void startBonus(String advice) {
        waitingAdvisor = false;
        // The digits in the advice form the bonus size. "bonus_bombs2" gives "02", which is 2;
        // advice with no digits gives "0", which means no bonus.
        int n = Integer.parseInt("0" + advice.replaceAll("\\D", ""));
        if (n > 0 && advice.startsWith("bonus_bombs")) {
            // Only ordinary blocks that are not yet bombs can become bonus bombs. The shuffle
            // picks one at random, and a second one when n is above 1.
            Array<Block> plain = new Array<Block>();
            for (int i = 0; i < blocks.size; i++) {
                if (blocks.get(i).type != Block.FLOWER && blocks.get(i).bombType == null) {
                    plain.add(blocks.get(i));
                }
            }
            plain.shuffle();
            bonus = new BonusBombs(this, plain.get(0), n > 1 ? plain.get(1) : null, n)::act;
            report("bonus_bombs", n);
        } else if (n > 0 && advice.startsWith("bonus_moves")) {
            bonusMoves = new BonusMoves(this, n);
            bonus = bonusMoves::act;
            report("bonus_moves", n);
        }
    }

    /**
     * Sends the granted bonus on its own thread, so the network call does not hold up the frame.
     */
    private void report(final String bonusType, final int bonusValue) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject bonus_info = new JSONObject();
                bonus_info.put(bonusType, bonusValue);
                Post.postOrSaveResult(Events.retentionAction(Player.getJoueur(), bonus_info));
            }
        }).start();
    }

    // --------------------------------------------CALLED BY THE TUTORIALS AND BONUSES
    public void register1Block(Block b) {
        // Adds the block to the list, to the grid cell given by its own col and row (replacing
        // whatever was there), and to the board group so that it is drawn.
        blocks.add(b);
        dataBlocks[b.getCol()][b.getRow()] = b;
        board.addActor(b);
    }

    /**
     * Unlike destroy(), this removes the actor at once, with no animation.
     */
    public void unregisterBlock(Block b) {
        blocks.removeValue(b, true);
        dataBlocks[b.getCol()][b.getRow()] = null;
        b.remove();
    }

    /**
     * Flowers take the same path as any other block, so collectFlowers() and checkEnd() find them.
     */
    public void generate1Flower(int col, int row) {
        register1Block(new Block(cell(col, row), Block.FLOWER, Assets.i.blocks.flower, true));
    }

    /**
     * The block is a bomb at once; it takes the bomb look when its bubble's pop ends.
     */
    public void generate1Bomb(int col, int row, Block.BOMBTYPE bombType) {
        // A block must already sit at (col, row). bombType is set before the bubble animation, so
        // a chain played during the 0.6 s pop already sweeps.
        final Block b = dataBlocks[col][row];
        b.bombType = bombType;
        final Image bubble = new Image(Assets.i.blocks.bubble);
        bubble.setBounds(b.getX(), b.getY(), M.side, M.side);
        bubble.setOrigin(M.side / 2, M.side / 2);
        // The bubble sits on the stage above the board and ignores touches, so the block under it
        // can still be picked.
        bubble.setTouchable(Touchable.disabled);
        bubble.setScale(0f);
        bubble.addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.3f, 0.4f), Actions.scaleTo(1f, 1f, 0.2f), Actions.run(new Runnable() {
            @Override
            public void run() {
                b.updateBombTr();
                bubble.remove();
            }
        })));
        b.bombBubble = bubble;
        stage.addActor(bubble);
    }

    public void generateBonusBomb(Block b) {
        // The direction is a coin toss between a row sweep and a column sweep.
        generate1Bomb(b.getCol(), b.getRow(), MathUtils.randomBoolean() ? Block.BOMBTYPE.HORIZONTAL : Block.BOMBTYPE.VERTICAL);
    }

    public void generateBonusMoves(int amount) {
        // Lowering the count of used moves gives the player extra moves. With 20 allowed and 18
        // used, a bonus of 5 leaves 7 moves.
        currentMoves -= amount;
        // Needs the moves bonus made by startBonus(), because bonusMoves is null until then.
        bonusMoves.blockTouch = false;
    }

    private Vector2 cell(int col, int row) {
        // Returns the lower-left corner of a cell: col 3, row 0 is (3*80+20, 0*80+200) = (260,
        // 200).
        return new Vector2(col * M.side + M.decalx, row * M.side + M.decaly);
    }

    public Block getBlockFromCoordinates(float x, float y) {
        // Uses floor rather than an int cast, so a point just left of or below the board gives -1
        // and therefore null, not column or row 0. For example, x = 10 gives (10-20)/80 = -0.125,
        // which floors to -1.
        int c = MathUtils.floor((x - M.decalx) / M.side);
        int r = MathUtils.floor((y - M.decaly) / M.side);
        return c < 0 || r < 0 || c >= SIZE || r >= SIZE ? null : dataBlocks[c][r];
    }

    public Stage getStage() {
        return stage;
    }

    public Array<Block> getBlocks() {
        return blocks;
    }

    public float getSide() {
        return M.side;
    }

    public int getCurrentMoves() {
        return currentMoves;
    }

    public Hud getHud() {
        return hud;
    }

    public LevelData getLevelData() {
        return levelData;
    }

    /**
     * The goal comes from the level data and is shared by checkEnd(), the star ratio and the intro
     * label.
     */
    public int getScoreGoal() {
        return levelData.getScoreGoal();
    }

    public int getLvlID() {
        return levelId;
    }

    public String getIntroLabel() {
        return "Get " + getScoreGoal() + " points!";
    }

    public Player getPlayer() {
        return player;
    }
}
