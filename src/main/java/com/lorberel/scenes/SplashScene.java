package com.lorberel.scenes;

import com.lorberel.constructors.BaseScene;
import com.lorberel.managers.SceneManager;

import org.andengine.entity.sprite.Sprite;

/**
 * First scene shown: the splash image centred on the 800x480 camera until SceneManager builds the
 * menu.
 */
public class SplashScene extends BaseScene
{
	private Sprite splash;

	@Override
	public void createScene()
	{
		splash = new Sprite(400, 240, resourcesManager.splash_region, vbom);
		attachChild(splash);
	}

	@Override
	public void onBackKeyPressed()
	{
		// The splash cannot be left with Back.
	}

	@Override
	public SceneManager.SceneType getSceneType()
	{
		return SceneManager.SceneType.SCENE_SPLASH;
	}

	@Override
	public void disposeScene()
	{
		detachChild(splash);
		splash = null;
	}
}
