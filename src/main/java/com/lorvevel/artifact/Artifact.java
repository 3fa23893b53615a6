/*
 * Pickup entity spawned as a small physics square that flies off in a random direction and spins,
 * then grants a one-time effect to a Robot that touches it. init must run only after the entity is
 * on a GameStage, because the texture comes from that stage's main atlas. On contact with a Robot,
 * the effect for the artifact's type is applied, the artifact is marked dead and the contact is
 * disabled so no collision response happens. Any other contact is passed to the superclass.
 */
package com.lorvevel.artifact;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.lorvevel.entity.base.DynamicEntity;
import com.lorvevel.entity.base.EntityType;
import com.lorvevel.entity.dynamic.DynamicSquare;
import com.lorvevel.entity.game.Robot;
import com.lorvevel.frame.Config;
import com.lorvevel.phis.CollisionMasks;
import com.lorvevel.stages.GameStage;
import com.lorvevel.weapon.WeaponType;

public class Artifact extends DynamicSquare{
	private ArtifactType _arcType;
	private TextureRegion _textureRegion;
	
	public Artifact(Vector2 pos, ArtifactType arcType) {
		super(EntityType.Artifact, pos, Config.ARC_SIZE, Config.ARC_MASS, Config.ARC_FRICTION, Config.ARC_RESTITUTION,
				Config.ARC_LINEAR_DAMPING, Config.ARC_ANGULAR_DAMPING);
		_arcType = arcType;
		
		setCollisionCategory(CollisionMasks.TANK);
		setCollisionMask(CollisionMasks.BOUNDARY | CollisionMasks.BUILDING | CollisionMasks.WATER | CollisionMasks.TANK);		
	}

	@Override
	public void init(){
		super.init();
		_initTexture();
		_bornAnimation();
	}
	
	private void _initTexture(){
		TextureAtlas atlas = ((GameStage)getStage()).getMainAtlas();
		_textureRegion = atlas.findRegion(_arcType.getTextureName());
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The sprite is centred on the view position and rotated by the body angle, converted from
		// radians to degrees.
		batch.draw(_textureRegion, _viewPos.x - _viewHalfSize, _viewPos.y - _viewHalfSize,
				_viewHalfSize, _viewHalfSize, _viewSize, _viewSize, 1, 1, _body.getAngle() * MathUtils.radDeg);
		super.draw(batch, parentAlpha);
	}

	@Override
	public void beginContact(Contact contact, DynamicEntity contacter){
		if (contacter.getType() == EntityType.Robot){
			_activate((Robot)contacter);
			setDead();
			contact.setEnabled(false); 
			return;
		}
		super.beginContact(contact, contacter);
	}
	
	private void _activate(Robot contacter){
		switch (_arcType){
			case Health:
				contacter.heal(Config.ARC_HEALTH);
				break;
			case BigHealth:
				contacter.heal(Config.ARC_BIG_HEALTH);
				break;
			case Cannon:
				// The first Cannon pickup gives a Cannon, and a later one upgrades it by adding
				// DblCannon; Minigun below works the same way.
				if (contacter.getTower().isWeaponExists(WeaponType.Cannon))
					contacter.getTower().addWeapon(WeaponType.DblCannon);
				else
					contacter.getTower().addWeapon(WeaponType.Cannon);
				break;
			case Minigun:
				if (contacter.getTower().isWeaponExists(WeaponType.Minigun))
					contacter.getTower().addWeapon(WeaponType.DblMinigun);
				else
					contacter.getTower().addWeapon(WeaponType.Minigun);
				break;
			case Battering:
				contacter.setBattering(true, Config.BATTERING_MAX_TIME);
				break;
			case TimeSlow:
				// Time effects apply only to the player; any other Robot still consumes the
				// artifact with no effect.
				if (contacter.isPlayer())
					contacter.setTimeSlower(Config.ARC_TIME_SLOW, Config.ARC_TIME_DURATION);
				break;
			case TimeFast:
				if (contacter.isPlayer())
					contacter.setTimeSlower(Config.ARC_TIME_FAST, Config.ARC_TIME_DURATION);
				break;
		}
	}
	
	private void _bornAnimation(){
		Vector2 moveDir = new Vector2(1, 0);
		// The direction is a unit vector rotated by a random angle in [0, 2π). An impulse of 40 is
		// applied along it at the body position.
		moveDir.rotateRad(MathUtils.random(MathUtils.PI2));
		
		_body.applyLinearImpulse(new Vector2().mulAdd(moveDir, Config.ARC_LINEAR_IMPULSE), _pos, true);
		// A coin flip picks the spin direction, giving an angular velocity of ±20 rad/s.
		float rotateDir = MathUtils.random() > 0.5f ? 1f : -1f;
		_body.setAngularVelocity(rotateDir * Config.ARC_ANGULAR_IMPULSE);
	}
}
