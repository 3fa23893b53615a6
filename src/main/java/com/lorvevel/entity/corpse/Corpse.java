/*
 * Turns a destroyed Robot into a loose physics square that keeps the robot's pose, velocities and
 * a hit force, then flies off burning. The constructor copies state from the robot while a
 * subclass picks the texture. init() restores the copied velocities on the body, lets the subclass
 * hook add its own kick, and starts fire and a stain. preDraw keeps the fire on the body each
 * frame, and setDead plays an explosion and removes the stains tied to this corpse's id.
 */
package com.lorvevel.entity.corpse;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.lorvevel.effects.AnimatedEffectsType;
import com.lorvevel.effects.ParticleEffectsType;
import com.lorvevel.entity.base.EntityType;
import com.lorvevel.entity.dynamic.DynamicSquare;
import com.lorvevel.entity.game.Robot;
import com.lorvevel.frame.Config;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.phis.CollisionMasks;
import com.lorvevel.stains.StainType;

public abstract class Corpse extends DynamicSquare {
	protected TextureRegion _textureRegion;
	private Vector2 _prevLinearV;
	private float _prevAngularV;
	protected Vector2 _hitForce;
	private ParticleEffectPool.PooledEffect _fire;

	public Corpse(EntityType entityType, Robot robot, Vector2 hitForce) {
		// Corpse mass is half the robot's, e.g. 10 becomes 5, which DynamicSquare turns into
		// density over size squared.
		super(entityType, robot.getPos(), robot.getSize(), robot.getMass() / 2, robot.getFriction(), robot.getRestitution(), robot.getLinearDamping(), robot.getAngularDamping());
		_angle = robot.getBody().getAngle();
		_prevLinearV = new Vector2(robot.getBody().getLinearVelocity());
		_prevAngularV = robot.getBody().getAngularVelocity();
		_hitForce = new Vector2(hitForce);
		setCollisionCategory(CollisionMasks.TANK);
		setCollisionMask(CollisionMasks.BOUNDARY | CollisionMasks.BULLET | CollisionMasks.BUILDING | CollisionMasks.WATER | CollisionMasks.TANK);

		// Runs inside this constructor, before any subclass fields are set, so implementations may
		// use only the robot argument.
		_initTexture(robot);
		_setHealthable(Config.CORPSE_HEALTH);
		_drawHealthBar = false;
	}

	private void _createFire() {
		_fire = GameFrame.getParticleEffects().create(ParticleEffectsType.SimpleSquareFire, _viewPos);
	}

	protected abstract void _initTexture(Robot robot);

	protected void _deathAnimation() {

	}

	@Override
	public void init() {
		super.init();
		_body.setLinearVelocity(_prevLinearV);
		_body.setAngularVelocity(_prevAngularV);
		// Runs after the velocities are restored: an impulse adds to the restored linear velocity,
		// while setAngularVelocity in a subclass replaces the restored spin.
		_deathAnimation();
		_createFire();
		GameFrame.getStainsManager().createStain(StainType.Huge, new Vector2(0, 0), getBody().getAngle(), this);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.draw(_textureRegion,
				_viewPos.x - _viewHalfSize, _viewPos.y - _viewHalfSize,
				_viewHalfSize, _viewHalfSize,
				_viewSize, _viewSize,
				1, 1,
				_body.getAngle() * MathUtils.radiansToDegrees);
		super.draw(batch, parentAlpha);
	}

	public TextureRegion getTextureRegion() {
		return _textureRegion;
	}

	@Override
	public void preDraw() {
		if (_fire != null && !_fire.isComplete()) {
			_fire.setPosition(_viewPos.x, _viewPos.y);
		}
		super.preDraw();
	}

	@Override
	public void setDead() {
		GameFrame.getAnimEffects().create(AnimatedEffectsType.BuildingExplode, _viewPos);
		GameFrame.getStainsManager().removeForParent(this.getId());
		super.setDead();
	}
}
