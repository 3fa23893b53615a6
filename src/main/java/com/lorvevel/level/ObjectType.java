/*
 * Destructible objects of the map's "objects" tileset, by tile id local to that tileset. Each
 * constant lists its live tile ids, and at the same positions the tile that replaces each one
 * when destroyed, its health and the splinters it throws. The shipped tileset holds a house (0)
 * and its ruin (1), and a wall (2) and its ruin (3); ruins are no object. Nothing in the code
 * gives object health, so every object has the 100 health of the weakest robot platform.
 */
package com.lorvevel.level;

import com.lorvevel.entity.splinters.SplintersType;

public enum ObjectType {
	Building(new int[] {0}, new int[] {1}, new float[] {100}, new SplintersType[] {SplintersType.HouseRed}),
	Wall(new int[] {2}, new int[] {3}, new float[] {100}, new SplintersType[] {SplintersType.Wall});

	private final int[] _ids;
	private final int[] _deadTileIds;
	private final float[] _health;
	private final SplintersType[] _splinterTypes;

	ObjectType(int[] ids, int[] deadTileIds, float[] health, SplintersType[] splinterTypes) {
		_ids = ids;
		_deadTileIds = deadTileIds;
		_health = health;
		_splinterTypes = splinterTypes;
	}

	/**
	 * Returns the type whose live tiles include the id, or null.
	 */
	public static ObjectType getTypeById(int id) {
		for (ObjectType type : values())
			if (type._indexOf(id) >= 0)
				return type;
		return null;
	}

	private int _indexOf(int id) {
		for (int i = 0; i < _ids.length; i++)
			if (_ids[i] == id)
				return i;
		return -1;
	}

	public int getDeadTileId(int id) {
		return _deadTileIds[_indexOf(id)];
	}

	public float getHealth(int id) {
		return _health[_indexOf(id)];
	}

	public SplintersType getSplinterType(int id) {
		return _splinterTypes[_indexOf(id)];
	}
}
