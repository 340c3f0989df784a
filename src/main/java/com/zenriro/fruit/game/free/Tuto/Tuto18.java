/*
 * Sets up a stuck-flower level. init places a flower at column 3, row 1 and rebuilds row 0 beneath
 * it. act() shows one message that closes after the first move once destruction has finished.
 */
package com.zenriro.fruit.game.free.Tuto;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.zenriro.fruit.game.free.Model.Block;
import com.zenriro.fruit.game.free.Screens.Level;
import com.zenriro.fruit.game.free.Tools.Assets;
import com.zenriro.fruit.game.free.Tools.M;
import com.zenriro.fruit.game.free.Tools.Message;

public class Tuto18 {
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
	
	public Tuto18(Level lvl) {
		this.lvl = lvl;
		init() ;
		}

	private void init() {
		blocks = lvl.getBlocks() ;
		side = lvl.getSide() ;
		lvl.unregisterBlock(lvl.getBlockFromCoordinates(M.side*3+M.decalx, 1*M.side+M.decaly));
		lvl.generate1Flower(3, 1);
		// The row 0 cells in columns 2, 3 and 4 are cleared first. They are then refilled with new
		// blocks built at the same pixel positions, with types 0, 1 and 2 and the matching block0
		// to block2 textures, so the three blocks below the flower are all of different types.
		lvl.unregisterBlock(lvl.getBlockFromCoordinates(M.side*2+M.decalx, M.side*0+M.decaly));
		lvl.unregisterBlock(lvl.getBlockFromCoordinates(M.side*3+M.decalx, M.side*0+M.decaly));
		lvl.unregisterBlock(lvl.getBlockFromCoordinates(M.side*4+M.decalx, M.side*0+M.decaly));
		lvl.register1Block(new Block(new Vector2(M.side*2+M.decalx,M.side*0+M.decaly),0,Assets.i.blocks.block0,false));
		lvl.register1Block(new Block(new Vector2(M.side*3+M.decalx,M.side*0+M.decaly),1,Assets.i.blocks.block1,false));
		lvl.register1Block(new Block(new Vector2(M.side*4+M.decalx,M.side*0+M.decaly),2,Assets.i.blocks.block2,false));
		
		
	}
	

	public void act() {
		
		if(lvl.getCurrentMoves()==0 && !duringStep1){
			message1 = new Message(Message.MESSAGETYPE.TUTO,"This flower is stuck... Bring it\ndown to unlock the next chapter!", lvl);
			duringStep1=true ;
		}
		if(lvl.getCurrentMoves()==1 && duringStep1 && !lvl.currentlyDestroyingBlocks){
			if(message1!=null){message1.animeWindowOut();}
			duringStep1 = false ;
			duringStep2 = true ;
		}
	}
	
	
	
}
