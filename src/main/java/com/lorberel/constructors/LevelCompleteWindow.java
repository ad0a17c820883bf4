/*
 * Builds the level-complete panel as a sprite holding layered title text, coin, heart and clock
 * icons with their counters, a score readout, three stars and a hidden time-bonus badge. display
 * fills in the counters, works out a time bonus and a maximum score, and returns the star count at
 * once. Meanwhile a per-update handler counts the shown score up, pauses one second, then counts
 * on through the bonus and lights each star as the shown score passes its threshold. The counting
 * state lives in fields shared between display and that handler, so a second display call would
 * start a second handler over the same state.
 */
package com.lorberel.constructors;

import com.lorberel.jumpkangaroo.R;
import com.lorberel.managers.ResourcesManager;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;

public class LevelCompleteWindow extends Sprite
{
    // ---------------------------------------------
    // VARIABLES
    // ---------------------------------------------
    Sprite heart;
    Sprite coin;
    Sprite clock;
    Sprite timebonus;
    private Text coinsText;
    private Text heartsText;

    private Text timeText;
        
    AnimatedSprite star1;
    AnimatedSprite star2;
    AnimatedSprite star3;
    
    private Text scoreText;
    
    /**
     * These hold the score shown so far, the score it counts toward and the amount added per
     * update. end records that the one-second pause before the bonus has been scheduled.
     */
    private float counted_score=0;
    private float target_score=0;
    private float sc_speed;
    private boolean end = false;
    
    // ---------------------------------------------
    // CONSTRUCTOR
    // ---------------------------------------------
    public LevelCompleteWindow(VertexBufferObjectManager pSpriteVertexBufferObject)
    {
        super(0, 0, ResourcesManager.getInstance().reached_window_region, pSpriteVertexBufferObject);
        attachItems(pSpriteVertexBufferObject);
    }
    
    // ---------------------------------------------
    // CLASS LOGIC
    // ---------------------------------------------
    private void attachItems(VertexBufferObjectManager vbom)
    {
       	// Three copies of the title at small offsets, a half-transparent black one and a faint
       	// white one both scaled up. They are attached black, yellow, then white, so later ones
       	// draw over earlier ones.
       	Text reached_text = new Text(325, 339, ResourcesManager.getInstance().font_yellow, ResourcesManager.getInstance().activity.getString(R.string.levelreached), new TextOptions(HorizontalAlign.CENTER), vbom);
    	Text reached_text2 = new Text(328, 336, ResourcesManager.getInstance().font_black, ResourcesManager.getInstance().activity.getString(R.string.levelreached), new TextOptions(HorizontalAlign.CENTER), vbom);
    	reached_text2.setAlpha(0.5f);
    	reached_text2.setScale(1.67f);
    	Text reached_text3 = new Text(324, 340, ResourcesManager.getInstance().font_white, ResourcesManager.getInstance().activity.getString(R.string.levelreached), new TextOptions(HorizontalAlign.CENTER), vbom);
    	reached_text3.setAlpha(0.2f);
    	reached_text3.setScale(1.675f);
    	
        coin = new Sprite(130, 233, ResourcesManager.getInstance().coin_region, vbom);
        heart = new Sprite(305, 234, ResourcesManager.getInstance().heart_region, vbom);
        clock = new Sprite(460, 235, ResourcesManager.getInstance().clock_region, vbom);

        // The starting string only sets how many characters the Text can hold, eleven here;
        // display replaces it.
        coinsText = new Text(165, 235, ResourcesManager.getInstance().font_white, "/0123456789", new TextOptions(HorizontalAlign.LEFT), vbom);
        // Left-centre anchoring makes the numbers grow rightward from beside their icon.
        coinsText.setAnchorCenter(0, 0.5f);
        heartsText = new Text(340, 237, ResourcesManager.getInstance().font_white, "/0123456789", new TextOptions(HorizontalAlign.LEFT), vbom);
        heartsText.setAnchorCenter(0, 0.5f);
        timeText = new Text(495, 239, ResourcesManager.getInstance().font_white, ":0123456789", new TextOptions(HorizontalAlign.LEFT), vbom);
        timeText.setAnchorCenter(0, 0.5f);
        
        scoreText = new Text(170, 167, ResourcesManager.getInstance().font_yellow, "0123456789", new TextOptions(HorizontalAlign.LEFT), vbom);
        scoreText.setScale(0.75f);
        
        star1 = new AnimatedSprite(320, 168, ResourcesManager.getInstance().star_region, vbom);
        // Tile 1 is the unlit star. The handler in display lights a star by switching to tile 0
        // only while it still shows tile 1, so each star pops once.
        star1.stopAnimation(1);
        star2 = new AnimatedSprite(390, 169, ResourcesManager.getInstance().star_region, vbom);
        star2.stopAnimation(1);
        star3 = new AnimatedSprite(460, 170, ResourcesManager.getInstance().star_region, vbom);
        star3.stopAnimation(1);
        
        timebonus = new Sprite(240, 160, ResourcesManager.getInstance().timebonus_region, vbom);
        // Invisible until timeBonus, whose fade starts the badge fully opaque.
        timebonus.setAlpha(0);

	    attachChild(reached_text2);
	    attachChild(reached_text);
	    attachChild(reached_text3);
        attachChild(coin);
        attachChild(heart);
        attachChild(clock);
        attachChild(coinsText);
        attachChild(heartsText);
        attachChild(timeText);
        attachChild(scoreText);
        attachChild(star1);
        attachChild(star2);
        attachChild(star3);
        attachChild(timebonus);
    }
    
    public int display(String coins, String hearts, float time, float distance, final int score, Camera camera){
    	// Example: time 90.7 and distance 4000 give seconds 90, distance_seconds 50 and time_bonus
    	// floor(50/90*300) = 166, so more distance per second of play earns more bonus.
    	final int seconds = (int)Math.floor(time);
    	double distance_seconds = Math.floor(distance/80f);
    	final int time_bonus = (int)Math.floor((distance_seconds/seconds)*300);
    	String time_zero = "";
    	// Pads the seconds to two digits, so 65 seconds shows as 1:05.
    	if(seconds % 60 < 10)
    		time_zero = "0";
    	timeText.setText( (seconds/60) + ":" +time_zero + (seconds%60));
    	this.coinsText.setText(coins);
    	this.heartsText.setText(hearts);
    	scoreText.setText("");
    	// coins and hearts must read as collected/total, and the totals set the maximum. For
    	// example, 5/12 coins and 2/3 hearts give 300 + 120 + 300 = 720.
    	String [] sep_coins = coins.split("/");
    	String [] sep_hearts = hearts.split("/");
    	final int maxscore = 300 + Integer.parseInt(sep_coins[1])*10 + Integer.parseInt(sep_hearts[1])*100;
        
    	target_score=score;
       	// Spreads the base score over 60 updates; score 600 adds 10 per update.
       	sc_speed = (float)score/60;
    	registerUpdateHandler(new IUpdateHandler(){

    		@Override
    		public void onUpdate(float pSecondsElapsed) {
    		if(counted_score<target_score)
    			counted_score+=sc_speed;
    		else{
    			// On first reaching the base score, snap to it and schedule the bonus count one
    			// second later. end stops the timer from being scheduled again on later updates.
    			if(!end){
	    			counted_score = target_score;
	    			registerUpdateHandler(new TimerHandler(1f, new ITimerCallback(){

	    				@Override
	    				public void onTimePassed(TimerHandler pTimerHandler) {
	    					unregisterUpdateHandler(pTimerHandler);
	    					// Raising target_score makes counted_score < target_score true again, so
	    					// counting resumes with the bonus.
	    					target_score+=time_bonus;
	    					// The bonus counts in over 30 updates, half as many as the base score.
	    					sc_speed = (float)time_bonus/30;
	    					timeBonus();
	    				}
	    				
	    			}));
    			}
	    		end = true;
    		}
    		// Caps the shown value at the final total, since the last step can overshoot.
    		if(counted_score>score + time_bonus)
    			counted_score=score + time_bonus;
    		scoreText.setText(String.valueOf((int)Math.floor(counted_score)));
    		// Stars light at 50, 70 and 90 percent of maxscore, each with a shrink from double
    		// size. With maxscore 720 that is 360, 504 and 648.
    		if(counted_score >= maxscore*0.5f && star1.getCurrentTileIndex() == 1){
    			star1.stopAnimation(0);
    			star1.registerEntityModifier(new ScaleModifier(0.5f,2,1));
    		}
    		if(counted_score >= maxscore*0.7f && star2.getCurrentTileIndex() == 1){
    			star2.stopAnimation(0);
    			star2.registerEntityModifier(new ScaleModifier(0.5f,2,1));
    		}
    		if(counted_score >= maxscore*0.9f && star3.getCurrentTileIndex() == 1){
    			star3.stopAnimation(0);
    			star3.registerEntityModifier(new ScaleModifier(0.5f,2,1));
    		}
    		}

    		@Override
    		public void reset() {	
    		}});
        
        // The returned count uses the final total directly, so it is known before the animation
        // ends. For example, 600 + 166 = 766 against maxscore 720 gives 3.
        int starscount=0;
        
        if(score+time_bonus>=maxscore*0.5f)
        	starscount=1;
        if(score+time_bonus>=maxscore*0.7f)
        	starscount=2;
        if(score+time_bonus>=maxscore*0.9f)
        	starscount=3;
    	
    	return starscount;
    }
    
    private void timeBonus(){
    	// Fades the badge out while moving it from y 160 to 215 over one second.
    	timebonus.registerEntityModifier(new FadeOutModifier(1.0f));
    	timebonus.registerEntityModifier(new MoveYModifier(1.0f,160,215));
    }
    
}
