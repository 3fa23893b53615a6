/*
 * Splits a robot's health across five rectangular hit regions, one per part type, laid out in the
 * robot's local physics frame. Each part gets an equal share of the robot's maximum health.
 * calcDamage maps a world hit point into that frame, finds the first region containing it, scales
 * the damage by that region's multiplier and applies it to the part. heal refills parts in list
 * order until the amount runs out.
 */
package com.lorvevel.entity.game.robot_parts;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.lorvevel.entity.game.Robot;

public class RobotDamageSystem implements Disposable
{
	private Robot _robot;
	
	private Array<RobotPart> _robotParts;
	
	public RobotDamageSystem(Robot robot)
	{
		_robot = robot;
		_robotParts = new Array<RobotPart>();
		
		float robotSize = _robot.getSize();
		
		float halfSize = _robot.getHalfSize();
		float robotMaxHealth = _robot.getMaxHealth();
		// Equal share per part; for example, a maximum health of 100 over five types gives 20
		// each.
		float robotPartMaxHealth = robotMaxHealth/RobotPartType.values().length;
		
		for(RobotPartType type : RobotPartType.values())
		{
			RobotPart part = null;
			switch(type)
			{
			case Front:
				{
					part = new RobotPart(new Rectangle(robotSize-3,
												  	    0,
												  	    3,
												  	    robotSize), type, _robot);
				}break;
				
			case Left:
				{
					part = new RobotPart(new Rectangle(0,
													    robotSize-2.5f,
												  	    robotSize-3,
												  	    2.5f), type, _robot);
				}break;
				
			case Right:
			{
				part = new RobotPart(new Rectangle(0,
												   0,
											  	   robotSize-3,
											  	   2.5f), type, _robot);
			}break;
			
			case Back:
			{
				part = new RobotPart(new Rectangle(0,
												   2.5f,
							  	    			   robotSize-5,
							  	    			   robotSize-5), type, _robot);
			}break;
			
			case Center:
			{
				part = new RobotPart(new Rectangle(robotSize-5,
												   2.5f,
							  	    			   robotSize-6,
							  	    			   robotSize-5), type, _robot);
			}break;
			}

			part.setHealthable(robotPartMaxHealth);
			_robotParts.add(part);
		}
		
		// The rectangles above are laid out from a corner at (0,0). Shifting them by half the size
		// centres them on the robot's origin, matching hit points measured from the robot's
		// position.
		for(RobotPart part : _robotParts)
		{
			part.getRect().setX(part.getRect().getX()-halfSize);
			part.getRect().setY(part.getRect().getY()-halfSize);
		}
	}
	
	// When the robot's max health changes - recalculate and restore health for all parts
	public void updateHealth()
	{
		// setHealthable also restores each part to full, so this heals the robot completely.
		float robotMaxHealth = _robot.getMaxHealth();
		float robotPartMaxHealth = robotMaxHealth/RobotPartType.values().length;
		
		for(RobotPart part : _robotParts)
		{
			part.setHealthable(robotPartMaxHealth);
		}
	}
	
	public float calcDamage(float damage, Vector2 kickPos)
	{
		// Modifies the caller's vector in place: it is made relative to the robot, then rotated by
		// the negative body angle into the robot's own frame.
		kickPos.sub(_robot.getPos()).rotateRad(-1*_robot.getBody().getAngle());
		
		float robotHalfSize = _robot.getHalfSize();
	
		boolean hitFound = false;
		// Clamp the hit point to the robot bounds
		if(kickPos.x < -robotHalfSize)
		{
			kickPos.x = -robotHalfSize;
		}
		
		if(kickPos.y < -robotHalfSize)
		{
			kickPos.y = -robotHalfSize;
		}
		
		if(kickPos.x > robotHalfSize)
		{
			kickPos.x = robotHalfSize;
		}
		
		if(kickPos.y > robotHalfSize)
		{
			kickPos.y = robotHalfSize;
		}
		
		// Parts are tested in enum order and only the first part containing the point takes
		// damage. Every part's last-hit flag is cleared along the way, so only that one part stays
		// flagged.
		for(RobotPart part : _robotParts)
		{
			part.setLastHit(false);
			if(!hitFound && part.contains(kickPos))
			{
				part.setLastHit(true);
				// The returned value is the scaled damage; for example, 10 damage on the Back part
				// yields 20. If no part contains the point, the damage is returned unscaled and no
				// part is hit.
				damage *= part.getDamageMult();
				part.kick(damage);
				
				hitFound = true;
			}
		}
		
		return damage;
	}
	
	public void drawDebug(ShapeRenderer shapes)
	{
	}
	
	public Array<RobotPart> getRobotParts()
	{
		return _robotParts;
	}
	
	public void heal(float heal)
	{
		float robotMaxHealth = _robot.getMaxHealth();
		float robotPartMaxHealth = robotMaxHealth/RobotPartType.values().length;
		
		boolean canHeal = true;
		// Tops up damaged parts in order. For example, heal 15 with a per-part maximum of 20 and
		// parts at 20, 12, 20, 5 and 20 gives 8 to the second part and the remaining 7 to the
		// fourth, which ends at 12.
		for(RobotPart part : _robotParts)
		{
			if(!canHeal)
				break;
			
			float health = part.getHealth();
			if(health < robotPartMaxHealth)
			{
				float healPartFor = robotPartMaxHealth - health;
				
				if(healPartFor > heal)
				{
					healPartFor = heal;
				}
				
				heal -= healPartFor;
				
				part.heal(healPartFor);
				
				if(heal <= 0)
				{
					canHeal = false;
					break;
				}
			}
		}
	}

	public void update()
	{
		for(RobotPart part : _robotParts)
		{
			part.update();
		}
	}

	@Override
	public void dispose()
	{
		for(RobotPart part : _robotParts)
		{
			part.dispose();
		}
	}

}
