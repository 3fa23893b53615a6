/*
 * A building with no behaviour of its own; all constructor arguments pass straight to Building.
 */
package com.lorvevel.entity.game;

import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Vector2;

public class Wall extends Building
{
	public Wall(Vector2 pos, float size, TiledMapTileLayer.Cell cell, TiledMapTile deadTile, int objectsFirstId)
	{
		super(pos, size, cell, deadTile, objectsFirstId);
	}
}
