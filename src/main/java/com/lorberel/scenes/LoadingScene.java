package com.lorberel.scenes;

import com.lorberel.constructors.BaseScene;
import com.lorberel.jumpkangaroo.R;
import com.lorberel.managers.SceneManager;

import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.util.adt.align.HorizontalAlign;

/**
 * Shown while SceneManager swaps menu and game resources. Built after the shared fonts are
 * loaded, since its text uses font_white.
 */
public class LoadingScene extends BaseScene
{
	@Override
	public void createScene()
	{
		attachChild(new Text(400, 240, resourcesManager.font_white, activity.getString(R.string.loading), new TextOptions(HorizontalAlign.CENTER), vbom));
	}

	@Override
	public void onBackKeyPressed()
	{
		// Loading cannot be interrupted with Back.
	}

	@Override
	public SceneManager.SceneType getSceneType()
	{
		return SceneManager.SceneType.SCENE_LOADING;
	}

	@Override
	public void disposeScene()
	{
		// Kept and reused for every scene change.
	}
}
