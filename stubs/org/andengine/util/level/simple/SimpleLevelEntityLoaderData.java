// Stand-in for AndEngine's SimpleLevelEntityLoaderData: what a SimpleLevelLoader hands each entity loader; the game reads nothing from it.
package org.andengine.util.level.simple;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SimpleLevelEntityLoaderData {
	public SimpleLevelEntityLoaderData(final VertexBufferObjectManager pVertexBufferObjectManager) {
	}
}
