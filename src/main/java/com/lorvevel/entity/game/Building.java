/*
 * A destructible map building that fills one tile cell. It is a static physics square that takes
 * damage when robots or corpses ram it and leaves stains where they hit. When it dies, it swaps
 * its cell to a ruined tile, spawns splinters and an artifact, and marks its path node as floor.
 * It also tells the stage when it was a base or was tied to an enemy respawn. The base flag, the
 * respawn flag and the splinter type are set through setters, and setDead reads them.
 */
package com.lorvevel.entity.game;

import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.lorvevel.artifact.ArtifactManager;
import com.lorvevel.effects.AnimatedEffectsType;
import com.lorvevel.effects.ParticleEffectsType;
import com.lorvevel.entity.base.DynamicEntity;
import com.lorvevel.entity.base.EntityType;
import com.lorvevel.entity.dynamic.DynamicSquare;
import com.lorvevel.entity.enemy.EnemyRespawn;
import com.lorvevel.entity.splinters.SplintersManager;
import com.lorvevel.entity.splinters.SplintersType;
import com.lorvevel.frame.Config;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.phis.CollisionMasks;
import com.lorvevel.stages.XeStage;
import com.lorvevel.utils.Units;
import com.lorvevel.utils.Utils;

public class Building extends DynamicSquare {
	/**
	 * Id of the first tile in the object tileset. setDead subtracts it from the cell's tile id to
	 * get the index passed to SplintersManager.
	 */
	protected int _objectsFirstId = 0;
	
	protected TiledMapTileLayer.Cell _cell;
	protected TiledMapTile _deadTile;
	protected SplintersType _splinterType;
	
	/**
	 * When true, setDead asks the stage for the EnemyRespawn tied to this building's id and tells
	 * it the building is gone.
	 */
	private boolean _isEnemyRespawn = false;
	
	/**
	 * When true, setDead reports this building's id to the stage through baseDestroyed.
	 */
	protected boolean _isBase = false;
	
	public Building (Vector2 pos, float size, TiledMapTileLayer.Cell cell, TiledMapTile deadTile, int objectsFirstId) {
		super(EntityType.Building, pos, size, 0, 1, 0, 0, 0);
		_bodyType = BodyDef.BodyType.StaticBody;
		
		this.setCollisionCategory(CollisionMasks.BUILDING);
		// The mask lists boundaries, bullets, water and tanks; Box2D also needs the other
		// fixture's mask to include BUILDING before the two collide.
		this.setCollisionMask(CollisionMasks.BOUNDARY | CollisionMasks.BULLET | CollisionMasks.WATER | CollisionMasks.TANK);
		
		_cell = cell;
		_deadTile = deadTile;
		
		_objectsFirstId = objectsFirstId;
		
		this.setXpForKill(Config.XP_FOR_BUILDING);
		_drawHealthBar = false;
	}
	
	@Override
	public void beginContact(Contact contact, DynamicEntity contacter) {
		super.beginContact(contact, contacter);
		
		EntityType contacterType = contacter.getType();

		// Robots and corpses deal damage that grows with their speed at impact; other contacters
		// get only the base handling.
		switch (contacterType) {
			case Robot:
			case PlatformCorpse:
			case TowerCorpse:
				// Robots scale by their own kick coefficient and corpses by 0.2, so a corpse
				// hitting at speed 5 deals a kick of 1.0.
				float kickKoef = 0;
				if (contacterType == EntityType.Splinter) {
					kickKoef = Config.KICK_KOEF_SPLINTER;
				}
				else if (contacterType == EntityType.Robot) {
					kickKoef = ((Robot)contacter).getKickKoef();
				}
				else {
					kickKoef = Config.KICK_KOEF;
				}
				
				float kickForce = contacter.getBody().getLinearVelocity().len() * kickKoef;
				this.kick(kickForce);
				// The stain is placed relative to the building centre, turned by the body angle
				// and parented to this building, so die can remove it by id.
				GameFrame.getStainsManager().createStain(kickForce, Units.fromPhis(Utils.getContactPos(contact).sub(_pos)), _body.getAngle(), this);
				break;
				
			default:
				break;
		}
	}
	
	@Override
	public void setDead() {
		// The guard makes the destruction effects run only once, but super.setDead still runs on
		// every call.
		if (!_isDead) {
			// Computed before the tile is swapped, because afterwards the cell holds the dead tile
			// and its id would be wrong.
			int tileId = _cell.getTile().getId() - _objectsFirstId;
			_cell.setTile(_deadTile);
			
			SplintersManager.create(_splinterType, _pos, tileId);
			
			ArtifactManager.create(_pos);
			
			if (_isBase) {
				((XeStage)this.getStage()).baseDestroyed(this.getId());
			}
			
			// Makes the building's tile walkable for path routing once it is destroyed.
			GameFrame.getPathRouter().setNodeToFloor(_viewPos.x, _viewPos.y);
			
			if (_isEnemyRespawn) {
				EnemyRespawn respawn = ((XeStage)this.getStage()).getRespawnForBuilding(this.getId());
				// Null means the stage has no respawn for this building's id.
				if (respawn != null) {
					respawn.baseDestroyed(this.getId());
				}
			}
		}
		
		super.setDead();
	}
	
	@Override
	public void die() {
		GameFrame.getAnimEffects().create(AnimatedEffectsType.BuildingExplode, _viewPos);
		GameFrame.getParticleEffects().create(ParticleEffectsType.CrashSmoke, _viewPos);
		// Clears every stain parented to this building before the base die runs.
		GameFrame.getStainsManager().removeForParent(this.getId());
		super.die();
	}	
	
	public void setSplinterType(SplintersType splinterType) {
		_splinterType = splinterType;
	}

	public boolean isBase() {
		return _isBase;
	}

	public void setBase(boolean isBase) {
		_isBase = isBase;
	}

	public boolean isEnemyRespawn() {
		return _isEnemyRespawn;
	}

	public void setEnemyRespawn(boolean isEnemyRespawn) {
		this._isEnemyRespawn = isEnemyRespawn;
	}

}
