/*
 * Checks a wall's damage path. A half-health kick leaves the wall alive and its map cell tile
 * unchanged. A full kick kills it, switches the cell to its ruin tile, spawns splinters and
 * removes the wall from the entities.
 */
package com.lorvevel.entity.game;

import static com.lorvevel.HeadlessGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lorvevel.entity.splinters.Splinter;
import com.lorvevel.stages.GameStage;
import org.junit.jupiter.api.Test;

class BuildingTest {
	/**
	 * Counts the splinter actors currently among the game's entities.
	 */
	private static int splinters(GameStage game) {
		int count = 0;
		for (Actor actor : game.getEntities())
			if (actor instanceof Splinter)
				count++;
		return count;
	}

	@Test
	void shotsLowerAWallsHealthAndAtZeroItTurnsIntoItsRuinAndThrowsSplinters() {
		start();
		GameStage game = play(1);
		Wall wall = null;
		// Keeps the last wall found, so the level must hold at least one wall.
		for (Actor actor : game.getEntities())
			if (actor instanceof Wall)
				wall = (Wall) actor;
		TiledMapTile liveTile = wall._cell.getTile();

		wall.kick(wall.getHealth() / 2);
		frames(1);
		assertFalse(wall.isDead());
		assertSame(liveTile, wall._cell.getTile());

		// After the first kick, kicking by the remaining health takes it to zero; for example 100
		// becomes 50, then 0.
		wall.kick(wall.getHealth());
		frames(3); // the physics steps that remove the dead run at 1/60 s of frame time
		assertTrue(wall.isDead());
		assertSame(wall._deadTile, wall._cell.getTile());
		assertNotSame(liveTile, wall._deadTile);
		assertTrue(splinters(game) > 0);
		assertFalse(game.getEntities().contains(wall, true));
	}
}
