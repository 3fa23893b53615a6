/*
 * Corpse of a robot's platform, textured from the platform and, on init, pushed along the hit
 * force and set spinning.
 */
package com.lorvevel.entity.corpse;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.lorvevel.entity.base.EntityType;
import com.lorvevel.entity.game.Robot;
import com.lorvevel.frame.Config;

public class PlatformCorpse extends Corpse {
	public PlatformCorpse(Robot robot, Vector2 hitForce) {
		super(EntityType.PlatformCorpse, robot, hitForce);
	}

	@Override
	protected void _initTexture(Robot robot) {
		_textureRegion = robot.getPlatform().getTextureRegion();
	}

	@Override
	protected void _deathAnimation() {
		super._deathAnimation();
		// Impulse at _pos is 20 times the hit force, e.g. (1, 0) gives (20, 0); the spin below is
		// 10 rad/s in a direction picked by a coin flip.
		_body.applyLinearImpulse(
				new Vector2().mulAdd(_hitForce, Config.PLATFORM_CORPSE_LINEAR_IMPULSE),
				_pos, true);
		float rotateDir = MathUtils.random() > 0.5f ? 1 : -1;
		_body.setAngularVelocity(rotateDir * Config.PLATFORM_CORPSE_ANGULAR_IMPULSE);
	}
}
