/*
 * Gives the trooper a back-and-forth attack. The robot heads at the target until it is within its
 * own size plus 4. It then backs off until it is at least the attack distance minus 4 away, and
 * switches back. Squared thresholds are kept so each check avoids a square root.
 */
package com.lorvevel.ai;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.lorvevel.entity.base.DynamicEntity;
import com.lorvevel.entity.enemy.Enemy;

public class FrontBackLineTrooperAi extends TrooperAi {
	
	enum MoveDir {
		Front, Back
	}

	private MoveDir _moveDir;
	private float _frontChangeDist;
	private float _backChangeDist;
	private float _frontChangeDist2;
	private float _backChangeDist2;

	public FrontBackLineTrooperAi(Enemy robot) {
		super(robot);
		_moveDir = MoveDir.Front;
		_frontChangeDist = _robot.getSize() + 4;
		_backChangeDist = _minTargetLen - 4;
		_frontChangeDist2 = _frontChangeDist * _frontChangeDist;
		_backChangeDist2 = _backChangeDist * _backChangeDist;
	}
	
	@Override
	public void attackTarget() {
		super.attackTarget();
		_moveFrontBack();
	}

	private void _moveFrontBack() {
		DynamicEntity target = getTarget();
		if (target != null) {
			Vector2 moveTo = new Vector2();
			Vector2 targetPos = target.getPos();
			Vector2 pos = _robot.getPos();
			Vector2 dist = new Vector2(pos).sub(targetPos);
			switch (_moveDir) {
			case Front:
				if(dist.len2() <= _frontChangeDist2) {
					_moveDir = MoveDir.Back;
				}
				moveTo.set(target.getPos());
				break;
			case Back:
				if(dist.len2() >= _backChangeDist2) {
					_moveDir = MoveDir.Front;
				}
				// Rescales the target-to-robot offset by the back/front ratio, for example, front
				// 20 and back 196 multiply it by 9.8, and heads for that offset from the target.
				dist.x /= _frontChangeDist;
				dist.y /= _frontChangeDist;
				dist.scl(_backChangeDist);
				// random(10) gives a whole number from 0 to 10, so the offset is spun at random in
				// 3 of 11 frames.
				float rotateRnd = MathUtils.random(10);
				if(rotateRnd >= 8) {
					dist.rotate(MathUtils.random(360));
				}
				moveTo.set(dist).add(targetPos);
				break;
			}
			_robot.moveTo(moveTo);
		}
	}

}
