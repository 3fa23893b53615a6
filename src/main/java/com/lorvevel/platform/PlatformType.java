/*
 * Fixed catalogue of robot platform kinds. Each kind bundles a translated label, an atlas alias, a
 * view-space centre offset and its physics-unit copy, and a wheel trace type. It also holds
 * driving stats: mass, power, health, velocities, damping, ammunition capacity and the minimum
 * level that unlocks it. Lookups work by case-insensitive name or at random. The setters change
 * the shared enum constant, so a change is seen by every user of that type.
 */
package com.lorvevel.platform;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.lorvevel.frame.Config;
import com.lorvevel.frame.Lang;
import com.lorvevel.soul.SoulParam;
import com.lorvevel.utils.Units;
import com.lorvevel.wheeltrace.WheelTraceType;

public enum PlatformType {
	/**
	 * Argument order: label, alias, centre view offset, trace type, mass, power, health, angularV,
	 * maxAngularV, maxLinearV, maxAmmunition, linear damping, angular damping, minimum level. For
	 * example, Neptun has health 100 and unlocks at level 1, while Pluton has health 300 and
	 * unlocks at 12. Labels are translated once, when the enum is initialised.
	 */
	Neptun 		(Lang.trans("Neptun")	, "neptun-platform",	new Vector2(-20, 0), WheelTraceType.Neptun, Config.DEF_RT_MASS, 512.0f, 
			100.0f, 800.0f, 31.415928f, 32.0f, 1, Config.DEF_RT_LINEAR_DAMPING, Config.DEF_RT_ANGULAR_DAMPING, 1),
	Mars 		(Lang.trans("Mars")		, "mars-platform",		new Vector2(-16, 0), WheelTraceType.Neptun, Config.DEF_RT_MASS, 256.0f,
			400.0f, 800.0f, 31.415928f, 32.0f, 3, Config.DEF_RT_LINEAR_DAMPING, Config.DEF_RT_ANGULAR_DAMPING, 5),
	Uran 		(Lang.trans("Uran")		, "uran-platform",	 	new Vector2(-9, 0), WheelTraceType.Neptun, Config.DEF_RT_MASS, 768.0f,
			200.0f, 2400.0f, 94.24779f, 128.0f, 2, Config.DEF_RT_LINEAR_DAMPING, Config.DEF_RT_ANGULAR_DAMPING, 8),
	Saturn 		(Lang.trans("Saturn")	, "saturn-platform",	new Vector2(-33, 0), WheelTraceType.Neptun, Config.DEF_RT_MASS, 512.0f,
			300.0f, 2400.0f, 94.24779f, 96.0f, 2, Config.DEF_RT_LINEAR_DAMPING, Config.DEF_RT_ANGULAR_DAMPING, 10),
	Pluton 		(Lang.trans("Pluton")	, "pluton-platform",	new Vector2(-30, 0), WheelTraceType.Neptun, Config.DEF_RT_MASS, 768.0f,
			300.0f, 2400.0f, 94.24779f, 64.0f, 4, Config.DEF_RT_LINEAR_DAMPING, Config.DEF_RT_ANGULAR_DAMPING, 12);

	private String          _label;
	private String			_textureAlias;
	private Vector2			_centerViewOffset;
	private Vector2			_centerOffset;
	private float 			_mass;
	private float 			_power;
	private float 			_health;
	private float 			_angularV;
	private float 			_maxAngularV;
	private float 			_maxLinearV;
	private int 			_maxAmmunition;
	private float 			_linearDamping;
	private float 			_angularDamping;
	private WheelTraceType 	_wheelTraceType;
	private int             _minLevelRequired;

	private PlatformType(String label, String textureAlias, Vector2 centerViewOffset, WheelTraceType wheelTraceType,
		float mass, float power, float health, float angularV, float maxAngularV, float maxLinearV, int maxAmmunition,
		float linearDamping, float angularDamping, int minLevelRequired) {
        _label = label;
		_textureAlias = textureAlias;
		// The offset is copied so the literal vector is not shared, and its physics-unit form is
		// worked out once here.
		_centerViewOffset = new Vector2(centerViewOffset);
		_centerOffset = Units.toPhis(_centerViewOffset);
		setWheelTraceType(wheelTraceType);
		_mass = mass;
		_power = power;
		_health = health;
		_angularV = angularV;
		_maxAngularV = maxAngularV;
		_maxLinearV = maxLinearV;
		_linearDamping = linearDamping;
		_angularDamping = angularDamping;
		_maxAmmunition = maxAmmunition;
		_minLevelRequired = minLevelRequired;
	}

	public String getLabel() {
	    return _label;
    }

	public String getTextureAlias() {
		return _textureAlias;
	}

	public Vector2 getCenterViewOffset() {
		return _centerViewOffset;
	}

	public Vector2 getCenterOffset() {
		return _centerOffset;
	}

	public float getMass() {
		return _mass;
	}

	public float getPower() {
		return _power;
	}

	public float getHealth() {
		return _health;
	}

	public float getAngularV() {
		return _angularV;
	}

	public float getMaxAngularV() {
		return _maxAngularV;
	}

	public float getLinearDamping() {
		return _linearDamping;
	}

	public float getAngularDamping() {
		return _angularDamping;
	}

	public float getMaxLinearV() {
		return _maxLinearV;
	}

	public WheelTraceType getWheelTraceType() {
		return _wheelTraceType;
	}

	public void setWheelTraceType(WheelTraceType wheelTraceType) {
		_wheelTraceType = wheelTraceType;
	}

	public int getMaxAmmunition() {
		return _maxAmmunition;
	}

	public void setMaxAmmunition(int maxAmmunition) {
		_maxAmmunition = maxAmmunition;
	}

	/**
	 * Maps a soul parameter to the matching stat, with ammunition widened to float; any other
	 * parameter gives 0.
	 */
	public float getSoulParam(SoulParam soulParam) {
		switch (soulParam) {
			case Hp: return _health;
			case Power: return _power;
			case MaxLinearV: return _maxLinearV;
			case MaxAmmunition: return _maxAmmunition;
		}
		return 0;
	}

    public int getMinLevelRequired() {
        return _minLevelRequired;
    }

    public void setMinLevelRequired(int minLevelRequired) {
        _minLevelRequired = minLevelRequired;
    }

    /**
     * Compares constant names case-insensitively, so "MARS" or "mars" gives Mars. An unknown name
     * returns null, and a null typeName throws when toLowerCase is called on it.
     */
    public static PlatformType get(String typeName) {
		for (PlatformType type : PlatformType.values()) {
			if (type.toString().toLowerCase().equals(typeName.toLowerCase()))
				return type;
		}
		return null;
	}

	public static PlatformType getRand() {
		// MathUtils.random(n) includes n, so length - 1 gives an index from 0 to 4 covering all
		// five types.
		return PlatformType.values()[MathUtils.random(PlatformType.values().length - 1)];
	}
}
