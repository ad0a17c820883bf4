// Stand-in for AndEngine's VertexBufferObjectManager: a plain object the engine owns and the entities are given.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
