package com.lorberel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorberel.constructors.Player;
import com.lorberel.jumpkangaroo.GameActivity;
import com.lorberel.managers.ResourcesManager;
import com.lorberel.managers.SceneManager;
import com.lorberel.scenes.GameScene;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.andengine.engine.Engine;
import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Starts GameActivity as a launcher would and drives it by time, touches on the game surface and
 * the Back key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp")
public abstract class GameTestBase {
	protected GameActivity activity;
	protected Engine engine;
	protected View surface;
	protected View adView;

	/**
	 * The game's singletons live as long as its process (GameActivity ends the process on
	 * destroy); tests share one, so SceneManager is given the state a new process starts with.
	 */
	protected void launch() {
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).create();
		activity = controller.get();
		engine = activity.getEngine();
		SceneManager sceneManager = SceneManager.getInstance();
		for (String name : new String[] {"splashScene", "menuScene", "gameScene", "loadingScene", "currentScene", "adVisibility"}) {
			set(sceneManager, name, null);
		}
		set(sceneManager, "currentSceneType", SceneManager.SceneType.SCENE_SPLASH);
		set(sceneManager, "engine", engine);
		controller.start().resume().visible();
		ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		surface = frame.getChildAt(0);
		adView = frame.getChildAt(1);
		idle(0);
	}

	/** Launches and waits out the splash, to the main menu. */
	protected void launchToMenu() {
		launch();
		idle(2100);
	}

	protected void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** A touch at a point given in camera coordinates (0..800 x 0..480, y up). */
	protected void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x / 800 * surface.getWidth(), (1 - y / 480) * surface.getHeight(), 0);
		surface.dispatchTouchEvent(event);
		event.recycle();
	}

	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(50);
	}

	/** Taps the centre of a menu item, where it is on screen. */
	protected void tap(IEntity item) {
		float[] box = item.getSceneBox();
		tap((box[0] + box[2]) / 2, (box[1] + box[3]) / 2);
	}

	protected void back() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(50);
	}

	/** From the main menu, loads a level the way the menu does, and waits for it. */
	protected GameScene startLevel(int level) {
		SceneManager.getInstance().loadGameScene(engine, level);
		idle(200);
		return (GameScene) engine.getScene();
	}

	/** Holds a finger at a point of the screen, moving it a little as a finger does, for a while. */
	protected void hold(float x, float y, long millis) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		for (long t = 0; t < millis; t += 100) {
			idle(100);
			touch(MotionEvent.ACTION_MOVE, x, y);
		}
	}

	protected void release() {
		touch(MotionEvent.ACTION_UP, 0, 0);
	}

	/** Holds right of the kangaroo until it passes a point of the level. */
	protected void holdRightPast(GameScene game, float levelX) {
		holdRightUntil(() -> player(game).getX() >= levelX);
	}

	/** Holds right of the kangaroo until the level is complete. */
	protected void holdRightToTheGoal(GameScene game) {
		holdRightUntil(() -> GameTestBase.<Boolean>get(game, "reached"));
	}

	private void holdRightUntil(BooleanSupplier done) {
		touch(MotionEvent.ACTION_DOWN, 790, 240);
		for (int t = 0; t < 600 && !done.getAsBoolean(); t++) {
			idle(100);
			touch(MotionEvent.ACTION_MOVE, 790, 240);
		}
		release();
	}

	/** Puts the kangaroo's body at a point of the level. */
	protected static void teleport(GameScene game, float x, float y) {
		player(game).getBody().setTransform(x / 32, y / 32, 0);
	}

	protected static Player player(GameScene game) {
		return get(game, "player");
	}

	protected static String text(Object owner, String name) {
		return GameTestBase.<Text>get(owner, name).getText().toString();
	}

	protected static ResourcesManager resources() {
		return ResourcesManager.getInstance();
	}

	protected SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(activity);
	}

	@SuppressWarnings("unchecked")
	protected static <T> T get(Object object, String name) {
		try {
			return (T) field(object.getClass(), name).get(object);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	protected static void set(Object object, String name, Object value) {
		try {
			field(object.getClass(), name).set(object, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(Class<?> type, String name) throws NoSuchFieldException {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}
}
