/*
 * Adds a recoil slide to a weapon: a successful shot pushes the drawn sprite back along the aim,
 * and it slides forward again over the next frames.
 */
package com.lorvevel.weapon;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.lorvevel.entity.game.RobotTower;
import com.lorvevel.utils.Time;

public abstract class WeaponMoveAnimated extends Weapon {
	protected float _maxShift = 20;
	protected float _shift = 0;

	protected float _speed = 80;

	public WeaponMoveAnimated(WeaponType type, RobotTower tower) {
		super(type, tower);
	}

	@Override
	protected void _beforeFire() {
		super._beforeFire();
		if (_canFire) {
			// Example: a shift of 20 view units decaying at 80 per unit of delta returns to rest
			// after 0.25 units of delta.
			_shift = _maxShift;
		}
	}

	@Override
	public void draw(Batch batch) {
		super.draw(batch);

		if (_shift > 0) {
			_shift -= Time.getDelta() * _speed;

			if (_shift < 0) {
				_shift = 0;
			}
		}
	}

	@Override
	public Vector2 getPos() {
		// This is captured before super.getPos sets the flag, so the slide is added to _viewPos
		// only on the one recomputation per frame, not on every call.
		boolean needUpdate = !_posUpdated;

		super.getPos();

		if (needUpdate && _shift > 0) {
			Vector2 shiftPos = new Vector2(MathUtils.cos(_tower.getAngle()), MathUtils.sin(_tower.getAngle())).scl(-1 * _shift);
			_viewPos.add(shiftPos);
		}
		
		return _pos;
	}
}
