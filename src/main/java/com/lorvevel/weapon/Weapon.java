/*
 * Base class for a tower-mounted weapon: it tracks the robot's ammunition, a fire cooldown, spread
 * and kickback, and works out where the weapon and its barrel tip sit from the rotating platform.
 * Each tick, preUpdate clears three per-frame flags. After that, getPos, getEndPoint and
 * checkCanFire each compute their result only once and reuse it for the rest of the frame. A
 * subclass's fire is expected to call _beforeFire, which spends one bullet when firing is allowed,
 * and then _afterFire, which applies recoil and swaps barrels. The constructor needs
 * _defineBulletType to set _bulletType before the ammo top-up, and init must run before draw so
 * that _textureRegion exists.
 */
package com.lorvevel.weapon;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.lorvevel.entity.game.Robot;
import com.lorvevel.entity.game.RobotTower;
import com.lorvevel.frame.Config;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.stages.XeStage;
import com.lorvevel.utils.Time;
import com.lorvevel.utils.Units;
import com.lorvevel.weapon.bullet.BulletType;
import com.lorvevel.weapon.bullet.shell.BulletShell;
import com.lorvevel.weapon.bullet.shell.BulletShellType;

public abstract class Weapon {
	// weapon type
	protected WeaponType _type;

	// tower for this weapon
	protected RobotTower _tower;

	// bullet type
	protected BulletType _bulletType;

	// whether the count of bullets is unlimited
	protected boolean _isInfinite = false;

	// fire delay and last time
	protected long _lastTimeShot = 0;
	/**
	 * Minimum gap in in-game time between shots, compared against _lastTimeShot in checkCanFire.
	 */
	protected long _shotFreq = 0;

	// can fire this weapon
	protected boolean _canFire = false;
	
	// whether is fire
	protected boolean _isFire = false;

	// need invoke {@link #checkCanFire} at least once for one cycle
	protected boolean _canFireChecked = false;

	protected float _spread = 0;

	protected float _maxSpread;

	protected float _spreadStep;
	protected float _kick;
	protected float _power;

	protected Vector2 _bulletDir;
	protected Vector2 _endPoint;

	// line length
	protected float _len;

	// memorize end point, cause its need for both
	// update bullet data and draw a line, for each frame
	protected boolean _endPointUpdated = false;
	
	// weapon position
	protected Vector2 _pos;
	
	// weapon position, measured in view units
	protected Vector2 _viewPos;
	
	// whether weapon position was updated
	protected boolean _posUpdated = false;

	// actually center position, this is not same as _pos
	protected Vector2 _realCenterPos;
	
	// same as above, measured in view units
	protected Vector2 _realCenterViewPos;

	// origin of texture
	protected Vector2 _origin;

	protected TextureRegion _textureRegion;

	// if weapon is double barrel
	protected boolean _doubleBarrel = false;

	// fire left of not
	protected boolean _fireLeft = true;

	protected float _barrelDist;
	protected float _barrelDistHalf;

	/**
	 * The vectors are allocated here and reused on every frame. The ammo top-up reads _bulletType,
	 * so it has to come after _defineBulletType.
	 */
	public Weapon(WeaponType type, RobotTower tower) {
		_tower = tower;
		_type = type;

		_bulletDir = new Vector2();
		_endPoint = new Vector2();
		_pos = new Vector2();
		_viewPos = new Vector2();
		_origin = new Vector2();
		_realCenterPos = new Vector2();
		_realCenterViewPos = new Vector2();

		_recalcOrigin();
		
		_defineBulletType();
		
		int bullets = tower.getRobot().getBullets(_bulletType);
		// Example: 10 default bullets on a platform with max ammunition 2 and a soul with max
		// ammunition 3 adds 10*2*3 = 60 bullets to the robot's stock of that bullet type.
		int addBullets = _bulletType.getDefBullets() * _tower.getRobot().getPlatformType().getMaxAmmunition() * _tower.getRobot().getSoul().getMaxAmmunition();
		tower.getRobot().setBullets(_bulletType, bullets + addBullets);
	}

	protected void _recalcOrigin() {
		// The origin is measured from the sprite's corner. For a view half size of 32 and the
		// Minigun offset (28,0), it becomes (4,32).
		_origin.set(_tower.getRobot().getViewHalfSize() - _type.getCenterViewOffset().x,
				_tower.getRobot().getViewHalfSize() - _type.getCenterViewOffset().y);
	}

	public Vector2 getOrigin() {
		return _origin;
	}

	/**
	 * Fire!
	 */
	public abstract void fire();

	public final String getLabel() {
		return _type.getLabel();
	}

	public final int getDefBullets() {
		return this._bulletType.getDefBullets();
	}

	public final boolean isInfinite() {
		return _isInfinite;
	}

	public final WeaponType getType() {
		return this._type;
	}

	/**
	 * Invokes on start of fire proccess.
	 */
	protected void _beforeFire() {
		// A bullet is spent only when checkCanFire allowed the shot. Setting _lastTimeShot starts
		// the next cooldown.
		checkCanFire();
		
		if (_canFire) {
			int bullets = _tower.getRobot().getBullets(_bulletType);
			_tower.getRobot().setBullets(_bulletType, bullets - 1);

			_lastTimeShot = Time.getInGameTime();
		}
	}

	/**
	 * Can fire
	 * 
	 * @return
	 */
	public boolean canFire() {
		return _canFire;
	}

	/**
	 * The result is cached until preUpdate clears _canFireChecked, so several calls in one tick
	 * give the same answer.
	 */
	public boolean checkCanFire() {
		if (!_canFireChecked) {
			_canFireChecked = true;

			// A zero _lastTimeShot means no shot has been fired yet. Example: with _shotFreq 200,
			// a last shot at 1000 and the time now 1150, the gap is 150, which is not over 200, so
			// firing is refused.
			if (_lastTimeShot == 0 || Time.getInGameTime() - _lastTimeShot > _shotFreq) {
				if (_isInfinite) {
					_canFire = true;
					return _canFire;
				}

				int bullets = _tower.getRobot().getBullets(_bulletType);

				if (bullets - 1 >= 0) {
					_canFire = true;
					return _canFire;
				} else if (_isFire) {
					_tower.switchToAvailableWeapon(_type);
					stopFire();
				}
			}

			// This is reached during the cooldown or when there is no ammo. A weapon that could
			// fire last frame but is not firing gets its spread reset before _canFire is cleared.
			if (_canFire && !_isFire) {
				stopFire();
			}

			_canFire = false;
		}

		return _canFire;
	}

	/**
	 * Invokes at end of each fire proccess.
	 */
	protected void _afterFire() {
		// apply kickback
		if (_kick != 0) {
			// apply kickback impulse to platform
			Robot robot = _tower.getRobot();
			// The impulse acts opposite the bullet direction. It is built on a copy, so _bulletDir
			// itself is not scaled.
			robot.getBody().applyLinearImpulse(new Vector2(_bulletDir).scl(-1 * _kick), robot.getPos(), true);
		}

		if (_doubleBarrel) {
			// Alternating the barrel here makes the next getEndPointForBarrel and
			// _createBulletShell use the other side.
			_fireLeft = !_fireLeft;
		}
		
		_isFire = true;
	}

	public void stopFire() {
		_spread = 0;
		_isFire = false;
	}

	public void draw(Batch batch) {
		Robot platform = _tower.getRobot();

		getPos();

		// getPos has just refreshed _viewPos. The sprite, platform-sized, is centred on it and
		// rotated by the tower angle converted to degrees.
		batch.draw(_textureRegion, _viewPos.x - platform.getViewHalfSize(), _viewPos.y - platform.getViewHalfSize(), _origin.x, _origin.y,
				platform.getViewSize(), platform.getViewSize(), 1f, 1f, _tower.getAngle() * MathUtils.radDeg);
	}

	public TextureRegion getTextureRegion() {
		return this._textureRegion;
	}
	
	/**
	 * Returns position measured in physic units. 
	 * Note: has lazy behavior: position calculates only when method invoke first time in this update frame.
	 * @return _pos
	 */
	public Vector2 getPos() {
		if (!_posUpdated) {
			// get pos from platform
			Robot platform = _tower.getRobot();
			
			// The platform's centre offset is rotated by the body angle. Example: offset (1,0) at
			// 90 degrees becomes (0,1). The type's own centre offset is then added without
			// rotation.
			float platformAngle = platform.getBody().getAngle();
			float pSin = MathUtils.sin(platformAngle);
			float pCos = MathUtils.cos(platformAngle);
			
			Vector2 platformOffset = _tower.getRobot().getPlatform().getCenterOffset();
			
			float biasedXCenter = platformOffset.x * pCos - platformOffset.y * pSin;
			float biasedYCenter = platformOffset.x * pSin + platformOffset.y * pCos;
			
			_realCenterPos.set(platformOffset.x * pCos - platformOffset.y * pSin, platformOffset.x * pSin + platformOffset.y * pCos);
			
			float newXCenter = biasedXCenter + _type.getCenterOffset().x;
			float newYCenter = biasedYCenter + _type.getCenterOffset().y;
			
			_pos.set(platform.getPos().x + newXCenter, platform.getPos().y + newYCenter);
			// _realCenterPos leaves out the weapon type's offset. It is the point that end points,
			// debug lines and shells are measured from.
			_realCenterPos.set(platform.getPos().x + biasedXCenter, platform.getPos().y + biasedYCenter);
			
			_viewPos = Units.fromPhis(_pos);
			_realCenterViewPos = Units.fromPhis(_realCenterPos);
			
			_posUpdated = true;
		}

		return _pos;
	}

	/**
	 * Invokes at start of update tick.
	 */
	public void preUpdate() {
		_endPointUpdated = false;
		_posUpdated = false;
		_canFireChecked = false;
	}

	public Vector2 getEndPoint() {
		if (!_endPointUpdated) {
			getPos();

			// The end point lies _len along the tower's facing, measured from the real centre
			// rather than from _pos.
			_endPoint.set(_realCenterPos.x + _tower.getCos() * _len, _realCenterPos.y + _tower.getSin() * _len);

			_endPointUpdated = true;
		}

		return _endPoint;
	}

	public void init() {
		TextureAtlas atlas = GameFrame.getMainAtlas();
		_textureRegion = atlas.findRegion(_getTextureAliasForPlatform());

		if (_doubleBarrel) {
			// Half the distance between the barrels is worked out once here and used as the
			// sideways shift for each barrel.
			_barrelDistHalf = _barrelDist / 2;
		}
	}

	protected String _getTextureAliasForPlatform() {
		// Example: "minigun-" followed by the platform type's name in lower case.
		return _type.getTextureAlias() + "-" + _tower.getRobot().getPlatformType().toString().toLowerCase();
	}

	public void drawDebug(ShapeRenderer shapes) {
		final Robot platform = _tower.getRobot();

		getPos();
		getEndPoint();

		shapes.setColor(Config.DEBUG_COLOR);

		// In debug mode, the aim line, the sprite bounds and a cross of 10 view units on either
		// side of the real centre are drawn.
		shapes.line(_realCenterViewPos, Units.fromPhis(_endPoint));

		shapes.rect(_viewPos.x - platform.getViewHalfSize(), _viewPos.y - platform.getViewHalfSize(), platform.getViewSize(), platform.getViewSize());

		// origin
		float originSize = 10;

		Vector2 drawViewPos = new Vector2(_realCenterViewPos.x, _realCenterViewPos.y);

		shapes.line(drawViewPos.x - originSize, drawViewPos.y, drawViewPos.x + originSize, drawViewPos.y);
		shapes.line(drawViewPos.x, drawViewPos.y - originSize, drawViewPos.x, drawViewPos.y + originSize);
	}
	
	public Vector2 getViewPos() {
		return this._viewPos;
	}
	
	public Vector2 getRealCenterViewPos() {
		return this._realCenterViewPos;
	}
	
	public Vector2 getRealCenterPos() {
		return this._realCenterPos;
	}
	
	public Vector2 getEndPointForBarrel() {
		// A copy, so the barrel offset leaves the cached end point as it is.
		Vector2 endPoint = new Vector2(getEndPoint());
		
		if (_doubleBarrel) {
			// The tip is moved at right angles to the aim: +90 degrees for the left barrel, -90
			// for the right. Example: at tower angle 0 with _barrelDist 0.4, the left tip moves up
			// by 0.2.
			float rotateEndPointAngle = _fireLeft ? 90 * MathUtils.degRad : -90 * MathUtils.degRad;
			float angle = _tower.getAngle() + rotateEndPointAngle;
			
			float barrelCos = MathUtils.cos(angle);
			float barrelSin = MathUtils.sin(angle);
			
			endPoint.set(endPoint.x + barrelCos * _barrelDistHalf, endPoint.y + barrelSin * _barrelDistHalf);
		}
		
		return endPoint;
	}
	
	protected void _createBulletShell(BulletShellType shellType, Vector2 endPoint) {
		
		float rotatePos = _doubleBarrel && !_fireLeft ? 90f : -90f; 
		// The ejection direction points from the end point back to the centre and is turned
		// sideways. It is then normalized and scaled to a quarter of the robot's size.
		Vector2 bulletShellDir = new Vector2(getRealCenterPos()).sub(endPoint).rotate(rotatePos).nor().scl(_tower.getRobot().getHalfSize() / 2);
		// The position is taken from a copy before bulletShellDir is scaled by 50 for the impulse,
		// so the spawn offset stays small.
		Vector2 bulletShellPos = new Vector2(bulletShellDir).add(getRealCenterPos());

		BulletShell shell = new BulletShell(bulletShellPos, shellType);
		shell.setAngle(_tower.getAngle() + 90 * MathUtils.degRad);
		((XeStage) _tower.getRobot().getStage()).addEntity(shell);

		shell.getBody().applyLinearImpulse(bulletShellDir.scl(Config.BULLET_SHELL_SPEED), bulletShellPos, true);
		shell.getBody().applyAngularImpulse(Config.BULLET_SHELL_ROTATE, true);
	}
	
	protected abstract void _defineBulletType();
	
	public BulletType getBulletType() {
		return this._bulletType;
	}
	
	public void dispose() {
		stopFire();
	}
}
