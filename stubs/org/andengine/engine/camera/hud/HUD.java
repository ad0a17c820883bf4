// Stand-in for AndEngine's HUD: a scene laid over the game in camera coordinates, updated by the camera.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

public class HUD extends Scene {
}
