/*
 * Starts LevelListBuilder on the desktop LWJGL backend, which its map loading needs: it prints the
 * level list of res/levels as XML to standard output, then exits.
 */
package com.lorvevel.com.desktop;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.lorvevel.level.LevelListBuilder;

public class LevelListLauncher {
	public static void main (String[] arg) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.forceExit = false; // a finished list is no failure: no System.exit(-1)
		new LwjglApplication(new ApplicationAdapter() {
			@Override
			public void create() {
				LevelListBuilder.rebuild();
				Gdx.app.exit();
			}
		}, config);
	}
}
