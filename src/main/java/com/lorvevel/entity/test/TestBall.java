/*
 * Test circle body with density 1, friction 0.5 and restitution 0.8. It sits in the BOUNDARY
 * collision category and its mask is set to ALL.
 */
package com.lorvevel.entity.test;

import com.badlogic.gdx.math.Vector2;
import com.lorvevel.entity.base.EntityType;
import com.lorvevel.entity.dynamic.DynamicCircle;
import com.lorvevel.phis.CollisionMasks;

public class TestBall extends DynamicCircle
{
	public						TestBall(Vector2 pos, float r)
	{
		super(EntityType.TestBall, pos, r);
		_density = 1.0f;
		_friction = 0.5f;
		_restitution = 0.8f;
		setCollisionCategory(CollisionMasks.BOUNDARY);
		setCollisionMask(CollisionMasks.ALL);
	}
}
