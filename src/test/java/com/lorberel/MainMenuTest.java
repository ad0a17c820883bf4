/*
 * Checks the main menu: the Play item's label and what it loads for the stored progress, the
 * level-select grid with its stars, locks and soon buttons, the how-to-play item, and the sound
 * checkbox.
 */
package com.lorberel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorberel.jumpkangaroo.R;
import com.lorberel.scenes.GameScene;
import com.lorberel.scenes.LoadingScene;
import com.lorberel.scenes.MainMenuScene;

import android.view.View;

import com.lorberel.constructors.LevelSpriteButton;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;

public class MainMenuTest extends GameTestBase {
	private MainMenuScene menu() {
		return (MainMenuScene) engine.getScene();
	}

	/**
	 * HIGH_LEVEL is written after launch but before the splash ends, so the menu built at about 2
	 * s reads it.
	 */
	private MainMenuScene launchWithProgress(int highLevel) {
		launch();
		prefs().edit().putInt("HIGH_LEVEL", highLevel).commit();
		idle(2100);
		return menu();
	}

	/**
	 * Taps a menu field of the current main menu scene, found by name.
	 */
	private void tapItem(String name) {
		tap(GameTestBase.<IEntity>get(menu(), name));
	}

	@Test
	public void playWithNoProgressAsksAboutTheTutorialAndNoLoadsLevelOne() {
		MainMenuScene menu = launchWithProgress(0);
		assertEquals(activity.getString(R.string.playgame), text(get(menu, "playMenuItem"), "buttonText"));
		// With HIGH_LEVEL 0, Play first asks about the tutorial.
		tapItem("playMenuItem");
		assertSame(get(menu, "msgBox"), menu.getChildScene());
		assertEquals(activity.getString(R.string.playhowto1), text(menu, "messageText1"));
		tapItem("no");
		// The loading scene is shown at once, and the level replaces it within 200 ms.
		assertTrue(engine.getScene() instanceof LoadingScene);
		idle(200);
		assertEquals(1, (int) GameTestBase.<Integer>get(engine.getScene(), "current_level"));
	}

	@Test
	public void playWithNoProgressYesLoadsTheTutorial() {
		launchWithProgress(0);
		tapItem("playMenuItem");
		tapItem("yes");
		idle(200);
		assertEquals(0, (int) GameTestBase.<Integer>get(engine.getScene(), "current_level"));
	}

	@Test
	public void continueLoadsTheLevelAfterTheHighestReached() {
		MainMenuScene menu = launchWithProgress(1);
		assertEquals(activity.getString(R.string.continuegame), text(get(menu, "playMenuItem"), "buttonText"));
		tapItem("playMenuItem");
		idle(200);
		// Continue loads HIGH_LEVEL + 1, here 1 + 1 = 2.
		assertEquals(2, (int) GameTestBase.<Integer>get(engine.getScene(), "current_level"));
	}

	@Test
	public void withEveryLevelDoneAnOkBoxSaysSo() {
		MainMenuScene menu = launchWithProgress(2);
		tapItem("playMenuItem");
		assertSame(get(menu, "msgBox"), menu.getChildScene());
		assertEquals(activity.getString(R.string.allreach1), text(menu, "messageText1"));
		// OK only closes the box and returns to the main menu.
		tapItem("ok");
		assertSame(get(menu, "mainMenu"), menu.getChildScene());
	}

	private void openLevelSelect() {
		// Item 1 of the main menu opens level select.
		tap(GameTestBase.<MenuScene>get(menu(), "mainMenu").getChildByIndex(1));
	}

	private LevelSpriteButton levelButton(int index) {
		return (LevelSpriteButton) GameTestBase.<IMenuItem[]>get(menu(), "levelButtons")[index];
	}

	@Test
	public void levelSelectShowsFinishedLevelsWithStarsOpensReachedOnesAndSaysSoonAfterTheLast() {
		launch();
		// Level 1 is finished with 2 stars; level 2 is reached but not played.
		prefs().edit().putInt("HIGH_LEVEL", 1).putInt("LEVEL_1", 2).commit();
		idle(2100);
		MainMenuScene menu = menu();
		openLevelSelect();
		assertSame(get(menu, "levelSelectMenu"), menu.getChildScene());
		assertEquals("Page 1/1", text(menu, "pageText"));
		// With one page, both arrows sit outside the 800-wide camera at x -100 and 900.
		assertEquals(-100, GameTestBase.<IEntity>get(menu, "arrowLeftItem").getX(), 0);
		assertEquals(900, GameTestBase.<IEntity>get(menu, "arrowRightItem").getX(), 0);
		assertEquals(15, GameTestBase.<IMenuItem[]>get(menu, "levelButtons").length);

		LevelSpriteButton finished = levelButton(0);
		// A finished button has moveY 12, its earned stars opaque and the unearned third at 0.25
		// alpha.
		assertEquals(12f, (float) GameTestBase.<Float>get(finished, "moveY"), 0);
		assertEquals(1, GameTestBase.<Sprite>get(finished, "star2").getAlpha(), 0);
		assertEquals(0.25f, GameTestBase.<Sprite>get(finished, "star3").getAlpha(), 0);
		// The reached level is fully opaque and shows no stars.
		assertEquals(1, levelButton(1).getAlpha(), 0);
		assertFalse(GameTestBase.<Sprite>get(levelButton(1), "star1").isVisible());
		// Button 2 would be level 3, past the last shipped level, so it says soon.
		assertEquals(activity.getString(R.string.soon), text(levelButton(2), "buttonText"));

		tap(levelButton(2));
		assertSame(get(menu, "msgBox"), menu.getChildScene());
		assertEquals(activity.getString(R.string.soontxt2), text(menu, "messageText2"));
		// OK returns to level select, not the main menu.
		tapItem("ok");
		assertSame(get(menu, "levelSelectMenu"), menu.getChildScene());

		tap(levelButton(1));
		idle(200);
		assertEquals(2, (int) GameTestBase.<Integer>get(engine.getScene(), "current_level"));
	}

	@Test
	public void aLockedLevelIsHalfTransparentAndNamesTheLevelToFinishFirst() {
		MainMenuScene menu = launchWithProgress(0);
		openLevelSelect();
		// With no progress, the level 2 button is locked at half alpha and names level 1 as the
		// one to finish.
		assertEquals(0.5f, levelButton(1).getAlpha(), 0);
		tap(levelButton(1));
		assertSame(get(menu, "msgBox"), menu.getChildScene());
		assertEquals("Finish level 1 first", text(menu, "messageText2"));
	}

	@Test
	public void howToPlayLoadsTheTutorialWithItsBoardsAndSkipLoadsLevelOne() {
		launchToMenu();
		// Item 2 of the main menu is How to play.
		tap(GameTestBase.<MenuScene>get(menu(), "mainMenu").getChildByIndex(2));
		idle(200);
		GameScene game = (GameScene) engine.getScene();
		assertEquals(0, (int) GameTestBase.<Integer>get(game, "current_level"));
		assertFalse(engine.getCamera().getHUD().isVisible());
		// The tutorial hides the HUD and gives 9999 lives; unlike level 1, the ad view stays
		// hidden after landing.
		assertEquals(9999, (int) GameTestBase.<Integer>get(game, "lives"));
		idle(1500);
		assertFalse(GameTestBase.<Boolean>get(game, "playerfreezed"));
		assertEquals(View.INVISIBLE, adView.getVisibility());
		// Skip loads level 1.
		IEntity skip = get(game, "skipMenuItem");
		assertTrue(skip.isVisible());
		tap(skip);
		idle(200);
		assertEquals(1, (int) GameTestBase.<Integer>get(engine.getScene(), "current_level"));
	}

	@Test
	public void theSoundCheckboxFlipsThePreferenceAndTheNextLevelSetsTheVolume() {
		MainMenuScene menu = launchWithProgress(1);
		AnimatedSprite checkbox = get(menu, "soundMenuItem");
		// Tile 1 shows sound on.
		assertEquals(1, checkbox.getCurrentTileIndex());
		tap(checkbox);
		assertEquals(0, prefs().getInt("SOUND", 1));
		assertEquals(0, checkbox.getCurrentTileIndex());
		tapItem("playMenuItem");
		// The master volume follows the stored SOUND once Play starts a level.
		assertEquals(0, engine.getSoundManager().getMasterVolume(), 0);
	}
}
