/*
 * Checks that touching a checkpoint makes it the respawn point. The newly touched checkpoint's
 * sprite switches to tile 1, the one touched before it goes back to tile 0, and GameScene's
 * checkpoint field holds the new position.
 */
package com.lorberel;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Vector2;
import com.lorberel.scenes.GameScene;

import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;

public class CheckpointTest extends GameTestBase {
	@Test
	public void lastCheckpointTouchedIsTheRespawnPointAndTheOneBeforeResets() {
		launchToMenu();
		GameScene game = startLevel(1);
		AnimatedSprite first = (AnimatedSprite) game.getChildByTag(1);
		AnimatedSprite second = (AnimatedSprite) game.getChildByTag(2);
		// By now the first checkpoint, at the start x of 200, is active.
		idle(1500);
		assertEquals(1, first.getCurrentTileIndex());
		assertEquals(0, second.getCurrentTileIndex());
		assertEquals(new Vector2(200, 162), get(game, "checkpoint"));

		holdRightPast(game, 1700);
		assertEquals(0, first.getCurrentTileIndex());
		assertEquals(1, second.getCurrentTileIndex());
		assertEquals(new Vector2(1550, 162), get(game, "checkpoint"));
	}
}
