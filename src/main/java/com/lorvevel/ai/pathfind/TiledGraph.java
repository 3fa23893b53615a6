/*
 * Contract for a grid-shaped indexed graph: init builds it, and nodes are then fetched by cell
 * coordinates or flat index.
 */
package com.lorvevel.ai.pathfind;

import com.badlogic.gdx.ai.pfa.indexed.IndexedGraph;

public interface TiledGraph<N extends TiledNode<N>> extends IndexedGraph<N>{
	public void init();
	public N getNode(int x, int y);
	public N getNode(int index);
}
