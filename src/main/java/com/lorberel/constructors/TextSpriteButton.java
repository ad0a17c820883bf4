/*
 * A two-tile menu item with a text label, where tile 0 is the resting look and tile 1 the pressed
 * look. On press the label shifts by +2 in x and -2 in y, and it returns on release. moveText adds
 * a vertical offset that both states keep.
 */
package com.lorberel.constructors;

import org.andengine.entity.scene.menu.item.AnimatedSpriteMenuItem;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.align.HorizontalAlign;

public class TextSpriteButton extends AnimatedSpriteMenuItem
{
    // ---------------------------------------------
    // VARIABLES
    // ---------------------------------------------
     
    private Text buttonText; 
    private float textX = 0;
    private float textY = 0;
    private float moveY;

    // ---------------------------------------------
    // CONSTRUCTOR
    // ---------------------------------------------
    
    public TextSpriteButton(final int pId, ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager, String pText, Font pFont)
    {
        super(pId, pTiledTextureRegion, pVertexBufferObjectManager);
        

        buttonText = new Text(0,0, pFont, pText, new TextOptions(HorizontalAlign.CENTER), pVertexBufferObjectManager);
        
        // The resting label centre is offset by -2 in x and +3 in y from the button centre.
        // onSelected and onUnselected both work from this position.
        textX = this.getWidth()/2f - 2;
        textY = this.getHeight()/2f + 3; 
        moveY = 0;
        
        buttonText.setPosition(textX, textY);
        
        this.attachChild(buttonText);
    }
    
    // ---------------------------------------------
    // CLASS LOGIC
    // ---------------------------------------------
    
    @Override
    public void onSelected()
    {
        this.setCurrentTileIndex(1);
        // The pressed position keeps any moveY offset, so moved labels stay moved while pressed.
        if(buttonText !=null) 
        { 
            buttonText.setX(textX+2); 
            buttonText.setY(textY-2+moveY); 
        } 
    super.onSelected(); 
    }    
    
    @Override
    public void onUnselected()
    {
        this.setCurrentTileIndex(0);
        if(buttonText !=null) 
        { 
            buttonText.setX(textX); 
            buttonText.setY(textY+moveY); 
        }
        super.onUnselected();
    }
    
    /**
     * Sets an extra y offset kept by both the selected and unselected positions, and moves the
     * label there at once.
     */
    public void moveText(int q){
    	moveY = q;
    	  buttonText.setPosition(textX, textY+moveY); 
    }
    
    public void changeText(String bt){
    	buttonText.setText(bt);
    }
    
}
