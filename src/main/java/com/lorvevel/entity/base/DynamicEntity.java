/*
 * Base for entities backed by a Box2D body. Fields set before init decide the body type, damping,
 * angle, density, friction and collision filter. init creates the body in the shared physics
 * world, attaches one fixture built from the subclass's shape, and stores the entity as the body's
 * user data. Each step preUpdate copies the body position into _pos, and preDraw converts it to
 * view units. The class also tracks health, death, the last attacker, kills per type, experience
 * and one cached contact point per step.
 */
package com.lorvevel.entity.base;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Shape;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.log.Log;
import com.lorvevel.phis.CollisionMasks;
import com.lorvevel.stages.XeStage;
import com.lorvevel.utils.HelpTextures;
import com.lorvevel.utils.Units;

import java.util.HashMap;

public abstract class DynamicEntity extends Entity {
	protected float _healthBarDist = 16.0f;
	protected Body _body;
    protected float _density = 0;
    protected float _friction = 0;
    protected float _restitution = 0;
    protected float _mass = 0;
    protected float _angle = 0;
    protected float _linearDamping = 0;
    protected float _angularDamping = 0;
    protected BodyDef.BodyType _bodyType = BodyDef.BodyType.DynamicBody;
    /**
     * When true, _createFixture takes density from _calcDensityFromMass instead of _density. The
     * seven-argument constructor sets it.
     */
    protected boolean _calcDensityFromMass = false;
	protected Vector2 _viewPos;
	/**
	 * Both values are cast to short in _initCollisionMasks, so only the low 16 bits count.
	 */
	protected int _collisionMask = CollisionMasks.BOUNDARY; // should walk only on boundary by default
	protected int _collisionCategory = CollisionMasks.BOUNDARY; // be boundary by default
    protected boolean _sensor = false;
	protected float _health;
	protected float _maxHealth;
	protected boolean _isHealthable;
	protected boolean _isDead = false;
	protected boolean _drawHealthBar = true;
	/**
	 * Contact point cached by getFlexContact. It is valid only while _flexContactWasSet is true,
	 * and that flag is cleared at each preUpdate.
	 */
	protected Vector2 _flexContactPos;
	protected boolean _flexContactWasSet = false;
	/**
	 * Id of the entity credited when this one dies. 0 means no attacker.
	 */
	protected int _lastHitFromId;
	protected int _xpForKill;
	protected int _xp;
	/**
	 * Kill count keyed by the victim's type, filled by addFrag.
	 */
	protected HashMap<EntityType, Integer> _frags;
    protected boolean _drawable = true;


    public float getMass() {
    	return _mass;
    }
    
    public void setMass(float mass) {
    	_mass = mass;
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

    public Vector2 getViewPos() {
        return _viewPos;
    }

    public DynamicEntity(EntityType type, Vector2 pos, float mass, float friction, float restitution, float linearDamping, float angularDamping) {
    	this(type, pos);
    	_mass = mass;
    	_friction = friction;
    	_restitution = restitution;
    	_linearDamping = linearDamping;
    	_angularDamping = angularDamping;
        _calcDensityFromMass = true;
    	_flexContactPos = new Vector2();
		_lastHitFromId = 0;
		_xpForKill = 0;
		_xp = 0;
		_frags = new HashMap<EntityType, Integer>();
    }
    
    public DynamicEntity(EntityType type, Vector2 pos) {
    	super(type, pos);
		// _viewPos is the physics position converted to view units. It is rebuilt here and in
		// setPos, and refreshed in preDraw.
		_viewPos = Units.fromPhis(_pos);
		_flexContactPos = new Vector2();
		_frags = new HashMap<EntityType, Integer>();
    }
    
    public void setPos(Vector2 pos) {
    	super.setPos(pos);
		_viewPos = Units.fromPhis(_pos);
    }
    
	@Override
	public void init() {
		super.init();

        // The body must exist before _createFixture attaches to it. The shape is disposed only
        // after the fixture is made, because Box2D copies the shape into the fixture.
        BodyDef bodyDef = _createBodyDef();
        _createBody(bodyDef);

        Shape shape = _createShape();
        _createFixture(shape);

        // We are done using the shape.
        shape.dispose();
        if(_body == null) System.out.println("You store body to locked World!!!");
        // This places the body at _pos while keeping its angle. For static bodies the def carries
        // no position, so this call is what places them.
        _body.setTransform(_pos, _body.getAngle());

        // User data lets contact callbacks map a body back to its entity.
        _body.setUserData(this);
	}

	public void setAngle(float angle) {
		_angle = angle;
	}

	protected BodyDef _createBodyDef() {
		BodyDef bodyDef = new BodyDef();
	    bodyDef.type = _bodyType;
	    // Static bodies keep the def's default position, damping and angle; only dynamic and
	    // kinematic ones take these fields.
	    if(_bodyType != BodyDef.BodyType.StaticBody) {
	    	bodyDef.position.set(_pos);
	    	bodyDef.linearDamping = _linearDamping;
	    	bodyDef.angularDamping = _angularDamping;
	    	bodyDef.angle = _angle;
	    }
		return bodyDef;
	}
	
	protected abstract Shape _createShape();
	
	protected void _createFixture(Shape shape) {
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        // Density comes either from the mass-based calculation or from _density. Friction,
        // restitution and the filter apply either way.
        if(_calcDensityFromMass) {
	        assert(_mass != 0);
	        fixtureDef.density = _calcDensityFromMass();	        	
        }else
	        fixtureDef.density = _density;
        fixtureDef.friction = _friction;
        fixtureDef.restitution = _restitution;
	    // The filter must be on the def before createFixture, which builds the fixture from the
	    // def's values.
	    _initCollisionMasks(fixtureDef);
	    
	    _body.createFixture(fixtureDef);
	}

    public Body getBody() {
    	return _body;
    }

    protected float _calcDensityFromMass() {
    	return 0f;
    }
	
	protected void _createBody(BodyDef bodyDef) {
		_body = GameFrame.getPhis().getWorld().createBody(bodyDef);
	}


    public void preUpdate() {
	    Log.time(3);
        // Clearing the cache first makes the first getFlexContact call in this step compute a
        // fresh point.
        resetFlexContact();
        _updatePhis();
        super.preUpdate();
		Log.endTime("entity.preUpdate [" + _type + ":" + _id + ":{" + _pos + "}]", "phis_entity", 3);
    }

	@Override
	public void preDraw() {
		// Static bodies keep the view position set at construction or by setPos.
		if(_bodyType != BodyDef.BodyType.StaticBody)
			_viewPos.set(Units.fromPhis(_pos));
		super.preDraw();
	}
	
    protected void _updatePhis() {
    	if(_bodyType != BodyDef.BodyType.StaticBody) {
    		_pos.set(_body.getPosition());
    	}
    }
    
    public void setCollisionMask(int mask) {
    	_collisionMask = mask;
    }
    
    public void setCollisionCategory(int category) {
		_collisionCategory = category;
    }

	protected void _initCollisionMasks(FixtureDef fixtureDef) {
    	fixtureDef.filter.maskBits = (short)_collisionMask;
    	fixtureDef.filter.categoryBits = (short)_collisionCategory;
	}

    protected void setCalcDensityFromMass() {
        _calcDensityFromMass = true;
    }

    public void beginContact(Contact contact, DynamicEntity contacter) {
    }

    public void endContact(Contact contact, DynamicEntity contacter) {
    }

    public void preSolveContact(Contact contact, DynamicEntity contacter) {
    }

	public boolean isSensor() {
		return _sensor;
	}

	public boolean isStatic() {
    	if (_bodyType == BodyDef.BodyType.StaticBody) return true;
		return false;
	}


	@Override
	public void die() {
		// Clearing user data makes any later lookup through this body yield null instead of this
		// entity.
		_body.setUserData(null);
		_body = null;
		super.die();
	}

	/**
	 * Cause entity will be healthable (have health point)
	 */
	protected void _setHealthable(float health) {
		_setHealthable(health, health);
	}

	public void setHealthable(float health) {
		_setHealthable(health);
	}

	/**
	 * The one-argument form passes the same value for both, so the entity starts at full health.
	 */
	protected void _setHealthable(float health, float maxHealth) {
		_health = health;
		_maxHealth = maxHealth;
		_isHealthable = true;
	}

	/**
	 * @return Health point
	 */
	public float getHealth() {
		return _health;
	}

	public float getMaxHealth() {
		return _maxHealth;
	}

	public void setHealth(float health) {
		_health = health;
	}

	public float getHealthPerc() {
		// Health as a percentage of the maximum. For example, 30 of 120 gives 25.
		return _health * 100 / _maxHealth;
	}

	public void kick(float damage) {
		_health -= damage;
		// Health of exactly 0 counts as death; an entity already dead is not killed again.
		if(_health <= 0 && !_isDead) setDead();
	}

	/**
	 * The hit position is ignored here; only the damage is applied.
	 */
	public void kick(float damage, Vector2 kickPos) {
		kick(damage);
	}

	public boolean isDead() {
		return _isDead;
	}

	public void heal(float health2Add) {
		// Healing caps at the maximum only when the maximum is positive. For example, 90 health
		// with max 100 plus 25 gives 100. With max 0 there is no cap.
		if(_maxHealth > 0 && _health + health2Add > _maxHealth) _health = _maxHealth;
		else _health += health2Add;
	}

	public void setDead() {
		_isDead = true;
		// A killer is credited only when both an attacker id and a kill reward are set. It is
		// looked up by id on the stage, and nothing happens if it is gone.
		if(_lastHitFromId != 0 && _xpForKill != 0) {
			DynamicEntity killer = (DynamicEntity) ((XeStage) getStage()).getEntity(_lastHitFromId);
			if(killer != null) {
				killer.addFrag(this);
				killer.addXp(_xpForKill);
			}
		}
	}

	public void setBodyType(BodyDef.BodyType bodyType) {
		_bodyType = bodyType;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
        // A non-drawable entity skips the whole draw, including preDraw, so its view position is
        // not refreshed.
        if(!_drawable) return;
        super.draw(batch, parentAlpha);

        // The health bar is drawn after the actor's own draw, so it appears on top.
        if(_isHealthable && _drawHealthBar)
            _drawHealthBar(batch, HelpTextures.HEALTH_RECT);
	}

	public void setDrawable(boolean drawable) {
		_drawable = drawable;
	}

	protected abstract void _drawHealthBar(Batch batch, TextureRegion healthRect);

	public void setFlexContactPos(Contact contact, DynamicEntity contacter) {
	    _defineFlexContact(contact, contacter);
        _flexContactWasSet = true;
    }

    public void resetFlexContact() {
        _flexContactWasSet = false;
	}

	public Vector2 getFlexContact(Contact contact, DynamicEntity contacter) {
		// The point is computed by the subclass only once per step. Later calls return the same
		// vector even for other contacts, and a caller that changes it changes the cache.
		if (!_flexContactWasSet) setFlexContactPos(contact, contacter);
		return _flexContactPos;
    }

	protected abstract void _defineFlexContact(Contact contact, DynamicEntity contacter);

	public void setLastHitFromId(int id) {
		_lastHitFromId = id;
	}

	public void addFrag(DynamicEntity e) {
		Integer frag = _frags.get(e.getType());
        // A type seen for the first time starts at 1. For example, two Robot kills give Robot=2.
        if (frag == null)
            frag = 1;
        else
            frag += 1;

        _frags.put(e.getType(), frag);
    }

	public HashMap<EntityType, Integer> getFrags() {
		return _frags;
	}
	
	public void addXp(int xp) {
		_xp += xp;
	}
	public void setXpForKill(int xpForKill) {
		_xpForKill = xpForKill;
	}
}
