// Stand-in for AndEngine's Camera: the part of the world on screen, its chase entity and its HUD.
package org.andengine.engine.camera;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;
import org.andengine.util.adt.transformation.Transformation;

public class Camera {
	protected float mXMin, mXMax, mYMin, mYMax;
	private HUD mHUD;
	private IEntity mChaseEntity;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mXMin = pX;
		this.mXMax = pX + pWidth;
		this.mYMin = pY;
		this.mYMax = pY + pHeight;
	}

	public float getXMin() {
		return this.mXMin;
	}

	public float getYMin() {
		return this.mYMin;
	}

	public float getWidth() {
		return this.mXMax - this.mXMin;
	}

	public float getHeight() {
		return this.mYMax - this.mYMin;
	}

	public float getCenterX() {
		return (this.mXMin + this.mXMax) / 2;
	}

	public float getCenterY() {
		return (this.mYMin + this.mYMax) / 2;
	}

	public void setCenter(final float pCenterX, final float pCenterY) {
		final float halfWidth = this.getWidth() / 2, halfHeight = this.getHeight() / 2;
		this.mXMin = pCenterX - halfWidth;
		this.mXMax = pCenterX + halfWidth;
		this.mYMin = pCenterY - halfHeight;
		this.mYMax = pCenterY + halfHeight;
	}

	public HUD getHUD() {
		return this.mHUD;
	}

	public void setHUD(final HUD pHUD) {
		this.mHUD = pHUD;
	}

	public void setChaseEntity(final IEntity pChaseEntity) {
		this.mChaseEntity = pChaseEntity;
	}

	/**
	 * Each frame, after the scene: centre on the chase entity, then update the HUD.
	 */
	public void onUpdate(final float pSecondsElapsed) {
		if (this.mChaseEntity != null) {
			final float[] center = this.mChaseEntity.convertLocalCoordinatesToSceneCoordinates(this.mChaseEntity.getWidth() / 2, this.mChaseEntity.getHeight() / 2);
			this.setCenter(center[0], center[1]);
		}
		if (this.mHUD != null) {
			this.mHUD.onUpdate(pSecondsElapsed);
		}
	}

	public boolean isEntityVisible(final IEntity pEntity) {
		final float[] box = pEntity.getSceneBox();
		return box[0] < this.mXMax && box[2] > this.mXMin && box[1] < this.mYMax && box[3] > this.mYMin;
	}

	/**
	 * This stub ignores pTransformation and tests an unturned box centred on pX, pY; AndEngine
	 * applies the transformation to the box first.
	 */
	public boolean isEntityVisible(final float pX, final float pY, final float pWidth, final float pHeight, final Transformation pTransformation) {
		return Math.abs(pX - this.getCenterX()) * 2 < pWidth + this.getWidth() && Math.abs(pY - this.getCenterY()) * 2 < pHeight + this.getHeight();
	}
}
