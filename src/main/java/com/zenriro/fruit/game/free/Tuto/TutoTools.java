/*
 * Shared helpers for the tutorial classes. One builds a finger image that repeatedly slides across
 * a path of blocks; the other unlocks every block after a tutorial step has locked the board.
 */
package com.zenriro.fruit.game.free.Tuto;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.zenriro.fruit.game.free.Model.Block;
import com.zenriro.fruit.game.free.Tools.Assets;

public class TutoTools {

    /**
     * Replaced on each setFinger call; callers keep the image that the call returns.
     */
    Image finger;

    // finger for tutorial
    public Image setFinger(Block b1, Block b2, Block b3, Block b4, Block b5, Block b6) {

        // b1 and b2 are used without a null check, so they are required; b3 to b6 may be null and
        // are then left out of the path.
        float b1x = getXFingerOnBlock(b1);
        float b1y = getYFingerOnBlock(b1);
        float b2x = getXFingerOnBlock(b2);
        float b2y = getYFingerOnBlock(b2);
        // Each leg of the path takes 0.4 seconds. With six blocks there are 5 legs, which makes
        // 2.0 seconds, plus the 0.2 second fade in, the 0.2 second fade out and the 0.5 second
        // delay, for 2.9 seconds per loop.
        float moveLength = 0.4f;

        finger = new Image(Assets.i.uiSkin.uiskin.getDrawable("finger"));
        finger.setPosition(b1x, b1y);
        finger.setTouchable(Touchable.disabled);
        finger.toFront();

        SequenceAction sa = new SequenceAction();
        sa.addAction(Actions.fadeIn(0.2f));
        sa.addAction(Actions.moveTo(b2x, b2y, moveLength));
        if (b3 != null)
            sa.addAction(Actions.moveTo(getXFingerOnBlock(b3), getYFingerOnBlock(b3), moveLength));
        if (b4 != null)
            sa.addAction(Actions.moveTo(getXFingerOnBlock(b4), getYFingerOnBlock(b4), moveLength));
        if (b5 != null)
            sa.addAction(Actions.moveTo(getXFingerOnBlock(b5), getYFingerOnBlock(b5), moveLength));
        if (b6 != null)
            sa.addAction(Actions.moveTo(getXFingerOnBlock(b6), getYFingerOnBlock(b6), moveLength));

        sa.addAction(Actions.fadeOut(0.2f));
        // After fading out, the finger jumps back to the first block instantly, so the next loop
        // starts from there without a visible slide.
        sa.addAction(Actions.moveTo(b1x, b1y, 0));
        sa.addAction(Actions.delay(0.5f));

        finger.addAction(Actions.forever(sa));

        return finger;
    }

    private float getXFingerOnBlock(Block b) {
        // For a block at x 100 with width 80, this returns 100 + 80/2.4, about 133.3.
        return b.getX() + b.getWidth() / 2.4f;
    }

    private float getYFingerOnBlock(Block b) {
        // For a block at y 200 with height 80, this returns 200 - 96, which is 104, a little over
        // one block height below the block's y.
        return b.getY() - b.getHeight() * 1.2f;
    }


    // --------------------RESET BLOCKS
    public static void resetBlocks(Array<Block> blocks) {
        for (int i = 0; i < blocks.size; i++) {
            Block b = blocks.get(i);
            b.setback = false;
            b.setTouchable(Touchable.enabled);
        }
    }
}
