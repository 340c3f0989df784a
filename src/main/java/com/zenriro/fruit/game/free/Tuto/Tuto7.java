/*
 * Sets up a bomb-combo tutorial on one level through act. At move 0 it removes two blocks, places
 * four bombs and shows a message. At move 1, once no blocks are being destroyed, it shows the HUD
 * and dismisses the message.
 */
package com.zenriro.fruit.game.free.Tuto;

import com.badlogic.gdx.utils.Array;
import com.zenriro.fruit.game.free.Model.Block;
import com.zenriro.fruit.game.free.Screens.Level;
import com.zenriro.fruit.game.free.Tools.M;
import com.zenriro.fruit.game.free.Tools.Message;

public class Tuto7 {

    Level lvl;
    Array<Block> blocks;
    float side;
    Boolean duringStep1 = false;
    Boolean duringStep2 = false;
    TutoTools tools = new TutoTools();

    Message message1;

    public Tuto7(Level lvl) {
        this.lvl = lvl;
        init();
    }

    // --------------------------------------------INIT
    private void init() {
        this.blocks = lvl.getBlocks();
        side = lvl.getSide();
    }

    // --------------------------------------------ACT
    public void act() {

        // when level actual moves = 0, launch tuto step 1
        if (lvl.getCurrentMoves() == 0 && !duringStep1) {

            // remove blocks to generate bombs combo
            lvl.unregisterBlock(lvl.getBlockFromCoordinates((2*M.side)+M.decalx,(3*M.side)+M.decaly));
            // Removes the blocks at column 2 and column 4 of row 3. The positions use M.side
            // rather than the side field; column 4 gives (4*M.side+decalx, 3*M.side+decaly).
            lvl.unregisterBlock(lvl.getBlockFromCoordinates((4*M.side)+M.decalx,(3*M.side)+M.decaly));

            // generate bombs
            lvl.generate1Bomb(1,1, Block.BOMBTYPE.HORIZONTAL);
            // The four bombs sit at the index pairs built from 1 and 5. Pairs (1,1) and (5,5) get
            // horizontal bombs, and (1,5) and (5,1) get vertical ones.
            lvl.generate1Bomb(1,5, Block.BOMBTYPE.VERTICAL);
            lvl.generate1Bomb(5,1, Block.BOMBTYPE.VERTICAL);
            lvl.generate1Bomb(5,5, Block.BOMBTYPE.HORIZONTAL);

            message1 = new Message(Message.MESSAGETYPE.TUTO,"Bomb combo spotted!", lvl);
            // Without this flag, every act call at move 0 would remove more blocks and add more
            // bombs.
            duringStep1 = true;
        }

        // when level currentmoves is 1, end tuto step 1
        if (lvl.getCurrentMoves() == 1 && duringStep1 && !lvl.currentlyDestroyingBlocks) {
            lvl.getHud().tableHud.setVisible(true);

            if (message1 != null) {
                message1.animeWindowOut();
            }
            duringStep1 = false;
        }

    }
}
