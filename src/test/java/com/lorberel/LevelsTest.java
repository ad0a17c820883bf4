/*
 * Loads every level in the lvl asset folder and checks that each has checkpoints and that its
 * kangaroo lands. Together the levels must build every texture region and the 17 distinct board
 * texts.
 */
package com.lorberel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorberel.managers.ResourcesManager;
import com.lorberel.scenes.GameScene;

import java.util.HashSet;
import java.util.Set;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.junit.Test;

public class LevelsTest extends GameTestBase {
	@Test
	public void everyShippedLevelLoadsAndTogetherTheyBuildEveryEntityType() throws Exception {
		launchToMenu();
		// Three files in lvl mean levels 0 to 2.
		assertEquals(3, activity.getAssets().list("lvl").length);
		Set<ITextureRegion> built = new HashSet<>();
		Set<String> boardLines = new HashSet<>();
		for (int level = 0; level <= 2; level++) {
			GameScene game = startLevel(level);
			assertEquals(level, (int) GameTestBase.<Integer>get(game, "current_level"));
			assertTrue(GameTestBase.<Integer>get(game, "cknumber") > 0);
			for (int i = 0; i < game.getChildCount(); i++) {
				IEntity child = game.getChildByIndex(i);
				// Every child of a level is taken as a Sprite, and the Text children of a sprite
				// are its board lines.
				built.add(((Sprite) child).getTextureRegion());
				for (int j = 0; j < ((Sprite) child).getChildCount(); j++) {
					boardLines.add(((Text) ((Sprite) child).getChildByIndex(j)).getText().toString());
				}
			}
			idle(1500);
			// After 1.5 s each level's kangaroo must have landed and been unfrozen.
			assertTrue("level " + level + ": the kangaroo lands", !GameTestBase.<Boolean>get(game, "playerfreezed"));
		}
		ResourcesManager r = resources();
		// Each of these regions must be drawn by at least one sprite in some level.
		for (ITextureRegion region : new ITextureRegion[] {r.ground_region, r.sand_region, r.bridge1_region, r.bridge2_region,
				r.endbridge1_region, r.endbridge2_region, r.rock1_region, r.rock2_region, r.rock1m_region, r.rock2m_region,
				r.tree1_region, r.tree2_region, r.ctree1_region, r.ctree2_region, r.leaves1_region, r.leaves2_region,
				r.leaves3_region, r.wood1_region, r.wood2_region, r.woodb1_region, r.woodb2_region, r.water_region,
				r.textbg_region, r.coin_region, r.heart_region, r.kangaroo_region, r.checkpoint_region,
				r.level_reached_region, r.highjump_region, r.bee_region, r.fish_region}) {
			assertTrue(built.contains(region));
		}
		assertTrue(boardLines.contains(activity.getString(com.lorberel.jumpkangaroo.R.string.tutorial1)));
		// Seventeen distinct lines across all boards, among them the first tutorial line.
		assertEquals(17, boardLines.size());
	}
}
