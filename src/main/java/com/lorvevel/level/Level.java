/*
 * Loads a Tiled TMX map from res/levels and turns it into a playable GameStage layout. The
 * constructor builds an orthogonal renderer and splits layer indices into ground and top groups
 * using LevelLayerType. init then fills the stage in a fixed order: buildings and walls from the
 * "objects" tile layer, four border segments around the map, and enemies or respawns from the
 * "enemies" object layer. Each frame, prepareToDraw aims the renderer at the game stage camera
 * before drawGround and drawTop render their layer groups. The "objects" tileset's first global id
 * is kept so that tile ids can be turned into ObjectType ids.
 */
package com.lorvevel.level;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapLayers;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.EllipseMapObject;
import com.badlogic.gdx.maps.objects.PolygonMapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer.Cell;
import com.badlogic.gdx.maps.tiled.TiledMapTileSet;
import com.badlogic.gdx.maps.tiled.TiledMapTileSets;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Ellipse;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.lorvevel.entity.enemy.Enemy;
import com.lorvevel.entity.enemy.EnemyRespawn;
import com.lorvevel.entity.enemy.EnemyType;
import com.lorvevel.entity.game.Building;
import com.lorvevel.entity.game.MapBorder;
import com.lorvevel.entity.game.Wall;
import com.lorvevel.entity.splinters.SplintersType;
import com.lorvevel.frame.Config;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.log.Log;
import com.lorvevel.platform.PlatformType;
import com.lorvevel.soul.EnemySoul;
import com.lorvevel.stages.GameStage;
import com.lorvevel.stages.Stages;
import com.lorvevel.utils.Units;
import com.lorvevel.weapon.WeaponType;

import java.util.Iterator;

/**
 * Class for working with game levels
 *
 */
public class Level {	
	/**
	 * Current loaded map
	 */
	private TiledMap 						_map;
	
	/**
	 * Renderer for current map
	 */
	private OrthogonalTiledMapRenderer 		_mapRenderer;
	
	/**
	 * Array of Ids of ground/below layers
	 */
	private int[]							_groundLayersIds;
	
	/**
	 * Array of Ids of top layers
	 */
	private int[]							_topLayersIds;

	/**
	 * Width of level (cells multiplied by tile width)
	 */
	private float 							_width;
	
	/**
	 * Height of level (cells multiplied by tile height)
	 */
	private float 							_height;
	
	/**
	 * Size in cells
	 */
	private int 							_sizeX;
	
	/**
	 * Number of cells vertically, read from the map's "height" property.
	 */
	private int 							_sizeY;
	
	/**
	 * Global id of the first tile in the tileset named "objects". It is subtracted from cell tile
	 * ids to get object-local ids, and it stays 0 if no such tileset exists.
	 */
	private int 							_objectsFirstId = 0;
	
	public Level(TextureAtlas mainAtlas, String levelFileName) {
		// A scale of 1 keeps map pixel units equal to world units when the renderer projects the
		// map.
		final float unitScale = 1;
		
		try {
			 // The file name is resolved relative to res/levels/, e.g. "chapter-1/a.tmx" becomes
			 // "res/levels/chapter-1/a.tmx".
			 _map = new TmxMapLoader().load(Config.LEVELS_DIR + "/" + levelFileName);
		} catch (Exception e) {
			// Load errors are only logged here and are not rethrown to the caller.
			Log.add(e);
		}

		// Initializing TiledMapRenderer
		_mapRenderer = new OrthogonalTiledMapRenderer(_map, unitScale);
		
		// If several tilesets are named "objects", the last one in iteration order sets the
		// offset.
		for (TiledMapTileSet set : _map.getTileSets()) {
			if (set.getName().equals("objects")) {
				_objectsFirstId = set.getProperties().get("firstgid", Integer.class);
			}
		}
		
		MapProperties mapProps = _map.getProperties();

		_sizeX = mapProps.get("width", Integer.class);
		_sizeY = mapProps.get("height", Integer.class);			
		// Pixel size is the cell count times the tile size, e.g. 40 cells of 64-pixel tiles gives
		// a width of 2560.
		_width  = _sizeX * mapProps.get("tilewidth",  Integer.class);
		_height = _sizeY * mapProps.get("tileheight", Integer.class);
				
		MapLayers layers = _map.getLayers();
		Array<Integer> topLayersIds = new Array<Integer>();
		Array<Integer> groundLayersIds = new Array<Integer>();
		// Layers are recorded by index in map order. A layer whose name matches a top
		// LevelLayerType goes to the top group, and any other layer, including unknown names, goes
		// to the ground group. For example, layers named ground, objects and trees give ground
		// [0,1] and top [2].
		for (int i = 0; i < layers.size(); i++) {
			MapLayer layer = layers.get(i);
			LevelLayerType type = LevelLayerType.getByName(layer.getName());
			if (type != null && type.isTop())
				topLayersIds.add(i);
			else
				groundLayersIds.add(i);
		}
		// The renderer's render method takes primitive int arrays of layer indices, so the boxed
		// lists are copied into int[].
		_groundLayersIds = new int[groundLayersIds.size];
		for (int i = 0; i < groundLayersIds.size; i++) {
			_groundLayersIds[i] = groundLayersIds.get(i);
		}
		_topLayersIds = new int[topLayersIds.size];
		for (int i = 0; i < topLayersIds.size; i++) {
			_topLayersIds[i] = topLayersIds.get(i);
		}
	}
	
	/**
	 * Returns the position of the object typed "start" in the "player" layer, or null after
	 * printing the stack trace if the layer or the object is missing.
	 */
	public Vector2 getPlayerStartPos() {
		Vector2 res = null;
		try {
			res = _getCoordsByType("player", "start");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * Adds the bottom, right, top and left edges of the map rectangle, (0,0) to (_width,_height),
	 * as four MapBorder segments in Units.toPhis coordinates.
	 */
	private void _initMapBorders(GameStage stage) {
		stage.addEntity(new MapBorder(Units.toPhis(0, 0), 	  			Units.toPhis(_width, 0)));
		stage.addEntity(new MapBorder(Units.toPhis(_width, 0), 			Units.toPhis(_width, _height)));
		stage.addEntity(new MapBorder(Units.toPhis(0, _height), 		Units.toPhis(_width, _height)));
		stage.addEntity(new MapBorder(Units.toPhis(0, 0), 				Units.toPhis(0, _height)));
	}
	
	public float getWidth() {
		return _width;
	}

	public float getHeight() {
		return _height;
	}

	/**
	 * Create initial Tied-Objects, borders and enemies
	 */
	public void init(GameStage stage) {
		// Entities reach the stage in this order: tile objects, then borders, then enemies.
		_initObjects(stage);
		_initMapBorders(stage);
		_initEnemies(stage);
	}
	
	/**
	 * Returns the object type placed in the given cell of the objects layer, or null
	 */
	public ObjectType getObject(int x, int y) {
		// The layer named "objects" must be a tile layer for this cast. The cell's global tile id
		// minus _objectsFirstId gives the ObjectType id, and an empty cell or an unknown id yields
		// null.
		TiledMapTileLayer objectsLayer = (TiledMapTileLayer) _map.getLayers().get("objects");
		Cell cell = objectsLayer.getCell(x, y);
		if (cell != null) {
			int tileId = cell.getTile().getId();
			tileId = tileId - _objectsFirstId;
			ObjectType objType = ObjectType.getTypeById(tileId);
			return objType;
		}
		return null;
	}

	/**
	 * Create Tied-Objects according to map
	 */
	private void _initObjects(GameStage stage) {
		TiledMapTileLayer objectsLayer = (TiledMapTileLayer) _map.getLayers().get("objects");
		TiledMapTileSets tileSets = _map.getTileSets();
		MapProperties mapProps = _map.getProperties();
		// Re-reads the width in cells, with the same value the constructor already stored.
		_sizeX = mapProps.get("width", Integer.class);
		
		// TowerDefence counts as tied to bases as well, so both DestroyBase and TowerDefence look
		// up the "bases" layer, and only TowerDefence reads the game duration.
		boolean isTowerDefence = GameFrame.getLevelGoal().equals(LevelGoal.TowerDefence);
		boolean isTiedToBases = GameFrame.getLevelGoal().equals(LevelGoal.DestroyBase) || isTowerDefence;
		
		MapObjects mapBaseObjects = new MapObjects();
		if (isTiedToBases) {
			// A missing "bases" layer is reported by a printed stack trace, and processing goes
			// on.
			try {mapBaseObjects = _getLayerObjects("bases");} catch (Exception e) {e.printStackTrace();}
			if (isTowerDefence) {
				// The map property "duration" is read as a Float and handed to the stage.
				try {stage.setGameDurationTime(mapProps.get("duration", Float.class));} catch (Exception e) {e.printStackTrace();}				
			}
		}

		// Scans every cell row by row. Non-empty cells with a known ObjectType become entities.
		for (int y = 0; y < objectsLayer.getHeight(); y++) {
			for (int x = 0; x < objectsLayer.getWidth(); x++) {
				Cell cell = objectsLayer.getCell(x, y);
				if (cell != null) {
					int tileId = cell.getTile().getId();	// Id of tile
					tileId = tileId - _objectsFirstId;			// Tile id of object
					ObjectType objType = ObjectType.getTypeById(tileId);
					if (objType != null) {
						// ObjectType gives a local id for the destroyed-state tile. Adding
						// _objectsFirstId converts it back to the global id that tileSets.getTile
						// expects.
						TiledMapTile deadTile = tileSets.getTile(objType.getDeadTileId(tileId) + _objectsFirstId);
						float health = objType.getHealth(tileId);
						SplintersType splinterType = objType.getSplinterType(tileId);
						switch (objType) {
							case Building:
								// The centre of a 64-unit cell, e.g. cell (2,3) gives (2*64+32,
								// 3*64+32) = (160, 224).
								Vector2 buildingViewPos = new Vector2(x * Config.OR_TILE_SIZE + Config.OR_TILE_SIZE / 2f,
										y * Config.OR_TILE_SIZE + Config.OR_TILE_SIZE / 2f);
								Building building = new Building(Units.toPhis(buildingViewPos), Config.DEF_BUILDING_SIZE, cell, deadTile, _objectsFirstId);
								building.setHealthable(health);
								building.setSplinterType(splinterType);
								if (isTiedToBases) {
									Iterator<MapObject> iter = mapBaseObjects.iterator();
									while (iter.hasNext()) {
										MapObject mapBase = iter.next();
										// Only rectangle objects in the "bases" layer count. A
										// building whose centre lies inside a rectangle is marked
										// as a base, and overlapping rectangles call baseAdded
										// once per containing rectangle.
										if (mapBase instanceof RectangleMapObject) {
											Rectangle baseRect = ((RectangleMapObject)mapBase).getRectangle();
											if (baseRect.contains(buildingViewPos)) {
												building.setBase(true);
												stage.baseAdded(building.getId());
											}
										}
									}
								}
								stage.addEntity(building);
								break;
							case Wall:
								// Walls use the same cell-centre position as buildings but are
								// never checked against bases.
								Wall wall = new Wall(Units.toPhis(x * Config.OR_TILE_SIZE + Config.OR_TILE_SIZE / 2f, y * Config.OR_TILE_SIZE + Config.OR_TILE_SIZE / 2f),
										Config.DEF_BUILDING_SIZE, cell, deadTile, _objectsFirstId);
								wall.setHealthable(health);
								wall.setSplinterType(splinterType);
								stage.addEntity(wall);
								break;
							// Object types other than Building and Wall create no entity.
							default:
								break;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns Soul according to information taken from MapObject - by Level
	 */
	private EnemySoul _createSoulFromMapObj(MapObject mapEnemy) {
		// A missing "level" property defaults to 0.
		Integer level = mapEnemy.getProperties().get("level", Integer.class);
		if (level == null)
			level = 0;
		EnemySoul enemySoul = new EnemySoul(level);
		// Custom stats apply only at level 2 and above. Each of hp, maxLinearV, power and
		// maxAmmunition falls back to 1 when its property is absent.
		if (level > 1) {
			Integer hp = mapEnemy.getProperties().get("hp", Integer.class);
			Integer maxLinearV = mapEnemy.getProperties().get("maxLinearV", Integer.class);
			Integer power = mapEnemy.getProperties().get("power", Integer.class);
			Integer maxAmmunition = mapEnemy.getProperties().get("maxAmmunition", Integer.class);
			if (hp == null)
				hp = 1;
			if (maxLinearV == null)
				maxLinearV = 1;
			if (power == null)
				power = 1;
			if (maxAmmunition == null)
				maxAmmunition = 1;
			enemySoul.setHp(hp);
			enemySoul.setMaxLinearV(maxLinearV);
			enemySoul.setPower(power);
			enemySoul.setMaxAmmunition(maxAmmunition);
		}
		return enemySoul;
	}
	
	/**
	 * Initiate enemies using information obtained from the map
	 */
	private void _initEnemies(GameStage stage) {
		// A missing "enemies" layer is reported by a printed stack trace, and adds no enemy.
		MapObjects objects = new MapObjects();
		try {
			objects = _getLayerObjects("enemies");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Iterator<MapObject> iter = objects.iterator();
		while (iter.hasNext()) {
			MapObject mapEnemy = iter.next();
			String enemyObjType;
			try {
				// An absent "type" property, or a failed read, makes the object a plain "base"
				// enemy.
				enemyObjType = mapEnemy.getProperties().get("type", String.class);
			} catch (Exception e) {
				enemyObjType = "base";
			}
			if (enemyObjType == null) {
				enemyObjType = "base";
			}
			if (enemyObjType.equals("respawn")) {
				// Respawn points are taken only from ellipse objects. Other shapes typed "respawn"
				// are skipped.
				if (mapEnemy instanceof EllipseMapObject) {
					Ellipse ellipse = ((EllipseMapObject)mapEnemy).getEllipse();
					EnemyType enemyTypeForRespawn = null;
					try {
						// If reading or resolving "enemy_type" throws, the respawn falls back to
						// EnemyType.Base.
						enemyTypeForRespawn = EnemyType.get(mapEnemy.getProperties().get("enemy_type", String.class));
					} catch (Exception e) {
						enemyTypeForRespawn = EnemyType.Base;
					}					
					// The freq, platform and weapon properties are passed through as read and can
					// be null when absent.
					EnemyRespawn respawn = new EnemyRespawn(
						ellipse,
						mapEnemy.getProperties().get("freq", Float.class),
						enemyTypeForRespawn,
						_createSoulFromMapObj(mapEnemy),
						mapEnemy.getProperties().get("platform", String.class),
						mapEnemy.getProperties().get("weapon", String.class)
					);
					stage.addActor(respawn);
					try {
						// MapProperties.get returns null for a missing key, and unboxing null
						// throws. The empty catch therefore leaves the respawn non-destructible
						// when "destr" is absent.
						boolean destr = mapEnemy.getProperties().get("destr", Boolean.class);
						if (destr) {
							respawn.setDestructible(stage);
						}
					} catch (Exception e) {}
				}					
			} else {			
				// Any other type string is resolved through EnemyType.get, and objects it does not
				// resolve to a type are skipped.
				EnemyType enemyType = EnemyType.get(enemyObjType);
				if (enemyType != null) {
					// The enemy is built at a zero vector, and its real position is set below once
					// the map shape is read.
					Enemy enemy = new Enemy(enemyType, new Vector2(), Config.RT_ORIGIN_DIR);
					
					Vector2 enemyPos = new Vector2();
					float[] patrolPath = null;
					
					// A rectangle puts the enemy at the rectangle's x,y corner. Objects that are
					// neither rectangle nor polygon stay at (0,0).
					if (mapEnemy instanceof RectangleMapObject) {
						Rectangle rect = ((RectangleMapObject)mapEnemy).getRectangle();
						enemyPos.set(rect.getX(), rect.getY());
					} else if (mapEnemy instanceof PolygonMapObject) {
						Polygon polygon = ((PolygonMapObject)mapEnemy).getPolygon();
						Float polyRotation = mapEnemy.getProperties().get("rotation", Float.class);
						if (polyRotation != null) {
							polygon.setRotation(polyRotation);
						}
						// Transformed vertices are a flat x,y array after the optional rotation,
						// e.g. [x0,y0,x1,y1,...]. The whole array becomes the patrol path, and the
						// first vertex is the start position.
						patrolPath = polygon.getTransformedVertices();
						enemyPos.set(patrolPath[0], patrolPath[1]);
					}
					enemy.setPos(Units.toPhis(enemyPos));
					
					EnemySoul enemySoul = _createSoulFromMapObj(mapEnemy);
					String platformName = mapEnemy.getProperties().get("platform", String.class);
					if (platformName != null && !platformName.isEmpty()) {
						enemy.setPlatform(PlatformType.get(platformName));
					}
					enemy.setSoul(enemySoul);
					// The enemy is added to the stage before its patrol path and weapon are
					// assigned.
					stage.addEntity(enemy);
					
					if (patrolPath != null) {
						enemy.setPatrolPath(patrolPath);
					}
					
					String weaponName = mapEnemy.getProperties().get("weapon", String.class);
					if (weaponName != null && !weaponName.isEmpty()) {
						enemy.getTower().setWeapon(WeaponType.get(weaponName));
					}
				}
			}
			
		}
	}
	
	/**
	 * Get MapObjects instance for a layer of the map
	 */
	private MapObjects _getLayerObjects(String layerName) throws Exception {
		// Throws a checked Exception naming the layer when it does not exist. Callers catch it and
		// print the stack trace.
		MapLayer layer = _map.getLayers().get(layerName);
		if (layer == null) {
			throw new Exception(String.format("Layer \"%s\" was not found!", layerName));
		}		
		return layer.getObjects();
	}
	
	/**
	 * Get coordinates by Type from the map
	 */
	private Vector2 _getCoordsByType(String layerName, String type) throws Exception {
		Vector2 res = new Vector2();
		MapObjects objects = _getLayerObjects(layerName);
		boolean found = false;
		// Every object in the layer is checked. Matching objects are read as rectangles, and if
		// several match, the last one's x,y is returned.
		for (Iterator iterator = objects.iterator(); iterator.hasNext();) {
			MapObject obj = (MapObject) iterator.next();
			if (type.equals(obj.getProperties().get("type"))) {
				Rectangle rect = ((RectangleMapObject)obj).getRectangle();
				res.set(rect.x, rect.y);
				found = true;
			}
		}
		// Returning the untouched zero vector is avoided by throwing when nothing matched.
		if (!found) {
			throw new Exception(String.format("Type \"%s\" of object in Layer \"%s\" was not found!", type, layerName));			
		}
		return res;
	}
	
	public void prepareToDraw() {
		// Must run before drawGround or drawTop so the renderer uses the current GameStage
		// camera's view.
		_mapRenderer.setView(
			(OrthographicCamera)GameFrame.getStageManager().get(Stages.GameStage).getCamera()
		);
	}

	/**
	 * Draw layers that are below
	 */
	public void drawGround() {
		_mapRenderer.render(_groundLayersIds);
	}

	/**
	 * Draw layers that are on top of others
	 */
	public void drawTop() {
		_mapRenderer.render(_topLayersIds);
	}
	
	public void dispose() {
		// The renderer is disposed before the map it was built from.
		_mapRenderer.dispose();
		_map.dispose();
	}
	
	public OrthogonalTiledMapRenderer getMapRenderer() {
		return _mapRenderer;
	}

	public int getSizeX() {
		return _sizeX;
	}
	
	public int getSizeY() {
		return _sizeY;
	}
}
