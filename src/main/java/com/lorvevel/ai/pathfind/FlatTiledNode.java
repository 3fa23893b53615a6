/*
 * Node of FlatTiledGraph; its index is x * sizeY + y, the order in which the graph stores it.
 */
package com.lorvevel.ai.pathfind;

import com.badlogic.gdx.ai.pfa.Connection;
import com.badlogic.gdx.utils.Array;

public class FlatTiledNode extends TiledNode<FlatTiledNode> {
	private final int _sizeY;

	public FlatTiledNode(int x, int y, int type, int connectionCapacity, int sizeY) {
		super(x, y, type, new Array<Connection<FlatTiledNode>>(connectionCapacity));
		_sizeY = sizeY;
	}

	@Override
	public int getIndex() {
		return x * _sizeY + y;
	}
}
