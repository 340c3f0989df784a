/*
 * Runs the bonus-bombs sequence from the level's act loop. On the first call with zero moves used,
 * it locks tapping, shows a bonus message and schedules bombs on the given blocks. Later calls
 * advance through steps keyed on getCurrentMoves() and lvl.currentlyDestroyingBlocks. Tapping is
 * forced off on every call while blockTouch is true, and only the delayed bomb callbacks clear
 * that flag, so touch stays locked until the last bomb has been generated.
 */
package com.zenriro.fruit.game.free.Tuto;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.zenriro.fruit.game.free.Model.Block;
import com.zenriro.fruit.game.free.Screens.Level;
import com.zenriro.fruit.game.free.Tools.Message;

public class BonusBombs {
	Array<Block> blocks ;
//Actors on table
	Message message1 ;
	Message message2 ;
	Message message3 ;
//for blocks width/height
	float side ;
//start/end steps & co
	Boolean duringStep1 = false;
	Boolean duringStep2 = false;
	Boolean duringStep3 = false;
	Boolean duringStep4 = false;

	Block b1 ;
	Block b2 ;
	int bombAmount ;
	
	Boolean blockTouch = true ;

//tools and class
	TutoTools tools = new TutoTools();
	Level lvl;
	int levelid;
	
	public BonusBombs(Level lvl, Block b1, Block b2, int bombAmount) {
		this.lvl = lvl;
		this.levelid=lvl.getLvlID();
		this.b1 = b1 ;
		this.b2 = b2 ;
		this.bombAmount = bombAmount ;
		init() ;
	}
	
	private void init() {
		blocks = lvl.getBlocks() ;
		side = lvl.getSide() ;
	}
	

	public void act() {

		// Re-applied on every call, so anything that switches blocksCanBeTapped back on is
		// overridden until popBombs clears blockTouch.
		if(blockTouch){
			lvl.blocksCanBeTapped = false ;
		}
		
		if(lvl.getCurrentMoves()==0 && !duringStep1){
			lvl.blocksCanBeTapped = false ;
			// Only amounts 1 and 2 get a message; for any other amount message1 stays null, and
			// the null check in the next step skips its dismissal.
			if(bombAmount==1){
			message1 = new Message(Message.MESSAGETYPE.BONUS,"Bonus time! Here is\n" + bombAmount + " bonus bomb for you!", lvl);
			}
			else if(bombAmount==2){
				message1 = new Message(Message.MESSAGETYPE.BONUS,"Bonus time! Here are\n" + bombAmount + " bonus bombs for you!", lvl);
				}
			duringStep1=true ;
			popBombs();
		}
		// Once the first move is done and no blocks are still being destroyed, the bonus message
		// is swapped for the level's intro label.
		if(lvl.getCurrentMoves()==1 && duringStep1 && !lvl.currentlyDestroyingBlocks){
			if(message1!=null){message1.animeWindowOut();}
			message2 = new Message(Message.MESSAGETYPE.TUTO, lvl.getIntroLabel(), lvl);
			duringStep1 = false ;
			duringStep2 = true ;
		}
		if(lvl.getCurrentMoves()==2 && duringStep2 && !lvl.currentlyDestroyingBlocks){
			if(message2!=null){message2.animeWindowOut();}
			duringStep2 = false ;
			duringStep3 = true ;
		}
		
		
		
	}
	///////////////////
	///HELPER METHODS
	//////////
	
	public void popBombs(){
		//first bomb after a short delay, second one later; touch is unlocked after the last bomb
		new Thread(new Runnable() { public void run() {
			// The sleep runs on a new thread, and postRunnable hands the bomb creation back to the
			// render thread that runs act(). With a single bomb, this callback also unlocks touch.
			try {Thread.sleep(600);} catch (InterruptedException e) {}
			Gdx.app.postRunnable(new Runnable() {
	        @Override
	        public void run() {
				lvl.generateBonusBomb(b1);
				if(b2==null){
					blockTouch = false ;
				}
	        }});
		}}).start();
		
		if(b2!=null){
		new Thread(new Runnable() { public void run() {
			// The second bomb lands about 3000 ms after the call, 2400 ms after the first, and
			// only then is touch unlocked.
			try {Thread.sleep(3000);} catch (InterruptedException e) {}
					Gdx.app.postRunnable(new Runnable() {
	        @Override
	        public void run() {
				lvl.generateBonusBomb(b2);
				blockTouch = false ;

	        }});
		}}).start();
		}
	}
	
}
