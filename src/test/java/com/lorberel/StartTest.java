/*
 * Launches the game and checks its start-up: a landscape 800 by 480 camera with the splash scene
 * shown and its texture on the hardware, the splash still shown after one second of engine time,
 * and then the main menu as the current scene type, with the splash texture unloaded, a loading
 * scene and white font ready and the ad view invisible.
 */
package com.lorberel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.lorberel.managers.ResourcesManager;
import com.lorberel.managers.SceneManager;
import com.lorberel.scenes.LoadingScene;
import com.lorberel.scenes.MainMenuScene;
import com.lorberel.scenes.SplashScene;

import org.andengine.opengl.texture.ITexture;
import org.junit.Test;

public class StartTest extends GameTestBase {
	@Test
	public void splashThenMainMenuAfterTwoSeconds() {
		launch();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertEquals(800, engine.getCamera().getWidth(), 0);
		assertEquals(480, engine.getCamera().getHeight(), 0);
		assertTrue(engine.getScene() instanceof SplashScene);
		ITexture splash = ResourcesManager.getInstance().splash_region.getTexture();
		assertTrue(splash.isLoadedToHardware());

		idle(1000);
		assertEquals(1f, engine.getSecondsElapsedTotal(), 0.04f);
		assertTrue(engine.getScene() instanceof SplashScene);

		// With the first idle this reaches about 2.1 seconds, just past the two seconds in the
		// test's name; the check at one second shows the switch had not happened earlier.
		idle(1100);
		assertTrue(engine.getScene() instanceof MainMenuScene);
		assertEquals(SceneManager.SceneType.SCENE_MENU, SceneManager.getInstance().getCurrentSceneType());
		assertFalse(splash.isLoadedToHardware());
		assertTrue(GameTestBase.<Object>get(SceneManager.getInstance(), "loadingScene") instanceof LoadingScene);
		assertNotNull(ResourcesManager.getInstance().font_white);
		assertEquals(View.INVISIBLE, adView.getVisibility());
	}
}
