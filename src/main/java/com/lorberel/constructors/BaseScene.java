/*
 * Gives every scene subclass shortcuts to the shared engine, activity, vertex buffer manager and
 * camera from the ResourcesManager singleton, then has it build its content. Subclasses also
 * supply back-key handling, a scene type and disposal.
 */
package com.lorberel.constructors;

import android.app.Activity;

import com.lorberel.managers.ResourcesManager;
import com.lorberel.managers.SceneManager;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BaseScene extends Scene {
	// ---------------------------------------------
	// VARIABLES
	// ---------------------------------------------

	protected ResourcesManager resourcesManager;
	protected Engine engine;
	protected Activity activity;
	protected VertexBufferObjectManager vbom;
	protected BoundCamera camera;

	public BaseScene() {
		this.resourcesManager = ResourcesManager.getInstance();
		this.engine = resourcesManager.engine;
		this.activity = resourcesManager.activity;
		this.vbom = resourcesManager.vbom;
		this.camera = resourcesManager.camera;
		// Runs the subclass's createScene before the subclass constructor body and field
		// initializers have run, so it can rely only on the fields set above.
		createScene();
	}

	public abstract void createScene();

	public abstract void onBackKeyPressed();

	public abstract SceneManager.SceneType getSceneType();

	public abstract void disposeScene();
}
