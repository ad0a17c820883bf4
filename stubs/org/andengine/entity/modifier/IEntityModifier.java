// Stand-in for AndEngine's IEntityModifier: changes an entity over time as the entity updates.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public interface IEntityModifier {
	/**
	 * @return the seconds of pSecondsElapsed this modifier used; less than all of them when it finished.
	 */
	float onUpdate(float pSecondsElapsed, IEntity pItem);

	boolean isFinished();

	void reset();
}
