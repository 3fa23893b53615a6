/*
 * Node path found by the A* search; PathSmoother reads each node's position as the centre of its
 * cell, in cells, and removes the nodes it can cut.
 */
package com.lorvevel.ai.pathfind;

import com.badlogic.gdx.ai.pfa.DefaultGraphPath;
import com.badlogic.gdx.ai.pfa.SmoothableGraphPath;
import com.badlogic.gdx.math.Vector2;

public class TiledSmoothableGraphPath<N extends TiledNode<N>> extends DefaultGraphPath<N> implements SmoothableGraphPath<N, Vector2> {
	private final Vector2 _position = new Vector2();

	@Override
	public Vector2 getNodePosition(int index) {
		N node = nodes.get(index);
		return _position.set(node.x + 0.5f, node.y + 0.5f);
	}

	@Override
	public void swapNodes(int index1, int index2) {
		nodes.swap(index1, index2);
	}

	@Override
	public void truncatePath(int newLength) {
		nodes.truncate(newLength);
	}
}
