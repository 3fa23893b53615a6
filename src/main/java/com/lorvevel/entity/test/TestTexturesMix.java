/*
 * Sets the GL blend state by hand around batch flushes. First the mask region is drawn with only
 * the alpha channel writable. Then, with a subtract blend equation and all channels writable, the
 * grass region is drawn centred on the position and the sand region is drawn to its right. The
 * batch's blend factors are saved on entry and put back at the end.
 */
package com.lorvevel.entity.test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Test actor that mixes textures through an alpha mask.
 */
public class TestTexturesMix extends Actor
{
	private Vector2				_pos;
	private TextureRegion		_mask;
	private TextureRegion		_slip;
	private TextureRegion		_sand;

	public TestTexturesMix(Vector2 pos, TextureAtlas atlas)
	{
		_pos = new Vector2(pos);
		_mask = atlas.findRegion("stein");
		_slip = atlas.findRegion("grass-2");
		_sand = atlas.findRegion("sand-1");
	}

	@Override
	public void		draw(Batch batch, float parentAlpha)
	{
		int dstBlendFunc = batch.getBlendDstFunc();
		int srcBlendFunc = batch.getBlendSrcFunc();

		// Flushing first renders already batched sprites before the GL blend state changes under
		// them.
		batch.flush();
		Gdx.gl.glBlendEquationSeparate(GL20.GL_FUNC_ADD, GL20.GL_FUNC_ADD);
		Gdx.gl.glBlendFuncSeparate(GL20.GL_ZERO, GL20.GL_ONE, GL20.GL_ONE, GL20.GL_ZERO);
		// With only alpha writable, the mask pass cannot change the colour channels of the
		// framebuffer.
		Gdx.gl.glColorMask(false, false, false, true);
		batch.setBlendFunction(GL20.GL_ONE, GL20.GL_ZERO);
		batch.draw(_mask,
			   _pos.x - _mask.getRegionWidth() / 2,
			   _pos.y - _mask.getRegionHeight() / 2);

		batch.flush();
		Gdx.gl.glBlendEquation(GL20.GL_FUNC_SUBTRACT);
		Gdx.gl.glBlendFuncSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE);
		Gdx.gl.glColorMask(true, true, true, true);

		batch.draw(_slip,
				   _pos.x - _slip.getRegionWidth() / 2,
				   _pos.y - _slip.getRegionHeight() / 2);

		// The sand's left edge starts at the position's x instead of being centred on it.
		batch.draw(_sand,
				   _pos.x,
				   _pos.y - _sand.getRegionHeight() / 2);

		batch.flush();
		batch.flush();

		// Puts back the additive blend equation and the batch blend factors saved on entry.
		Gdx.gl.glBlendEquation(GL20.GL_FUNC_ADD);
		batch.setBlendFunction(srcBlendFunc, dstBlendFunc);

		super.draw(batch, parentAlpha);
	}
}
