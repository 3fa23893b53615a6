/*
 * Starts the libGDX application by initialising Lang, then Config, then GameFrame. Each frame it
 * clears the colour and depth buffers and draws through GameFrame's stage manager, which is also
 * resized with the window and released on dispose.
 */
package com.lorvevel;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.lorvevel.frame.Config;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.frame.Lang;

public class RoboGame extends Game {
	
	@Override
	public void create () {
		Lang.init();
		Config.init();
		GameFrame.init();
	}
	
	@Override
	public void render () {
		super.render();
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		GameFrame.getStageManager().draw();
	}
	
	@Override
	public void dispose() {
		GameFrame.dispose();
	}
	
	@Override
	public void resize(final int width, final int height) {
		super.resize(width, height);
		GameFrame.getStageManager().resize(width, height);
	}
}
