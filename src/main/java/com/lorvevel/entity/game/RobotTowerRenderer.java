/*
 * Draws the tower of every robot among the stage's entities as a separate actor, casting each
 * stage actor to Entity to check its type.
 */
package com.lorvevel.entity.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lorvevel.entity.base.Entity;
import com.lorvevel.entity.base.EntityType;
import com.lorvevel.stages.XeStage;

public class RobotTowerRenderer extends Actor
{
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		XeStage stage = (XeStage)getStage();
		for(Actor entity : stage.getEntities())
		{
			if(((Entity)entity).getType() == EntityType.Robot)
			{
				((Robot)entity).getTower().draw(batch);
			}
		}
	}
}
