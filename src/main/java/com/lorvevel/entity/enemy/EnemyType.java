package com.lorvevel.entity.enemy;

import com.lorvevel.frame.Config;
import com.lorvevel.platform.PlatformType;

/**
 * Lists enemy kinds with fixed body physics, tower turn speed, platform and kill XP, which the
 * Enemy constructor reads at creation. get maps a name to a constant ignoring case.
 */
public enum EnemyType {
	/**
	 * Arguments are, in order: size, friction, restitution, linear damping, angular damping, tower
	 * angular velocity, platform and XP. The two kinds differ only in platform and XP.
	 */
	Base			(Config.DEF_RT_SIZE, Config.DEF_RT_FRICTION, Config.DEF_RT_RESTITUTION, Config.DEF_RT_LINEAR_DAMPING,
			Config.DEF_RT_ANGULAR_DAMPING, Config.DEF_RT_TOWER_ROTATE_SPEED, PlatformType.Neptun, 50),
	MarsBase		(Config.DEF_RT_SIZE, Config.DEF_RT_FRICTION, Config.DEF_RT_RESTITUTION, Config.DEF_RT_LINEAR_DAMPING,
			Config.DEF_RT_ANGULAR_DAMPING, Config.DEF_RT_TOWER_ROTATE_SPEED, PlatformType.Mars, 75);
	
	private float _size;
	private float _friction;
	private float _restitution;
	private float _linearDamping;
	private float _angularDamping;
	private float _towerAngularV;
	private float _health;
	
	private PlatformType _platformType;
	
	private int _xpForKill;
	
	/**
	 * Compares lowercased names, so "marsbase" returns MarsBase; an unknown name returns null.
	 */
	public static EnemyType get(String name) {
	    for (EnemyType item : values()) {
	        if (item.toString().toLowerCase().equals(name.toLowerCase()))
	            return item;
	    }
	    
	    return null;
	}
	
	private EnemyType(float size, float friction, float restitution, float linDamp, float angDamp, float towerAngVel, PlatformType pt, int xpForKill) {
		_size = size;
		_friction = friction;
		_restitution = restitution;
		_linearDamping = linDamp;
		_angularDamping = angDamp;
		_towerAngularV = towerAngVel;
		_platformType = pt;
		
		_xpForKill = xpForKill;
	}
	
	public float getFriction() {
		return _friction;
	}
	
	public float getRestitution() {
		return _restitution;
	}
	
	public float getLinearDamping() {
		return _linearDamping;
	}
	
	public float getAngularDamping() {
		return _angularDamping;
	}
	
	public float getHealth() {
		return _health;
	}

	public float getSize() {
		return _size;
	}

	public float getTowerAngularV() {
		return _towerAngularV;
	}
	
	public PlatformType getPlatformType() {
	    return _platformType;
	}

    public int getXpForKill() {
        return _xpForKill;
    }
}
