/*
 * Moves a circular physics projectile fired by a robot and ends it on its first real contact or
 * when its type's lifetime runs out. On a hit, beginContact records the death point and normal.
 * For robots, buildings and corpses it also places a stain, credits the shooter, applies damage
 * and may push the body. Lifetime is summed from frame deltas in draw, and expiry leaves a ground
 * stain instead. Subclasses supply damage and death effects through setDead, which reads _diePos
 * and _dieNormal after they are set.
 */
package com.lorvevel.weapon.bullet;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.lorvevel.entity.base.DynamicEntity;
import com.lorvevel.entity.base.EntityType;
import com.lorvevel.entity.dynamic.DynamicCircle;
import com.lorvevel.entity.game.Robot;
import com.lorvevel.frame.Config;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.phis.CollisionMasks;
import com.lorvevel.stains.StainType;
import com.lorvevel.utils.Time;
import com.lorvevel.utils.Units;
import com.lorvevel.utils.Utils;

public abstract class Bullet extends DynamicCircle {	
	
	protected BulletType _bulletType;
	protected TextureRegion _textureRegion;	
	/**
	 * Id of the firing robot: used to skip contacts with it and its other bullets, and passed to
	 * the hit body as its last attacker.
	 */
	protected int _parentId;
	/**
	 * Zero unless a subclass sets it; above zero it scales the flight direction into an impulse on
	 * the hit body.
	 */
	protected float _explosiveForce;
	protected Vector2 _bulletDir;
	
	/**
	 * Physics-space point where the bullet ended, filled in before setDead so subclass effects can
	 * be placed there.
	 */
	protected Vector2 _diePos;
	/**
	 * Contact normal on a hit or flight direction on expiry; stays null until one of those
	 * happens.
	 */
	protected Vector2 _dieNormal;
	/**
	 * Sum of frame deltas, compared with the type's lifetime in draw.
	 */
	protected float _lifeTime;
	/**
	 * Sprite rotation in radians; zero means the texture is drawn unrotated.
	 */
	protected float _angle;
	
	public Bullet(BulletType bulletType, Vector2 pos, Vector2 bulletDir, float radius, Robot robot) {
		super(EntityType.Bullet, pos, radius);

		_linearDamping = Config.BULLET_LINEAR_DAMPING;
		_friction = Config.BULLET_FRICTION;
		_restitution = Config.BULLET_RESTITUTION;
		setCalcDensityFromMass();
		
		_parentId = robot.getId();
		_bulletType = bulletType;
		_diePos = new Vector2();		
		// Copied so later changes to the caller's vector do not steer this bullet.
		_bulletDir = new Vector2(bulletDir);
		
		_lifeTime = 0;
		_angle = 0;

		setCollisionCategory(CollisionMasks.BULLET);
		setCollisionMask(CollisionMasks.BOUNDARY | CollisionMasks.BULLET | CollisionMasks.BUILDING | CollisionMasks.TANK);
	}
	
	@Override
	public void beginContact(Contact contact, DynamicEntity contacter) {		
		
		// The shooter's own contacts return before any base handling, so they neither stop nor
		// damage anything.
		if (_checkContactIfIsParent(contact, contacter)) {
			return;
		}
		
		super.beginContact(contact, contacter);		
		// Sensors do not end the bullet.
		if (contacter.isSensor()) return;
		
		StainType stainType = null; 		
		switch(_bulletType) {
			case CannonBall: stainType = StainType.Big; break;
			case MinigunBullet: stainType = StainType.Small; break;			
		}
		
		switch(contacter.getType()) {
			case Robot:
			case Building:
			case PlatformCorpse:
			case TowerCorpse:
				Vector2 flexContact = new Vector2(contacter.getFlexContact(contact, this));
				{					
					_diePos.set(flexContact);
					// The stain is positioned relative to the hit body's centre and given its
					// current angle, so it is tied to that body.
					Vector2 diffFlexContPos = new Vector2(flexContact).sub(contacter.getPos());
					GameFrame.getStainsManager().createStain(stainType, Units.fromPhis(diffFlexContPos), contacter.getBody().getAngle(), contacter);
					contacter.setLastHitFromId(_parentId);
					contacter.kick(getDamage(), new Vector2(flexContact));
				}
				break;
			default:
				// Other bodies, such as boundaries or bullets, only supply the death point.
				_diePos.set(Utils.getContactPos(contact));
				break;			
		}
		
		if (_explosiveForce > 0) {			
			contacter.getBody().applyLinearImpulse(new Vector2(_bulletDir).scl(_explosiveForce), _diePos, true);
		}
		
		// Copied so the normal is kept after the contact callback ends.
		_dieNormal = new Vector2(contact.getWorldManifold().getNormal());
		// Called last so subclass overrides see the final _diePos and _dieNormal.
		setDead();					
	}	
	
	public int getBulletParentId() {
		return _parentId;
	}

	// Ignores contacts with the shooter and with other bullets fired by the same shooter
	private boolean _checkContactIfIsParent(Contact contact, DynamicEntity contacter) {
		boolean disableContact = false;		
		if (contacter.getId() == _parentId) {
			disableContact = true;
		} else if (contacter.getType() == EntityType.Bullet && ((Bullet) contacter).getBulletParentId() == getBulletParentId()) {
			disableContact = true;
		}
		if (disableContact) contact.setEnabled(false);
		return disableContact;		
	}
	
	public abstract float getDamage();
	
	protected void _createStain() {}
	
	protected void _dieLifeTime() {		
		_diePos.set(_pos);
		_dieNormal = new Vector2(_bulletDir);
		StainType stainType = null;
		switch(_bulletType) {
			case CannonBall: stainType = StainType.Big; break;
			case MinigunBullet: stainType = StainType.Small; break;			
		}		
		GameFrame.getStainsManager().createGroundStain(stainType, _viewPos);
		setDead();		
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {		
		// A MinigunBullet, whose lifetime is 0.4, expires on the first draw after its summed
		// deltas reach 0.4; it is not drawn that frame.
		if (_lifeTime >= _bulletType.getLifeTime()) {
			_dieLifeTime();
			return;
		}
		
		super.draw(batch, parentAlpha);		
		if (_drawable) {					
			if (_angle != 0) {
				// The rotation origin (_viewR, _viewR) is the centre of the 2·_viewR square;
				// 57.295776 converts radians to degrees.
				batch.draw(_textureRegion, _viewPos.x - _viewR, _viewPos.y - _viewR, _viewR, _viewR, 2*_viewR, 2*_viewR, 1, 1, _angle * MathUtils.radDeg);
			} else {
				batch.draw(_textureRegion, _viewPos.x - _viewR, _viewPos.y - _viewR);
			}
		}		
		// Added after drawing, so the frame that crosses the limit is still shown and expiry
		// happens on the next draw.
		_lifeTime += Time.getDelta();
	}
	
	@Override
	public void init() {
		super.init();
		if (_drawable) {
			TextureAtlas atlas = GameFrame.getMainAtlas();
			_textureRegion = atlas.findRegion(_bulletType.getTextureAlias());
		}
	}
	
}
