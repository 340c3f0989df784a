/*
 * Scripts the first tutorial: two finger hints guide a three-block chain and then a four-block
 * chain, while a per-frame lock-down keeps touch on only the hinted blocks. act() is a small state
 * machine on the duringStep flags that advances when getCurrentMoves() reaches the next count and
 * no blocks are being destroyed. After the second chain, the HUD hidden at the start is shown
 * again with a score-goal message, which is dismissed on the third move.
 */
package com.zenriro.fruit.game.free.Tuto;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.zenriro.fruit.game.free.Model.Block;
import com.zenriro.fruit.game.free.Screens.Level;
import com.zenriro.fruit.game.free.Tools.M;
import com.zenriro.fruit.game.free.Tools.Message;

public class Tuto1 {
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
	
	public Tuto1(Level lvl) {
		this.lvl = lvl;
		init() ;
		}

	private void init() {
		blocks = lvl.getBlocks() ;
		side = lvl.getSide() ;
		/*FINGERS*/
		finger1=tools.setFinger(lvl.getBlockFromCoordinates((side*2)+M.decalx,(side*5)+M.decaly),lvl.getBlockFromCoordinates((side*3)+M.decalx,(side*5)+M.decaly),lvl.getBlockFromCoordinates((side*4)+M.decalx,(side*5)+M.decaly),null,null, null);
		// finger2 traces (2,2), (3,2), (4,3) and (5,3), matching the four cells
		// prepareBlocksForStep2 enables.
		finger2=tools.setFinger(lvl.getBlockFromCoordinates((side*2)+M.decalx,(side*2)+M.decaly),lvl.getBlockFromCoordinates((side*3)+M.decalx,(side*2)+M.decaly),lvl.getBlockFromCoordinates((side*4)+M.decalx,(side*3)+M.decaly),lvl.getBlockFromCoordinates((side*5)+M.decalx,(side*3)+M.decaly),null, null);
	}

	private void prepareBlocksForStep1(){
		// Every block is first marked setback and made untouchable, then only the hinted cells are
		// restored.
		for(int i=0;i<blocks.size;i++){
			Block b = blocks.get(i);
			b.setback = true;
			b.setTouchable(Touchable.disabled);
			if((b.getCol()==2 && b.getRow()==5) || (b.getCol()==3 && b.getRow()==5) || (b.getCol()==4 && b.getRow()==5)){
			b.setback = false;
			b.setTouchable(Touchable.enabled);
			}
		}

	}
	private void prepareBlocksForStep2(){
		for(int i=0;i<blocks.size;i++){
			Block b = blocks.get(i);
			b.setback = true;
			b.setTouchable(Touchable.disabled);
			if((b.getCol()==2 && b.getRow()==2)|| (b.getCol()==3 && b.getRow()==2) || (b.getCol()==4 && b.getRow()==3) || (b.getCol()==5 && b.getRow()==3)){
			b.setback=false;
			b.setTouchable(Touchable.enabled);
			}
		
		}
		
	}
	

	public void act() {

		// Fingers are removed by move count rather than by step flag, so each disappears as soon
		// as its move is counted.
		if(lvl.getCurrentMoves()==1 && finger1!=null){ finger1.remove();}
		if(lvl.getCurrentMoves()==2 && finger2!=null){ finger2.remove();}


		// Re-applied on every call while tapping is allowed and nothing is being destroyed, so the
		// restriction holds for the whole step.
		if(duringStep1 && lvl.blocksCanBeTapped && !lvl.currentlyDestroyingBlocks){prepareBlocksForStep1();}
		else if(duringStep2 && lvl.blocksCanBeTapped && !lvl.currentlyDestroyingBlocks){prepareBlocksForStep2();}
		else if(duringStep3 && lvl.blocksCanBeTapped && !lvl.currentlyDestroyingBlocks){}
		
		// On the first call the HUD table is hidden, leaving only the finger and message.
		if(lvl.getCurrentMoves()==0 && !duringStep1){
			lvl.getHud().tableHud.setVisible(false);
			lvl.getStage().addActor(finger1);
			message1 = new Message(Message.MESSAGETYPE.TUTO,"Hello! l'm Popa!\nConnect my 3 friends!", lvl);
			duringStep1=true ;
		}
		if(lvl.getCurrentMoves()==1 && duringStep1 && !lvl.currentlyDestroyingBlocks){
			if(message1!=null){message1.animeWindowOut();}
			lvl.getStage().addActor(finger2);
			message2 = new Message(Message.MESSAGETYPE.TUTO, "Yes!\nLonger chain = higher score!", lvl);
			duringStep1 = false ;
			duringStep2 = true ;
		}
		// Ending step 2 sets duringStep3, and the check below on currentlyDestroyingBlocks already
		// holds, so step 3 starts in this same call.
		if(lvl.getCurrentMoves()==2 && duringStep2 && !lvl.currentlyDestroyingBlocks){
			if(message2!=null){message2.animeWindowOut();}
			duringStep2 = false ;
			duringStep3 = true ;
		}
		if(duringStep3 && !lvl.currentlyDestroyingBlocks){
			// Leaving the guided part, the blocks are passed to TutoTools.resetBlocks and the HUD
			// table returns.
			TutoTools.resetBlocks(blocks);
			lvl.getHud().tableHud.setVisible(true);			
			message3 = new Message(Message.MESSAGETYPE.TUTO,"Well done! Get " +lvl.getLevelData().getScoreGoal() + " points!", lvl);
			duringStep3 = false ;
			duringStep4 = true ;
		}		
		
		if(lvl.getCurrentMoves()==3 && duringStep4){
			if(message3!=null){message3.animeWindowOut();}
			duringStep4 = false ;
		}		
		
	}
	
	
	
}
