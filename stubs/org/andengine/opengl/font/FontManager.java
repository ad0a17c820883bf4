// Stand-in for AndEngine's FontManager: a plain object the engine owns and the fonts are made with.
package org.andengine.opengl.font;

public class FontManager {
}
