// Stand-in for AndEngine's SimpleLevelLoader: reads a level's XML and builds its entities through the registered loaders.
package org.andengine.util.level.simple;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.andengine.entity.IEntity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.level.EntityLoader;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A load returns nothing in this stub; AndEngine's loadLevelFromAsset returns a result that holds
 * the level's root entity.
 */
public class SimpleLevelLoader {
	private final SimpleLevelEntityLoaderData mEntityLoaderData;
	private final Map<String, EntityLoader<SimpleLevelEntityLoaderData>> mEntityLoaders = new HashMap<String, EntityLoader<SimpleLevelEntityLoaderData>>();

	public SimpleLevelLoader(final VertexBufferObjectManager pVertexBufferObjectManager) {
		this.mEntityLoaderData = new SimpleLevelEntityLoaderData(pVertexBufferObjectManager);
	}

	public void registerEntityLoader(final EntityLoader<SimpleLevelEntityLoaderData> pEntityLoader) {
		for (final String entityName : pEntityLoader.getEntityNames()) {
			this.mEntityLoaders.put(entityName, pEntityLoader);
		}
	}

	/**
	 * Each element's entity is attached to the enclosing element's and is the parent of those nested in it. An element
	 * with no loader, or an I/O or parse error, throws.
	 */
	public void loadLevelFromAsset(final AssetManager pAssetManager, final String pAssetPath) {
		final Deque<IEntity> parents = new ArrayDeque<IEntity>();
		try (InputStream in = pAssetManager.open(pAssetPath)) {
			SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(in), new DefaultHandler() {
				@Override
				public void startElement(final String pUri, final String pLocalName, final String pQualifiedName, final Attributes pAttributes) throws SAXException {
					final String name = pLocalName.isEmpty() ? pQualifiedName : pLocalName;
					final EntityLoader<SimpleLevelEntityLoaderData> entityLoader = SimpleLevelLoader.this.mEntityLoaders.get(name);
					if (entityLoader == null) {
						throw new IllegalArgumentException("No entity loader for '" + name + "' in " + pAssetPath);
					}
					final IEntity parent = parents.peek();
					final IEntity entity;
					try {
						entity = entityLoader.onLoadEntity(name, parent, pAttributes, SimpleLevelLoader.this.mEntityLoaderData);
					} catch (final IOException e) {
						throw new SAXException(e);
					}
					if (parent != null && entity != null && entity != parent) {
						parent.attachChild(entity);
					}
					parents.push(entity != null ? entity : parent);
				}

				@Override
				public void endElement(final String pUri, final String pLocalName, final String pQualifiedName) {
					parents.pop();
				}
			});
		} catch (final Exception e) {
			throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException("Could not load the level " + pAssetPath, e);
		}
	}
}
