/*
 * Actor that owns the tiled graph, an A* path finder, a Manhattan heuristic and a raycast-based
 * path smoother, and converts view coordinates into grid cells 128 units wide. One of the init
 * overloads must run before calcPath, getNode, setNodeToFloor or drawDebug, because they all read
 * the graph it builds. calcPath maps both positions to nodes, moves a blocked goal to a nearby
 * floor cell, and fills the caller's path. setNodeToFloor opens each cell at most once, and
 * drawDebug paints every node by type.
 */
package com.lorvevel.ai.pathfind;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ai.pfa.PathSmoother;
import com.badlogic.gdx.ai.pfa.indexed.IndexedAStarPathFinder;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.lorvevel.level.Level;

import java.util.HashMap;

public class PathRouter extends Actor{
	private FlatTiledGraph _worldMap;
	private IndexedAStarPathFinder<FlatTiledNode> _pathFinder;
	TiledManhattanDistance<FlatTiledNode> _heuristic;
	PathSmoother<FlatTiledNode, Vector2> pathSmoother;
	
	/**
	 * Level cells per graph cell along each axis; the level size is divided by this in
	 * init(Level).
	 */
	private static final float _sizeMult = 2f;
	/**
	 * View units per graph cell; view positions are divided by this and floored to get cell
	 * coordinates.
	 */
	private static final float _sizeView = 128f;
	private static final float _size = 8f;
	
	private HashMap<Integer, Color> _debugColors = new HashMap<Integer, Color>();
	private boolean _shiftDebugView;
	/**
	 * Indices of cells already opened, so that setNodeToFloor adds neighbour links only once per
	 * cell.
	 */
	private Array<Integer> _flooredNodes = new Array<Integer>();
	
	public void init(Level level){
		// For example, a 40x30 level gives a 20x15 graph, and an odd size is truncated by the int
		// cast.
		init((int) (level.getSizeX() / _sizeMult), (int) (level.getSizeY() / _sizeMult), level);
	}
	
	public void init(int sizeX, int sizeY){
		init(sizeX, sizeY, null);
	}
	
	public void init(int sizeX, int sizeY, Level level){
		_debugColors.put(1, new Color(0, 1, 0, 0.3f)); // floor
		_debugColors.put(2, new Color(1, 0, 0, 0.3f)); // blocked by an object
		_worldMap = new FlatTiledGraph(sizeX, sizeY, level);
		_worldMap.init();
		_heuristic = new TiledManhattanDistance<FlatTiledNode>();
		_pathFinder = new IndexedAStarPathFinder<FlatTiledNode>(_worldMap, true);
		pathSmoother = new PathSmoother<FlatTiledNode, Vector2>(new TiledRaycastCollisionDetector<FlatTiledNode>(_worldMap));
	}

	public void setShiftDebugView(boolean shiftDebugView) {
		_shiftDebugView = shiftDebugView;
	}

	@Override
	public void drawDebug(ShapeRenderer shapes) {
		// Blending is enabled so the alpha of the debug colours shows. Each node is drawn as a
		// filled 128-unit square, moved by half the stage size when the shifted view is on.
		Gdx.graphics.getGL20().glEnable(GL20.GL_BLEND);
		shapes.set(ShapeRenderer.ShapeType.Filled);
		float offsetX = 0, offsetY = 0;
		if (_shiftDebugView) {
			offsetX = -1f * this.getStage().getWidth() / 2;
			offsetY = -1f * this.getStage().getHeight() / 2;
		}
		for(int i = 0; i < _worldMap.getNodeCount(); i++){
			FlatTiledNode node = _worldMap.getNode(i);
			shapes.setColor(_debugColors.get(node.type));
			shapes.rect(node.x * _sizeView + offsetX, node.y * _sizeView + offsetY, _sizeView, _sizeView);
		}
	}
	
	public void calcPath(Vector2 fromView, Vector2 toView, TiledSmoothableGraphPath<FlatTiledNode> path){
		// For example, view position (300, 130) floors to cell (2, 1).
		FlatTiledNode startNode = _worldMap.getNode(MathUtils.floor(fromView.x / _sizeView), MathUtils.floor(fromView.y / _sizeView));
		FlatTiledNode endNode = _worldMap.getNode(MathUtils.floor(toView.x / _sizeView), MathUtils.floor(toView.y / _sizeView));
		
		// Target tile is blocked by an object (type 2), pick a neighbour instead
		if (endNode.type == 2)
			endNode = _getNearestFloorNode(endNode, fromView, toView);
		
		_worldMap.startNode = startNode;
		// The result goes into the caller's path object; a found path is smoothed there.
		if (_pathFinder.searchNodePath(startNode, endNode, _heuristic, path))
			pathSmoother.smoothPath(path);
	}
	
	/**
	 * First tries the horizontal neighbour: the left one when the start lies to the right of the
	 * target, otherwise the right one. If that is missing or blocked, it tries the vertical
	 * neighbour chosen the same way, then the diagonal that combines both chosen sides. If every
	 * candidate is blocked, it returns req itself.
	 */
	private FlatTiledNode _getNearestFloorNode(FlatTiledNode req, Vector2 fromView, Vector2 toView) {
		boolean searchLeft = false, searchBottom = false;
		FlatTiledNode res = null;
		
		//Search Horizontal
		if (fromView.x - toView.x > 0 && req.x > 0){
			res = _worldMap.getNode(req.x - 1, req.y);
			searchLeft = true;
		}else if (req.x < _worldMap.getSizeX() - 1)
			res = _worldMap.getNode(req.x + 1, req.y);

		//Search Vertical
		if (res == null || res.type == 2){
			if (fromView.y - toView.y > 0 && req.y > 0){
				res = _worldMap.getNode(req.x, req.y - 1);
				searchBottom = true;
			}else if (req.y < _worldMap.getSizeY() - 1)
				res = _worldMap.getNode(req.x, req.y + 1);
		}
			
		//Search Both Horizontal and Vertical
		if ((res == null || res.type == 2) && searchLeft && searchBottom){
			if (req.x > 0 && req.y > 0)
				res = _worldMap.getNode(req.x - 1, req.y - 1);
		}if ((res == null || res.type == 2) && !searchLeft && searchBottom){
			if (req.x < _worldMap.getSizeX() - 1 && req.y > 0)
				res = _worldMap.getNode(req.x + 1, req.y - 1);
		}if ((res == null || res.type == 2) && searchLeft && !searchBottom){
			if (req.x > 0 && req.y < _worldMap.getSizeY() - 1)
				res = _worldMap.getNode(req.x - 1, req.y + 1);
		}if ((res == null || res.type == 2) && !searchLeft && !searchBottom){
			if (req.x < _worldMap.getSizeX() - 1 && req.y < _worldMap.getSizeY() - 1)
				res = _worldMap.getNode(req.x + 1, req.y + 1);
		}
		// If every candidate is blocked, the blocked cell itself is returned and the search
		// targets it.
		if (res != null && res.type != 2)
			return res;
		
		System.out.println("Still can't find replacement for node: " + req + " : " + res);
		return req;
	}

	public FlatTiledNode getNode(float viewX, float viewY){
		return _worldMap.getNode(MathUtils.floor(viewX / _sizeView), MathUtils.floor(viewY / _sizeView));
	}
	
	public void setNodeToFloor(float viewX, float viewY){
		FlatTiledNode node = getNode(viewX, viewY);
		// Already-opened cells are skipped because setNodeType would otherwise add the same
		// neighbour links again.
		if (_flooredNodes.indexOf(node.getIndex(), false) == -1){
			_flooredNodes.add(node.getIndex());
			_worldMap.setNodeType(node, 1);
		}
	}
	
	public float getTileSize(){
		return _sizeView;
	}
	
	public float getTileMeters(){
		return _size;
	}

	public float getSizeMult() {
		return _sizeMult;
	}
}
