/*
 * Shows the chain-tutorial messages: act() steps through three messages keyed on the move counter,
 * each advancing only when no blocks are being destroyed. The third message, which names
 * lvl.getScoreGoal(), appears in the same call that dismisses the second. The third move then
 * dismisses it and makes the HUD table visible.
 */
package com.zenriro.fruit.game.free.Tuto;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.zenriro.fruit.game.free.Model.Block;
import com.zenriro.fruit.game.free.Screens.Level;
import com.zenriro.fruit.game.free.Tools.Message;

public class Tuto19 {
	Array<Block> blocks ;
//Actors on table
	Image finger1 ;
	Image finger2 ;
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
	
//tools and class
	TutoTools tools = new TutoTools();
	Level lvl;
	
	public Tuto19(Level lvl) {
		this.lvl = lvl;
		init() ;
		}

	private void init() {
		blocks = lvl.getBlocks() ;
		side = lvl.getSide() ;
		
	}
	

	public void act() {
		
		if(lvl.getCurrentMoves()==0 && !duringStep1){
			message1 = new Message(Message.MESSAGETYPE.TUTO,"My friends are lockedup by chains!\nConnect lines nearby to free them.", lvl);
			duringStep1=true ;
		}
		if(lvl.getCurrentMoves()==1 && duringStep1 && !lvl.currentlyDestroyingBlocks){
			if(message1!=null){message1.animeWindowOut();}
			message2 = new Message(Message.MESSAGETYPE.TUTO, "Some chains require\nmultiple hits to be removed.", lvl);
			duringStep1 = false ;
			duringStep2 = true ;
		}
		if(lvl.getCurrentMoves()==2 && duringStep2 && !lvl.currentlyDestroyingBlocks){
			if(message2!=null){message2.animeWindowOut();}
			duringStep2 = false ;
			duringStep3 = true ;
		}
		// Entered right after step 2 ends in the same call, since its condition on
		// currentlyDestroyingBlocks already held there.
		if(duringStep3 && !lvl.currentlyDestroyingBlocks){
			message3 = new Message(Message.MESSAGETYPE.TUTO,"FREEDOM!\nReach " +lvl.getScoreGoal() + " points!", lvl);
			duringStep3 = false ;
			duringStep4 = true ;
		}		
		
		// Clearing duringStep4 makes this block run only once, on the first call after the counter
		// reaches 3.
		if(lvl.getCurrentMoves()==3 && duringStep4){
			if(message3!=null){message3.animeWindowOut();}
			lvl.getHud().tableHud.setVisible(true);			
			duringStep4 = false ;
		}		

		
	}
	
	
	
}
