/*
 * Introduces flowers. init swaps the block at column 3, row 6 for a flower and adds a pulsing
 * green arrow at that row. act() shows one message, replaces it and removes the arrow after the
 * first move, then dismisses the second message after the second move, each step waiting for
 * destruction to finish.
 */
package com.zenriro.fruit.game.free.Tuto;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.zenriro.fruit.game.free.Model.Block;
import com.zenriro.fruit.game.free.Screens.Level;
import com.zenriro.fruit.game.free.Tools.Assets;
import com.zenriro.fruit.game.free.Tools.M;
import com.zenriro.fruit.game.free.Tools.Message;

public class Tuto14 {
	Array<Block> blocks ;
//Actors on table
	Image arrow1 ;
	Message message1 ;
	Message message2 ;
//for blocks width/height
	float side ;
//start/end steps & co
	Boolean duringStep1 = false;
	Boolean duringStep2 = false;
	Boolean duringStep3 = false;
	
//tools and class
	TutoTools tools = new TutoTools();
	Level lvl;
	
	public Tuto14(Level lvl) {
		this.lvl = lvl;
		init() ;
		}

	private void init() {
		blocks = lvl.getBlocks() ;
		side = lvl.getSide() ;
		arrow1 = new Image(Assets.i.assetUi.greenarrow);
		arrow1.setTouchable(Touchable.disabled);
		// The arrow is scaled to 0.35 about its centre and turned 90°; the x below centres it
		// using its unscaled width.
		arrow1.setScale(0.35f);
		arrow1.setOrigin(arrow1.getWidth()/2, arrow1.getHeight()/2);
		arrow1.setPosition(lvl.getStage().getWidth()/2 - arrow1.getWidth()/2, lvl.getBlockFromCoordinates(M.side*3+M.decalx, M.side*6+M.decaly).getY());
		arrow1.setRotation(90f);
		// The arrow starts fully transparent. The forever sequence fades it in over 0.2 s, holds
		// for 0.2 s and fades it out over 0.4 s, an 0.8 s cycle.
		arrow1.setColor(1f, 1f, 1f, 0f);
		arrow1.addAction(	Actions.forever(Actions.sequence(Actions.fadeIn(0.2f),Actions.delay(0.2f),Actions.fadeOut(0.4f)))	);
		lvl.getStage().addActor(arrow1);
		arrow1.toFront();
		// The arrow's y was read from this block above, before the block is unregistered here and
		// replaced by the flower.
		lvl.unregisterBlock(lvl.getBlockFromCoordinates(M.side*3+M.decalx, M.side*6+M.decaly));
		lvl.generate1Flower(3, 6);

	}
	

	public void act() {

		
		if(lvl.getCurrentMoves()==0 && !duringStep1){
			message1 = new Message(Message.MESSAGETYPE.TUTO,"Help me get this flower\nby bringing it to the bottom!", lvl);
			duringStep1=true ;
		}
		if(lvl.getCurrentMoves()==1 && duringStep1 && !lvl.currentlyDestroyingBlocks){
			if(message1!=null){message1.animeWindowOut();}
			if(arrow1!=null){arrow1.remove();}
			message2 = new Message(Message.MESSAGETYPE.TUTO, "The flower must drop to the\nbottom row and it will be mine!", lvl);
			duringStep1 = false ;
			duringStep2 = true ;
		}
		if(lvl.getCurrentMoves()==2 && duringStep2 && !lvl.currentlyDestroyingBlocks){
			if(message2!=null){message2.animeWindowOut();}
			duringStep2 = false ;
			duringStep3 = true ;
		}

		
	}
	
	
	
}
