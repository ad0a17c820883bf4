// Stand-in for AndEngine's BlackPawnTextureAtlasBuilder: with no GL nothing is packed; it checks that the images, with their spacing and padding, fit the atlas by size and by area.
package org.andengine.opengl.texture.atlas.buildable.builder;

import java.util.List;

import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public class BlackPawnTextureAtlasBuilder<T extends IBitmapTextureAtlasSource, S extends BitmapTextureAtlas> implements ITextureAtlasBuilder<T, S> {
	private final int mTextureAtlasBorderSpacing, mTextureAtlasSourceSpacing, mTextureAtlasSourcePadding;

	public BlackPawnTextureAtlasBuilder(final int pTextureAtlasBorderSpacing, final int pTextureAtlasSourceSpacing, final int pTextureAtlasSourcePadding) {
		this.mTextureAtlasBorderSpacing = pTextureAtlasBorderSpacing;
		this.mTextureAtlasSourceSpacing = pTextureAtlasSourceSpacing;
		this.mTextureAtlasSourcePadding = pTextureAtlasSourcePadding;
	}

	@Override
	public void build(final S pTextureAtlas, final List<T> pTextureAtlasSources) throws TextureAtlasBuilderException {
		final int width = pTextureAtlas.getWidth() - 2 * this.mTextureAtlasBorderSpacing;
		final int height = pTextureAtlas.getHeight() - 2 * this.mTextureAtlasBorderSpacing;
		final int extra = 2 * this.mTextureAtlasSourcePadding + this.mTextureAtlasSourceSpacing;
		long area = 0;
		for (final T source : pTextureAtlasSources) {
			final int sourceWidth = source.getTextureWidth() + 2 * this.mTextureAtlasSourcePadding;
			final int sourceHeight = source.getTextureHeight() + 2 * this.mTextureAtlasSourcePadding;
			if (sourceWidth > width || sourceHeight > height) {
				throw new TextureAtlasBuilderException("A " + sourceWidth + "x" + sourceHeight + " image does not fit a " + width + "x" + height + " atlas");
			}
			area += (long) (source.getTextureWidth() + extra) * (source.getTextureHeight() + extra);
		}
		// Passing these size and area checks does not prove the images pack; AndEngine's builder
		// really places them and can still throw on a set that passes here.
		if (area > (long) width * height) {
			throw new TextureAtlasBuilderException("The images need " + area + " pixels; the atlas has " + (long) width * height);
		}
	}
}
