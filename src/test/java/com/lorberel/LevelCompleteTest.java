/*
 * Plays levels to the goal and checks what follows: progress saved to preferences, the result
 * window after about 2 s, the complete menu once the score has counted up, and what the menu's
 * next-level item does.
 */
package com.lorberel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lorberel.constructors.LevelCompleteWindow;
import com.lorberel.jumpkangaroo.R;
import com.lorberel.scenes.GameScene;

import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.junit.Test;

public class LevelCompleteTest extends GameTestBase {
	/**
	 * Launches, starts the level, waits for the landing and holds right until GameScene's reached
	 * flag is set.
	 */
	private GameScene playToTheGoal(int level) {
		launchToMenu();
		GameScene game = startLevel(level);
		idle(1500);
		holdRightToTheGoal(game);
		assertTrue(GameTestBase.<Boolean>get(game, "reached"));
		return game;
	}

	@Test
	public void reachingTheGoalSavesProgressShowsTheResultAndNextLevelLoadsTheNextOne() {
		GameScene game = playToTheGoal(1);
		assertTrue(resources().winsnd.isPlaying());
		assertFalse(engine.getCamera().getHUD().isVisible());
		assertEquals(View.VISIBLE, adView.getVisibility());
		// Level 1 saves as highest reached, along with its 5 coins, 4 hearts (the starting 3 plus
		// the one caught) and 3 stars under LEVEL_1.
		assertEquals(1, prefs().getInt("HIGH_LEVEL", 0));
		assertEquals(5, prefs().getInt("COINS", 0));
		assertEquals(4, prefs().getInt("HEARTS", 0));
		assertEquals(3, prefs().getInt("LEVEL_1", 0));

		float x = player(game).getX();
		idle(2100);
		LevelCompleteWindow window = get(game, "levelCompleteWindow");
		assertSame(game, window.getParent());
		// The kangaroo keeps moving right after the goal, more than 100 px in these 2.1 s.
		assertTrue(player(game).getX() > x + 100);
		assertEquals("5/5", text(window, "coinsText"));
		assertEquals("1/1", text(window, "heartsText"));
		assertTrue(text(window, "timeText").matches("0:[0-5][0-9]"));

		idle(4000);
		MenuScene completeMenu = get(game, "completeMenu");
		assertSame(completeMenu, game.getChildScene());
		assertTrue(completeMenu.isVisible());
		int counted = Integer.parseInt(text(window, "scoreText"));
		assertTrue(counted > 150);
		// Once counting has finished, the shown score equals the window's target_score.
		assertEquals((int) (float) GameTestBase.<Float>get(window, "target_score"), counted);
		AnimatedSprite star = get(window, "star3");
		// A scene-box width equal to the sprite width means the star has settled at scale 1.
		assertEquals(star.getWidth(), star.getSceneBox()[2] - star.getSceneBox()[0], 0.5f);

		// Item 1 of the complete menu loads the next level.
		tap((IMenuItem) completeMenu.getChildByIndex(1));
		idle(300);
		assertEquals(2, (int) GameTestBase.<Integer>get(engine.getScene(), "current_level"));
	}

	@Test
	public void afterTheLastLevelNextLevelSaysAllAreReached() {
		GameScene game = playToTheGoal(2);
		assertEquals(2, prefs().getInt("HIGH_LEVEL", 0));
		// Level 2 is the last shipped level, so next level opens a message box instead.
		idle(6100);
		tap((IMenuItem) GameTestBase.<MenuScene>get(game, "completeMenu").getChildByIndex(1));
		assertSame(get(game, "msgBox"), game.getChildScene());
		assertEquals(activity.getString(R.string.allreach2), text(game, "messageText2"));
	}
}
