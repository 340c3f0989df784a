/*
 * Sets up a limited-moves level and shows a warning until the first move is done. init places a
 * vertical bomb at (1,5), a horizontal one at (1,0) and a vertical one at (3,0) through the level.
 * act() shows the message at move 0 and dismisses it after move 1 once destruction has finished.
 */
package com.zenriro.fruit.game.free.Tuto;

import com.badlogic.gdx.utils.Array;
import com.zenriro.fruit.game.free.Model.Block;
import com.zenriro.fruit.game.free.Screens.Level;
import com.zenriro.fruit.game.free.Tools.Message;

public class Tuto12 {
	Array<Block> blocks ;
//Actors on table
	Message message1 ;
//for blocks width/height
	float side ;
//start/end steps & co
	Boolean duringStep1 = false;
	Boolean duringStep2 = false;
//tools and class
	TutoTools tools = new TutoTools();
	Level lvl;
	
	public Tuto12(Level lvl) {
		this.lvl = lvl;
		init() ;
		}

	private void init() {
		blocks = lvl.getBlocks() ;
		side = lvl.getSide() ;
		lvl.generate1Bomb(1, 5, Block.BOMBTYPE.VERTICAL);
		lvl.generate1Bomb(1, 0, Block.BOMBTYPE.HORIZONTAL);
		lvl.generate1Bomb(3, 0, Block.BOMBTYPE.VERTICAL);
		// Only the two row-0 bombs get updateBombTr and lose their bombBubble actor; the bomb at
		// (1,5) keeps its bubble.
		lvl.dataBlocks[1][0].updateBombTr();
		lvl.dataBlocks[3][0].updateBombTr();
		lvl.dataBlocks[1][0].bombBubble.remove();
		lvl.dataBlocks[3][0].bombBubble.remove();
	}
	

	public void act() {
		
		if(lvl.getCurrentMoves()==0 && !duringStep1){
			message1 = new Message(Message.MESSAGETYPE.TUTO,"You have very limited moves!\nCan you be fast enough?", lvl);
			duringStep1=true ;
		}
		if(lvl.getCurrentMoves()==1 && duringStep1 && !lvl.currentlyDestroyingBlocks){
			if(message1!=null){message1.animeWindowOut();}
			duringStep1 = false ;
			duringStep2 = true ;
		}
	}
	
	
	
}
