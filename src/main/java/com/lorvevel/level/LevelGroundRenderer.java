/*
 * Scene2d actor whose draw aims the level renderer at the game camera, then renders ground layers.
 */
package com.lorvevel.level;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class LevelGroundRenderer extends Actor {
	
	private Level _level; 
	
	public LevelGroundRenderer(Level level) {
		_level = level;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		_level.prepareToDraw();
		_level.drawGround();
	}
	
}
