/*
 * Checks scoring of pickups. Each coin adds 10 to the score and one to the coin count, the coin
 * count rolls over into a heart at 100, and a heart pickup adds 100 points and one heart.
 */
package com.lorberel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.lorberel.scenes.GameScene;

import org.andengine.entity.sprite.Sprite;
import org.junit.Test;

public class CoinsHeartsTest extends GameTestBase {
	@Test
	public void coinsScoreAndTheHundredthBecomesAHeartThenAHeartAddsOne() {
		launchToMenu();
		prefs().edit().putInt("COINS", 98).commit();
		GameScene game = startLevel(1);
		idle(1500);
		assertEquals("98", text(game, "coinsQuant"));

		// Three coins lie before x 600. 98 + 3 = 101 coins, so the hundredth becomes a heart (3 to
		// 4) and 1 coin remains, while the score reads 3 x 10 = 30.
		holdRightPast(game, 600);
		assertEquals("Score: 30", text(game, "scoreText"));
		assertEquals(1, (int) GameTestBase.<Integer>get(game, "coins"));
		assertEquals("1", text(game, "coinsQuant"));
		assertEquals("4", text(game, "heartsQuant"));
		assertEquals(3, (int) GameTestBase.<Integer>get(game, "caught_coins"));

		holdRightPast(game, 1400);
		assertEquals("Score: 130", text(game, "scoreText"));
		assertEquals("5", text(game, "heartsQuant"));
		assertEquals(1, (int) GameTestBase.<Integer>get(game, "caught_hearts"));
		for (int i = 0; i < game.getChildCount(); i++) {
			if (game.getChildByIndex(i) instanceof Sprite && ((Sprite) game.getChildByIndex(i)).getTextureRegion() == resources().heart_region) {
				assertFalse(game.getChildByIndex(i).isVisible());
			}
		}
	}
}
