// Stand-in for AndEngine's GLState: there is no GL here, so its calls do nothing.
package org.andengine.opengl.util;

public class GLState {
	public void enableDither() {
	}
}
