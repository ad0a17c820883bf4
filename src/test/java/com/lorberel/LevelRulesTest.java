/*
 * Checks scoring and start rules: the star bands and time text of LevelCompleteWindow.display, the
 * starting lives, and that the tutorial writes no preferences.
 */
package com.lorberel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorberel.constructors.LevelCompleteWindow;
import com.lorberel.scenes.GameScene;

import org.junit.Test;

public class LevelRulesTest extends GameTestBase {
	@Test
	public void starsComeAtHalfSevenAndNineTenthsOfTheMostAndTimeBonusCounts() {
		launchToMenu();
		LevelCompleteWindow window = get(startLevel(1), "levelCompleteWindow");
		// At most 300 + 10 coins x 10 + 1 heart x 100 = 500; no distance, no time bonus.
		assertEquals(0, window.display("0/10", "0/1", 10, 0, 249, engine.getCamera()));
		// Star bands for a most of 500: 250 (half) gives one star, 350 (seven tenths) two and 450
		// (nine tenths) three.
		assertEquals(1, window.display("0/10", "0/1", 10, 0, 250, engine.getCamera()));
		assertEquals(1, window.display("0/10", "0/1", 10, 0, 349, engine.getCamera()));
		assertEquals(2, window.display("0/10", "0/1", 10, 0, 350, engine.getCamera()));
		assertEquals(2, window.display("0/10", "0/1", 10, 0, 449, engine.getCamera()));
		assertEquals(3, window.display("0/10", "0/1", 10, 0, 450, engine.getCamera()));
		// 4000 px in 25 s: floor(4000 / 80) / 25 x 300 = 600 bonus.
		assertEquals(3, window.display("0/10", "0/1", 25, 4000, 0, engine.getCamera()));
		assertEquals("0:25", text(window, "timeText"));
		// At 150 s the bonus is 50 / 150 x 300 = 100, so 200 + 100 = 300 lands in the one-star
		// band; the time shows as minutes:seconds.
		assertEquals(1, window.display("0/10", "0/1", 150, 4000, 200, engine.getCamera()));
		assertEquals("2:30", text(window, "timeText"));
	}

	@Test
	public void livesAtTheStartAreTheStoredHeartsButNeverUnderThree() {
		launchToMenu();
		prefs().edit().putInt("HEARTS", 1).commit();
		// A stored 1 is raised to 3, while 7 is kept.
		assertEquals("3", text(startLevel(1), "heartsQuant"));
		prefs().edit().putInt("HEARTS", 7).commit();
		assertEquals("7", text(startLevel(1), "heartsQuant"));
	}

	@Test
	public void theTutorialSavesNothing() {
		launchToMenu();
		// Level 0 is the tutorial; it is played through a death and on to the goal, and none of
		// the keys a normal level writes may appear.
		GameScene game = startLevel(0);
		idle(1500);
		teleport(game, 700, -80);
		idle(3000);
		holdRightToTheGoal(game);
		assertTrue(GameTestBase.<Boolean>get(game, "reached"));
		assertFalse(prefs().contains("HEARTS"));
		assertFalse(prefs().contains("HIGH_LEVEL"));
		assertFalse(prefs().contains("COINS"));
		assertFalse(prefs().contains("LEVEL_0"));
	}
}
