/*
 * Basic fighting rule: the robot pursues while the target is farther than _minTargetLen, which
 * defaults to the view distance, and attacks inside it.
 */
package com.lorvevel.ai;

import com.lorvevel.ai.base.Ai;
import com.lorvevel.entity.enemy.Enemy;

public class TrooperAi extends Ai {
	protected float _minTargetLen;
	protected float _minTargetLen2;

	public TrooperAi(Enemy robot) {
		super(robot);
		_minTargetLen = robot.getViewDist();
		_minTargetLen2 = _minTargetLen * _minTargetLen;
		_accuracy = 1.0f;
		
		if(_robot.getSoul() != null) {
			onSoulUpdate();
		}
	}

	@Override
	protected void _tryHitTarget() {
		super._tryHitTarget();
		if(getDistToTarget() > _minTargetLen) {
			pursuitTarget();
		} else {
			attackTarget();
		}
	}
	
	@Override
	public void onSoulUpdate() {
		if(_robot.getSoul() != null) {
			int enemyLevel = _robot.getSoul().getLevel();
			if(enemyLevel > 1) {
				// Adds the square root of the level above 1; for example, level 4 adds 2, so a
				// base of 1 becomes 3.
				_accuracy += Math.sqrt(enemyLevel);
			}
		}
		
		super.onSoulUpdate();
	}
}
