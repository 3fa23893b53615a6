/*
 * Scene actor that draws the stains attached to entities by delegating to the stains manager, then
 * runs the base Actor draw.
 */
package com.lorvevel.stains;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class StainsMainRenderer extends Actor {
	private StainsManager _stainsManager;
	
	public StainsMainRenderer(StainsManager stainsManager) {
		super();
		_stainsManager = stainsManager;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		_stainsManager.draw(batch, parentAlpha);
		super.draw(batch, parentAlpha);
	}
}
