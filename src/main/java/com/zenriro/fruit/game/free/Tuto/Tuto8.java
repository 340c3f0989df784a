/*
 * Shows a one-step tutorial message on a level where the mud must be cleared. At move 0 it hides
 * the HUD and shows the message; at move 1, once no blocks are being destroyed, it dismisses the
 * message and shows the HUD again.
 */
package com.zenriro.fruit.game.free.Tuto;

import com.badlogic.gdx.utils.Array;
import com.zenriro.fruit.game.free.Model.Block;
import com.zenriro.fruit.game.free.Screens.Level;
import com.zenriro.fruit.game.free.Tools.Message;

public class Tuto8 {


    Level lvl;
    Array<Block> blocks;
    float side;
    Boolean duringStep1 = false;
    Boolean duringStep2 = false;
    TutoTools tools = new TutoTools();

    Message message1;

    public Tuto8(Level lvl) {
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
            lvl.getHud().tableHud.setVisible(false);
            message1 = new Message(Message.MESSAGETYPE.TUTO,"This is really messy!\nClean all the mud to win this level", lvl);
            // Keeps later act calls at move 0 from building the message again.
            duringStep1 = true;
        }

        // when level currentmoves is 1, end tuto step 1
        if (lvl.getCurrentMoves() == 1 && duringStep1 && !lvl.currentlyDestroyingBlocks) {
            if (message1 != null) {
                message1.animeWindowOut();
            }
            lvl.getHud().tableHud.setVisible(true);
            duringStep1 = false;
            duringStep2 = true;
        }

    }
}
