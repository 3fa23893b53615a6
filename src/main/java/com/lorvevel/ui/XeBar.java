/*
 * Abstract bar actor that draws a border region and then a filled region cropped to a percentage
 * of the border's width. Subclasses set _perc, on a 0 to 100 scale, inside _updatePerc, which runs
 * at the start of every draw.
 */
package com.lorvevel.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public abstract class XeBar extends Actor {

	private TextureRegion _empty, _filled;
	private float _height = 50, _width;
	private float _paddingTop, _paddingLeft;
	protected float _perc;
	
	public XeBar(Skin skin, float width, float paddingTop, float paddingLeft,
			String borderRegionName, String filledRegionName) {
		_empty = skin.getAtlas().findRegion(borderRegionName);
		// The filled region is wrapped in its own TextureRegion, so setRegionWidth crops this
		// instance rather than the atlas entry.
		_filled = new TextureRegion(skin.getAtlas().findRegion(filledRegionName));
		
		setHeight(_height);
		_width = width;
		_paddingTop = paddingTop;
		_paddingLeft = paddingLeft;
	}
	
	protected abstract void _updatePerc();
	
	protected void setPerc(float perc) {
		_perc = perc;
	}
	
	@Override
	public void draw (Batch batch, float parentAlpha) {
		_updatePerc();
		// Example: a 200-pixel border at _perc 35 gives a fill width of 70; negative results are
		// clamped to 0.
		int newFillInWidth = (int)(_empty.getRegionWidth() * _perc / 100f);
		if(newFillInWidth < 0) newFillInWidth = 0;
		_filled.setRegionWidth(newFillInWidth);
		batch.draw(_empty, getX() - _width / 2f - _paddingLeft, getY() + _paddingTop);
		batch.draw(_filled, getX() - _width / 2f - _paddingLeft, getY() + _paddingTop);
		super.draw(batch, parentAlpha);
	}
	
}
