/*
 * Hosts the game in an AndEngine activity and lays a banner ad over the render surface. AndEngine
 * drives the callbacks: the engine options fix an 800x480 landscape camera, onCreateResources
 * hands the engine, activity, camera and vertex buffer manager to ResourcesManager, onCreateScene
 * shows the splash scene, and onPopulateScene switches to the menu after a two-second timer.
 * onSetContentView builds the view tree itself so the ad can sit above the game. SceneManager
 * toggles the ad through a listener that hops onto the UI thread.
 */
package com.lorberel.jumpkangaroo;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lorberel.managers.ResourcesManager;
import com.lorberel.managers.SceneManager;

import java.io.IOException;

import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.WakeLockOptions;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.BaseGameActivity;

public class GameActivity extends BaseGameActivity
{
	/**
	 * Starts invisible; only the SceneManager listener registered in onCreateScene shows or hides
	 * it.
	 */
	private AdView adView;
	private FrameLayout frameLayout;

	/**
	 * Kept as a field because onCreateResources passes this same instance to ResourcesManager.
	 */
	private BoundCamera camera;

	@Override
	public Engine onCreateEngine(EngineOptions pEngineOptions)
	{
		// Caps engine updates at 30 per second.
		return new LimitedFPSEngine(pEngineOptions, 30);
	}

	@Override
	public EngineOptions onCreateEngineOptions()
	{
		camera = new BoundCamera(0, 0, 800, 480);

		// The first argument requests full screen; RatioResolutionPolicy keeps the 800:480 (5:3)
		// aspect ratio on any screen.
		EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_FIXED, new RatioResolutionPolicy(
						800, 480), camera);
		engineOptions.getAudioOptions().setNeedsSound(true);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		// Keeps the display awake while the game runs.
		engineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
		return engineOptions;
	}

	@Override
	public void onCreateResources(
			IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws IOException
	{
		ResourcesManager.prepareManager(mEngine, this, camera,
				getVertexBufferObjectManager());
		// Must run after prepareManager so that later scene code finds the manager's engine and
		// activity already set.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
			throws IOException
	{
		SceneManager.getInstance().createSplashScene(pOnCreateSceneCallback);
		// The listener may be called off the UI thread, so each change is posted with
		// runOnUiThread, because Android views may only be touched there.
		SceneManager.getInstance().setAdListener(
				new SceneManager.AdListener() {
					@Override
					public void change(final boolean visible) {
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								if (visible)
									adView.setVisibility(View.VISIBLE);
								else
									adView.setVisibility(View.INVISIBLE);
								// Asks the frame to lay out again after the banner's visibility
								// changes.
								frameLayout.requestLayout();
							}
						});
					}
				});
	}

	@Override
	public void onPopulateScene(Scene pScene,
			IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws IOException
	{
		// The timer handler removes itself when it fires, so the menu scene is created exactly
		// once, two seconds after the scene is populated.
		mEngine.registerUpdateHandler(new TimerHandler(2f,
				new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler)
					{
						mEngine.unregisterUpdateHandler(pTimerHandler);
						SceneManager.getInstance().createMenuScene();
					}
				}));
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}
	
	@Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Ends the whole process once the activity is destroyed.
        System.exit(0);
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{	
		// Hands the back key to whichever scene is current, which decides what back means there.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			SceneManager.getInstance().getCurrentScene().onBackKeyPressed();
		// Returns false, so the event is reported as not consumed.
		return false; 
	}
	
	@Override
	protected void onSetContentView() {
	    frameLayout = new FrameLayout(this);
	    
	    final FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

	    // Configured fully and its ad request started before the view is attached.
	    adView = new AdView(this);
	    adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	    adView.setAdSize(AdSize.SMART_BANNER);
	    adView.setVisibility(View.INVISIBLE);
	    final FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(
	    	FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
	        Gravity.TOP | Gravity.CENTER);

	    final AdRequest adRequest = new AdRequest.Builder()
	    	.build();
	    adView.loadAd(adRequest);
	    
	    this.mRenderSurfaceView = new RenderSurfaceView(this);
	    // Uses mEngine, so the engine must already exist when this method runs.
	    mRenderSurfaceView.setRenderer(mEngine, this);
	    
	    frameLayout.addView(this.mRenderSurfaceView, BaseGameActivity.createSurfaceViewLayoutParams());
	    // Added after the render surface so it draws on top of it, centred at the top edge.
	    frameLayout.addView(adView, adViewLayoutParams);
	    setContentView(frameLayout, frameLayoutParams);
	    frameLayout.requestLayout();
	}
}
