/*
 * Tells PathSmoother whether the straight line between two cell positions crosses a cell that is
 * not floor (type 1), walking the cells the line passes with Bresenham's algorithm.
 */
package com.lorvevel.ai.pathfind;

import com.badlogic.gdx.ai.utils.Collision;
import com.badlogic.gdx.ai.utils.Ray;
import com.badlogic.gdx.ai.utils.RaycastCollisionDetector;
import com.badlogic.gdx.math.Vector2;

public class TiledRaycastCollisionDetector<N extends TiledNode<N>> implements RaycastCollisionDetector<Vector2> {
	TiledGraph<N> worldMap;

	public TiledRaycastCollisionDetector(TiledGraph<N> worldMap) {
		this.worldMap = worldMap;
	}

	@Override
	public boolean collides(Ray<Vector2> ray) {
		int x0 = (int) ray.start.x, y0 = (int) ray.start.y;
		int x1 = (int) ray.end.x, y1 = (int) ray.end.y;
		int dx = Math.abs(x1 - x0), dy = -Math.abs(y1 - y0);
		int sx = x0 < x1 ? 1 : -1, sy = y0 < y1 ? 1 : -1;
		int err = dx + dy;
		while (true) {
			if (worldMap.getNode(x0, y0).type != 1) return true;
			if (x0 == x1 && y0 == y1) return false;
			int e2 = 2 * err;
			// A diagonal step must not slip between two blocked cells that touch at a corner.
			if (e2 >= dy && e2 <= dx && (worldMap.getNode(x0 + sx, y0).type != 1 || worldMap.getNode(x0, y0 + sy).type != 1))
				return true;
			if (e2 >= dy) { err += dy; x0 += sx; }
			if (e2 <= dx) { err += dx; y0 += sy; }
		}
	}

	@Override
	public boolean findCollision(Collision<Vector2> outputCollision, Ray<Vector2> inputRay) {
		throw new UnsupportedOperationException();
	}
}
