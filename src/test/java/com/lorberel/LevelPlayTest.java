/*
 * Checks the basic controls. The kangaroo starts frozen and lands after about 1.5 s, hops toward
 * whichever side of the screen is held, and stops when released; a release while rising cuts the
 * hop short.
 */
package com.lorberel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.lorberel.constructors.Player;
import com.lorberel.scenes.GameScene;

import org.junit.Test;

public class LevelPlayTest extends GameTestBase {
	@Test
	public void kangarooLandsThenHopsWhileHeldAndStopsWhenLetGo() {
		launchToMenu();
		GameScene game = startLevel(1);
		Player player = player(game);
		// Until the landing, the player is frozen and the ad view is hidden.
		assertTrue(GameTestBase.<Boolean>get(game, "playerfreezed"));
		assertEquals(View.INVISIBLE, adView.getVisibility());

		idle(1500);
		assertFalse(GameTestBase.<Boolean>get(game, "playerfreezed"));
		assertEquals(149.5f, player.getY(), 1);
		assertTrue(GameTestBase.<Float>get(game, "time_start") >= 0);
		assertEquals(View.VISIBLE, adView.getVisibility());
		assertTrue(engine.getCamera().getHUD().isVisible());
		assertEquals("Score: 0", text(game, "scoreText"));
		assertEquals("0", text(game, "coinsQuant"));
		assertEquals("3", text(game, "heartsQuant"));

		float start = player.getX();
		// x 790 is the right edge of the 800-wide camera; holding it moves the kangaroo right, and
		// the camera follows it.
		hold(790, 240, 4000);
		assertTrue(player.getX() > start + 500);
		assertEquals(player.getX(), engine.getCamera().getCenterX(), 1);
		release();
		idle(2500);
		float stopped = player.getX();
		idle(1000);
		assertEquals(stopped, player.getX(), 0.01f);

		// Holding x 10, the left side, moves it back.
		hold(10, 240, 2500);
		release();
		assertTrue(player.getX() < stopped - 200);
	}

	@Test
	public void lettingGoWhileRisingCutsTheHopShort() {
		launchToMenu();
		GameScene game = startLevel(1);
		Player player = player(game);
		idle(1500);
		hold(790, 240, 200);
		// Upward speed above 5 means the hop is under way.
		assertTrue(player.getBody().getLinearVelocity().y > 5);
		release();
		float top = 0;
		for (int i = 0; i < 30; i++) {
			idle(50);
			top = Math.max(top, player.getY());
		}
		assertTrue("a full hop tops out near 387, this one at " + top, top < 260);

		touch(MotionEvent.ACTION_DOWN, 790, 240);
		// Holds until takeoff, polling every 10 ms for up to 1 s, then lets go at once.
		for (int i = 0; i < 100 && player.getBody().getLinearVelocity().y <= 5; i++) {
			idle(10);
		}
		release();
		top = 0;
		for (int i = 0; i < 30; i++) {
			idle(50);
			top = Math.max(top, player.getY());
		}
		assertTrue("let go at takeoff, the hop tops out at " + top, top < 260);
	}
}
