/*
 * Owns every scene of the game through one shared instance and switches the engine between them.
 * The splash scene is built first through the engine's create callback. createMenuScene then
 * builds the menu and loading scenes and frees the splash. loadGameScene and loadMenuScene show
 * the loading scene first, free the old scene's resources, and finish building in a one-shot 0.1
 * second timer.
 */
package com.lorberel.managers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorberel.constructors.BaseScene;
import com.lorberel.scenes.GameScene;
import com.lorberel.scenes.LoadingScene;
import com.lorberel.scenes.MainMenuScene;
import com.lorberel.scenes.SplashScene;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.ui.IGameInterface;

public class SceneManager
{
    //---------------------------------------------
// SCENES
//---------------------------------------------

    public enum SceneType
    {
        SCENE_SPLASH,
        SCENE_MENU,
        SCENE_GAME,
        SCENE_LOADING,
    }

    //---------------------------------------------
// VARIABLES
//---------------------------------------------
    public interface AdListener
    {
        public void change(boolean visible);
    }
    private BaseScene splashScene;
    private BaseScene menuScene;
    private BaseScene gameScene;
    private BaseScene loadingScene;
    /**
     * Starts as SCENE_SPLASH because createSplashScene sets currentScene without calling setScene,
     * so the type is not updated there.
     */
    private SceneType currentSceneType = SceneType.SCENE_SPLASH;
    private BaseScene currentScene;
    /**
     * Read once, when the static INSTANCE is created at class load, so ResourcesManager must
     * already hold the engine before SceneManager is first used.
     */
    private Engine engine = ResourcesManager.getInstance().engine;

    /**
     * Null until setAdListener is called, and setAdVisible does nothing while it is null.
     */
    AdListener adVisibility = null;

    public void setScene(BaseScene scene)
    {
        engine.setScene(scene);
        currentScene = scene;
        currentSceneType = scene.getSceneType();
    }

    /**
     * The field for the requested type must already be built; for example, gameScene exists only
     * after loadGameScene. A null scene fails on getSceneType. The default branch leaves the
     * current scene as it is.
     */
    public void setScene(SceneType sceneType)
    {
        switch (sceneType)
        {
            case SCENE_SPLASH:
                setScene(splashScene);
                break;
            case SCENE_MENU:
                setScene(menuScene);
                break;
            case SCENE_GAME:
                setScene(gameScene);
                break;
            case SCENE_LOADING:
                setScene(loadingScene);
                break;
            default:
                break;
        }
    }

//---------------------------------------------
// CLASS LOGIC
//---------------------------------------------


    private static final SceneManager INSTANCE = new SceneManager();

    public static SceneManager getInstance()
    {
        return INSTANCE;
    }

    public SceneType getCurrentSceneType()
    {
        return currentSceneType;
    }

    public BaseScene getCurrentScene()
    {
        return currentScene;
    }

    public void createSplashScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
    {
        ResourcesManager.getInstance().loadSplashScreen();
        splashScene = new SplashScene();
        currentScene = splashScene;
        pOnCreateSceneCallback.onCreateSceneFinished(splashScene);
    }

    private void disposeSplashScene()
    {
        ResourcesManager.getInstance().unloadSplashScreen();
        splashScene.disposeScene();
        splashScene = null;
    }

    public void createMenuScene()
    {
        ResourcesManager.getInstance().loadMenuResources();
        ResourcesManager.getInstance().loadSharedResources();
        menuScene = new MainMenuScene();
        loadingScene = new LoadingScene();
        // The menu is shown before the splash is disposed, so the engine never holds a disposed
        // scene.
        SceneManager.getInstance().setScene(menuScene);
        disposeSplashScene();

    }

    /**
     * A non-null gameScene means the call comes from a running game, so the game scene is rebuilt
     * with the game resources still loaded. Otherwise the menu is torn down and game resources are
     * loaded inside the timer. Volume follows the SOUND preference (default 1, on) right away,
     * before the timer fires.
     */
    public void loadGameScene(final Engine mEngine, final int level)
    {
        setScene(loadingScene);
        if (gameScene != null)
        {
            gameScene = null;
            mEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback()
            {
                public void onTimePassed(final TimerHandler pTimerHandler)
                {
                    // Unregistering first makes each timer fire only once.
                    mEngine.unregisterUpdateHandler(pTimerHandler);
                    gameScene = new GameScene();
                    ((GameScene) gameScene).loadLevel(level);
                    setScene(gameScene);
                }
            }));
        } else
        {
            // The menu object is kept for loadMenuScene, because MainMenuScene.disposeScene only
            // resets which child menu it shows.
            menuScene.disposeScene();
            ResourcesManager.getInstance().unloadMenuTextures();
            mEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback()
            {
                public void onTimePassed(final TimerHandler pTimerHandler)
                {
                    mEngine.unregisterUpdateHandler(pTimerHandler);
                    ResourcesManager.getInstance().loadGameResources();
                    gameScene = new GameScene();
                    ((GameScene) gameScene).loadLevel(level);
                    setScene(gameScene);
                }
            }));
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ResourcesManager.getInstance().activity);
        if ((prefs.getInt("SOUND", 1))>0) engine.getSoundManager().setMasterVolume(1);
        else engine.getSoundManager().setMasterVolume(0);
    }

    /**
     * gameScene must be set, since it is disposed here. Textures are freed at once, while sounds
     * are freed and menu textures reloaded in the timer. updateLevels then rereads the saved
     * preferences before the menu is shown.
     */
    public void loadMenuScene(final Engine mEngine)
    {
        setScene(loadingScene);
        ResourcesManager.getInstance().unloadGameTextures();
        gameScene.disposeScene();
        gameScene = null;
        mEngine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback()
        {
            public void onTimePassed(final TimerHandler pTimerHandler)
            {
                mEngine.unregisterUpdateHandler(pTimerHandler);
                ResourcesManager.getInstance().unloadGameSounds();
                ResourcesManager.getInstance().loadMenuTextures();
                ((MainMenuScene)menuScene).updateLevels();
                setScene(menuScene);
            }
        }));
    }

    public void setAdListener(AdListener eventListener)
    {
        adVisibility = eventListener;
    }

    public void setAdVisible(boolean v)
    {
        if (adVisibility != null) adVisibility.change(v);
    }

}
