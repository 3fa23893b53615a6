package com.lorvevel.ai.pathfind;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.math.Vector2;
import org.junit.jupiter.api.Test;

class PathRouterTest {
	@Test
	void pathOnOpenFloorIsFoundAndSmoothedToItsEnds() {
		PathRouter router = new PathRouter();
		router.init(20, 20);
		TiledSmoothableGraphPath<FlatTiledNode> path = new TiledSmoothableGraphPath<FlatTiledNode>();

		router.calcPath(new Vector2(64, 64), new Vector2(5 * 128 + 64, 3 * 128 + 64), path);

		assertEquals(2, path.getCount());
		assertEquals(0, path.get(0).x);
		assertEquals(5, path.get(1).x);
		assertEquals(3, path.get(1).y);
	}
}
