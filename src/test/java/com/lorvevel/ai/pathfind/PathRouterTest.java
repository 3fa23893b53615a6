/*
 * Tests for PathRouter's A* search and smoothing. Two tests build bare 20 by 20 routers to check a
 * path across open floor and goals moved off blocked cells on the right and top edges. One test
 * loads a level with walls placed on its objects layer and checks for a detour and for a cell that
 * cannot be reached.
 */
package com.lorvevel.ai.pathfind;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Vector2;
import com.lorvevel.HeadlessGame;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.level.Level;
import org.junit.jupiter.api.Test;

class PathRouterTest {
	/** The view position of the centre of a path cell. */
	private static Vector2 cell(int x, int y) {
		// Path cells are 128 view units wide, so a cell's centre is 64 in; cell(5, 3) gives (704,
		// 448).
		return new Vector2(x * 128 + 64, y * 128 + 64);
	}

	@Test
	void pathOnOpenFloorIsFoundAndSmoothedToItsEnds() {
		PathRouter router = new PathRouter();
		router.init(20, 20);
		TiledSmoothableGraphPath<FlatTiledNode> path = new TiledSmoothableGraphPath<FlatTiledNode>();

		router.calcPath(cell(0, 0), cell(5, 3), path);

		// With nothing in the way, smoothing keeps only the start and end nodes.
		assertEquals(2, path.getCount());
		assertEquals(0, path.get(0).x);
		assertEquals(5, path.get(1).x);
		assertEquals(3, path.get(1).y);
	}

	@Test
	void aBlockedGoalOnTheRightOrTopEdgeIsMovedToACellBesideIt() {
		PathRouter router = new PathRouter();
		router.init(20, 20);
		TiledSmoothableGraphPath<FlatTiledNode> path = new TiledSmoothableGraphPath<FlatTiledNode>();
		// The goal at (19, 5) on the right edge is blocked, yet the path still ends in column 19.
		router.getNode(cell(19, 5).x, cell(19, 5).y).type = 2;
		router.calcPath(cell(0, 5), cell(19, 5), path);
		assertEquals(19, path.get(path.getCount() - 1).x);

		path.clear();
		router.getNode(cell(5, 19).x, cell(5, 19).y).type = 2;
		// With (5, 19) and its right neighbour blocked, the path must still end in the top row.
		router.getNode(cell(6, 19).x, cell(6, 19).y).type = 2;
		router.calcPath(cell(0, 0), cell(5, 19), path);
		assertEquals(19, path.get(path.getCount() - 1).y);
	}

	@Test
	void pathGoesAroundWallsOfTheLevelsObjectsAndNeverIntoAClosedOffCell() {
		HeadlessGame.start();
		Level level = new Level(GameFrame.getMainAtlas(), "chapter-0/level-1.tmx");
		TiledMap map = level.getMapRenderer().getMap();
		TiledMapTileLayer objects = (TiledMapTileLayer) map.getLayers().get("objects");
		TiledMapTileLayer.Cell wall = new TiledMapTileLayer.Cell().setTile(map.getTileSets().getTile(4)); // a wall tile
		// Clears the objects layer so only the walls placed below block the path.
		for (int x = 0; x < objects.getWidth(); x++)
			for (int y = 0; y < objects.getHeight(); y++)
				objects.setCell(x, y, null);
		// Two objects-layer cells make one path cell, so object cell (8, y) blocks path cell (4,
		// y/2): rows 1 to 6 of column 4 are closed and row 0 stays open.
		for (int y = 2; y <= 12; y += 2) // a wall across path column 4, open at the bottom row
			objects.setCell(8, y, wall);
		for (int x = 0; x <= 2; x++) // path cell (1, 5) closed in on every side
			for (int y = 4; y <= 6; y++)
				if (x != 1 || y != 5)
					objects.setCell(x * 2, y * 2, wall);
		PathRouter router = GameFrame.getPathRouter();
		router.init(level);
		TiledSmoothableGraphPath<FlatTiledNode> path = new TiledSmoothableGraphPath<FlatTiledNode>();

		router.calcPath(cell(3, 3), cell(5, 3), path);
		// The wall between (3, 3) and (5, 3) forces a detour of more than two nodes, all of them
		// floor.
		assertTrue(path.getCount() > 2);
		for (FlatTiledNode node : path.nodes)
			assertEquals(1, node.type);
		assertEquals(5, path.get(path.getCount() - 1).x);

		path.clear();
		router.calcPath(cell(6, 5), cell(1, 5), path);
		// No path reaches the walled-in cell (1, 5), so the path stays empty.
		assertEquals(0, path.getCount());
	}
}
