/*
 * Draws a debug grid spanning Units.fromPhis(1000) each way on both axes, with line spacing that
 * widens as the camera zooms out and the lines through zero drawn white.
 */
package com.lorvevel.stages.helpers;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lorvevel.frame.Config;
import com.lorvevel.utils.Units;

public class Coords extends Actor {

	@Override
	public void drawDebug(ShapeRenderer shapes) {
		shapes.setColor(Config.COORDS_COLOR);
		
		// Zoom is rounded up to a whole number, so a zoom of 2.3 gives spacing Units.fromPhis(3)
		// and fewer lines.
		int zoom = (int) Math.ceil(((OrthographicCamera) getStage().getViewport().getCamera()).zoom);
		float size = Units.fromPhis(1000f);
		float step = Units.fromPhis(zoom);
		
		for (float x = -size; x <= size; x += step) {
			// The axis line is drawn white, then the grid colour is restored for the following
			// lines.
			if (x == 0) shapes.setColor(Color.WHITE); 
			shapes.line(x, -size, x, size);
			if (x == 0) shapes.setColor(Config.COORDS_COLOR);
		}
		for (float y = -size; y <= size; y += step) {
			if (y == 0) shapes.setColor(Color.WHITE); 
			shapes.line(-size, y, size, y);
			if (y == 0) shapes.setColor(Config.COORDS_COLOR);
		}
	}
}
