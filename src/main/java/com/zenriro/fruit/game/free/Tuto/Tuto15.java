/*
 * Sets up a flower level. init replaces the blocks in columns 1, 3 and 5 of row 5 with flowers.
 * act() shows a request message that closes once the first move has finished and no blocks are
 * being destroyed.
 */
package com.zenriro.fruit.game.free.Tuto;

import com.badlogic.gdx.utils.Array;
import com.zenriro.fruit.game.free.Model.Block;
import com.zenriro.fruit.game.free.Screens.Level;
import com.zenriro.fruit.game.free.Tools.M;
import com.zenriro.fruit.game.free.Tools.Message;

public class Tuto15 {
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
	
	public Tuto15(Level lvl) {
		this.lvl = lvl;
		init() ;
		}

	private void init() {
		blocks = lvl.getBlocks() ;
		side = lvl.getSide() ;
		// Each cell's block is unregistered before generate1Flower fills the same column and row,
		// one pair per flower.
		lvl.unregisterBlock(lvl.getBlockFromCoordinates(1*M.side+M.decalx, M.side*5+M.decaly));
		lvl.generate1Flower(1, 5);
		lvl.unregisterBlock(lvl.getBlockFromCoordinates(3*M.side+M.decalx, M.side*5+M.decaly));
		lvl.generate1Flower(3, 5);
		lvl.unregisterBlock(lvl.getBlockFromCoordinates(M.side*5+M.decalx, M.side*5+M.decaly));
		lvl.generate1Flower(5, 5);
	}
	

	public void act() {
		
		if(lvl.getCurrentMoves()==0 && !duringStep1){
			message1 = new Message(Message.MESSAGETYPE.TUTO,"l love Lotus Flowers!\nCan you get me 3 more?", lvl);
			duringStep1=true ;
		}
		if(lvl.getCurrentMoves()==1 && duringStep1 && !lvl.currentlyDestroyingBlocks){
			if(message1!=null){message1.animeWindowOut();}
			duringStep1 = false ;
			duringStep2 = true ;
		}
	}
	
	
	
}
