/*
 * Checks the level hazards and props: a bee that kills on contact and plays its looping sound only
 * while on camera, a high-jump pad, patrolling bees, fish splash sounds, and breakable wood that
 * falls only where touched.
 */
package com.lorberel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorberel.constructors.Player;
import com.lorberel.managers.ResourcesManager;
import com.lorberel.scenes.GameScene;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;

public class HazardsTest extends GameTestBase {
	/**
	 * Finds the first child drawn with the given texture region, compared by identity, and fails
	 * the test when the level has none.
	 */
	private static Sprite find(GameScene game, Object region) {
		for (int i = 0; i < game.getChildCount(); i++) {
			IEntity child = game.getChildByIndex(i);
			if (((Sprite) child).getTextureRegion() == region) {
				return (Sprite) child;
			}
		}
		throw new AssertionError("not in the level");
	}

	@Test
	public void aBeeOnTheKangaroosPathLungesAndKillsAndItsSoundPlaysWhileOnCamera() {
		launchToMenu();
		GameScene game = startLevel(1);
		ResourcesManager r = resources();
		AnimatedSprite bee = (AnimatedSprite) game.getChildByTag(901);
		idle(1500);
		assertFalse(r.beesnd.isPlaying());

		// Tag 901 is the first bee; x 2000, y 440 puts the kangaroo in its path.
		teleport(game, 2000, 440);
		idle(100);
		assertTrue(r.beesnd.isPlaying());
		assertTrue(r.beesnd.isLooping());
		assertTrue(player(game).died);
		assertEquals("2", text(game, "heartsQuant"));
		// Tiles from 4 up are the bee's lunge frames.
		assertTrue(bee.getCurrentTileIndex() >= 4);
		idle(3000);
		assertEquals(200, player(game).getX(), 1);
		// Back at the start the bee is off camera, so its sound has stopped.
		assertFalse(r.beesnd.isPlaying());
	}

	@Test
	public void aHighjumpPadLaunchesAKangarooFallingOntoIt() {
		launchToMenu();
		GameScene game = startLevel(1);
		Player player = player(game);
		idle(1500);
		teleport(game, 2500, 330);
		float top = 0;
		// Samples the highest y over 2 s in 50 ms steps.
		for (int i = 0; i < 40; i++) {
			idle(50);
			top = Math.max(top, player.getY());
		}
		assertTrue("launched to " + top, top > 600);
		assertTrue(resources().jumpsnd.isPlaying());
	}

	@Test
	public void beesPatrolAtTheirSpeedFishSplashOnlyOnCameraAndBreakableWoodFallsOnceTouched() {
		launchToMenu();
		GameScene game = startLevel(2);
		ResourcesManager r = resources();
		Sprite touched = find(game, r.woodb1_region);
		Sprite other = find(game, r.woodb2_region);
		IEntity bee = game.getChildByTag(901);
		float beeX = bee.getX();
		idle(1000);
		// 60 px in 1 s is the bee's patrol speed.
		assertEquals(beeX + 60, bee.getX(), 2);
		idle(2000);
		assertFalse(r.fishup.isPlaying());

		teleport(game, 1000, 200);
		idle(3000);
		assertTrue(r.fishup.isPlaying());
		assertTrue(r.fishdown.isPlaying());

		teleport(game, 2600, 330);
		idle(1500);
		// The touched plank has dropped from 240 to about 118; the untouched one stays put.
		assertEquals(118, touched.getY(), 3);
		assertEquals(240, other.getY(), 1);
	}
}
