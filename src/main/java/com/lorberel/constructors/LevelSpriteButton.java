/*
 * A level-select button that adds three small star sprites on top of the button, hidden until
 * showStars is given the number earned.
 */
package com.lorberel.constructors;

import com.lorberel.managers.ResourcesManager;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class LevelSpriteButton extends TextSpriteButton
{
    // ---------------------------------------------
    // VARIABLES
    // ---------------------------------------------
	private Sprite star1;
	private Sprite star2;
	private Sprite star3;

    // ---------------------------------------------
    // CONSTRUCTOR
    // ---------------------------------------------
    
    public LevelSpriteButton(final int pId, final VertexBufferObjectManager pVertexBufferObjectManager, String pText, Font pFont)
    {
        super(pId, ResourcesManager.getInstance().levelbutton_region, pVertexBufferObjectManager,pText,pFont);
        // The stars sit 32 pixels apart along y 32 of the button.
        star1 = new Sprite(32,32,ResourcesManager.getInstance().btstar_region,pVertexBufferObjectManager);
        star2 = new Sprite(64,32,ResourcesManager.getInstance().btstar_region,pVertexBufferObjectManager);
        star3 = new Sprite(96,32,ResourcesManager.getInstance().btstar_region,pVertexBufferObjectManager);
        attachChild(star1);
        attachChild(star2);
        attachChild(star3);
        star1.setVisible(false);
        star2.setVisible(false);
        star3.setVisible(false);
    }
    
    /**
     * Shows all three stars, earned ones opaque and the rest at quarter alpha; 2 gives two full
     * stars and one dim. Any value outside 0 to 3 hides them all again.
     */
    public void showStars(final int q){
    	star1.setVisible(true);
    	star2.setVisible(true);
    	star3.setVisible(true);
    	
    	switch(q){
    		case 0:
		    	star1.setAlpha(0.25f);
		    	star2.setAlpha(0.25f);
		    	star3.setAlpha(0.25f);
    			break;
    			
    		case 1:
		    	star1.setAlpha(1.0f);
		    	star2.setAlpha(0.25f);
		    	star3.setAlpha(0.25f);
    			break;
    			
    		case 2:
		    	star1.setAlpha(1.0f);
		    	star2.setAlpha(1.0f);
		    	star3.setAlpha(0.25f);
    			break;
    		case 3:
		    	star1.setAlpha(1.0f);
		    	star2.setAlpha(1.0f);
		    	star3.setAlpha(1.0f);
    			break;
    		default:
            	star1.setVisible(false);
            	star2.setVisible(false);
            	star3.setVisible(false);
    			break;
    	}
    }

}
