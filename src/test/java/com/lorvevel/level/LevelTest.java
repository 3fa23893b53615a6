/*
 * Checks that Level.init still works on a map whose enemies and bases layers were removed.
 */
package com.lorvevel.level;

import static com.lorvevel.HeadlessGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.maps.MapLayers;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.stages.GameStage;
import org.junit.jupiter.api.Test;

class LevelTest {
	@Test
	void aBaseLevelWithoutEnemiesOrBasesLayersStillLoadsItsObjects() {
		start();
		GameStage game = play(2);
		// A separate Level is loaded so its map can be changed before init; the game from play(2)
		// only serves as init's argument.
		Level level = new Level(GameFrame.getMainAtlas(), "chapter-0/level-2.tmx");
		MapLayers layers = level.getMapRenderer().getMap().getLayers();
		layers.remove(layers.get("enemies"));
		layers.remove(layers.get("bases"));
		assertDoesNotThrow(() -> level.init(game));
	}
}
