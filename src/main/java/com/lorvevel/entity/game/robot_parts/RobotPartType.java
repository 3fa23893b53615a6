/*
 * Hit regions of a robot, each with a factor that scales damage landing on it.
 */
package com.lorvevel.entity.game.robot_parts;

public enum RobotPartType
{
	Front(0.1f), // Diff coef depending on part
	Left(0.7f),
	Right(0.7f),
	Back(2.0f),
	Center(1.0f);

	private float _damageMult;
	
	RobotPartType(float damageMult)
	{
		_damageMult = damageMult;
	}
	
	public float getDamageMult()
	{
		return _damageMult;
	}
}
