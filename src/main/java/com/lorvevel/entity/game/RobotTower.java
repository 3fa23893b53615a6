/*
 * Manages a robot's turret: the weapons it owns, which one is active, the turret angle and a
 * stored fire request. Weapons are created by type when first needed and kept in a map. The active
 * type decides which weapon receives the draw, fire, stop and debug calls. Each frame, preUpdate
 * advances the active weapon, turns the angle toward its target at a fixed speed, then fires once
 * if setFire was called since the last frame. Weapon switching walks a fixed best-to-worst order
 * and skips any type not in the map.
 */
package com.lorvevel.entity.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.lorvevel.frame.Config;
import com.lorvevel.stages.XeStage;
import com.lorvevel.utils.Time;
import com.lorvevel.weapon.Cannon;
import com.lorvevel.weapon.DblCannon;
import com.lorvevel.weapon.DblMinigun;
import com.lorvevel.weapon.Minigun;
import com.lorvevel.weapon.Weapon;
import com.lorvevel.weapon.WeaponType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RobotTower
{
	protected Robot _robot;
	
	/**
	 * Sine and cosine of _angle, recomputed only when _cosSinUpdated is false.
	 */
	protected float _sin;
	protected float _cos;
	
	/**
	 * Target angle in radians that preUpdate turns _angle toward; setAngle also jumps _angle
	 * straight to it.
	 */
	protected float _rotateToAngle;
	protected boolean _cosSinUpdated;
	protected float _angle;
	/**
	 * Set by setFire and cleared after firing in preUpdate, so several requests within one frame
	 * fire only once.
	 */
	protected boolean _fire;
	
	protected float _rotateSpeed;
	
	protected Vector2 _platformOffset;
	protected Vector2 _centerOffset;
	protected float _platformOffsetLen;
	
	/**
	 * Holds only types that were added or requested through getWeapon; a missing key means the
	 * weapon is not owned.
	 */
	protected HashMap<WeaponType, Weapon> _weapons;
	protected WeaponType _currWeaponType;
	
	// Hierarchy of weapons from the best to the worst
	private WeaponType[] _typesHierarchy = new WeaponType[] {WeaponType.DblMinigun,
															 WeaponType.DblCannon,
						 									 WeaponType.Minigun,
						 									 WeaponType.Cannon};
	
	RobotTower(Robot robot, float rotateSpeed)
	{
		_robot = robot;
		_rotateSpeed = rotateSpeed;
		_weapons = new HashMap<WeaponType, Weapon>();
		// _currWeaponType is still null here, so no stopFire call is made; the default weapon is
		// only created on its first getWeapon call.
		setWeapon(Config.DEF_WEAPON);
	}
	
	public void setWeapon(WeaponType type)
	{
		// Stops the outgoing weapon before switching; this is skipped on the very first
		// assignment.
		if(_currWeaponType != null)
		{
			getWeapon().stopFire();
		}
		
		_currWeaponType = type;
	}
	
	public void checkSetWeapon(WeaponType type)
	{
		if(_weapons.get(type) != null)
		{
			setWeapon(type);
		}
	}
	
	public boolean exists(WeaponType type)
	{
		if(_weapons.get(type) != null)
		{
			return true;
		}
		
		return false;
	}
	
	// Switches to the next weaker owned weapon in the hierarchy, wrapping around
	public void prevWeapon()
	{
		// With a single stored weapon there is nothing to switch to.
		if(_weapons.isEmpty() || _weapons.size() <= 1)
		{
			return;
		}
		
		WeaponType nextOne = null;
		int nextI = 0;
		for(int i = 0; i < _typesHierarchy.length; ++i)
		{
			if(_typesHierarchy[i].equals(_currWeaponType))
			{
				// Searches from the next weaker slot to the end, then from the start up to the
				// current slot. For example, if the current weapon is Minigun (index 2) and only
				// DblMinigun and Minigun are owned, index 3 is not owned, so the wrap finds
				// DblMinigun.
				nextI = (i+1 >= _typesHierarchy.length ? 0 : i+1);
				for(int m = nextI; m < _typesHierarchy.length; ++m)
				{
					if(exists(_typesHierarchy[m]))
					{
						nextOne = _typesHierarchy[m];
						break;
					}
				}
				
				if(nextOne == null)
				{
					for(int m = 0; m < i; ++m)
					{
						if(exists(_typesHierarchy[m]))
						{
							nextOne = _typesHierarchy[m];
							break;
						}
					}
				}
				
				break;
			}
		}
		
		setWeapon(nextOne);
	}
	
	// Switches to the next stronger owned weapon in the hierarchy, wrapping around
	public void nextWeapon()
	{
		if(_weapons.isEmpty() || _weapons.size() <= 1)
		{
			return;
		}
		
		WeaponType prevOne = null;
		int prevI = 0;
		for(int i = 0; i < _typesHierarchy.length; ++i)
		{
			if(_typesHierarchy[i].equals(_currWeaponType))
			{
				// Mirrors prevWeapon: searches from the next stronger slot down toward index 0,
				// then from the end back down.
				prevI = (i-1 < 0 ? _typesHierarchy.length-1 : i-1);
				for(int m = prevI; m >= 0; --m)
				{
					if(exists(_typesHierarchy[m]))
					{
						prevOne = _typesHierarchy[m];
						break;
					}
				}
				
				if(prevOne == null)
				{
					for(int m = _typesHierarchy.length-1; m > i; --m)
					{
						if(exists(_typesHierarchy[m]))
						{
							prevOne = _typesHierarchy[m];
							break;
						}
					}
				}
				
				break;
			}
		}
		
		setWeapon(prevOne);
	}
	
	public void addWeapon(WeaponType type)
	{
		Weapon weapon = _weapons.get(type);
		if(weapon == null)
		{
			// A newly gained type becomes active at once; a type already owned instead refills the
			// robot with that weapon's default bullet count.
			weapon = _createWeapon(type);
			
			_weapons.put(type, weapon); 
			
			setWeapon(type);
		}
		else
		{
			_robot.addBullets(weapon.getBulletType(), weapon.getDefBullets());
		}
	}
	
	public boolean isWeaponExists(WeaponType type)
	{
		return _weapons.get(type) != null;
	}
	
	/**
	 * Creates and stores the weapon on demand, so callers get a weapon for any handled type even
	 * if it was never added.
	 */
	public Weapon getWeapon(WeaponType type)
	{
		Weapon weapon = _weapons.get(type);
		if(weapon == null)
		{
			weapon = _createWeapon(type);
			_weapons.put(type, weapon);
		}
		
		return weapon; 
	}
	
	protected Weapon _createWeapon(WeaponType type)
	{
		Weapon weapon = null;
		switch(type)
		{
			case Cannon:
			{
				weapon = new Cannon(this);
			}break;
			case Minigun:
			{
				weapon = new Minigun(this);
			}break;
			case DblCannon:
			{
				weapon = new DblCannon(this);
			}break;
			case DblMinigun:
			{
				weapon = new DblMinigun(this);
			}break;
		}
		
		// Every weapon is initialised here before it is stored or returned.
		weapon.init();
		
		return weapon;
	}

	public void init(XeStage stage)
	{
	}
	
	public void draw(Batch batch)
	{
		getWeapon().draw(batch);
	}
	
	public float getCos()
	{
		_updateCosSin();
		return _cos;
	}
	
	public float getSin()
	{
		_updateCosSin();
		return _sin;
	}
	
	/**
	 * Snaps to the angle instantly, with no turning, and invalidates the cached sine and cosine.
	 */
	public void setAngle(float angle)
	{
		_rotateToAngle = angle;
		_angle = angle;
		_cosSinUpdated = false;
	}
	
	/**
	 * Only sets the target; the angle changes gradually in preUpdate.
	 */
	public void rotate(float angle)
	{
		_rotateToAngle = angle;
	}
	
	protected void _updateCosSin()
	{
		if(!_cosSinUpdated)
		{
			_sin = (float)Math.sin(_angle);
			_cos = (float)Math.cos(_angle);
			_cosSinUpdated = true;
		}
	}
	
	public void preUpdate()
	{
		getWeapon().preUpdate();
		
		// Invalidated every frame because the angle may change below.
		_cosSinUpdated = false;
		if(_angle != _rotateToAngle)
		{
			float correctAngle = (float)Math.PI*3/2;
			
			if(_rotateToAngle < 0)
			{
				// Maps a negative target into the range 0 to 2π; for example, -π/2 becomes 3π/2.
				_rotateToAngle = correctAngle+(float)Math.PI/2+_rotateToAngle;
			}
			
			// Decreases the angle when the target is smaller. The direction flips when the two sit
			// on either side of the zero crossing: the angle in the last quarter turn and the
			// target in the first, or the reverse.
			if(((_angle > _rotateToAngle) && !(_angle >= correctAngle && _rotateToAngle <= (float)(Math.PI/2)))
				|| (_rotateToAngle >= correctAngle && _angle <= (float)(Math.PI/2)))
			{
				// The step is rotateSpeed times the frame delta; for example, speed 2 and delta
				// 0.1 turn 0.2 rad. The clamp below stops the step at the target instead of
				// overshooting. Across the zero crossing the angle is taken one turn up for the
				// step and wrapped back into 0 to 2π after it.
				if(_angle < _rotateToAngle) _angle += 2*(float)Math.PI;
				_angle -= _rotateSpeed*Time.getDelta();
				
				if(_angle < _rotateToAngle)
				{
					_angle = _rotateToAngle;
				}
				if(_angle >= 2*(float)Math.PI) _angle -= 2*(float)Math.PI;
			}
			else
			{
				if(_angle > _rotateToAngle) _angle -= 2*(float)Math.PI;
				_angle += _rotateSpeed*Time.getDelta();
				
				if(_angle > _rotateToAngle)
				{
					_angle = _rotateToAngle;
				}				
				if(_angle < 0) _angle += 2*(float)Math.PI;
			}
		}
		
		// Firing runs after this frame's angle step.
		if(_fire)
		{
			fire();
			_fire = false;
		}
	}

	public float getAngle()
	{
		return _angle;
	}
	
	public void fire()
	{
		getWeapon().fire();
	}
	
	public Robot getRobot()
	{
		return _robot;
	}
	
	public void setFire()
	{
		_fire = true;
	}
	
	public boolean isFire()
	{
		return _fire;
	}
	
	public Weapon getWeapon()
	{
		return getWeapon(_currWeaponType);
	}
	
	public WeaponType getWeaponType()
	{
		return _currWeaponType;
	}
	
	public void stopFire()
	{
		getWeapon().stopFire();
	}
	
	public void drawDebug(ShapeRenderer shapes)
	{
		getWeapon().drawDebug(shapes);
	}
	
	public void switchToAvailableWeapon(WeaponType fromType)
	{
		if(_weapons.size() > 1)
		{
			// Picks the best owned weapon, other than fromType, whose bullet type the robot still
			// has ammo for. Nothing changes if no weapon qualifies or only one is stored.
			for(WeaponType type : _typesHierarchy)
			{
				if(fromType == type)
				{
					continue;
				}
					
				Weapon weapon = _weapons.get(type);
				if(weapon != null)
				{
					if(_robot.getBullets(weapon.getBulletType()) > 0)
					{
						setWeapon(type);
						break;
					}
				}
			}
		}
	}
	
	public void dispose()
	{
		// Disposes every weapon that was created, including those created on demand by getWeapon.
		if(!_weapons.isEmpty())
		{
			Iterator<Map.Entry<WeaponType, Weapon>> it = _weapons.entrySet().iterator();
		    while (it.hasNext())
		    {
		        Map.Entry<WeaponType, Weapon> pair = it.next();
		        
		        pair.getValue().dispose();
		    }
		}
	}
}
