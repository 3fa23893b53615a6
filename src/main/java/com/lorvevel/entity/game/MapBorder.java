/*
 * A static, invisible line segment on the map edge whose BOUNDARY category and ALL mask let it
 * collide with every category.
 */
package com.lorvevel.entity.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.lorvevel.entity.base.EntityType;
import com.lorvevel.entity.dynamic.DynamicPlane;
import com.lorvevel.phis.CollisionMasks;

public class MapBorder extends DynamicPlane {
	
	public MapBorder(Vector2 start, Vector2 end) {
		super(EntityType.MapBorder, start, end);
		this.setBodyType(BodyDef.BodyType.StaticBody);
		
		_density = 1;
		_friction = 0.5f;
		_restitution = 0.5f;
		
		this.setCollisionCategory(CollisionMasks.BOUNDARY);
		this.setCollisionMask(CollisionMasks.ALL);
		
		_drawable = false;
	}

}
