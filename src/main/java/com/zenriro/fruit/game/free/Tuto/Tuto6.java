/*
 * Runs a two-step tutorial on one level, driven by the level's move counter each time act is
 * called. At move 0 it hides the HUD, adds a looping finger over a six-block path, shows a message
 * and locks every block except those six. At move 1, once no blocks are being destroyed, it swaps
 * in a second message, shows the HUD again and unlocks the whole board. At move 2 it dismisses the
 * second message. The duringStep flags make sure each step runs once.
 */
package com.zenriro.fruit.game.free.Tuto;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.zenriro.fruit.game.free.Model.Block;
import com.zenriro.fruit.game.free.Screens.Level;
import com.zenriro.fruit.game.free.Tools.M;
import com.zenriro.fruit.game.free.Tools.Message;

public class Tuto6 {

    Level lvl;
    Array<Block> blocks;
    float side;
    /**
     * Built in init, so the image already exists when step 1 adds it to the stage.
     */
    Image finger1;
    Boolean duringStep1 = false;
    Boolean duringStep2 = false;
    TutoTools tools = new TutoTools();

    Message message1;
    Message message2;

    public Tuto6(Level lvl) {
        this.lvl = lvl;
        init();
    }

    // --------------------------------------------INIT
    private void init() {
        this.blocks = lvl.getBlocks();
        // Each point is column times side plus decalx and row times side plus decaly; column 2,
        // row 5 gives (2*side+decalx, 5*side+decaly). These six column and row pairs must match
        // the ones checked in prepareBlocksForStep1.
        side = lvl.getSide();

        // Finger1
        finger1 = tools.setFinger(
                lvl.getBlockFromCoordinates(0 * side + M.decalx, side * 4 + M.decaly),
                lvl.getBlockFromCoordinates(1 * side + M.decalx, side * 4 + M.decaly),
                lvl.getBlockFromCoordinates(2 * side + M.decalx, side * 5 + M.decaly),
                lvl.getBlockFromCoordinates(3 * side + M.decalx, side * 6 + M.decaly),
                lvl.getBlockFromCoordinates(4 * side + M.decalx, side * 5 + M.decaly),
                lvl.getBlockFromCoordinates(5 * side + M.decalx, side * 4 + M.decaly)
        );
    }

    // --------------------------------------------PREPARE FOR TUTO
    private void prepareBlocksForStep1() {
        // Every block is first set to setback and untouchable, and the six path blocks are then
        // switched back. The lock is reapplied on every qualifying act call, so it covers whatever
        // the blocks array holds at that moment.
        for (int i = 0; i < blocks.size; i++) {
            Block b = blocks.get(i);
            b.setback = true;
            b.setTouchable(Touchable.disabled);

            // only the blocks on the finger's path stay active
            if (
                    b.getCol() == 0 && b.getRow() == 4 ||
                            b.getCol() == 1 && b.getRow() == 4 ||
                            b.getCol() == 2 && b.getRow() == 5 ||
                            b.getCol() == 3 && b.getRow() == 6 ||
                            b.getCol() == 4 && b.getRow() == 5 ||
                            b.getCol() == 5 && b.getRow() == 4
                    ) {
                b.setback = false;
                b.setTouchable(Touchable.enabled);
            }

        }
    }


    // --------------------------------------------ACT
    public void act() {
        if (lvl.getCurrentMoves() == 1 && finger1 != null) {
            // Runs on every act call while the move count is 1; scene2d's remove simply returns
            // false once the actor has no parent.
            finger1.remove();
        }

        // while during tuto step 1, prepare blocks for each step
        if (duringStep1 && lvl.blocksCanBeTapped && !lvl.currentlyDestroyingBlocks) {
            prepareBlocksForStep1();
        }

        // when level actual moves = 0, launch tuto step 1
        if (lvl.getCurrentMoves() == 0 && !duringStep1) {
            lvl.getHud().tableHud.setVisible(false);
            lvl.getStage().addActor(finger1);
            message1 = new Message(Message.MESSAGETYPE.TUTO, "Some elements can be broken,\nothers can not!", lvl);
            duringStep1 = true;
        }

        // when level currentmoves is 1, end tuto step 1, start tuto step 2
        if (lvl.getCurrentMoves() == 1 && duringStep1 && !lvl.currentlyDestroyingBlocks) {
            if (message1 != null) {
                message1.animeWindowOut();
            }
            // The goal is read from the level when the message is built, so the text matches that
            // level's score goal.
            message2 = new Message(Message.MESSAGETYPE.TUTO, "Use the extra space\nto get " + lvl.getScoreGoal() + " points", lvl);

            lvl.getHud().tableHud.setVisible(true);
            // Undoes the step-1 lock for every block.
            TutoTools.resetBlocks(blocks);
            duringStep1 = false;
            duringStep2 = true;
        }

        // when level  currentmoves is 2, end tuto
        if (lvl.getCurrentMoves() == 2 && duringStep2 && !lvl.currentlyDestroyingBlocks) {
            if (message2 != null) {
                message2.animeWindowOut();
            }
            duringStep2 = false;
        }
    }
}
