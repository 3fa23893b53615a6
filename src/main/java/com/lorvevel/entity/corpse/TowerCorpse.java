/*
 * Corpse of a robot's tower, textured from its weapon and thrown against the hit force with a
 * faster spin.
 */
package com.lorvevel.entity.corpse;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.lorvevel.entity.base.EntityType;
import com.lorvevel.entity.game.Robot;
import com.lorvevel.frame.Config;

public class TowerCorpse extends Corpse {
	public TowerCorpse(Robot robot, Vector2 hitForce) {
		super(EntityType.TowerCorpse, robot, hitForce);
	}

	@Override
	protected void _initTexture(Robot robot) {
		_textureRegion = robot.getTower().getWeapon().getTextureRegion();
	}

	@Override
	protected void _deathAnimation() {
		super._deathAnimation();
		// The factor -70 reverses the push, e.g. hit force (1, 0) gives impulse (-70, 0); spin is
		// 20 rad/s in a random direction.
		_body.applyLinearImpulse(
				new Vector2().mulAdd(_hitForce, -Config.TOWER_CORPSE_LINEAR_IMPULSE),
				_pos, true);
		float rotateDir = MathUtils.random() > 0.5f ? 1 : -1;
		_body.setAngularVelocity(rotateDir * Config.TOWER_CORPSE_ANGULAR_IMPULSE);
	}
}
