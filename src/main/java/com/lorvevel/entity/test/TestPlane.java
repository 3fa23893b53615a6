/*
 * Static test plane between two points, with density 1, friction 0.5 and restitution 0.8. The
 * static body type keeps it fixed in place.
 */
package com.lorvevel.entity.test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.lorvevel.entity.base.EntityType;
import com.lorvevel.entity.dynamic.DynamicPlane;

public class TestPlane extends DynamicPlane
{
	public TestPlane(Vector2 start, Vector2 end)
	{
		super(EntityType.TestPlane, start, end);
		_density = 1.0f;
		_friction = 0.5f;
		_restitution = 0.8f;
		_bodyType = BodyDef.BodyType.StaticBody;
	}
}
