// Stand-in for AndEngine's RatioResolutionPolicy: the ratio the surface would keep; with nothing drawn it is not applied.
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
	}
}
