/*
 * Tracks one hit region's health and a fire particle effect tied to it. Damage that drops health
 * below half the maximum starts an endless fire effect, whose emission grows as health falls.
 * Healing back above that half lets the effect finish. update keeps the effect at the region's
 * centre as the robot moves and turns.
 */
package com.lorvevel.entity.game.robot_parts;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Disposable;
import com.lorvevel.effects.ParticleEffectsType;
import com.lorvevel.entity.game.Robot;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.utils.Units;

public class RobotPart implements Disposable
{
	private Rectangle _rect;
	private RobotPartType _partType;
	
	private float _maxHealth;
	private float _health;
	
	private boolean _lastHit;
	
	private float _damageStartFire; // when to start burning
	private boolean _burning;
	private float _maxFireCnt; // Max fire emission, reduced as health grows
	
	private ParticleEffectPool.PooledEffect _fire;
	
	private Robot _robot;
	
	public RobotPart(Rectangle rect, RobotPartType partType, Robot robot)
	{
		// Health stays zero until setHealthable gives a maximum, and no fire can start before
		// then.
		_maxHealth = 0;
		_health = 0;
		_lastHit = false;
		
		_rect = rect;
		_partType = partType;
		
		_damageStartFire = 0;
		_burning = false;
		
		_robot = robot;
		
		_maxFireCnt = 100;
	}
	
	public boolean contains(Vector2 point)
	{
		return _rect.contains(point);
	}
	
	public float getDamageMult()
	{
		return _partType.getDamageMult();
	}
	
	public RobotPartType getPartType()
	{
		return _partType;
	}
	
	public Rectangle getRect()
	{
		return _rect;
	}
	
	public void setHealthable(float maxHealth)
	{
		_maxHealth = maxHealth;
		// The burning threshold is half the maximum; for example, a maximum of 20 gives 10.
		_damageStartFire = _maxHealth/2.0f;

		heal();
	}
	
	public void heal()
	{
		_health = _maxHealth;
	}
	
	public void heal(float heal)
	{
		// The cap applies only once a maximum has been set.
		if(_maxHealth > 0 && _health + heal > _maxHealth)
			_health = _maxHealth;
		else
			_health += heal;

		// if burning and heal cross _damageStartFire - stop burning
		if(_burning && _health > _damageStartFire) 
		{
			_stopBurn();
		}
		// if still burning just update force
		else if(_burning)
		{
			_updateBurnForce();
		}
	}
	
	public void kick(float damage)
	{
		// Health is floored at zero. Burning starts only strictly below the threshold, but heal
		// stops it only strictly above it, so health exactly at the threshold keeps the current
		// burning state.
		_health -= damage;
		if(_health <=0)
			_health = 0;
		
		// if butned not started burn and health cross _damageStartFire
		if(!_burning && _health < _damageStartFire)
		{
			_startBurn();
		}
		// if already started burn we just update burn force
		else if(_burning)
		{
			_updateBurnForce();
		}
	}
	
	private void _updateBurnForce()
	{
		if(_fire != null)
		{
			ParticleEmitter fireEmitter = _fire.getEmitters().get(0);
			ParticleEmitter.ScaledNumericValue emission = fireEmitter.getEmission();
			// Remaining health as a percentage of the threshold, with emission high set to
			// _maxFireCnt divided by it. For example, health 5 against a threshold of 10 is 50%
			// and gives 2, while health 0 is clamped to 1% and gives 100.
			float percMaxBurnHealth = _health * 100 / _damageStartFire;
			if(percMaxBurnHealth < 1) // We will have to devide by percMaxBurnHealth so if it is < 1(or == 0) put it to 1
			{
				percMaxBurnHealth = 1;
			}
			
			emission.setHigh((int)(_maxFireCnt/percMaxBurnHealth));
		}
	}
	
	private void _startBurn()
	{
		if(_maxHealth > 0 && !_burning)
		{
			// Created at the part's current view position; update moves it afterwards.
			_fire = GameFrame.getParticleEffects().create(ParticleEffectsType.EndlessSimpleFire, _getFireViewPos());
		
			_burning = true;
		}
	}
	
	private void _stopBurn()
	{
		if(_burning)
		{
			_fire.allowCompletion(); // !Not free
			
			_burning = false;
		}
	}
	
	public void setLastHit(boolean lastHit)
	{
		_lastHit = lastHit;
	}
	
	public boolean isLastHit()
	{
		return _lastHit;
	}
	
	public float getMaxHealth()
	{
		return _maxHealth;
	}
	
	public float getHealthPerc()
	{
		return (_health*100/_maxHealth);
	}
	
	public float getHealth()
	{
		return _health;
	}
	
	private Vector2 _getFireViewPos()
	{
		// Takes the rectangle's centre in robot-local physics units, rotates it by the body angle,
		// offsets it by the robot's position, then converts it to view units.
		return (Units.fromPhis(new Vector2(_rect.getX()+_rect.getWidth()/2,
								 		   _rect.getY()+_rect.getHeight()/2).rotateRad(_robot.getBody().getAngle()).
				add(_robot.getPos())));
	}

	public void update()
	{
		// A completed effect is no longer moved.
		if(_burning && _fire != null && !_fire.isComplete())
		{
			Vector2 newPos = _getFireViewPos();
			_fire.setPosition(newPos.x, newPos.y);
		}
	}

	@Override
	public void dispose()
	{
		// Lets a running fire effect finish.
		_stopBurn();
	}
}
