/*
 * Holds every texture region, font and sound the game uses in one shared instance, loading and
 * unloading them in groups: splash, menu, game and shared. prepareManager must run first, because
 * every loader reads the activity or engine fields it sets. AndEngine's asset base paths are
 * static and global, so each loader sets its own folder before creating regions. The menu, game
 * and shared loaders place named images into a buildable atlas, pack it, and upload it to the GPU.
 * The load and unload texture methods then move an already built atlas on and off the GPU without
 * rebuilding it.
 */
package com.lorberel.managers;

import android.graphics.Color;

import com.lorberel.jumpkangaroo.GameActivity;

import java.io.IOException;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.debug.Debug;

public class ResourcesManager
{
	/**
	 * Each buildable atlas is created and packed once by its loader; the later load and unload
	 * calls reuse that same object.
	 */
	private BuildableBitmapTextureAtlas menuTextureAtlas;
	private BuildableBitmapTextureAtlas gameTextureAtlas;
	private BuildableBitmapTextureAtlas sharedTextureAtlas;
	/**
	 * Plain atlas, because the splash image is placed at a fixed spot rather than packed.
	 */
	private BitmapTextureAtlas splashTextureAtlas;

	/**
	 * These public regions stay null until the loader for their group has run; scenes read them
	 * directly.
	 */
	public ITextureRegion splash_region;
	public ITextureRegion menu_background_region;
	public ITextureRegion game_background_region, game_background2_region;
	
	public ITextureRegion ground_region, sand_region;
	public ITextureRegion bridge1_region, bridge2_region, endbridge1_region, endbridge2_region;
	public ITextureRegion rock1_region, rock2_region, rock1m_region, rock2m_region;
	public ITextureRegion tree1_region, tree2_region, ctree1_region, ctree2_region;
	public ITextureRegion wood1_region, wood2_region, woodb1_region, woodb2_region;
	public ITextureRegion leaves1_region, leaves2_region, leaves3_region;
	
	/**
	 * Tiled regions split one image into a grid of equal frames for animation or button states.
	 */
	public ITiledTextureRegion kangaroo_region, circlebutton_region;
	public ITiledTextureRegion bee_region, fish_region, water_region;
	public ITextureRegion coin_region, heart_region, clock_region, timebonus_region;
	public ITiledTextureRegion level_reached_region;
	public ITextureRegion reached_window_region;
	public ITextureRegion messagewindow_region;
	public ITextureRegion textbg_region;
	public ITextureRegion overbar_region;
	
	public ITiledTextureRegion button_region;
	public ITiledTextureRegion checkbox_region;
	public ITiledTextureRegion levelbutton_region;
	public ITextureRegion btstar_region;
	public ITiledTextureRegion arrow_region;
	public ITiledTextureRegion checkpoint_region;
	public ITiledTextureRegion star_region;
	public ITiledTextureRegion highjump_region;

	/**
	 * Each font gets its own texture in loadSharedFonts rather than sharing an atlas.
	 */
	public Font font_white, font_black, font_black2, font_yellow;
	
	/**
	 * Assigned together in loadGameSounds and cleared together in unloadGameSounds.
	 */
	public Sound beesnd, coinsnd, heartsnd, jumpsnd, landsnd, losesnd, ouchsnd, winsnd, fishup, fishdown;

	/**
	 * These four are set only through prepareManager.
	 */
	public Engine engine;
	public GameActivity activity;
	public BoundCamera camera;
	public VertexBufferObjectManager vbom;

	/**
	 * Created eagerly when the class loads; getInstance always returns this one object.
	 */
	private static final ResourcesManager INSTANCE = new ResourcesManager();
	
	public void loadSplashScreen()
	{
		// The path is reset here because other loaders leave it pointing at their own folders.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		splashTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		// Placed at pixel 0,0 of the 256x256 atlas, so the splash image must fit within 256x256.
		splash_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(splashTextureAtlas, activity, "splash.png", 0, 0);
		splashTextureAtlas.load();
	}

	public void unloadSplashScreen()
	{
		// Requires loadSplashScreen to have run first; nulling the region stops later code from
		// drawing a texture that is no longer on the GPU.
		splashTextureAtlas.unload();
		splash_region = null;
	}

	public void loadMenuResources()
	{
		loadMenuGraphics();
	}
	
	private void loadMenuGraphics()
	{
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/menu/");
		// Regions created below are only queued here; they receive positions when build packs the
		// atlas.
		menuTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		menu_background_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "menu_background.png");
		// Two columns and one row give two frames side by side; for example, a 200x100 image would
		// yield two 100x100 frames.
		levelbutton_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuTextureAtlas, activity, "levelbutton.png", 2, 1);
		arrow_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuTextureAtlas, activity, "arrow.png", 2, 1);
		btstar_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(menuTextureAtlas, activity, "btstar.png");
		// One column and two rows stack the two checkbox frames vertically.
		checkbox_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(menuTextureAtlas, activity, "checkbox.png", 1, 2);
		try
		{
			// Packs every queued image with the BlackPawn algorithm, leaving one pixel between
			// images and none at the atlas border, then uploads the result.
			this.menuTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 0));
			this.menuTextureAtlas.load();
		}
		catch (ITextureAtlasBuilder.TextureAtlasBuilderException e)
		{
			// If the images do not fit, the error is only logged; the atlas is not loaded and its
			// regions cannot be drawn.
			Debug.e(e);
		}
	}

	public void loadMenuTextures()
	{
		// Re-uploads the atlas packed by loadMenuGraphics, so that method must have run first or
		// the atlas is null.
		menuTextureAtlas.load();
	}

	public void unloadMenuTextures()
	{
		// Frees only GPU memory; the atlas and its regions remain, ready for loadMenuTextures.
		menuTextureAtlas.unload();
	}

	public void loadGameResources()
	{
		// Graphics load before sounds; a sound failure does not undo the textures.
		loadGameGraphics();
		loadGameSounds();
	}
	
	private void loadGameGraphics()
	{
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
		// Twice the size of the menu atlas, because all game art, backgrounds included, must pack
		// into this one texture.
		gameTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR);
		ground_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "ground.png");
		sand_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "sand.png");
		bridge1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "bridge1.png");
		bridge2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "bridge2.png");
		endbridge1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "endbridge1.png");
		endbridge2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "endbridge2.png");
		rock1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "rock1.png");
		rock2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "rock2.png");
		rock1m_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "rock1_m.png");
		rock2m_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "rock2_m.png");
		tree1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "tree1.png");
		tree2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "tree2.png");
		ctree1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "ctree1.png");
		ctree2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "ctree2.png");
		leaves1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "leaves1.png");
		leaves2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "leaves2.png");
		leaves3_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "leaves3.png");
		wood1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "wood1.png");
		wood2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "wood2.png");
		woodb1_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "woodb1.png");
		woodb2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "woodb2.png");
		coin_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "coin.png");
		timebonus_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "timebonus.png");
		heart_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "heart.png");
		clock_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "clock.png");
		// Three columns and two rows give six frames; the kangaroo, bee and fish sheets use the
		// same layout.
		level_reached_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "levelreached.png", 3, 2);
		kangaroo_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "kangaroo.png", 3, 2);
		bee_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "bee.png", 3, 2);
		fish_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "fish.png", 3, 2);
		// One column of six rows, so the six water frames are stacked vertically.
		water_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "water.png", 1, 6);
		// Backgrounds are loaded from JPEG files but packed into the same atlas as the PNG images.
		game_background_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "background.jpg");
		game_background2_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "background2.jpg");
		reached_window_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "reachedwindow.png");
		textbg_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "textbg.png");
		overbar_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, "overbar.png");
		checkpoint_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "checkpoint.png", 2, 1);
		star_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "star.png", 2, 1);
		highjump_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(gameTextureAtlas, activity, "highjump.png", 1, 2);
		try
		{
			// Same packing rule as the menu atlas; a failure is logged and leaves every game
			// region unusable.
			this.gameTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 0));
			this.gameTextureAtlas.load();
		}
		catch (ITextureAtlasBuilder.TextureAtlasBuilderException e)
		{
			Debug.e(e);
		}
	}
	
	public void unloadGameTextures()
	{
		// Like the menu version, this frees GPU memory while keeping the built atlas, so
		// loadGameTextures can restore it.
		gameTextureAtlas.unload();
	}

	public void loadGameTextures()
	{
		// Requires loadGameGraphics to have run once.
		gameTextureAtlas.load();
		
	}
	
	private void loadGameSounds()
	{
		// Sounds have their own static base path, independent of the texture path.
		SoundFactory.setAssetBasePath("snd/");	
		try
		{
			// Each sound registers with the engine's sound manager, so prepareManager must have
			// set engine.
			beesnd = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "bee.ogg");
			coinsnd = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "coin.ogg");
			heartsnd = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "heart.ogg");
			jumpsnd = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "jump.ogg");
			landsnd = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "land.ogg");
			losesnd = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "lose.ogg");
			ouchsnd = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "ouch.ogg");
			winsnd = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "win.ogg");
			fishup = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "fishup.ogg");
			fishdown = SoundFactory.createSoundFromAsset(engine.getSoundManager(), activity, "fishdown.ogg");
		}
		catch (IOException e)
		{
			// An IOException stops the sequence, so every sound after the failing file stays null.
			e.printStackTrace();
		}
	}

	public void unloadGameSounds()
	{
		// Each sound is stopped, released, removed from its manager and nulled, in that order, so
		// nothing keeps playing or holding a reference.
		beesnd.stop();
	    beesnd.release();
	    engine.getSoundManager().remove(beesnd);
	    beesnd = null;
	    
		coinsnd.stop();
	    coinsnd.release();
	    engine.getSoundManager().remove(coinsnd);
	    coinsnd = null;
	    
	    heartsnd.stop();
	    heartsnd.release();
	    activity.getSoundManager().remove(heartsnd);
	    heartsnd = null;
	    
		jumpsnd.stop();
	    jumpsnd.release();
	    engine.getSoundManager().remove(jumpsnd);
	    jumpsnd = null;
	    
		landsnd.stop();
	    landsnd.release();
	    engine.getSoundManager().remove(landsnd);
	    landsnd = null;
	    
		losesnd.stop();
	    losesnd.release();
	    engine.getSoundManager().remove(losesnd);
	    losesnd = null;
	    
		ouchsnd.stop();
	    ouchsnd.release();
	    engine.getSoundManager().remove(ouchsnd);
	    ouchsnd = null;
	    
		winsnd.stop();
	    winsnd.release();
	    engine.getSoundManager().remove(winsnd);
	    winsnd = null;
	    
		fishup.stop();
	    fishup.release();
	    engine.getSoundManager().remove(fishup);
	    fishup = null;
	    
		fishdown.stop();
	    fishdown.release();
	    engine.getSoundManager().remove(fishdown);
	    fishdown = null;
	}
	
	public void loadSharedResources()
	{
		loadSharedGraphics();
		loadSharedFonts();
	}

	private void loadSharedGraphics()
	{
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/shared/");
		// All three shared regions are packed into one 1024x1024 atlas and stay loaded for both
		// menu and game.
		sharedTextureAtlas = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		button_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(sharedTextureAtlas, activity, "button.png", 1, 2);
		circlebutton_region = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(sharedTextureAtlas, activity, "circlebutton.png", 2, 1);
		messagewindow_region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(sharedTextureAtlas, activity, "messagewindow.png");
		try
		{
			// Packed with the same one-pixel spacing as the other atlases.
			this.sharedTextureAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 0));
			this.sharedTextureAtlas.load();
		}
		catch (ITextureAtlasBuilder.TextureAtlasBuilderException e)
		{
			Debug.e(e);
		}
	}
	
	private void loadSharedFonts()
	{
		// Font files come from their own asset folder.
		FontFactory.setAssetBasePath("font/");

		// A 256x256 texture holds the size-50 white glyphs.
		final ITexture mainFontWhiteTexture = new BitmapTextureAtlas(activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		// A stroke font draws white glyphs with a 1.5-pixel black outline, with anti-aliasing on.
		font_white= FontFactory.createStrokeFromAsset(activity.getFontManager(), 
				mainFontWhiteTexture, 
				activity.getAssets(), 
				"font.ttf", 
				50, 
				true, 
				Color.WHITE,
				1.5f,
				Color.BLACK);
		// Each font's texture is uploaded right after creation, so it is usable as soon as this
		// method returns.
		font_white.load();
		
		// The black font gets a 512x512 texture even though its size matches the white one.
		final ITexture mainFontBlackTexture = new BitmapTextureAtlas(activity.getTextureManager(), 512, 512, TextureOptions.BILINEAR);
		font_black= FontFactory.createFromAsset(activity.getFontManager(), 
				mainFontBlackTexture, 
				activity.getAssets(), 
				"font.ttf", 
				50, 
				true, 
				Color.BLACK);
		font_black.load();
		
		final ITexture mainFontYellowTexture = new BitmapTextureAtlas(activity.getTextureManager(), 512, 512, TextureOptions.BILINEAR);
		// The yellow font is the largest at size 85, with a thicker 2-pixel black outline, so it
		// gets a 512x512 texture.
		font_yellow= FontFactory.createStrokeFromAsset(activity.getFontManager(), 
				mainFontYellowTexture, 
				activity.getAssets(), 
				"font.ttf", 
				85, 
				true, 
				Color.YELLOW,
				2f,
				Color.BLACK);
		font_yellow.load();
		
		final ITexture mainFontBlackTexture2 = new BitmapTextureAtlas(activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		// The only font read from font2.ttf; at size 28 it fits a 256x256 texture.
		font_black2 = FontFactory.createFromAsset(activity.getFontManager(), 
				mainFontBlackTexture2, 
				activity.getAssets(), 
				"font2.ttf", 
				28, 
				true, 
				Color.BLACK);
		font_black2.load();
	}

	/**
	 * Must run before any load method; GameActivity calls it in onCreateResources.
	 */
	public static void prepareManager(Engine engine, GameActivity activity, BoundCamera camera, VertexBufferObjectManager vbom)
	{
		// Writes straight into the singleton's public fields, so a second call replaces all four
		// references.
		getInstance().engine = engine;
		getInstance().activity = activity;
		getInstance().camera = camera;
		getInstance().vbom = vbom;
	}

	public static ResourcesManager getInstance()
	{
		return INSTANCE;
	}
}
