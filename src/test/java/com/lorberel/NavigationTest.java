/*
 * Checks navigation between scenes: the Back key on the menu and in a level, the loading scene
 * shown while textures are swapped, the menu's view of new progress after a level, and the ad
 * view's visibility.
 */
package com.lorberel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lorberel.constructors.LevelSpriteButton;
import com.lorberel.jumpkangaroo.R;
import com.lorberel.managers.SceneManager;
import com.lorberel.scenes.GameScene;
import com.lorberel.scenes.LoadingScene;
import com.lorberel.scenes.MainMenuScene;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.ITexture;
import org.junit.Test;

public class NavigationTest extends GameTestBase {
	@Test
	public void backOnTheMenuAsksBeforeLeavingAndClosesBoxesAndLevelSelect() {
		launchToMenu();
		MainMenuScene menu = (MainMenuScene) engine.getScene();
		// Back on the main menu asks before leaving.
		back();
		assertSame(get(menu, "msgBox"), menu.getChildScene());
		assertEquals(activity.getString(R.string.areyousure1), text(menu, "messageText1"));
		tap(GameTestBase.<IEntity>get(menu, "no"));
		assertSame(get(menu, "mainMenu"), menu.getChildScene());
		// The first Back opens the box again and the second closes it.
		back();
		back();
		assertSame(get(menu, "mainMenu"), menu.getChildScene());
		tap(GameTestBase.<MenuScene>get(menu, "mainMenu").getChildByIndex(1));
		assertSame(get(menu, "levelSelectMenu"), menu.getChildScene());
		back();
		assertSame(get(menu, "mainMenu"), menu.getChildScene());
	}

	@Test
	public void backInALevelAsksAndYesGoesBackToTheMenu() {
		launchToMenu();
		GameScene game = startLevel(1);
		idle(1500);
		back();
		assertSame(get(game, "msgBox"), game.getChildScene());
		assertEquals(activity.getString(R.string.areyousure3), text(game, "messageText1"));
		// The question box freezes the kangaroo; Back closes it and unfreezes it.
		assertTrue(GameTestBase.<Boolean>get(game, "playerfreezed"));
		back();
		assertSame(get(game, "gameMenu"), game.getChildScene());
		assertFalse(GameTestBase.<Boolean>get(game, "playerfreezed"));

		back();
		// The ad view is hidden first so that Yes making it visible can be seen.
		SceneManager.getInstance().setAdVisible(false);
		tap(GameTestBase.<IEntity>get(game, "yes"));
		assertEquals(View.VISIBLE, adView.getVisibility());
		assertTrue(engine.getScene() instanceof LoadingScene);
		idle(200);
		assertTrue(engine.getScene() instanceof MainMenuScene);
	}

	@Test
	public void theLoadingSceneShowsWhileResourcesAreSwapped() {
		launchToMenu();
		ITexture menuTexture = resources().levelbutton_region.getTexture();
		SceneManager.getInstance().loadGameScene(engine, 1);
		assertTrue(engine.getScene() instanceof LoadingScene);
		// The menu textures are unloaded at once, before the game scene is built.
		assertFalse(menuTexture.isLoadedToHardware());
		idle(200);
		assertTrue(engine.getScene() instanceof GameScene);
		ITexture gameTexture = resources().ground_region.getTexture();
		assertTrue(gameTexture.isLoadedToHardware());

		// Going from level to level also passes through the loading scene.
		SceneManager.getInstance().loadGameScene(engine, 2);
		assertTrue(engine.getScene() instanceof LoadingScene);
		idle(200);
		assertEquals(2, (int) GameTestBase.<Integer>get(engine.getScene(), "current_level"));

		SceneManager.getInstance().loadMenuScene(engine);
		assertTrue(engine.getScene() instanceof LoadingScene);
		// Back to the menu, the game textures and the coin sound are released and the menu
		// textures are loaded again.
		assertFalse(gameTexture.isLoadedToHardware());
		idle(200);
		assertTrue(engine.getScene() instanceof MainMenuScene);
		assertTrue(menuTexture.isLoadedToHardware());
		assertNull(resources().coinsnd);
	}

	@Test
	public void backToTheMenuAfterALevelShowsTheNewProgress() {
		launchToMenu();
		GameScene game = startLevel(1);
		idle(1500);
		holdRightToTheGoal(game);
		idle(6100);
		// Item 0 of the complete menu goes back to the main menu.
		tap(GameTestBase.<MenuScene>get(game, "completeMenu").getChildByIndex(0));
		idle(200);
		MainMenuScene menu = (MainMenuScene) engine.getScene();
		// The rebuilt menu reads the new HIGH_LEVEL of 1: Play becomes Continue, level 2 is
		// unlocked and level 1 shows three full stars.
		assertEquals(activity.getString(R.string.continuegame), text(get(menu, "playMenuItem"), "buttonText"));
		IMenuItem[] buttons = get(menu, "levelButtons");
		assertEquals(1, buttons[1].getAlpha(), 0);
		assertTrue(GameTestBase.<Sprite>get(buttons[0], "star3").isVisible());
		assertEquals(1, GameTestBase.<Sprite>get(buttons[0], "star3").getAlpha(), 0);
		assertEquals(12f, (float) GameTestBase.<Float>get((LevelSpriteButton) buttons[0], "moveY"), 0);
	}

	@Test
	public void theAdViewIsShownAndHiddenAsTheGameAsks() {
		launchToMenu();
		// setAdVisible switches the ad view between VISIBLE and INVISIBLE.
		SceneManager.getInstance().setAdVisible(true);
		assertEquals(View.VISIBLE, adView.getVisibility());
		SceneManager.getInstance().setAdVisible(false);
		assertEquals(View.INVISIBLE, adView.getVisibility());
	}
}
