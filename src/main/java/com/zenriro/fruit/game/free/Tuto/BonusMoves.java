/*
 * Runs the bonus-moves sequence from the level's act loop. It locks tapping, shows a bonus
 * message, grants movesAmount extra moves after a 600 ms delay, then swaps and dismisses messages
 * as the move counter advances. The step thresholds are offset by movesAmount, so they are reached
 * only after the counter has shifted by the bonus.
 */
package com.zenriro.fruit.game.free.Tuto;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.zenriro.fruit.game.free.Model.Block;
import com.zenriro.fruit.game.free.Screens.Level;
import com.zenriro.fruit.game.free.Tools.Message;

public class BonusMoves {
	Array<Block> blocks ;
//Actors on table
	Message message1 ;
	Message message2 ;
//for blocks width/height
	float side ;
//start/end steps & co
	Boolean duringStep1 = false;
	Boolean duringStep2 = false;
	Boolean duringStep3 = false;
	public Boolean blockTouch = true ;

	int movesAmount ;

//tools and class
	TutoTools tools = new TutoTools();
	Level lvl;
	int levelid;
	
	public BonusMoves(Level lvl, int movesAmount) {
		this.lvl = lvl;
		this.levelid=lvl.getLvlID();
		this.movesAmount = movesAmount ;
		init() ;
	}
	
	private void init() {
		blocks = lvl.getBlocks() ;
		side = lvl.getSide() ;
	}
	

	public void act() {

		// blockTouch is public and nothing in this class sets it false, so tapping is forced off
		// on every call until other code clears it.
		if(blockTouch){
			lvl.blocksCanBeTapped = false ;
		}
		
		if(lvl.getCurrentMoves()==0 && !duringStep1){
			lvl.blocksCanBeTapped = false ;
			message1 = new Message(Message.MESSAGETYPE.BONUS,"Bonus time! Here are\n" + movesAmount + " bonus moves for you!", lvl);
			duringStep1=true ;
			popMoves();
		}
		// Example: with movesAmount 3, this waits for a counter of -2, and step 3 then waits for
		// -1. The player must also have more than zero points.
		if(lvl.getCurrentMoves()==((1-movesAmount)) && duringStep1 && !duringStep2 && !lvl.currentlyDestroyingBlocks && lvl.getPlayer().getCurrentPoints()>0){
			if(message1!=null){message1.animeWindowOut();}
			message2 = new Message(Message.MESSAGETYPE.TUTO, lvl.getIntroLabel(), lvl);
			duringStep2 = true ;
		}
		if(lvl.getCurrentMoves()==((2-movesAmount)) && !duringStep3 && duringStep2&& !lvl.currentlyDestroyingBlocks){
			if(message2!=null){message2.animeWindowOut();}
			duringStep3 = true ;
		}
		
		
		
	}
	///////////////////
	///HELPER METHODS
	//////////
	
	public void popMoves(){
		//give the bonus moves after a short delay
		new Thread(new Runnable() { public void run() {
			// The delay runs on a new thread; postRunnable moves the grant back to the render
			// thread.
			try {Thread.sleep(600);} catch (InterruptedException e) {}
			Gdx.app.postRunnable(new Runnable() {
	        @Override
	        public void run() {
				lvl.generateBonusMoves(movesAmount);
	        }});
		}}).start();
		
	}	
	
	
	
	
	
}
