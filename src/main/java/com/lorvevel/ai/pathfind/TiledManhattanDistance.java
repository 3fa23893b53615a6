/*
 * A* heuristic: the Manhattan distance between two cells, in cells.
 */
package com.lorvevel.ai.pathfind;

import com.badlogic.gdx.ai.pfa.Heuristic;

public class TiledManhattanDistance<N extends TiledNode<N>> implements Heuristic<N> {
	@Override
	public float estimate(N node, N endNode) {
		return Math.abs(endNode.x - node.x) + Math.abs(endNode.y - node.y);
	}
}
