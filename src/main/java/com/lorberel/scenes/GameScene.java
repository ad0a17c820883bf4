/*
 * Runs one playable level. createScene reads saved coins and hearts, builds the HUD, a fixed-step
 * Box2D world with a contact listener, and four menu scenes that take turns as the child scene.
 * loadLevel then parses an XML level asset and turns each element into a sprite, often with static
 * bodies; the interactive ones check for player overlap each frame in their own update overrides.
 * Shared flags gate input and pickups: playerfreezed starts true and clears on the first ground
 * contact. reached and gameover mark the end of a run. loadLevel needs the physics world, HUD
 * texts and skip button that createScene builds, and coin totals and bee tags count up as the
 * level loads.
 */
package com.lorberel.scenes;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.lorberel.constructors.BaseScene;
import com.lorberel.constructors.LevelCompleteWindow;
import com.lorberel.constructors.Player;
import com.lorberel.constructors.TextSpriteButton;
import com.lorberel.jumpkangaroo.R;
import com.lorberel.managers.ResourcesManager;
import com.lorberel.managers.SceneManager;

import java.io.IOException;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.FadeInModifier;
import org.andengine.entity.modifier.FadeOutModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.util.SAXUtils;
import org.andengine.util.adt.align.HorizontalAlign;
import org.andengine.util.adt.transformation.Transformation;
import org.andengine.util.level.EntityLoader;
import org.andengine.util.level.simple.SimpleLevelEntityLoaderData;
import org.andengine.util.level.simple.SimpleLevelLoader;
import org.andengine.util.modifier.ease.EaseSineIn;
import org.andengine.util.modifier.ease.EaseSineOut;
import org.xml.sax.Attributes;

/**
 * One object serves both as the touch listener that steers the player and as the click listener
 * for every button in the four child menu scenes; the buttons are told apart only by the IDs
 * below.
 */
public class GameScene extends BaseScene implements IOnSceneTouchListener, MenuScene.IOnMenuItemClickListener {
	// HUD
	private HUD gameHUD;

	// Constants
	private final int MENU_MAIN			= 99999;
	/**
	 * Button IDs that onMenuItemClicked switches on; MENU_MAIN is shared by the level-complete and
	 * game-over menus, which both send the player to the main menu.
	 */
	private final int MENU_NEXT			= 99998;
	private final int MENU_OK			= 99997;
	private final int MENU_YES			= 99996;
	private final int MENU_NO			= 99995;
	private final int MENU_RESTART		= 99994;
	private final int MENU_SKIP			= 99993;
	
	/**
	 * Tags set on the four child scenes. showMessageBox reads the attached child's tag into
	 * backchild, and hideMessageBox hands it back to setCurrentChild, so these values must stay
	 * distinct.
	 */
	private final int CHILD_GAME		= 0;
	private final int CHILD_COMPLETE	= 1;
	private final int CHILD_OVER		= 2;
	private final int CHILD_MB			= 3;

	// Prefs
	SharedPreferences prefs;

	// HUD Objects
	private Sprite background, hudheart, hudcoin, overbar;
	/**
	 * HUD counters; their text is rewritten in place whenever score, coins or lives change.
	 */
	private Text scoreText, coinsQuant, heartsQuant;

	// Menus and message box
	private MenuScene gameMenu, completeMenu, overMenu, msgBox;
	private IMenuItem skipMenuItem;
	/**
	 * Tag of the child scene that was attached when the message box opened, restored when it
	 * closes.
	 */
	private int backchild;
	/**
	 * Mirrors which child scene setCurrentChild last attached; the back key and the first ground
	 * contact both branch on it.
	 */
	private int current_child;
	private Text messageText1, messageText2, messageText3;
	private TextSpriteButton ok, yes, no;
	private LevelCompleteWindow levelCompleteWindow;

	// Game objects
	private Player player;
	private PhysicsWorld physicsWorld;
	
	// Game variables
	private int current_level;
	/**
	 * Set only by setCurrentChild(CHILD_OVER); after that, died() skips moving the faded sprite
	 * back to the checkpoint.
	 */
	private boolean gameover = false;
	/**
	 * Set once the goal is touched; from then on touch input no longer steers the player.
	 */
	private boolean reached = false;
	/**
	 * Starts true, so touches, pickups and hazards are ignored until the player first lands; also
	 * set while a message box is open and during a death.
	 */
	private boolean playerfreezed = true;
	private boolean playingbee = false;
	/**
	 * These three flags throttle sounds: each is set when its sound plays and cleared by a timer
	 * (0.31, 0.55 and 0.5 s), so repeated triggers inside that window stay silent.
	 */
	private boolean coinplaying = false;
	private boolean fishupplaying = false;
	private boolean fishdownplaying = false;
	/**
	 * Pickups taken this run, shown against the level totals counted while loading.
	 */
	private int caught_coins;
	private int caught_hearts;
	private int coins, total_coins, lives, score, total_hearts;
	/**
	 * Respawn point in scene pixels; the player entity sets it to the start position and each
	 * touched checkpoint overwrites it.
	 */
	private Vector2 checkpoint = new Vector2();
	/**
	 * Tag of the checkpoint touched most recently; 0 means none yet, since checkpoint tags start
	 * at 1.
	 */
	private int lastck=0;
	/**
	 * Running count used to tag checkpoints 1, 2, 3 in load order.
	 */
	private int cknumber;
	/**
	 * beenumber starts at 900 and rises once per bee, so beenumber - 900 is the bee count the
	 * sound handler loops over.
	 */
	private int beenumber, beeoncamera;
	/**
	 * -1 until the first ground contact records the engine clock; the level time passed to the
	 * complete window is the clock minus this value.
	 */
	private float time_start=-1;
	/**
	 * Straight-line distance from the origin to the goal's position, e.g. a goal at (3000, 400)
	 * gives about 3026.6.
	 */
	private float distance;
	/**
	 * Keeps one jump pad from boosting again until the current high jump starts falling.
	 */
	private boolean highjumpsetted = false;
	private boolean beesoundregistered = false;

	/**
	 * Reads the saved values before createHUD runs, since the HUD shows coins and lives.
	 * createGameMenu attaches the in-play child scene, so a child is always present when later
	 * code reads its tag.
	 */
	@Override
	public void createScene() {
		total_coins = 0;
		score = 0;
		prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		coins = prefs.getInt("COINS", 0);
		// Lives never start below 3: a saved 5 gives 5, a saved 1 or a missing key gives 3.
		lives = prefs.getInt("HEARTS", 3)>3?prefs.getInt("HEARTS", 3):3;
		cknumber = 0;
		beenumber = 900;
		createHUD();
		createPhysics();
		setOnSceneTouchListener(this);
		levelCompleteWindow = new LevelCompleteWindow(vbom);
		createGameMenu();
		createCompleteMenu();
		createOverMenu();
		createMessageBox();
	}

	/**
	 * While the message box is up, Back closes it like pressing No; otherwise it asks for
	 * confirmation and leaves for the menu only if Yes runs the action.
	 */
	@Override
	public void onBackKeyPressed() {
		if (current_child!=CHILD_MB){
			showMessageBox(MBType.MB_YESNO, activity.getString(R.string.areyousure3), activity.getString(R.string.areyousure4), "", new Runnable(){
				@Override
				public void run() {
					// Stops the looping bee sound before leaving
					ResourcesManager.getInstance().beesnd.setLooping(false);
					ResourcesManager.getInstance().beesnd.stop();
					SceneManager.getInstance().setAdVisible(true);
					SceneManager.getInstance().loadMenuScene(engine);
				}
			});
		}
		else{
			hideMessageBox();
		}
	}

	@Override
	public SceneManager.SceneType getSceneType() {
		return SceneManager.SceneType.SCENE_GAME;
	}

	/**
	 * Detaches the HUD, stops the chase and recenters the camera at (400, 240), the middle of the
	 * 800 x 480 layout the coordinates here use.
	 */
	@Override
	public void disposeScene() {
		camera.setHUD(null);
		camera.setCenter(400, 240);
		camera.setChaseEntity(null);
	}
	
	/**
	 * The in-play child scene holds only the skip-tutorial button and has its background disabled
	 * so the level stays visible beneath it.
	 */
	private void createGameMenu(){
		gameMenu = new MenuScene(camera);
		gameMenu.setTag(CHILD_GAME);
		
		skipMenuItem = new TextSpriteButton(MENU_SKIP, resourcesManager.button_region, vbom, activity.getString(R.string.skiptutorial), resourcesManager.font_black);
		gameMenu.addMenuItem(skipMenuItem);
		
		// Items are positioned after buildAnimations because the menu animator lays them out while
		// building and would overwrite earlier positions; the other menus follow the same order.
		gameMenu.buildAnimations();
		gameMenu.setBackgroundEnabled(false);

		skipMenuItem.setScale(0.75f);
		skipMenuItem.setPosition(120, 450);
		
		gameMenu.setOnMenuItemClickListener(this);

		setChildScene(gameMenu);
		current_child=CHILD_GAME;
	}

	/**
	 * Built hidden and not attached; setCurrentChild attaches it 6 s after the goal is reached,
	 * when it slides in from below.
	 */
	private void createCompleteMenu() {
		completeMenu = new MenuScene(camera);
		completeMenu.setTag(CHILD_COMPLETE);

		IMenuItem mainMenuItem = new TextSpriteButton(MENU_MAIN, resourcesManager.button_region, vbom, activity.getString(R.string.mainmenu), resourcesManager.font_black);
		IMenuItem nextMenuItem = new TextSpriteButton(MENU_NEXT, resourcesManager.button_region, vbom, activity.getString(R.string.nextlevel), resourcesManager.font_black);

		completeMenu.addMenuItem(mainMenuItem);
		completeMenu.addMenuItem(nextMenuItem);

		completeMenu.buildAnimations();
		completeMenu.setBackgroundEnabled(false);

		mainMenuItem.setPosition(280, 80);
		mainMenuItem.setScale(0.65f);
		nextMenuItem.setPosition(520, 80);
		nextMenuItem.setScale(0.65f);
		completeMenu.setOnMenuItemClickListener(this);
		completeMenu.setVisible(false);
	}

	private void createOverMenu() {
		overMenu = new MenuScene(camera);
		overMenu.setTag(CHILD_OVER);

		// Three copies of the same text at offsets of one to three pixels form a layered title: a
		// half-transparent black shadow behind the yellow text and a faint white overlay on top,
		// in attach order.
		Text gameover_text = new Text(400, 414, ResourcesManager.getInstance().font_yellow, activity.getString(R.string.gameover), new TextOptions(HorizontalAlign.CENTER), vbom);

		Text gameover_text2 = new Text(403, 411, ResourcesManager.getInstance().font_black, activity.getString(R.string.gameover), new TextOptions(HorizontalAlign.CENTER), vbom);
		gameover_text2.setAlpha(0.5f);
		gameover_text2.setScale(1.67f);
		Text gameover_text3 = new Text(399, 415, ResourcesManager.getInstance().font_white, activity.getString(R.string.gameover), new TextOptions(HorizontalAlign.CENTER), vbom);
		gameover_text3.setAlpha(0.2f);
		gameover_text3.setScale(1.67f);

		IMenuItem restartMenuItem = new TextSpriteButton(MENU_RESTART, resourcesManager.button_region, vbom, activity.getString(R.string.restartlevel), resourcesManager.font_black);
		IMenuItem mainMenuItem = new TextSpriteButton(MENU_MAIN, resourcesManager.button_region, vbom, activity.getString(R.string.mainmenu), resourcesManager.font_black);

		overMenu.addMenuItem(restartMenuItem);
		overMenu.addMenuItem(mainMenuItem);

		overMenu.buildAnimations();
		overMenu.setBackgroundEnabled(false);

		overMenu.attachChild(gameover_text2);
		overMenu.attachChild(gameover_text);
		overMenu.attachChild(gameover_text3);

		overMenu.setOnMenuItemClickListener(this);

		// Starts 480 pixels up, out of view; died() slides it down to -60 after the game-over
		// delay.
		overMenu.setPosition(0, 480);
	}

	/**
	 * One reusable dialog: a window sprite, three text lines and OK, Yes and No buttons.
	 * showMessageBox chooses which buttons stay on screen.
	 */
	private void createMessageBox(){
		msgBox = new MenuScene(camera);
		msgBox.setTag(CHILD_MB);
		
		Sprite background = new Sprite(400, 240, resourcesManager.messagewindow_region, vbom);
		
		ok = new TextSpriteButton(MENU_OK, ResourcesManager.getInstance().circlebutton_region, vbom, activity.getString(R.string.ok), ResourcesManager.getInstance().font_black);
		yes = new TextSpriteButton(MENU_YES, ResourcesManager.getInstance().circlebutton_region, vbom, activity.getString(R.string.yes), ResourcesManager.getInstance().font_black);
		no = new TextSpriteButton(MENU_NO, ResourcesManager.getInstance().circlebutton_region, vbom, activity.getString(R.string.no), ResourcesManager.getInstance().font_black);

		// A Text object's capacity is fixed by the length of its first string, so each line is
		// created with this long string to reserve room and glyphs for later messages.
		String fullchars = "A\u00c3\u00c1BC\u00c7DE\u00c9FGHIJKLMNO\u00d3PQRSTUVWXYZa\u00e3\u00e1bc\u00e7de\u00e9fghijklmno\u00f3pqrstuvwxyz ,.!?";
		messageText1 = new Text(400, 330, ResourcesManager.getInstance().font_black, fullchars, new TextOptions(HorizontalAlign.CENTER), vbom);
		messageText2 = new Text(400, 275, ResourcesManager.getInstance().font_black, fullchars, new TextOptions(HorizontalAlign.CENTER), vbom);
		messageText3 = new Text(400, 220, ResourcesManager.getInstance().font_black, fullchars, new TextOptions(HorizontalAlign.CENTER), vbom);
		
		msgBox.attachChild(background);
		msgBox.attachChild(messageText1);
		msgBox.attachChild(messageText2);
		msgBox.attachChild(messageText3);
		
		msgBox.addMenuItem(ok);
		msgBox.addMenuItem(yes);
		msgBox.addMenuItem(no);

		msgBox.buildAnimations();
		msgBox.setBackgroundEnabled(false);

		// OK and No share a spot because only one of them is shown at a time; showMessageBox moves
		// the unused buttons to y -800.
		ok.setPosition(647.5f, 142.5f);
		no.setPosition(647.5f, 142.5f);
		yes.setPosition(547.5f, 142.5f);

		msgBox.setOnMenuItemClickListener(this);
	}

	public enum MBType{
		MB_OK,
		MB_YESNO
	}

	/**
	 * Action the Yes button runs; only the five-argument showMessageBox sets it.
	 */
	Runnable mb_action;

	/**
	 * backchild is read before setCurrentChild swaps in the box, which slides from y 480 down to
	 * -30 over 0.2 s. The player is frozen until hideMessageBox.
	 */
	private void showMessageBox(MBType type, String t1, String t2, String t3){
		playerfreezed=true;
		backchild=getChildScene().getTag();
		if (type == MBType.MB_OK){
			ok.setPosition(647.5f, 142.5f);
			no.setPosition(647.5f, -800);
			yes.setPosition(547.5f, -800);
		}
		else if (type == MBType.MB_YESNO){
			ok.setPosition(647.5f, -800);
			no.setPosition(647.5f, 142.5f);
			yes.setPosition(547.5f, 142.5f);
		}
		messageText1.setText(t1);
		messageText2.setText(t2);
		messageText3.setText(t3);
		msgBox.registerEntityModifier(new MoveYModifier(0.2f, 480, -30));
		setCurrentChild(CHILD_MB);	
		// Cleared here so a plain box carries no earlier action; the five-argument overload
		// assigns its action after this call returns.
		mb_action = null;
	}

	private void showMessageBox(MBType type, String t1, String t2, String t3, Runnable action){
		showMessageBox(type, t1, t2, t3);
		mb_action = action;
	}

	/**
	 * Always unfreezes the player and re-attaches the child scene saved in backchild.
	 */
	private void hideMessageBox(){
		playerfreezed=false;
		setCurrentChild(backchild);
	}

	/**
	 * Levels 1 to 10 use the first background; level 0 and any level above 10 use the second.
	 */
	private void createBackground(int level)  {
		ITextureRegion back_graph;
		if ((level <1)|(level>10)){
			back_graph = resourcesManager.game_background2_region;
		}
		else{
			back_graph = resourcesManager.game_background_region;
		}

		background = new Sprite(400, 240, back_graph, vbom) {
			@Override
			protected void preDraw(GLState pGLState, Camera pCamera) {
				super.preDraw(pGLState, pCamera);
				// Dithering is enabled before each draw of the background sprite.
				pGLState.enableDither();
			}
		};
		setBackground(new SpriteBackground(background));
	}

	private void createHUD() {
		gameHUD = new HUD();

		// Score Text
		scoreText = new Text(770, 400, resourcesManager.font_white, activity.getString(R.string.score)+": -0123456789", new TextOptions(HorizontalAlign.RIGHT), vbom);
		scoreText.setAnchorCenter(1, 0.5f);
		// The text was built with the label plus a minus sign and ten digits to reserve capacity,
		// then reset to score 0; anchor (1, 0.5) keeps its right edge at x 770 as the number
		// grows.
		scoreText.setText(activity.getString(R.string.score)+": 0");

		// Ten digits reserve capacity for the counter; the left anchor keeps it beside the coin
		// icon at x 30.
		coinsQuant = new Text(60, 400, resourcesManager.font_white, "0123456789", new TextOptions(HorizontalAlign.LEFT), vbom);
		coinsQuant.setAnchorCenter(0, 0.5f);
		coinsQuant.setText(""+coins);

		heartsQuant = new Text(60, 355, resourcesManager.font_white, "0123456789", new TextOptions(HorizontalAlign.LEFT), vbom);
		heartsQuant.setAnchorCenter(0, 0.5f);
		heartsQuant.setText(""+lives);

		hudcoin = new Sprite(30, 400, resourcesManager.coin_region, vbom);
		hudheart = new Sprite(30, 355, resourcesManager.heart_region, vbom);
		overbar = new Sprite(400, 456, resourcesManager.overbar_region, vbom);

		gameHUD.attachChild(scoreText);
		gameHUD.attachChild(coinsQuant);
		gameHUD.attachChild(heartsQuant);
		gameHUD.attachChild(hudcoin);
		gameHUD.attachChild(hudheart);
		gameHUD.attachChild(overbar);

		camera.setHUD(gameHUD);
	}

	private void createPhysics() {
		// Steps 30 times per second with gravity of 18 downward, since y points up here, and
		// bodies never sleep.
		physicsWorld = new FixedStepPhysicsWorld(30, new Vector2(0, -18), false);
		physicsWorld.setContactListener(contactListener());
		registerUpdateHandler(physicsWorld);
	}

	/**
	 * The score can go negative, because each death subtracts 100.
	 */
	private void addToScore(int i) {
		score += i;
		scoreText.setText(activity.getString(R.string.score)+": "+score);
	}

	/**
	 * A press or drag more than 10 px to one side of the player moves it that way; inside that
	 * band the current movement is kept. With the player at x 500, a touch at 512 moves right and
	 * one at 505 changes nothing. Release stops movement and cancels the jump unless a pad jump is
	 * running.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if (!reached & !playerfreezed){
			if (pSceneTouchEvent.isActionDown() | pSceneTouchEvent.isActionMove()){
				if (pSceneTouchEvent.getX() > player.getX() + 10)
				{
					player.setMovement(Player.MOVE_RIGHT);
				}
				else if (pSceneTouchEvent.getX() < player.getX() - 10) {
					player.setMovement(Player.MOVE_LEFT);
				}
			}
			else if (pSceneTouchEvent.isActionUp()){
				if (!player.highjumping){
					player.canceljump = true;
				}
				player.setMovement(Player.MOVE_STOP);
			}
		}
		return false;
	}

	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem,	float pMenuItemLocalX, float pMenuItemLocalY) {
		switch (pMenuItem.getID()) {
		case MENU_NO:
			hideMessageBox();
			break;
		case MENU_YES:
			// The stored action runs before the box hides, so an action that loads another scene
			// does so while the box is still attached.
			mb_action.run();
			hideMessageBox();
			break;
		case MENU_OK:
			hideMessageBox();
			break;
		case MENU_SKIP:
			// Skipping the tutorial loads level 1.
			SceneManager.getInstance().loadGameScene(engine, 1);
			break;
		case MENU_RESTART:
			SceneManager.getInstance().loadGameScene(engine, current_level);
			break;
		case MENU_MAIN:
			SceneManager.getInstance().loadMenuScene(engine);
			break;
		case MENU_NEXT:
			// With files 0.lvl to 10.lvl in the folder, getLevels returns 10, so Next works
			// through level 9 and level 10 shows the all-levels-done message.
			if (current_level<getLevels()){
				SceneManager.getInstance().loadGameScene(engine, current_level + 1);
			}
			else{
				showMessageBox(MBType.MB_OK, activity.getString(R.string.allreach1), activity.getString(R.string.allreach2), activity.getString(R.string.allreach3));
			}
			break;
		default:
			return false;
		}
		return true;
	}

	/**
	 * Box2D reports contacts during the world step; both handlers match fixture pairs through the
	 * user data on their bodies.
	 */
	private ContactListener contactListener() {
		return new ContactListener() {
			@Override
			public void beginContact(Contact contact) {
				final Fixture x1 = contact.getFixtureA();
				final Fixture x2 = contact.getFixtureB();

				// ground_contacts counts touches with any ground line, so endContact can decrement
				// it. The first landing while the in-play menu is attached ends the opening
				// freeze, hides the ad only on the tutorial, starts the bee sound handler and
				// records the start time once.
				if (verifyContact(x1, x2, "ground", "player"))
				{
					player.ground_contacts++;
					if (current_child==CHILD_GAME & playerfreezed){
						playerfreezed=false;
						if (current_level==0){
							SceneManager.getInstance().setAdVisible(false);
						}
						else{
							SceneManager.getInstance().setAdVisible(true);
						}
						registerBeeSound();
						if (time_start<0){
							time_start=engine.getSecondsElapsedTotal();
						}
					}
				}

				// Breakable wood starts as a static box and turns dynamic at the first touch by
				// the player. User data picks which fixture is the wood. The world is locked during
				// the step, so the type changes on the next update.
				if (verifyContact(x1, x2, "woodb1", "player")|verifyContact(x1, x2, "woodb2", "player")){
					// The type change is queued for the update thread because Box2D does not allow
					// body changes while it is stepping.
					engine.runOnUpdateThread(new Runnable() {
						@Override
						public void run() {
							// Only one of the two fixtures is the wood, so checking fixture A's
							// body decides which body becomes dynamic.
							if (x1.getBody().getUserData().equals("woodb1")|x1.getBody().getUserData().equals("woodb2")){
								x1.getBody().setType(BodyDef.BodyType.DynamicBody);
							}
							else{
								x2.getBody().setType(BodyDef.BodyType.DynamicBody);
							}
						}
					});
				}
			}

			@Override
			public void endContact(Contact contact) {
				final Fixture x1 = contact.getFixtureA();
				final Fixture x2 = contact.getFixtureB();

				// Pairs with the increment in beginContact; leaving a ground line lowers the
				// count.
				if(verifyContact(x1, x2, "ground", "player"))
				{
					player.ground_contacts--;
				}
			}

			@Override
			public void preSolve(Contact contact, Manifold oldManifold) {                
			}

			@Override
			public void postSolve(Contact contact, ContactImpulse impulse) {
			}
		};
	}

	/**
	 * Matches two tags in either order, since Box2D does not fix which fixture is A. It calls
	 * equals on both bodies' user data, so each body passed in needs user data set.
	 */
	private boolean verifyContact(Fixture x1, Fixture x2, String first, String second)
	{
		if(x1.getBody().getUserData().equals(first) && x2.getBody().getUserData().equals(second))
			return true;
		else if(x1.getBody().getUserData().equals(second) && x2.getBody().getUserData().equals(first))
			return true;
		return false;
	}

	public void loadLevel(final int levelID){
		current_level = levelID;
		createBackground(current_level);
		// The tutorial (level 0) starts with no coins, lives of 9999 and a hidden HUD; other
		// levels move the skip button off screen and hide it.
		if (current_level == 0){
			coins=0;
			lives=9999;
			camera.getHUD().setVisible(false);
		}
		else{
			skipMenuItem.setY(800);
			skipMenuItem.setVisible(false);
		}

		SimpleLevelLoader levelLoader = new SimpleLevelLoader(vbom);

		// The root element sets camera bounds to the level's width and height and returns the
		// scene, so entity elements are attached straight to it.
		levelLoader.registerEntityLoader(new EntityLoader<SimpleLevelEntityLoaderData>("level") {
			@Override
			public IEntity onLoadEntity(final String pEntityName, final IEntity pParent, final Attributes pAttributes, final SimpleLevelEntityLoaderData pSimpleLevelEntityLoaderData) throws IOException {
				final int width = SAXUtils.getIntAttributeOrThrow(pAttributes, "width");
				final int height = SAXUtils.getIntAttributeOrThrow(pAttributes, "height");
				camera.setBounds(0, 0, width, height);
				camera.setBoundsEnabled(true);
				return GameScene.this;
			}
		});

		levelLoader.registerEntityLoader(new EntityLoader<SimpleLevelEntityLoaderData>("entity") {
			// Density 0, elasticity 0 and friction 0.5, shared by every body this loader creates.
			final FixtureDef FIXTURE_DEF = PhysicsFactory.createFixtureDef(0, 0, 0.5f);

			@Override
			public IEntity onLoadEntity(final String pEntityName, final IEntity pParent, final Attributes pAttributes, final SimpleLevelEntityLoaderData pSimpleLevelEntityLoaderData) throws IOException {
				final int x = SAXUtils.getIntAttributeOrThrow(pAttributes, "x");
				final int y = SAXUtils.getIntAttributeOrThrow(pAttributes, "y");
				final String type = SAXUtils.getAttributeOrThrow(pAttributes, "type");

				boolean flipv, fliph;
				// movement holds an optional "dx,dy" offset, e.g. "200,0" gives (200, 0); speed
				// and pause are read only when movement is present.
				final Vector2 movement = new Vector2();
				int speed = 1;
				float pause = 0;

				if (SAXUtils.hasAttribute(pAttributes, "flipv")) flipv = SAXUtils.getBooleanAttributeOrThrow(pAttributes, "flipv"); else flipv = false;
				if (SAXUtils.hasAttribute(pAttributes, "fliph")) fliph = SAXUtils.getBooleanAttributeOrThrow(pAttributes, "fliph"); else fliph = false;

				if (SAXUtils.hasAttribute(pAttributes, "movement")){
					String temp = SAXUtils.getAttributeOrThrow(pAttributes, "movement");
					String[] sep_temp = temp.split(",");
					movement.x = Float.parseFloat(sep_temp[0]);
					movement.y = Float.parseFloat(sep_temp[1]);
					if (SAXUtils.hasAttribute(pAttributes, "speed")) speed = SAXUtils.getIntAttributeOrThrow(pAttributes, "speed");
					if (SAXUtils.hasAttribute(pAttributes, "pause")) pause = SAXUtils.getFloatAttributeOrThrow(pAttributes, "pause");
				}

				final Sprite levelObject;
				// Each solid type calls customBoxBody with top, right, bottom and left offsets in
				// pixels: positive values grow the box beyond the sprite, negative ones shrink it.
				// For ground, top -30 puts the walkable edge 30 px below the sprite's top.
				if(type.equals("ground")) {
					levelObject = new Sprite(x, y, resourcesManager.ground_region, vbom);
					customBoxBody(levelObject, "ground", -30, 0, 0, 0, FIXTURE_DEF);
				}
				else if(type.equals("sand")) {
					levelObject = new Sprite(x, y, resourcesManager.sand_region, vbom);
					customBoxBody(levelObject, "ground", -30, 0, 0, 0, FIXTURE_DEF);
				}
				else if(type.equals("bridge1")) {
					levelObject = new Sprite(x, y, resourcesManager.bridge1_region, vbom);
					customBoxBody(levelObject, "ground", -75, 0, 0, 0, FIXTURE_DEF);
				}
				else if(type.equals("bridge2")) {
					// The second bridge and end-bridge pieces, tree2, the leaves and water get no
					// body and are only drawn.
					levelObject = new Sprite(x, y, resourcesManager.bridge2_region, vbom);
				}
				else if(type.equals("endbridge1")) {
					levelObject = new Sprite(x, y, resourcesManager.endbridge1_region, vbom);
					customBoxBody(levelObject, "ground", -75, 0, 0, 0, FIXTURE_DEF);
				}
				else if(type.equals("endbridge2")) {
					levelObject = new Sprite(x, y, resourcesManager.endbridge2_region, vbom);
				}
				else if(type.equals("rock1")) {
					levelObject = new Sprite(x, y, resourcesManager.rock1_region, vbom);
					customBoxBody(levelObject, "rock1", -15,-10,-10,-10, FIXTURE_DEF);
				}
				else if(type.equals("rock2")) {
					levelObject = new Sprite(x, y, resourcesManager.rock2_region, vbom);
					customBoxBody(levelObject, "rock2", -15,-10,-10,-10, FIXTURE_DEF);
				}
				else if(type.equals("rock1_m")) {
					levelObject = new Sprite(x, y, resourcesManager.rock1m_region, vbom);
					customBoxBody(levelObject, "rock1_m", -7.5f,-5,-5,-5, FIXTURE_DEF);
				}
				else if(type.equals("rock2_m")) {
					levelObject = new Sprite(x, y, resourcesManager.rock2m_region, vbom);
					customBoxBody(levelObject, "rock2_m", -7.5f,-5,-5,-5, FIXTURE_DEF);
				}
				else if(type.equals("tree1")) {
					levelObject = new Sprite(x, y, resourcesManager.tree1_region, vbom);
					// Mirroring the tree swaps its left and right offsets, so the trimmed side
					// follows the artwork.
					if (fliph){
						customBoxBody(levelObject, "tree1", -30, 3, 0, -30, FIXTURE_DEF);
					}
					else{
						customBoxBody(levelObject, "tree1", -30, -30, 0, 3, FIXTURE_DEF);
					}
				}
				else if(type.equals("tree2")) {
					levelObject = new Sprite(x, y, resourcesManager.tree2_region, vbom);
				}
				else if(type.equals("ctree1")) {
					levelObject = new Sprite(x, y, resourcesManager.ctree1_region, vbom);
					customBoxBody(levelObject, "ctree1", -26, -14, 0, -10, FIXTURE_DEF);
				}
				else if(type.equals("ctree2")) {
					levelObject = new Sprite(x, y, resourcesManager.ctree2_region, vbom);
					customBoxBody(levelObject, "ctree2", -3, -12, 0, -12, FIXTURE_DEF);
				}
				else if(type.equals("leaves1")) {
					levelObject = new Sprite(x, y, resourcesManager.leaves1_region, vbom);
				}
				else if(type.equals("leaves2")) {
					levelObject = new Sprite(x, y, resourcesManager.leaves2_region, vbom);
				}
				else if(type.equals("leaves3")) {
					levelObject = new Sprite(x, y, resourcesManager.leaves3_region, vbom);
				}
				else if(type.equals("wood1")) {
					levelObject = new Sprite(x, y, resourcesManager.wood1_region, vbom);
					customBoxBody(levelObject, "wood1", -2, -8, 0, -8, FIXTURE_DEF);
				}
				else if(type.equals("wood2")) {
					levelObject = new Sprite(x, y, resourcesManager.wood2_region, vbom);
					customBoxBody(levelObject, "wood2", -2, -8, 0, -8, FIXTURE_DEF);
				}
				else if(type.equals("woodb1")) {
					levelObject = new Sprite(x, y, resourcesManager.woodb1_region, vbom);
					// The breakable woods pass movable = true so their sprite follows the box once
					// the contact listener makes it dynamic.
					customBoxBody(levelObject, "woodb1", -2, -8, 0, -8, FIXTURE_DEF, true);
				}
				else if(type.equals("woodb2")) {
					levelObject = new Sprite(x, y, resourcesManager.woodb2_region, vbom);
					customBoxBody(levelObject, "woodb2", -2, -8, 0, -8, FIXTURE_DEF, true);
				}
				else if(type.equals("water")) {
					AnimatedSprite water = new AnimatedSprite(x, y, resourcesManager.water_region, vbom);
					water.animate(150,true);
					levelObject = water;
				}
				else if(type.equals("text")) {
					levelObject = new Sprite(x, y, resourcesManager.textbg_region, vbom);
					String text1, text2, text3;
					int text1id, text2id, text3id;
					if (SAXUtils.hasAttribute(pAttributes, "text1")){
						text1 = SAXUtils.getAttributeOrThrow(pAttributes, "text1");
						// Looks up a string resource by the attribute's name; an ID of 0 means no
						// such resource and that line is left out. The three lines sit at y 115,
						// 75 and 35 on the sign.
						text1id = activity.getResources().getIdentifier(text1, "string", "com.lorberel.jumpkangaroo");
						if (text1id != 0)
						{
							Text txt1 = new Text(150, 115, resourcesManager.font_black2, activity.getString(text1id),new TextOptions(HorizontalAlign.CENTER), vbom);
							levelObject.attachChild(txt1);
						}
					}
					if (SAXUtils.hasAttribute(pAttributes, "text2")){
						text2 = SAXUtils.getAttributeOrThrow(pAttributes, "text2");
						text2id = activity.getResources().getIdentifier(text2, "string", "com.lorberel.jumpkangaroo");
						if (text2id != 0)
						{
							Text txt2 = new Text(150, 75, resourcesManager.font_black2, activity.getString(text2id), new TextOptions(HorizontalAlign.CENTER), vbom);
							levelObject.attachChild(txt2);
						}
					}
					if (SAXUtils.hasAttribute(pAttributes, "text3")){
						text3 = SAXUtils.getAttributeOrThrow(pAttributes, "text3");
						text3id = activity.getResources().getIdentifier(text3, "string", "com.lorberel.jumpkangaroo");
						if (text3id != 0)
						{
							Text txt3 = new Text(150, 35, resourcesManager.font_black2, activity.getString(text3id), new TextOptions(HorizontalAlign.CENTER), vbom);
							levelObject.attachChild(txt3);
						}
					}
				}
				else if(type.equals("coin")) {
					// Counted at load time to form the caught/total figure shown when the level is
					// complete.
					total_coins++;
					levelObject = new Sprite(x, y, resourcesManager.coin_region, vbom) {
						@Override
						protected void onManagedUpdate(float pSecondsElapsed) {
							super.onManagedUpdate(pSecondsElapsed);
							// Overlap is tested every frame while the player can act.
							if(player.collidesWith(this) & !playerfreezed) {
								addToScore(10);
								coins++;
								// Every hundredth coin becomes a life: at 99 coins, one more makes
								// 100, lives rise by one and the counter restarts at 0.
								if (coins>99){
									lives+=1;
									heartsQuant.setText(""+lives);
									hudheart.registerEntityModifier(new ScaleModifier(0.5f, 1.5f, 1));
									coins=0;
									ResourcesManager.getInstance().heartsnd.play();
								}
								coinsQuant.setText(""+coins);
								hudcoin.registerEntityModifier(new ScaleModifier(0.5f, 1.5f, 1));
								caught_coins++;
								// Hiding the coin and stopping its updates keeps it from being
								// collected again on later frames.
								this.setVisible(false);
								this.setIgnoreUpdate(true);
								if (!coinplaying){
									ResourcesManager.getInstance().coinsnd.play();
									coinplaying = true;
									engine.registerUpdateHandler(new TimerHandler(0.31f, new ITimerCallback() {
										@Override
										public void onTimePassed(final TimerHandler pTimerHandler) {
											engine.unregisterUpdateHandler(pTimerHandler);
											coinplaying = false;
										}
									}));
								}
							}
						}
					};
					// Pickups pulse between scale 1 and 1.2, taking 0.5 s each way.
					levelObject.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 1, 1.2f),new ScaleModifier(0.5f, 1.2f, 1))));
				}
				else if(type.equals("heart")) {
					total_hearts++;
					levelObject = new Sprite(x, y, resourcesManager.heart_region, vbom) {
						@Override
						protected void onManagedUpdate(float pSecondsElapsed) {
							super.onManagedUpdate(pSecondsElapsed);
							if(player.collidesWith(this) & !playerfreezed) {
								addToScore(100);
								lives+=1;
								heartsQuant.setText(""+lives);
								hudheart.registerEntityModifier(new ScaleModifier(0.5f, 1.5f, 1));
								caught_hearts++;
								this.setVisible(false);
								this.setIgnoreUpdate(true);
								ResourcesManager.getInstance().heartsnd.play();
							}
						}
					};
					levelObject.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 1, 1.2f),new ScaleModifier(0.5f, 1.2f, 1))));
				}
				else if(type.equals("player")) {
					// died() runs once per death: the died flag ignores further calls until the
					// respawn timer clears it.
					player = new Player(x, y, vbom, camera, physicsWorld) {
						@Override
						public void died() {
							if(!player.died){
								addToScore(-100);
								player.died=true;
								playerfreezed=true;
								player.setBodyStatic();
								player.setMovement(Player.MOVE_STOP);
								// The test runs before lives is lowered below. With 1 life, a
								// death respawns and leaves 0; the next death, with 0, brings up
								// game over and leaves -1.
								if (!gameover & lives<1){
									setCurrentChild(CHILD_OVER);
									camera.getHUD().setVisible(false);
									SceneManager.getInstance().setAdVisible(true);
									ResourcesManager.getInstance().beesnd.stop();
									ResourcesManager.getInstance().losesnd.play();
									// The game-over menu slides in one second after the loss
									// sound.
									engine.registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() {
										@Override
										public void onTimePassed(final TimerHandler pTimerHandler) {
											engine.unregisterUpdateHandler(pTimerHandler);
											overMenu.registerEntityModifier(new MoveYModifier(0.5f, 480, -60));
											overMenu.setVisible(true);
										}
									}));
								}
								else{
									ResourcesManager.getInstance().ouchsnd.play();
									// After 2 s the body jumps to the checkpoint, with the
									// coordinates divided by player.r, becomes dynamic again and
									// fades back in over 2 s.
									engine.registerUpdateHandler(new TimerHandler(2f, new ITimerCallback() {
										@Override
										public void onTimePassed(final TimerHandler pTimerHandler) {
											engine.unregisterUpdateHandler(pTimerHandler);
											player.getBody().setTransform(checkpoint.x/player.r, checkpoint.y/player.r, 0);
											player.setBodyDynamic();
											player.registerEntityModifier(new FadeInModifier(2));
											player.died=false;
										}
									}));
								}
								// The sprite fades out over 1 s; unless the game is over, it then
								// moves from the camera center to the checkpoint during the next
								// second.
								player.registerEntityModifier(new FadeOutModifier(1));
								if (!gameover){
									engine.registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() {
										@Override
										public void onTimePassed(final TimerHandler pTimerHandler) {
											engine.unregisterUpdateHandler(pTimerHandler);
											player.registerEntityModifier(new MoveModifier(1f, camera.getCenterX(), camera.getCenterY(), checkpoint.x, checkpoint.y));
										}
									}));
								}
								lives--;
								if (current_level!=0){
									// Outside the tutorial the saved heart count drops at once, so
									// a lost life is saved even if the level is left unfinished.
									prefs.edit().putInt("HEARTS", prefs.getInt("HEARTS",0) - 1).commit();
								}
								// The HUD is left alone once lives go negative on the game-over
								// path.
								if(lives>=0){
									hudheart.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 1, 1.5f),new ScaleModifier(0.5f, 1.5f, 1)));
									heartsQuant.setText(lives+"");
								}
							}
						}
					};
					// Until a checkpoint is touched, the player respawns where it starts.
					checkpoint.set(x, y);
					levelObject = player;
				}
				else if(type.equals("checkpoint")) {
					cknumber++;
					AnimatedSprite ckpoint = new AnimatedSprite(x, y, resourcesManager.checkpoint_region, vbom) {
						@Override
						protected void onManagedUpdate(float pSecondsElapsed) {
							super.onManagedUpdate(pSecondsElapsed);
							if(player.collidesWith(this) & !playerfreezed){
								// The previous checkpoint returns to frame 0 and this one shows
								// frame 1; its own level coordinates become the respawn point.
								if (lastck>0){
									((AnimatedSprite) getParent().getChildByTag(lastck)).stopAnimation(0);
								}
								checkpoint.x=x;
								checkpoint.y=y;
								stopAnimation(1);
								lastck = this.getTag();
							}
						}
					};
					// Tags start at 1, matching the 0-means-none rule of lastck.
					ckpoint.setTag(cknumber);
					ckpoint.stopAnimation(0);
					levelObject=ckpoint;
				}
				else if(type.equals("levelreached")) {
					distance = (float) Math.sqrt(x * x + y * y);
					AnimatedSprite levelReached = new AnimatedSprite(x, y, resourcesManager.level_reached_region, vbom) {
						@Override
						protected void onManagedUpdate(float pSecondsElapsed) {
							super.onManagedUpdate(pSecondsElapsed);
							if(player.collidesWith(this) & !playerfreezed) {
								SceneManager.getInstance().setAdVisible(true);
								ResourcesManager.getInstance().beesnd.stop();
								camera.getHUD().setVisible(false);
								// display shows the results and returns the star count, which is
								// saved below if it beats the stored best.
								final int starscount = levelCompleteWindow.display(caught_coins+"/"+total_coins, caught_hearts+"/"+total_hearts, engine.getSecondsElapsedTotal() - time_start, distance, score, camera);
								
								// Outside the tutorial, saves the highest level reached, current
								// coins and hearts, and the best stars for this level.
								if (current_level!=0){
									if (prefs.getInt("HIGH_LEVEL", 0)<levelID){
										prefs.edit().putInt("HIGH_LEVEL", levelID).commit();
									}
									prefs.edit().putInt("COINS", coins).commit();
									prefs.edit().putInt("HEARTS", lives).commit();
									if (prefs.getInt("LEVEL_"+levelID, 0)<starscount){
										prefs.edit().putInt("LEVEL_"+levelID, starscount).commit();
									}
								}

								// After 2 s the complete window is attached at the camera center,
								// raised 30 px; it grows from scale 0 while rising 210 px over 0.5
								// s, and the player body turns static.
								engine.registerUpdateHandler(new TimerHandler(2, new ITimerCallback() {
									@Override
									public void onTimePassed(final TimerHandler pTimerHandler) {
										engine.unregisterUpdateHandler(pTimerHandler);
										GameScene.this.attachChild(levelCompleteWindow);
										camera.setChaseEntity(null);
										levelCompleteWindow.setPosition(camera.getCenterX(), camera.getCenterY()-30);
										levelCompleteWindow.registerEntityModifier(new ScaleModifier(0.5f, 0, 1));
										levelCompleteWindow.registerEntityModifier(new MoveYModifier(0.5f, levelCompleteWindow.getY()-210, levelCompleteWindow.getY()));
										player.setBodyStatic();
									}
								}));

								// After 6 s the complete menu becomes the child scene and slides
								// in from y -480 to 0.
								engine.registerUpdateHandler(new TimerHandler(6, new ITimerCallback() {
									@Override
									public void onTimePassed(final TimerHandler pTimerHandler) {
										engine.unregisterUpdateHandler(pTimerHandler);
										setCurrentChild(CHILD_COMPLETE);
										completeMenu.registerEntityModifier(new MoveYModifier(0.5f, -480, 0));
										completeMenu.setVisible(true);
									}
								}));
								// Frame 0 is the resting frame; stopping updates keeps the goal
								// from firing twice.
								this.stopAnimation(0);
								this.setIgnoreUpdate(true);
								player.setMovement(Player.MOVE_FINISH);
								reached = true;
								ResourcesManager.getInstance().winsnd.play();
							}
						}
					};

					long ANIMATE[] = new long[5];
					ANIMATE[0] = 100;
					ANIMATE[1] = 100;
					ANIMATE[2] = 100;
					ANIMATE[3] = 100;
					ANIMATE[4] = 100;
					// Loops frames 1 to 5 at 100 ms each, leaving frame 0 for the reached state.
					levelReached.animate(ANIMATE, 1, 5, true);

					levelObject=levelReached;
				}
				else if(type.equals("highjump")) {
					AnimatedSprite highjump = new AnimatedSprite(x, y, resourcesManager.highjump_region, vbom) {
						@Override
						protected void onManagedUpdate(float pSecondsElapsed) {
							super.onManagedUpdate(pSecondsElapsed);
							if (!playerfreezed){
								// Boosts only when the player overlaps the pad, is within 75 px
								// horizontally and is falling faster than 4, so touching it from
								// the side or while rising does nothing.
								if(player.collidesWith(this) && !highjumpsetted && getX()+75>player.getX() && getX()-75<player.getX() && player.getBody().getLinearVelocity().y<-4) {
									highjumpsetted=true;
									final AnimatedSprite highjumpSprite = this;
									engine.registerUpdateHandler(new TimerHandler(0.05f, new ITimerCallback() {
										@Override
										public void onTimePassed(final TimerHandler pTimerHandler) {
                                            engine.unregisterUpdateHandler(pTimerHandler);
                                            player.highjumping = true;
											ResourcesManager.getInstance().jumpsnd.play();
                                            // After 0.05 s the vertical velocity is set to 25
                                            // while the horizontal one is kept.
                                            player.getBody().setLinearVelocity(new Vector2(player.getBody().getLinearVelocity().x, 25));
											highjumpSprite.animate(300, false);
										}
									}));
								}
								// Once the boosted jump starts falling, the pad can trigger again.
								if (player.highjumping && player.getBody().getLinearVelocity().y<0){
									player.highjumping = false;
									highjumpsetted=false;
								}
							}
						}
					};
					highjump.stopAnimation(1);
					levelObject=highjump;
				}
				else if(type.equals("bee")) {
					beenumber++;
					final long ANIMATE[] = new long[4];
					ANIMATE[0] = 33;
					ANIMATE[1] = 33;
					ANIMATE[2] = 33;
					ANIMATE[3] = 33;
					// Seconds per leg equal path length over speed: movement (300, 400) at speed
					// 100 gives 500 / 100 = 5 s out and 5 s back.
					final float movetime = (float) (Math.sqrt(movement.x*movement.x+movement.y*movement.y)/speed);
					final LoopEntityModifier animove;
					// Bees without a path bob 10 px up and down, 0.5 s each way.
					if (movement.x != 0 | movement.y != 0){
						animove = new LoopEntityModifier(new SequenceEntityModifier(new MoveModifier(movetime, x, y, x+movement.x, y+movement.y),new MoveModifier(movetime, x+movement.x, y+movement.y, x, y)));
					}
					else{
						animove = new LoopEntityModifier(new SequenceEntityModifier(new MoveYModifier(0.5f, y, y+10),new MoveYModifier(0.5f, y+10, y)));
					}
					AnimatedSprite bee = new AnimatedSprite(x, y, resourcesManager.bee_region, vbom) {
						float oldXpos = x;
						@Override
						protected void onManagedUpdate(float pSecondsElapsed) {
							super.onManagedUpdate(pSecondsElapsed);
							// A stationary bee faces the player; a moving bee faces its direction
							// of travel, found by comparing x with the previous frame's.
							if (movement.x == 0){
								if (player.getX()>getX()){
									this.setFlippedHorizontal(true);
								}
								else{
									this.setFlippedHorizontal(false);
								}
							}
							else{
								if (getX()<oldXpos){
									this.setFlippedHorizontal(false);
								}
								else{
									this.setFlippedHorizontal(true);
								}
								oldXpos = getX();
							}
							// Besides the overlap test, the bee's center must be within 60 px of
							// the player's horizontally.
							if(player.collidesWith(this) && !playerfreezed && Math.abs(getX()-player.getX())<60) {
								// On a hit, the bee leaves its path, shows frame 5 if below the
								// player or 4 otherwise, lunges to 30 px above the player in 0.1 s
								// and returns in 0.5 s. Flying frames resume at 0.1 s and the path
								// at 0.6 s.
								if(!player.died) {
									this.unregisterEntityModifier(animove);
									if (getY()<player.getY()){
										this.stopAnimation(5);
									}
									else{
										this.stopAnimation(4);
									}
									this.registerEntityModifier(new SequenceEntityModifier(new MoveModifier(0.1f, this.getX(), this.getY(), player.getX(), player.getY()+30),new MoveModifier(0.5f, player.getX(), player.getY()+30, this.getX(), this.getY())));
									engine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
										@Override
										public void onTimePassed(final TimerHandler pTimerHandler) {
											engine.unregisterUpdateHandler(pTimerHandler);
											animate(ANIMATE, 0, 3, true);
										}
									}));
									engine.registerUpdateHandler(new TimerHandler(0.6f, new ITimerCallback() {
										@Override
										public void onTimePassed(final TimerHandler pTimerHandler) {
											engine.unregisterUpdateHandler(pTimerHandler);
											registerEntityModifier(animove);
										}
									}));
								}
								// Called on every overlapping frame; died() itself ignores calls
								// while the player is already dead.
								player.died();
							}
						}
					};
					bee.animate(ANIMATE, 0, 3, true);
					bee.registerEntityModifier(animove);
					bee.setTag(beenumber);
					levelObject=bee;
				}
				else if(type.equals("fish")) {
					final long ANIMATE[] = new long[4];
					ANIMATE[0] = 200;
					ANIMATE[1] = 50;
					ANIMATE[2] = 200;
					ANIMATE[3] = 50;

					// Time to fall height h from rest under 980 px/s², sqrt(2h/980): for
					// movement.y 245, 490 / 980 = 0.5 and the rise and the fall each take about
					// 0.707 s.
					final float movetime = (float) Math.sqrt((2*movement.y/980));
					final LoopEntityModifier animove;
					// With a horizontal offset, each loop waits pause seconds, rises with ease-out
					// while covering half of dx, then falls with ease-in over the other half. The
					// next loop's rise starts again from the original x.
					if (movement.x != 0){
						animove = new LoopEntityModifier(new SequenceEntityModifier(
								new MoveYModifier(pause, y, y){
									// The jump-out sound plays when the wait ends, only if the
									// arc's area is on screen and the sound is not already in its
									// 0.55 s window.
									@Override
									protected void onModifierFinished(IEntity pItem) {
										super.onModifierFinished(pItem);
										if(!fishupplaying && camera.isEntityVisible(x+movement.x/2, y+movement.y/2, Math.abs(movement.x), movement.y, new Transformation())){
											ResourcesManager.getInstance().fishup.play();
											fishupplaying=true;
											engine.registerUpdateHandler(new TimerHandler(0.55f, new ITimerCallback() {
												@Override
												public void onTimePassed(final TimerHandler pTimerHandler) {
													engine.unregisterUpdateHandler(pTimerHandler);
													fishupplaying = false;
												}
											}));
										}
									}
								},
								new ParallelEntityModifier(new MoveYModifier(movetime, y, y+movement.y, EaseSineOut.getInstance()), new MoveXModifier(movetime, x, x+movement.x/2)),
								new ParallelEntityModifier(new MoveYModifier(movetime, y+movement.y, y, EaseSineIn.getInstance()){
									@Override
									protected void onModifierFinished(IEntity pItem) {
										super.onModifierFinished(pItem);
										if(!fishdownplaying && camera.isEntityVisible(x, y+movement.y/2, pItem.getWidth(), movement.y, new Transformation())){
											ResourcesManager.getInstance().fishdown.play();
											fishdownplaying = true;
											engine.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
												@Override
												public void onTimePassed(final TimerHandler pTimerHandler) {
													engine.unregisterUpdateHandler(pTimerHandler);
													fishdownplaying = false;
												}
											}));
										}
									}
								}, 
								new MoveXModifier(movetime, x+movement.x/2, x+movement.x))
								));
					}
					else{
						// Without a horizontal offset the fish rises and falls in place after each
						// pause.
						animove = new LoopEntityModifier(new SequenceEntityModifier(
								new MoveModifier(pause, x, y, x, y){
									@Override
									protected void onModifierFinished(IEntity pItem) {
										super.onModifierFinished(pItem);
										if(!fishupplaying && camera.isEntityVisible(x, y+movement.y/2, pItem.getWidth(), movement.y, new Transformation())){
											ResourcesManager.getInstance().fishup.play();
											fishupplaying = true;
											engine.registerUpdateHandler(new TimerHandler(0.55f, new ITimerCallback() {
												@Override
												public void onTimePassed(final TimerHandler pTimerHandler) {
													engine.unregisterUpdateHandler(pTimerHandler);
													fishupplaying = false;
												}
											}));
										}
									}
								},
								new MoveYModifier(movetime, y, y+movement.y, EaseSineOut.getInstance()),
								new MoveYModifier(movetime, y+movement.y, y, EaseSineIn.getInstance()){
									@Override
									protected void onModifierFinished(IEntity pItem) {
										super.onModifierFinished(pItem);
										if(!fishdownplaying && camera.isEntityVisible(x, y+movement.y/2, pItem.getWidth(), movement.y, new Transformation())){
											ResourcesManager.getInstance().fishdown.play();
											fishdownplaying = true;
											engine.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
												@Override
												public void onTimePassed(final TimerHandler pTimerHandler) {
													engine.unregisterUpdateHandler(pTimerHandler);
													fishdownplaying = false;
												}
											}));
										}
									}
								} 
								));
					}
					// Same facing and hit rules as the bee.
					AnimatedSprite fish = new AnimatedSprite(x, y, resourcesManager.fish_region, vbom) {
						float oldXpos = x;
						@Override
						protected void onManagedUpdate(float pSecondsElapsed) {
							super.onManagedUpdate(pSecondsElapsed);
							if (movement.x == 0){
								if (player.getX()>getX()){
									this.setFlippedHorizontal(true);
								}
								else{
									this.setFlippedHorizontal(false);
								}
							}
							else{
								if (getX()<oldXpos){
									this.setFlippedHorizontal(false);
								}
								else{
									this.setFlippedHorizontal(true);
								}
								oldXpos = getX();
							}
							if(player.collidesWith(this) && !playerfreezed && Math.abs(getX()-player.getX())<60) {
								if(!player.died) {
									this.unregisterEntityModifier(animove);
									if (getY()<player.getY()){
										this.stopAnimation(5);
									}
									else{
										this.stopAnimation(4);
									}
									// After a hit the fish moves to the player's x in 0.1 s, then
									// drops back to its base y in half the rise time; the path
									// restarts once both finish.
									float aftermt = movetime/2;
									this.registerEntityModifier(
											new SequenceEntityModifier(
													new MoveXModifier(0.1f, this.getX(), player.getX()),
													new MoveYModifier(aftermt, this.getY(), y){
														@Override
														protected void onModifierFinished(IEntity pItem) {
															super.onModifierFinished(pItem);
															if(!fishdownplaying && camera.isEntityVisible(x, y+movement.y/2, pItem.getWidth(), movement.y, new Transformation())){
																ResourcesManager.getInstance().fishdown.play();
																fishdownplaying = true;
																engine.registerUpdateHandler(new TimerHandler(0.5f, new ITimerCallback() {
																	@Override
																	public void onTimePassed(final TimerHandler pTimerHandler) {
																		engine.unregisterUpdateHandler(pTimerHandler);
																		fishdownplaying = false;
																	}
																}));
															}
														}
													}
													));

									engine.registerUpdateHandler(new TimerHandler(0.1f, new ITimerCallback() {
										@Override
										public void onTimePassed(final TimerHandler pTimerHandler) {
											engine.unregisterUpdateHandler(pTimerHandler);
											animate(ANIMATE, 0, 3, true);
										}
									}));
									engine.registerUpdateHandler(new TimerHandler(0.1f+aftermt, new ITimerCallback() {
										@Override
										public void onTimePassed(final TimerHandler pTimerHandler) {
											engine.unregisterUpdateHandler(pTimerHandler);
											// Resetting sends the loop back to its first step, the
											// pause, before it is registered again.
											animove.reset();
											registerEntityModifier(animove);
										}
									}));
								}
								player.died();
							}
						}
					};
					fish.animate(ANIMATE, 0, 3, true);
					fish.registerEntityModifier(animove);
					levelObject=fish;
				}
				else {
					// Any type not handled above stops the level load.
					throw new IllegalArgumentException();
				}
				// Flip attributes apply to every object type; culling skips drawing objects that
				// are off camera.
				levelObject.setFlipped(fliph, flipv);
				levelObject.setCullingEnabled(true);
				return levelObject;
			}
		});

		// Level IDs map to asset files, e.g. level 3 loads lvl/3.lvl; each element calls the
		// loader registered for its name.
		levelLoader.loadLevelFromAsset(activity.getAssets(), "lvl/"+levelID+".lvl");
	}
	
	private void customBoxBody(Sprite levelObject, String name, float top, float right, float bottom, float left, FixtureDef FIXTURE_DEF){
		customBoxBody(levelObject, name, top, right, bottom, left, FIXTURE_DEF, false);
	}
	
	/**
	 * Builds two static bodies from the sprite's bounds and offsets. For a 200 x 100 sprite at
	 * (500, 300) with top -30 and others 0: topY 320, rightX 600, bottomY 250, leftX 400, so a 200
	 * x 70 box centered at (500, 285).
	 */
	private void customBoxBody(Sprite levelObject, String name, float top, float right, float bottom, float left, FixtureDef FIXTURE_DEF, boolean movable){
		float x = levelObject.getX(), y = levelObject.getY();
		float topY = (top + levelObject.getHeight()/2 + y);
		float rightX = (right + levelObject.getWidth()/2 + x);
		float bottomY = (-levelObject.getHeight()/2 + y - bottom);
		float leftX = (-levelObject.getWidth()/2 + x - left);
		float width = rightX - leftX;
		float height = topY - bottomY;
		float centerx = rightX - width/2;
		float centery = topY - height/2;
		
		// A line along the top edge, inset 1 px at each end and tagged "ground", is what the
		// contact listener counts as landing; the box keeps the object's own tag.
		final Body ground = PhysicsFactory.createLineBody(physicsWorld, 1 + leftX, topY, rightX - 1, topY, FIXTURE_DEF);
		ground.setUserData("ground");
		
		final Body box = PhysicsFactory.createBoxBody(physicsWorld, centerx, centery, width, height, BodyDef.BodyType.StaticBody, FIXTURE_DEF);
		box.setUserData(name);
		
		// For movable objects the connector copies the box body's position, but not its rotation,
		// to the sprite, and the top line becomes dynamic.
		if (movable){
			physicsWorld.registerPhysicsConnector(new PhysicsConnector(levelObject, box, true, false));
			ground.setType(BodyDef.BodyType.DynamicBody);
		}
	}

	/**
	 * The game-over child also sets gameover; tags other than the four known ones leave the
	 * attached scene unchanged.
	 */
	private void setCurrentChild(int child){
		current_child = child;
		if (child==CHILD_COMPLETE){
			setChildScene(completeMenu);
		}
		else if (child==CHILD_OVER){
			gameover = true;
			setChildScene(overMenu);
		}
		else if (child==CHILD_MB){
			setChildScene(msgBox);
		}
		else if (child==CHILD_GAME){
			setChildScene(gameMenu);
		}
	}
	
	private int getLevels(){
		String[] files = null;
		try {
			files = activity.getAssets().list("lvl");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Counts the entries in the lvl asset folder and subtracts one; with files 0.lvl to 10.lvl
		// this gives 10.
		return files.length-1;
	}
	
	/**
	 * Registered once, on the first landing. Each frame it counts bees on screen; the first
	 * sighting starts the looping sound, later ones resume it, and it pauses whenever none are
	 * visible.
	 */
	private void registerBeeSound(){
		if (!beesoundregistered){
			registerUpdateHandler( new IUpdateHandler(){
				@Override
				public void onUpdate(float pSecondsElapsed) {
					beeoncamera=0;
					// Bees are tagged from 901 upwards
					for(int bc=0; bc<beenumber-900; bc++)
					{
						// Bees are direct children of the scene, so looking up tags 901 onward
						// finds them in load order.
						if (camera.isEntityVisible(getChildByTag(bc+901))){
							beeoncamera++;
						}
					}
					if (beeoncamera>0){
						if (!playingbee){
							ResourcesManager.getInstance().beesnd.setLooping(true);
							ResourcesManager.getInstance().beesnd.play();
							playingbee = true;
						}
						else{
							ResourcesManager.getInstance().beesnd.resume();
						}
					}
					else{
						ResourcesManager.getInstance().beesnd.pause();
					}
				}
	
				@Override
				public void reset() {
				}
			});
			beesoundregistered = true;
		}	
	}
	
}
