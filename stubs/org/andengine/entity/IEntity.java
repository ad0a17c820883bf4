// Stand-in for AndEngine's IEntity: the entity calls the game and the stand-in make through this type.
package org.andengine.entity;

import org.andengine.entity.modifier.IEntityModifier;

public interface IEntity {
	float getX();

	float getY();

	void setX(float pX);

	void setY(float pY);

	void setPosition(float pX, float pY);

	float getWidth();

	float getHeight();

	void setScale(float pScale);

	void setScaleX(float pScaleX);

	float getAlpha();

	void setAlpha(float pAlpha);

	boolean isVisible();

	void setVisible(boolean pVisible);

	int getTag();

	void setTag(int pTag);

	IEntity getParent();

	void setParent(IEntity pParent);

	void attachChild(IEntity pEntity);

	IEntity getChildByTag(int pTag);

	void registerEntityModifier(IEntityModifier pEntityModifier);

	void onUpdate(float pSecondsElapsed);

	/**
	 * A point given from this entity's lower-left corner, in scene coordinates.
	 */
	float[] convertLocalCoordinatesToSceneCoordinates(float pX, float pY);

	/**
	 * This entity's box at its scale in scene coordinates: x min, y min, x max, y max.
	 */
	float[] getSceneBox();
}
