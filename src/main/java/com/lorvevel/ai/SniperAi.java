/*
 * Trooper that keeps attacking out to 64 units beyond its view distance before it starts to
 * pursue.
 */
package com.lorvevel.ai;

import com.lorvevel.entity.enemy.Enemy;

public class SniperAi extends TrooperAi {

	public SniperAi(Enemy robot) {
		super(robot);
		_minTargetLen = robot.getViewDist() + 64.0f;
		_minTargetLen2 = _minTargetLen * _minTargetLen;
		_accuracy = 1.0f;
	}
}
