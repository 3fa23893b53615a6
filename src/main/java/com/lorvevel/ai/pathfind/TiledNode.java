/*
 * A cell of a tiled graph: its grid coordinates, its type (1 floor, 2 covered by a level object)
 * and the links out of it. Subclasses say where the cell stands in the graph's flat index.
 */
package com.lorvevel.ai.pathfind;

import com.badlogic.gdx.ai.pfa.Connection;
import com.badlogic.gdx.utils.Array;

public abstract class TiledNode<N extends TiledNode<N>> {
	public final int x;
	public final int y;
	public int type;
	protected Array<Connection<N>> connections;

	public TiledNode(int x, int y, int type, Array<Connection<N>> connections) {
		this.x = x;
		this.y = y;
		this.type = type;
		this.connections = connections;
	}

	public abstract int getIndex();

	public Array<Connection<N>> getConnections() {
		return connections;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ") type " + type;
	}
}
