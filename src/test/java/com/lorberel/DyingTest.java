/*
 * Checks what happens on a fall below the level. A heart and 100 points are lost, the body is
 * frozen and faded out, and about 2 s later the kangaroo returns at the checkpoint. With no heart
 * left, the next fall shows the game-over menu instead.
 */
package com.lorberel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.lorberel.constructors.Player;
import com.lorberel.scenes.GameScene;

import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.junit.Test;

public class DyingTest extends GameTestBase {
	@Test
	public void fallingCostsAHeartAndRespawnsAtTheCheckpointUntilNoHeartIsLeft() {
		launchToMenu();
		prefs().edit().putInt("HEARTS", 4).commit();
		GameScene game = startLevel(1);
		Player player = player(game);
		idle(1500);
		assertEquals("4", text(game, "heartsQuant"));

		// Level y -80 is below the ground; teleport divides by 32 to get world units.
		teleport(game, 700, -80);
		idle(100);
		assertTrue(player.died);
		assertEquals(BodyDef.BodyType.StaticBody, player.getBody().getType());
		assertEquals("Score: -100", text(game, "scoreText"));
		assertEquals("3", text(game, "heartsQuant"));
		// The lost heart is written to preferences at once.
		assertEquals(3, prefs().getInt("HEARTS", 0));
		idle(1000);
		assertTrue(player.getAlpha() < 0.1f);
		idle(1100);
		assertFalse(player.died);
		assertEquals(BodyDef.BodyType.DynamicBody, player.getBody().getType());
		assertEquals(200, player.getX(), 1);
		idle(2000);
		assertEquals(149.5f, player.getY(), 1);
		assertEquals(1, player.getAlpha(), 0.01f);

		// Three more falls, each waited out through its respawn, use up the remaining hearts.
		for (int death = 0; death < 3; death++) {
			teleport(game, 700, -80);
			idle(3500);
		}
		assertEquals("0", text(game, "heartsQuant"));
		// At zero hearts the kangaroo is still alive; only the next fall ends the game.
		assertFalse(GameTestBase.<Boolean>get(game, "gameover"));
		teleport(game, 700, -80);
		idle(100);
		MenuScene overMenu = get(game, "overMenu");
		assertSame(overMenu, game.getChildScene());
		assertFalse(engine.getCamera().getHUD().isVisible());
		assertEquals(View.VISIBLE, adView.getVisibility());
		assertTrue(resources().losesnd.isPlaying());
		idle(1600);
		// The game-over menu slides in over 1.6 s and comes to rest at y -60.
		assertEquals(-60, overMenu.getY(), 0.01f);

		tap((IMenuItem) overMenu.getChildByIndex(0));
		idle(300);
		GameScene restarted = (GameScene) engine.getScene();
		assertNotSame(game, restarted);
		assertEquals(1, (int) GameTestBase.<Integer>get(restarted, "current_level"));
	}

	@Test
	public void dyingBeforeAnyCheckpointRespawnsAtTheStart() {
		launchToMenu();
		GameScene game = startLevel(1);
		teleport(game, 700, -80);
		idle(2200);
		assertEquals(200, player(game).getX(), 1);
	}
}
