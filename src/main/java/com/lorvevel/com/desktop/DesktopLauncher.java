/*
 * Starts the game on the desktop LWJGL backend: it builds a window configuration with three icon
 * sizes read as internal files and the window title, then runs RoboGame with that configuration.
 */
package com.lorvevel.com.desktop;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.lorvevel.RoboGame;

public class DesktopLauncher {
	public static void main (String[] arg) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();

		config.addIcon("res/icons/icon-256.png", Files.FileType.Internal);
		config.addIcon("res/icons/icon-64.png", Files.FileType.Internal);
		config.addIcon("res/icons/icon-32.png", Files.FileType.Internal);

		config.title = "RoboQuads";
		new LwjglApplication(new RoboGame(), config);
	}
}
