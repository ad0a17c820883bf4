// Stand-in for AndEngine's TextureManager: a plain object the engine owns; with no GL, textures keep their own loaded flag.
package org.andengine.opengl.texture;

public class TextureManager {
}
