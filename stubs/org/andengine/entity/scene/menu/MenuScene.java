// Stand-in for AndEngine's MenuScene: menu items laid out and touched in camera coordinates.
package org.andengine.entity.scene.menu;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

public class MenuScene extends Scene {
	private final Camera mCamera;
	private final List<IMenuItem> mMenuItems = new ArrayList<IMenuItem>();
	private IOnMenuItemClickListener mOnMenuItemClickListener;
	private IMenuItem mSelectedMenuItem;

	public MenuScene(final Camera pCamera) {
		this.mCamera = pCamera;
	}

	public void addMenuItem(final IMenuItem pMenuItem) {
		this.mMenuItems.add(pMenuItem);
		this.attachChild(pMenuItem);
	}

	public void setOnMenuItemClickListener(final IOnMenuItemClickListener pOnMenuItemClickListener) {
		this.mOnMenuItemClickListener = pOnMenuItemClickListener;
	}

	/**
	 * Stacks the items one under the other, 1 px apart, centred on the camera.
	 */
	public void buildAnimations() {
		float totalHeight = this.mMenuItems.size() - 1;
		for (final IMenuItem menuItem : this.mMenuItems) {
			totalHeight += menuItem.getHeight();
		}
		for (int i = 0; i < this.mMenuItems.size(); i++) {
			final IMenuItem menuItem = this.mMenuItems.get(i);
			final float height = menuItem.getHeight();
			menuItem.setPosition(this.mCamera.getWidth() / 2, this.mCamera.getHeight() / 2 + totalHeight / 2 - height / 2 - i * (height + 1));
		}
	}

	/**
	 * Its own child scene first, then the visible item under the touch: DOWN or MOVE selects it, UP clicks it.
	 */
	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		if (!this.isVisible()) {
			return false;
		}
		if (this.getChildScene() != null && this.getChildScene().onSceneTouchEvent(pSceneTouchEvent)) {
			return true;
		}
		final float x = pSceneTouchEvent.getX() - this.mCamera.getXMin();
		final float y = pSceneTouchEvent.getY() - this.mCamera.getYMin();
		IMenuItem touched = null;
		for (final IMenuItem menuItem : this.mMenuItems) {
			final float[] box = menuItem.getSceneBox();
			if (menuItem.isVisible() && box[0] <= x && x <= box[2] && box[1] <= y && y <= box[3]) {
				touched = menuItem;
			}
		}
		if (touched != this.mSelectedMenuItem && this.mSelectedMenuItem != null) {
			this.mSelectedMenuItem.onUnselected();
		}
		this.mSelectedMenuItem = null;
		if (touched == null) {
			return false;
		}
		if (pSceneTouchEvent.isActionUp()) {
			final float[] corner = touched.getSceneBox();
			if (this.mOnMenuItemClickListener != null) {
				// This stub ignores the listener's result and takes the touch either way, even
				// with no listener. AndEngine's MenuScene returns what the listener gives, or
				// false when no listener is set.
				this.mOnMenuItemClickListener.onMenuItemClicked(this, touched, x - corner[0], y - corner[1]);
			}
			touched.onUnselected();
		} else {
			this.mSelectedMenuItem = touched;
			touched.onSelected();
		}
		return true;
	}

	public interface IOnMenuItemClickListener {
		boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
	}
}
