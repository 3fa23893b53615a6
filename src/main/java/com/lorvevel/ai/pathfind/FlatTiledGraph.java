/*
 * Builds a grid graph for path finding in which each cell becomes a node typed 1 (walkable) or 2
 * (covered by a level object), stored in one flat array at index x * sizeY + y. init must run
 * before any lookup. It marks every cell, creates the nodes in that column order, then links each
 * node to its four orthogonal neighbours, but only to neighbours of type 1. setNodeType changes
 * one cell later and adds links into it from its neighbours.
 */
package com.lorvevel.ai.pathfind;

import com.badlogic.gdx.ai.pfa.Connection;
import com.badlogic.gdx.utils.Array;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.level.Level;

public class FlatTiledGraph implements TiledGraph<FlatTiledNode>{
	private int _sizeX = 0;
	private int _sizeY = 0;
	protected Array<FlatTiledNode> nodes;
	public boolean diagonal;
	public FlatTiledNode startNode;
	private Level _level;
	
	public FlatTiledGraph(int sizeX, int sizeY, Level level) {
		this(sizeX, sizeY);
		_level = level;
	}
		
	public FlatTiledGraph(int sizeX, int sizeY) {
		_sizeX = sizeX;
		_sizeY = sizeY;
		nodes = new Array<FlatTiledNode>(_sizeX * _sizeY);
		diagonal = false;
		startNode = null;
	}

	@Override
	public void init(){
		int [][] map = new int [_sizeX][_sizeY];
		for (int x = 0; x < _sizeX; x++)
			for (int y = 0; y < _sizeY; y++){
				if (_level == null)
					map[x][y] = 1;
				else{
					// When sizeMult is above 1, one graph cell covers a 2x2 block of level cells.
					// For example, with sizeMult 2, cell (3,4) checks level cells (6,8), (7,8),
					// (6,9) and (7,9), and any object among them marks the cell as 2.
					float sizeMult = GameFrame.getPathRouter().getSizeMult(); 
					boolean haveObject = false;
					if (sizeMult > 1){
						int resizedX = (int)sizeMult * x;
						int resizedY = (int)sizeMult * y;
						
						haveObject = _level.getObject(resizedX, resizedY) != null;
						if (!haveObject){
							haveObject = _level.getObject(resizedX + 1, resizedY) != null;
							if (!haveObject){
								haveObject = _level.getObject(resizedX, resizedY + 1) != null;
								if (!haveObject)
									haveObject = _level.getObject(resizedX + 1, resizedY + 1) != null;
							}
						}
					}else
						haveObject = _level.getObject(x, y) != null;
					if (haveObject)
						map[x][y] = 2;
					else
						map[x][y] = 1;
				}
			}
		
		for (int x = 0; x < _sizeX; x++)
			for (int y = 0; y < _sizeY; y++){
				// Nodes are added x-major, so the list position matches getNode's x * _sizeY + y
				// formula.
				nodes.add(new FlatTiledNode(x, y, map[x][y], 4, _sizeY));
		}

		for (int x = 0; x < _sizeX; x++) {
			// idx is where column x starts in the flat node array.
			int idx = x * _sizeY;
			for (int y = 0; y < _sizeY; y++) {
				FlatTiledNode node = nodes.get(idx + y);
				// Bounds are checked here because _addConnection does not check that the neighbour
				// exists.
				if (x > 0) _addConnection(node, -1, 0);
				if (y > 0) _addConnection(node, 0, -1);
				if (x < _sizeX - 1) _addConnection(node, 1, 0);
				if (y < _sizeY - 1) _addConnection(node, 0, 1);
			}
		}
	}
	
	/**
	 * Neighbours gain a link back into this node only if the new type is 1. Links out of this node
	 * and existing links into it are left as they are. No check is made for links already present,
	 * so repeated calls add repeated links; PathRouter.setNodeToFloor calls this once per cell.
	 */
	public void setNodeType(FlatTiledNode node, int type){
		node.setType(type);
		if (node.x > 0) _addConnection(getNode(node.x - 1, node.y), 1, 0);
		if (node.y > 0) _addConnection(getNode(node.x, node.y - 1), 0, 1);
		if (node.x < _sizeX - 1) _addConnection(getNode(node.x  + 1, node.y), -1, 0);
		if (node.y < _sizeY - 1) _addConnection(getNode(node.x, node.y + 1), 0, -1);
	}

	@Override
	public FlatTiledNode getNode(int x, int y){
		// For example, with _sizeY 10, cell (2,3) maps to index 23. Coordinates outside the grid
		// either fail in the array lookup or wrap into another column.
		return nodes.get(x * _sizeY + y);
	}
	
	@Override
	public FlatTiledNode getNode(int index){
		return nodes.get(index);
	}
	
	@Override
	public int getIndex(FlatTiledNode node){
		return node.getIndex();
	}

	@Override
	public int getNodeCount(){
		return nodes.size;
	}

	@Override
	public Array<Connection<FlatTiledNode>> getConnections(FlatTiledNode fromNode){
		return fromNode.getConnections();
	}
	
	/**
	 * The caller must keep the offset target inside the grid. The link goes one way only, from
	 * node to target.
	 */
	private void _addConnection(FlatTiledNode node, int xOffset, int yOffset){
		FlatTiledNode targetNode = getNode(node.x + xOffset, node.y + yOffset);
		// Only floor tiles (type 1) can be walked into
		if (targetNode.type == 1)
			node.getConnections().add(new FlatTiledConnection(this, node, targetNode));
	}
	public int getSizeX() {
		return _sizeX;
	}
	
	public int getSizeY() {
		return _sizeY;
	}
}
