// Stand-in for AndEngine's IEaseFunction: maps time done onto the fraction of the change.
package org.andengine.util.modifier.ease;

public interface IEaseFunction {
	float getPercentage(float pSecondsElapsed, float pDuration);
}
