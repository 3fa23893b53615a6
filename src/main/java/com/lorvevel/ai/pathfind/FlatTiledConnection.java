/*
 * One-way link between two cells of FlatTiledGraph: a step along an axis costs 1, a diagonal
 * step the square root of 2.
 */
package com.lorvevel.ai.pathfind;

import com.badlogic.gdx.ai.pfa.DefaultConnection;

public class FlatTiledConnection extends DefaultConnection<FlatTiledNode> {
	static final float DIAGONAL_COST = (float) Math.sqrt(2);

	FlatTiledGraph worldMap;

	public FlatTiledConnection(FlatTiledGraph worldMap, FlatTiledNode fromNode, FlatTiledNode toNode) {
		super(fromNode, toNode);
		this.worldMap = worldMap;
	}

	@Override
	public float getCost() {
		return fromNode.x != toNode.x && fromNode.y != toNode.y ? DIAGONAL_COST : 1;
	}
}
