// Stand-in for AndEngine's EntityModifier: runs over its duration and sets its value by the fraction done.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class EntityModifier implements IEntityModifier {
	private final float mDuration;
	private final IEaseFunction mEaseFunction;
	private float mSecondsElapsed;
	protected boolean mFinished;

	protected EntityModifier(final float pDuration, final IEaseFunction pEaseFunction) {
		this.mDuration = pDuration;
		this.mEaseFunction = pEaseFunction;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (this.mFinished) {
			return 0;
		}
		final float remaining = this.mDuration - this.mSecondsElapsed;
		final boolean done = pSecondsElapsed >= remaining;
		final float used = done ? Math.max(remaining, 0) : pSecondsElapsed;
		this.mSecondsElapsed = done ? this.mDuration : this.mSecondsElapsed + used;
		final float percentage = done ? 1 : this.mSecondsElapsed / this.mDuration;
		this.onSetValue(pItem, this.mEaseFunction == null ? percentage : this.mEaseFunction.getPercentage(this.mSecondsElapsed, this.mDuration));
		if (done) {
			this.mFinished = true;
			this.onModifierFinished(pItem);
		}
		return used;
	}

	/**
	 * Sets the modifier's value on the entity by the fraction done; modifiers made of others set none of their own.
	 */
	protected void onSetValue(final IEntity pItem, final float pPercentage) {
	}

	/**
	 * Called once, when the modifier is done.
	 */
	protected void onModifierFinished(final IEntity pItem) {
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}

	@Override
	public void reset() {
		this.mSecondsElapsed = 0;
		this.mFinished = false;
	}
}
