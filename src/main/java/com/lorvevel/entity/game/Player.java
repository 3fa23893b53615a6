/*
 * The robot the player controls. Keys read from Config move it and switch weapons, and pointer
 * events aim the tower and drive firing through three flags that preUpdate polls once per frame.
 * Before drawing, it sets the camera zoom from the body's speed. Time and battering artifacts are
 * shown on the stage sidebar. Its tower is a PlayerRobotTower.
 */
package com.lorvevel.entity.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.lorvevel.artifact.ArtifactType;
import com.lorvevel.entity.base.Entity;
import com.lorvevel.entity.base.EntityType;
import com.lorvevel.frame.Config;
import com.lorvevel.stages.GameStage;
import com.lorvevel.stages.XeStage;
import com.lorvevel.weapon.WeaponType;

public class Player extends Robot {
	/**
	 * _startFire stays true while the pointer is held, _stopFire is a one-shot request that the
	 * next _checkInput consumes, and _isFire records that firing began.
	 */
	private boolean _startFire = false;
	private boolean _isFire = false;
	private boolean _stopFire = false;
	
	private int _moveUpKey;
	private int _moveDownKey;
	private int _moveLeftKey;
	private int _moveRightKey;
	private int _weapon1Key;
	private int _weapon2Key;
	private int _weapon3Key;
	private int _weapon4Key;
	
	public Player(Vector2 pos, float size, float friction, float restitution, float linearDamping, float angularDamping, float towerAngularV, RobotDirection direction) {
		super(pos, size, friction, restitution, linearDamping, angularDamping, towerAngularV, direction);
		
		_detectControls();
		_setPlayer(true);
	}
	
	@Override
	protected void _initTower(float towerAngularV) {
		_tower = new PlayerRobotTower(this, towerAngularV);
	}
	
	/**
	 * Key codes are read only once, at construction, so later Config changes do not reach this
	 * player.
	 */
	private void _detectControls()  {
		_moveUpKey    = Config.getInt("UpKey");
		_moveDownKey  = Config.getInt("DownKey");
		_moveLeftKey  = Config.getInt("LeftKey");
		_moveRightKey = Config.getInt("RightKey");
		_weapon1Key   = Config.getInt("Weapon1Key");
		_weapon2Key   = Config.getInt("Weapon2Key");
		_weapon3Key   = Config.getInt("Weapon3Key");
		_weapon4Key   = Config.getInt("Weapon4Key");
	}
	
	public void mouseMoved(int screenX, int screenY) {
		if (this.getStage() != null) {
			// unproject turns screen pixels into world coordinates of the stage camera; before the
			// robot joins a stage, nothing is aimed.
			Vector3 aimOn = this.getStage().getCamera().unproject(new Vector3(screenX, screenY, 0));
			aimOn(new Vector2(aimOn.x, aimOn.y));
		}
	}
	
	@Override
	protected void _drawDebugView(ShapeRenderer shapes) {}
	
	public void touchDown(int screenX, int screenY) {
		_startFire = true;
		_isFire = true;
		_stopFire = false;
	}

	public void touchUp() {
		_startFire = false;
		_stopFire = true;
	}

	/**
	 * Dragging re-aims only while the pointer is held down.
	 */
	public void touchDragged(int screenX, int screenY) {
		if (_startFire)
			mouseMoved(screenX, screenY);
	}
	
	private void _checkInput()  {
		if (Gdx.input.isKeyPressed(_moveUpKey))
			moveUp();
		if (Gdx.input.isKeyPressed(_moveDownKey))
			moveDown();
		if (Gdx.input.isKeyPressed(_moveLeftKey))
			moveLeft();
		if (Gdx.input.isKeyPressed(_moveRightKey))
			moveRight();
		
		// A stop request wins over firing: stopFire runs once, then the flag is cleared so later
		// frames fall to the idle branch until the next touchDown.
		if (_stopFire) {
			stopFire();
			_stopFire = false;
		}
		else if (_startFire) {
			fire();
		}
		else {
			if (_isFire)
				_isFire = false;
		}
		
		// Each pressed key calls checkSetWeapon in turn, so with several keys held all of those
		// calls happen in the same frame.
		if (Gdx.input.isKeyPressed(_weapon1Key))
			_tower.checkSetWeapon(WeaponType.Cannon);
		if (Gdx.input.isKeyPressed(_weapon2Key))
			_tower.checkSetWeapon(WeaponType.Minigun);
		if (Gdx.input.isKeyPressed(_weapon3Key))
			_tower.checkSetWeapon(WeaponType.DblCannon);
		if (Gdx.input.isKeyPressed(_weapon4Key))
			_tower.checkSetWeapon(WeaponType.DblMinigun);
	}
	
	@Override
	public void preUpdate() {
		super.preUpdate();
		_checkInput();
	}
	
	@SuppressWarnings("unused")
	private void _killEmAll() {
		Array<Actor> actors = ((XeStage)this.getStage()).getEntities();
		for (int i = 0; i < actors.size; i++)
			if (((Entity)actors.get(i)).getType() == EntityType.Robot && ((Robot)actors.get(i)).isEnemy())
				((Robot)actors.get(i)).kick(((Robot)actors.get(i)).getMaxHealth() + 1);
	}
	
	public void nextWeapon() {
		_tower.nextWeapon();
	}
	
	public void prevWeapon() {
		_tower.prevWeapon();
	}
	
	@Override
	public void preDraw() {
		// zoom the camera out as the robot speeds up
		float minDelta = 100;
		// Zoom changes only while the squared speed is more than 100 below _maxLinearV2; near top
		// speed the last zoom stays. At rest, vToZoom = sqrt(0) + 1 = 1.
		if (_maxLinearV2 - _body.getLinearVelocity().len2() > minDelta) {
			float vToZoom = _body.getLinearVelocity().len() * (Config.MAX_CAMERA_ZOOM - 1) / getMaxLinearV();
			vToZoom = (float)Math.sqrt(vToZoom) + 1;
			((GameStage)this.getStage()).setCamZoom(vToZoom);
		}
		
		super.preDraw();
	}
	
	@Override
	public void setTimeSlower(float timeMult, float duration) {
		((GameStage)this.getStage()).getSidebar().showArtifactDuration((timeMult > 1) ? ArtifactType.TimeFast : ArtifactType.TimeSlow);
		super.setTimeSlower(timeMult, duration);
	}
	
	@Override
	public void clearTimeSlower() {
		((GameStage)this.getStage()).getSidebar().hideArtifactDuration();
		super.clearTimeSlower();
	}
	
	@Override
	public void setBattering(boolean battering) {
		// The battering indicator appears when battering is switched on and hides when it is
		// switched off.
		if (battering) {
			((GameStage)this.getStage()).getSidebar().showArtifactDuration(ArtifactType.Battering);
		}
		else {
			((GameStage)this.getStage()).getSidebar().hideArtifactDuration();
		}
		
		super.setBattering(battering);
	}
}
