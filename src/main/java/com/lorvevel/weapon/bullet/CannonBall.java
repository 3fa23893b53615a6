package com.lorvevel.weapon.bullet;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.math.Vector2;
import com.lorvevel.effects.AnimatedEffectsType;
import com.lorvevel.effects.ParticleEffectsType;
import com.lorvevel.entity.game.Robot;
import com.lorvevel.frame.Config;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.utils.Units;

/**
 * Heavy cannon shot: radius 0.5, mass 10, 50 damage and an explosive push on hit bodies, with its
 * sprite rotated to the flight direction.
 */
public class CannonBall extends Bullet {
	
	/**
	 * A smoke particle effect is created in init, moved to the bullet each preDraw, and released
	 * on death along with an explosion animation at the death point.
	 */
	private ParticleEffectPool.PooledEffect _smoke;
	
	public CannonBall(Vector2 pos, Vector2 bulletDir, Robot robot) {
		super(BulletType.CannonBall, pos, bulletDir, Config.CANNON_BULLET_RADIUS, robot);
		_mass = Config.CANNON_BULLET_MASS;
		_explosiveForce = 50;
		_angle = bulletDir.angleRad();
	}
	
	@Override
	public float getDamage() {
		return Config.CANNON_BULLET_DAMAGE;
	}
	
	@Override
	public void setDead() {
		// Lets the smoke finish emitting rather than vanish; it is null if init has not run.
		if (_smoke != null) _smoke.allowCompletion();
		GameFrame.getAnimEffects().create(AnimatedEffectsType.CannonExplode, Units.fromPhis(_diePos));		
		super.setDead();
	}
	
	private void _createSmoke() {
		_smoke = GameFrame.getParticleEffects().create(ParticleEffectsType.CanonSmoke, _viewPos);
	}
	
	@Override
	public void preDraw() {
		if (_smoke != null) {
			_smoke.setPosition(_viewPos.x, _viewPos.y);
		}
		super.preDraw();
	}
	
	@Override
	public void init() {
		super.init();
		_createSmoke();
	}

}
