// Stand-in for AndEngine's LoopEntityModifier: restarts its modifier each time it is done, forever.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class LoopEntityModifier extends EntityModifier {
	private final IEntityModifier mModifier;

	public LoopEntityModifier(final IEntityModifier pModifier) {
		super(0, null);
		this.mModifier = pModifier;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		float used = 0;
		while (true) {
			final float pass = this.mModifier.onUpdate(pSecondsElapsed - used, pItem);
			used += pass;
			if (!this.mModifier.isFinished()) {
				break;
			}
			this.mModifier.reset();
			// A modifier that takes no time would otherwise loop within one update.
			if (used >= pSecondsElapsed || pass == 0) {
				break;
			}
		}
		return used;
	}

	@Override
	public void reset() {
		super.reset();
		this.mModifier.reset();
	}
}
