/*
 * Runs the menu scene: a main menu, a paged level select and a reusable message box, each a
 * MenuScene that setCurrentChild swaps in as the child scene. The level count comes from the lvl
 * asset folder, and progress and sound come from default SharedPreferences. updateLevels reads
 * these; it is called at creation and again by SceneManager when a game ends. Every click reaches
 * onMenuItemClicked, which starts games through SceneManager, turns pages, toggles sound or opens
 * the message box, whose yes and no actions are Runnables stored by showMessageBox.
 */
package com.lorberel.scenes;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorberel.constructors.BaseScene;
import com.lorberel.constructors.LevelSpriteButton;
import com.lorberel.constructors.TextSpriteButton;
import com.lorberel.jumpkangaroo.R;
import com.lorberel.managers.ResourcesManager;
import com.lorberel.managers.SceneManager;

import java.io.IOException;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.AnimatedSpriteMenuItem;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.align.HorizontalAlign;

public class MainMenuScene extends BaseScene implements MenuScene.IOnMenuItemClickListener
{

    /**
     * Run by the yes button. showMessageBox clears it, so only the overloads that take an action
     * set it.
     */
    Runnable mb_action;
    /**
     * When set, the no button runs this instead of closing the box; when null, no just closes the
     * box.
     */
    Runnable mb_no_action;

    public enum MBType
    {
        MB_OK,
        MB_YESNO
    }

    /**
     * Tags on the three child menus. showMessageBox stores the current tag in backchild so
     * hideMessageBox can return to that menu.
     */
    private final int CHILD_MAIN = 0;
    private final int CHILD_SELECT = 1;
    private final int CHILD_MB = 2;
    /**
     * These IDs sit far above any level index. Level buttons use their 0-based index as ID, and
     * the default branch of onMenuItemClicked treats every other ID as a level.
     */
    private final int MENU_PLAY = 99999;
    private final int MENU_SEL = 99998;
    private final int MENU_NEXT = 99997;
    private final int MENU_PREV = 99996;
    private final int MENU_OK = 99995;
    private final int MENU_SOON = 99994;
    private final int MENU_HOWTO = 99993;
    private final int MENU_YES = 99992;
    private final int MENU_NO = 99991;
    private final int MENU_SOUND = 99990;

    private int currentPage = 0;
    private int pages;
    private int backchild;
    private TextSpriteButton ok;
    private TextSpriteButton yes;
    private TextSpriteButton no;
    private Text messageText1;
    private Text messageText2;
    private Text messageText3;
    private Text pageText;
    /**
     * Set by getLevels. levelreached holds HIGH_LEVEL, and button index l is open when l is at
     * most levelreached.
     */
    private int levels;
    private int levelreached;
    private int soundflag;

    private MenuScene mainMenu;
    private MenuScene levelSelectMenu;
    private MenuScene msgBox;

    SharedPreferences prefs;
    private IMenuItem playMenuItem;
    private IMenuItem arrowLeftItem;
    private IMenuItem arrowRightItem;
    private IMenuItem soundMenuItem;

    IMenuItem[] levelButtons;
    private MenuScene[] levelPages;

    private int current_child;


    @Override
    public void createScene()
    {
        // Levels must be counted before the pages are sized. updateLevels touches the play button,
        // the sound box and the level buttons, so it runs last.
        getLevels();
        createBackground();
        createMainMenu();
        createLevelSelectMenu();
        createMessageBox();
        updateLevels();
    }

    //Back Key hide messages or exit game
    @Override
    public void onBackKeyPressed()
    {
        // On the main menu, back asks before ending the process. On level select it returns to the
        // main menu. Otherwise it closes the message box and goes back to the menu that opened it.
        if (current_child == CHILD_MAIN)
            showMessageBox(MBType.MB_YESNO, activity.getString(R.string.areyousure1), activity.getString(R.string.areyousure2), "", new Runnable()
            {
                public void run()
                {
                    System.exit(0);
                }
            });
        else if (current_child == CHILD_SELECT)
            setCurrentChild(CHILD_MAIN);
        else hideMessageBox();
    }

    @Override
    public SceneManager.SceneType getSceneType()
    {
        return SceneManager.SceneType.SCENE_MENU;
    }

    @Override
    public void disposeScene()
    {
        // Only resets the view to the main menu; all menus stay built because SceneManager reuses
        // this object.
        setCurrentChild(CHILD_MAIN);
    }

    private void createBackground()
    {
        attachChild(new Sprite(400, 240, resourcesManager.menu_background_region, vbom)
        {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera)
            {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        });
    }

    private void createMainMenu()
    {
        mainMenu = new MenuScene(camera);
        mainMenu.setTag(CHILD_MAIN);
        playMenuItem = new TextSpriteButton(MENU_PLAY, resourcesManager.button_region, vbom, activity.getString(R.string.continuegame), resourcesManager.font_black);
        IMenuItem selectMenuItem = new TextSpriteButton(MENU_SEL, resourcesManager.button_region, vbom, activity.getString(R.string.selectlevel), resourcesManager.font_black);
        IMenuItem howtoMenuItem = new TextSpriteButton(MENU_HOWTO, resourcesManager.button_region, vbom, activity.getString(R.string.howto), resourcesManager.font_black);
        soundMenuItem = new AnimatedSpriteMenuItem(MENU_SOUND, resourcesManager.checkbox_region, vbom);
        Text soundtext = new Text(580, 45, resourcesManager.font_white, activity.getString(R.string.enablesound), new TextOptions(HorizontalAlign.CENTER), vbom);

        mainMenu.addMenuItem(playMenuItem);
        mainMenu.addMenuItem(selectMenuItem);
        mainMenu.addMenuItem(howtoMenuItem);
        mainMenu.addMenuItem(soundMenuItem);

        // buildAnimations lays out the items, so the offsets below apply to the laid-out positions
        // and must come after it.
        mainMenu.buildAnimations();
        mainMenu.setBackgroundEnabled(false);

        playMenuItem.setPosition(playMenuItem.getX() + 150, playMenuItem.getY() - 55);
        selectMenuItem.setPosition(selectMenuItem.getX() + 150, selectMenuItem.getY() - 40);
        howtoMenuItem.setPosition(howtoMenuItem.getX() + 150, howtoMenuItem.getY() - 25);
        soundMenuItem.setPosition(soundMenuItem.getX() + 150, soundMenuItem.getY() - 150);


        mainMenu.setOnMenuItemClickListener(this);
        mainMenu.attachChild(soundtext);
        setChildScene(mainMenu);
        current_child = CHILD_MAIN;
    }

    private void createMessageBox()
    {
        msgBox = new MenuScene(camera);
        msgBox.setTag(CHILD_MB);
        Sprite background = new Sprite(400, 240, resourcesManager.messagewindow_region, vbom);
        ok = new TextSpriteButton(MENU_OK, ResourcesManager.getInstance().circlebutton_region, vbom, activity.getString(R.string.ok), ResourcesManager.getInstance().font_black);
        yes = new TextSpriteButton(MENU_YES, ResourcesManager.getInstance().circlebutton_region, vbom, activity.getString(R.string.yes), ResourcesManager.getInstance().font_black);
        no = new TextSpriteButton(MENU_NO, ResourcesManager.getInstance().circlebutton_region, vbom, activity.getString(R.string.no), ResourcesManager.getInstance().font_black);
        // Each Text gets this string first, which sets its character capacity to its length; later
        // setText calls must fit within it.
        String fullchars = "A\u00C3\u00C1BC\u00C7DE\u00C9FGHIJKLMNO\u00D3PQRSTUVWXYZa\u00E3\u00E1bc\u00E7de\u00E9fghijklmno\u00F3pqrstuvwxyz ,.!?";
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

        // ok and no share a spot; showMessageBox moves whichever buttons are unused to y -800.
        ok.setPosition(647.5f, 142.5f);
        no.setPosition(647.5f, 142.5f);
        yes.setPosition(547.5f, 142.5f);

        msgBox.setOnMenuItemClickListener(this);
    }

    private void showMessageBox(MBType type, String t1, String t2, String t3)
    {
        // Read before switching, so the box can return to the menu that was showing.
        backchild = this.getChildScene().getTag();
        if (type == MBType.MB_OK)
        {
            ok.setPosition(647.5f, 142.5f);
            no.setPosition(647.5f, -800);
            yes.setPosition(547.5f, -800);
        } else if (type == MBType.MB_YESNO)
        {
            ok.setPosition(647.5f, -800);
            no.setPosition(647.5f, 142.5f);
            yes.setPosition(547.5f, 142.5f);
        }
        messageText1.setText(t1);
        messageText2.setText(t2);
        messageText3.setText(t3);
        setCurrentChild(CHILD_MB);
        // The actions are cleared here, so the overloads set theirs after this call, and an action
        // from an earlier box never runs.
        mb_action = null;
        mb_no_action = null;
    }

    private void showMessageBox(MBType type, String t1, String t2, String t3, Runnable action)
    {
        showMessageBox(type, t1, t2, t3);
        mb_action = action;
    }

    private void showMessageBox(MBType type, String t1, String t2, String t3, Runnable action, Runnable no_action)
    {
        showMessageBox(type, t1, t2, t3, action);
        mb_no_action = no_action;
    }

    private void hideMessageBox()
    {
        setCurrentChild(backchild);
    }

    private void createLevelSelectMenu()
    {
        levelSelectMenu = new MenuScene(camera);
        levelSelectMenu.setTag(CHILD_SELECT);
        arrowLeftItem = new TextSpriteButton(MENU_PREV, resourcesManager.arrow_region, vbom, "", resourcesManager.font_black);
        arrowRightItem = new TextSpriteButton(MENU_NEXT, resourcesManager.arrow_region, vbom, "", resourcesManager.font_black);
        // A negative X scale mirrors the shared arrow image.
        arrowRightItem.setScaleX(-1);

        pageText = new Text(400, 17, resourcesManager.font_white, "Page 0123456789/", new TextOptions(HorizontalAlign.CENTER), vbom);
        pageText.setScale(0.75f);
        levelSelectMenu.addMenuItem(arrowLeftItem);
        levelSelectMenu.addMenuItem(arrowRightItem);
        levelSelectMenu.attachChild(pageText);
        levelSelectMenu.buildAnimations();
        levelSelectMenu.setBackgroundEnabled(false);
        arrowLeftItem.setPosition(34, 228);
        arrowRightItem.setPosition(766, 228);
        levelSelectMenu.setOnMenuItemClickListener(this);
        // Each page holds 15 buttons in 5 columns and 3 rows. For example, 20 levels give 2 pages
        // and 30 buttons, so buttons 20 to 29 become dimmed soon buttons that fill the last page.
        pages = (levels / 15) + 1;
        levelPages = new MenuScene[pages];
        int p;
        for (p = 0; p < pages; p++)
        {
            levelPages[p] = new MenuScene(camera);
        }
        int lvlbut;
        if (pages * 15 == levels)
        {
            lvlbut = (pages + 1) * 15;
        } else lvlbut = pages * 15;
        levelButtons = new IMenuItem[lvlbut];

        int l;
        int page = 0;

        for (l = 0; l < lvlbut; l++)
        {
            if (l >= levels)
            {
                levelButtons[l] = new LevelSpriteButton(MENU_SOON, vbom, activity.getString(R.string.soon), resourcesManager.font_white);
                levelButtons[l].setAlpha(0.25f);
            } else
                levelButtons[l] = new LevelSpriteButton(l, vbom, "" + (l + 1), resourcesManager.font_black);
            levelPages[page].addMenuItem(levelButtons[l]);
            // After buttons 14, 29 and so on, the later buttons go to the next page; the increment
            // after the last button adds none.
            if ((l > 0 & ((l + 1) % 15) == 0)) page++;
        }

        for (p = 0; p < pages; p++)
        {
            levelPages[p].buildAnimations();
            levelPages[p].setBackgroundEnabled(false);
            levelPages[p].setOnMenuItemClickListener(this);
        }
        for (l = 0; l < lvlbut; l++)
        {
            // Column is l % 5, 132 apart from x 136. Row is l / 5, counted down from y 360, and l
            // / 15 * 396 brings each page back to the top. For example, l = 17 gives x = 136 +
            // 2*132 = 400 and y = 360 - 396 + 396 = 360.
            levelButtons[l].setPosition(136 + (l % 5) * 132, 360 - l / 5 * 132 + (l / 15) * 396);
        }
    }


    @Override
    public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY)
    {
        switch (pMenuItem.getID())
        {
            case MENU_PLAY:
                // With levelreached 0 the box offers level 0, which MENU_HOWTO also opens, on yes,
                // or level 1 on no. Otherwise play resumes at levelreached + 1. Once levelreached
                // equals levels, only a message appears.
                if (levelreached < 1)
                    showMessageBox(MBType.MB_YESNO, activity.getString(R.string.playhowto1), activity.getString(R.string.playhowto2), "",
                            new Runnable()
                            {
                                public void run()
                                {
                                    SceneManager.getInstance().loadGameScene(engine, 0);
                                }
                            }, new Runnable()
                            {
                                public void run()
                                {
                                    SceneManager.getInstance().loadGameScene(engine, 1);
                                }
                            }
                    );
                else if (levelreached < levels)
                    SceneManager.getInstance().loadGameScene(engine, levelreached + 1);
                else
                    showMessageBox(MBType.MB_OK, activity.getString(R.string.allreach1), activity.getString(R.string.allreach2), activity.getString(R.string.allreach3));
                return true;
            case MENU_SEL:
                currentPage = 0;
                managePage(currentPage);
                setCurrentChild(CHILD_SELECT);
                return true;
            case MENU_HOWTO:
                SceneManager.getInstance().loadGameScene(engine, 0);
                return true;
            case MENU_SOON:
                showMessageBox(MBType.MB_OK, activity.getString(R.string.soontxt1), activity.getString(R.string.soontxt2), activity.getString(R.string.soontxt3));
                return true;
            case MENU_NEXT:
                // managePage moves the arrows away on the first and last page, which keeps these
                // steps within the page range.
                currentPage++;
                managePage(currentPage);
                return true;
            case MENU_PREV:
                currentPage--;
                managePage(currentPage);
                return true;
            case MENU_OK:
                hideMessageBox();
                return true;
            case MENU_YES:
                mb_action.run();
                hideMessageBox();
                return true;
            case MENU_NO:
                // With a no action set, only the action runs and the box stays the child, as in
                // the play prompt where it loads level 1.
                if (mb_no_action == null) hideMessageBox();
                else mb_no_action.run();
                return true;

            case MENU_SOUND:
                // commit writes at once, and updateLevels rereads SOUND, so soundflag and the
                // checkbox follow the saved value. The engine volume changes only when
                // SceneManager loads a game.
                if (soundflag > 0)
                    prefs.edit().putInt("SOUND", 0).commit();
                else
                    prefs.edit().putInt("SOUND", 1).commit();
                updateLevels();
                return true;

            default:
                // An index above levelreached is locked, and an open index l starts level l + 1.
                // For example, levelreached 3 opens indexes 0 to 3, and index 3 loads level 4.
                if (pMenuItem.getID() > levelreached)
                    showMessageBox(MBType.MB_OK, activity.getString(R.string.lvllock1), activity.getString(R.string.lvllock2_1) + " " + pMenuItem.getID() + " " + activity.getString(R.string.lvllock2_2), activity.getString(R.string.lvllock3));
                else
                    SceneManager.getInstance().loadGameScene(engine, pMenuItem.getID() + 1);
                // The click counts as handled only for IDs inside the real level range.
                return (pMenuItem.getID() >= 0 & pMenuItem.getID() < levels);
        }
    }

    private void setCurrentChild(int child)
    {
        current_child = child;
        // Each child slides up from y 480 to 0 over 0.2 s, and the message box stops at -30. In
        // level select, the current page, its own child scene, slides too.
        if (child == CHILD_MAIN)
        {
            setChildScene(mainMenu);
            mainMenu.registerEntityModifier(new MoveYModifier(0.2f, 480, 0));
        } else if (child == CHILD_SELECT)
        {
            setChildScene(levelSelectMenu);
            levelSelectMenu.registerEntityModifier(new MoveYModifier(0.2f, 480, 0));
            levelSelectMenu.getChildScene().registerEntityModifier(new MoveYModifier(0.2f, 480, 0));
        } else if (child == CHILD_MB)
        {
            setChildScene(msgBox);
            msgBox.registerEntityModifier(new MoveYModifier(0.2f, 480, -30));
        }
    }

    private void managePage(int p)
    {
        // p must lie in 0 to pages - 1, since it indexes levelPages. The left arrow goes to x -100
        // on the first page and the right arrow to x 900 on the last.
        if (p < 1) arrowLeftItem.setX(-100);
        else arrowLeftItem.setX(34);
        if (p >= pages - 1) arrowRightItem.setX(900);
        else arrowRightItem.setX(766);
        levelSelectMenu.setChildScene(levelPages[p]);
        levelPages[p].registerEntityModifier(new MoveYModifier(0.2f, 480, 0));
        pageText.setText("Page " + (p + 1) + "/" + (pages));
    }

    public void updateLevels()
    {
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        levelreached = prefs.getInt("HIGH_LEVEL", 0);
        // The button reads continue once any level is done and is halved in alpha when all are
        // done; with no progress it reads play.
        if (levelreached > 0 && levelreached != levels) ((TextSpriteButton) playMenuItem).changeText(activity.getString(R.string.continuegame));
        else if (levelreached == levels)
        {
            ((TextSpriteButton) playMenuItem).changeText(activity.getString(R.string.continuegame));
            playMenuItem.setAlpha(0.5f);
        } else ((TextSpriteButton) playMenuItem).changeText(activity.getString(R.string.playgame));
        soundflag = prefs.getInt("SOUND", 1);
        // Tile 1 shows sound on (SOUND defaults to 1), and tile 0 shows it off.
        if (soundflag > 0) ((AnimatedSpriteMenuItem) soundMenuItem).setCurrentTileIndex(1);
        else ((AnimatedSpriteMenuItem) soundMenuItem).setCurrentTileIndex(0);
        // Only real level buttons change; soon buttons keep their creation look. Above
        // levelreached a button is dimmed and locked, and at levelreached it is the next level,
        // shown at full alpha without stars. Below it, stars come from LEVEL_ plus index + 1, and
        // the label shifts by 12.
        for (int l = 0; l < levels; l++)
        {
            if (l > levelreached)
            {
                levelButtons[l].setAlpha(0.5f);
                ((LevelSpriteButton) levelButtons[l]).showStars(-1);
                ((TextSpriteButton) levelButtons[l]).moveText(0);
            } else if (l == levelreached)
            {
                levelButtons[l].setAlpha(1);
                ((LevelSpriteButton) levelButtons[l]).showStars(-1);
                ((TextSpriteButton) levelButtons[l]).moveText(0);
            } else
            {
                levelButtons[l].setAlpha(1);
                ((LevelSpriteButton) levelButtons[l]).showStars(prefs.getInt("LEVEL_" + (l + 1), 0));
                ((TextSpriteButton) levelButtons[l]).moveText(12);
            }
        }
    }

    private void getLevels()
    {
        String[] files = null;
        try
        {
            // levels is the count of entries in the lvl asset folder minus one.
            files = activity.getAssets().list("lvl");
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        levels = files.length - 1;
    }
}
