/*
 * Drives a square, physics-based tank made of a turret (RobotTower), a Platform hull type, a Soul
 * that scales its stats, and a RobotDamageSystem that mirrors its health. Movement calls set a
 * RobotDirection and then accelerate, which pushes the body with two equal impulses capped by the
 * max speed, and _tryRotate, which nudges the hull toward that direction's angle. setPlatform must
 * run before updateFromSoul or setSoul, because both read _currPlatformType. Each frame preUpdate
 * clears per-frame flags and advances the battering and time-slower timers, and preDraw feeds the
 * sound producer and damage system. Contacts turn relative speed into damage, and setDead spawns
 * the corpses and an artifact.
 */
package com.lorvevel.entity.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.utils.Array;
import com.lorvevel.artifact.ArtifactManager;
import com.lorvevel.entity.base.DynamicEntity;
import com.lorvevel.entity.base.EntityType;
import com.lorvevel.entity.corpse.PlatformCorpse;
import com.lorvevel.entity.corpse.TowerCorpse;
import com.lorvevel.entity.dynamic.DynamicSquare;
import com.lorvevel.entity.game.robot_parts.RobotDamageSystem;
import com.lorvevel.frame.Config;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.phis.CollisionMasks;
import com.lorvevel.platform.Platform;
import com.lorvevel.platform.PlatformType;
import com.lorvevel.soul.Soul;
import com.lorvevel.sound.RobotSoundProductor;
import com.lorvevel.sound.SoundType;
import com.lorvevel.stages.XeStage;
import com.lorvevel.utils.Time;
import com.lorvevel.utils.Units;
import com.lorvevel.utils.Utils;
import com.lorvevel.weapon.bullet.Bullet;
import com.lorvevel.weapon.bullet.BulletType;

import java.util.HashMap;

public class Robot extends DynamicSquare {
    /**
     * init turns the body and tower only when the constructor gave a direction other than
     * Config.RT_ORIGIN_DIR.
     */
    protected RobotDirection _direction = Config.RT_ORIGIN_DIR;
    protected RobotTower _tower;

    protected Platform _platform;
    protected PlatformType _currPlatformType;
    /**
     * Impulse size of one accelerate step; updateFromSoul sets it from platform power times soul
     * power.
     */
    protected float _power;

    protected float _angularV;
    protected float _maxAngularVelocity;
    protected float _maxLinearV;
    /**
     * Square of _maxLinearV, so accelerate can compare against len2 without a square root;
     * _setMaxLinearV keeps both in step.
     */
    protected float _maxLinearV2;

    private float _viewDist;
    protected float _viewAngle;
    protected float _viewAngleHalf;
    /**
     * View triangle of weapon center, left edge and right edge; getView rebuilds it at most once
     * per update because preUpdate clears _viewRedefined.
     */
    protected Array<Vector2> _view;
    protected boolean _viewRedefined;
    /**
     * Recorded in setDead and used by die to move this robot's stains onto the platform corpse.
     */
    private int _platformCorpseId;

    protected Vector2 _hitForce; // for corpses

    /**
     * Ammo count per bullet type; a type with no entry counts as zero.
     */
    protected HashMap<BulletType, Integer> _bullets;

    protected Soul _soul;
    protected boolean _isEnemy = false;

    protected boolean _isAccelerating = false;

    protected RobotSoundProductor _soundProductor;

    protected RobotDamageSystem _damageSystem;

    /**
     * While battering, getKickKoef returns 10 instead of 0.2; a _maxBatteringTime of 0 keeps it on
     * until setBattering(false).
     */
    protected boolean _isBattering = false;
    protected float _batteringTime = 0;
    protected float _maxBatteringTime = 0;

    private boolean _isPlayer = false;

    private float _timeSlowerPassed = 0;
    private float _timeSlowerDuration = 0;
    private boolean _isTimeSlower = false;

    public Robot(Vector2 pos, float size, float friction, float restitution,
                 float linearDamping, float angularDamping, float towerAngularV,
                 RobotDirection dir) {
        super(EntityType.Robot, pos, size, 0, friction, restitution, linearDamping, angularDamping);

        _initTower(towerAngularV);

        _direction = dir;

        setCollisionCategory(CollisionMasks.TANK);
        // Tanks collide with each other as well as with boundaries, bullets, buildings, water and
        // artifacts.
        setCollisionMask(
            CollisionMasks.BOUNDARY |
            CollisionMasks.BULLET |
            CollisionMasks.BUILDING |
            CollisionMasks.WATER |
            CollisionMasks.TANK |
            CollisionMasks.ARTIFACT);

        // Defaults give a 32-unit, 60-degree cone; getView spreads half of it (30 degrees) to each
        // side of the tower angle.
        _viewDist = Config.DEF_VIEW_DIST;
        _viewAngle = (float)Math.PI / 3;
        _viewAngleHalf = _viewAngle / 2;
        _view = new Array<Vector2>(3);
        _viewRedefined = false;

        _hitForce = new Vector2();

        _bullets = new HashMap<BulletType, Integer>();

        _soul = new Soul();

        _lastHitFromId = 0;

        _soundProductor = new RobotSoundProductor();

        // Created last because it is handed the robot itself.
        _damageSystem = new RobotDamageSystem(this);
    }

    protected void _initTower(float towerAngularV) {
        _tower = new RobotTower(this, towerAngularV);
    }

    public Platform getPlatform() { return _platform; }
    /**
     * Copies mass, turn rate and damping from the type, but not power or max speed, which only
     * updateFromSoul derives. The platform is initialized here only if the robot is already on a
     * stage; otherwise init does it.
     */
    public void    setPlatform(PlatformType type) {
        _currPlatformType = type;
        _platform = new Platform(type, this);
        if (wasInit())
            _platform.init((XeStage)getStage());
        setMass(type.getMass());
        _angularV = type.getAngularV();
        _maxAngularVelocity = type.getMaxAngularV();
        _linearDamping = type.getLinearDamping();
        _angularDamping = type.getAngularDamping();
    }

    public PlatformType getPlatformType() { return _currPlatformType; }

    /////////////////////////////////
    // Entity
    /////////////////////////////////

    @Override public void init() {
        super.init();
        _tower.init((XeStage)getStage());
        // The tower gets the same angle as the hull so both face the starting direction.
        if (_direction != Config.RT_ORIGIN_DIR) {
            _body.setTransform(_pos, _direction.getAngle());
            _tower.setAngle(_direction.getAngle());
        }
        if (_platform != null) {
            _platform.init((XeStage)getStage());
        }
        _damageSystem.updateHealth();
    }

    /**
     * Moves this robot's stains onto the platform corpse whose id setDead stored.
     */
    @Override public void die() {
        GameFrame.getSoundManager().play(SoundType.ExplosionRand);
        GameFrame.getStainsManager().rebindParent(getId(), _platformCorpseId);
        super.die();
    }

    @Override public void setDead() {
        // This guard keeps repeated calls from spawning a second set of corpses and artifacts, but
        // super.setDead still runs on every call.
        if (_isDead == false) {
            getPlatform().setDead();
            PlatformCorpse platformCorpse = new PlatformCorpse(this, _hitForce);
            TowerCorpse towerCorpse = new TowerCorpse(this, _hitForce);
            ((XeStage)getStage())
                .addEntity(platformCorpse)
                .addEntity(towerCorpse);
            _platformCorpseId = platformCorpse.getId();
            ArtifactManager.create(_pos);
            getTower().stopFire();
            _soundProductor.finish();
            _damageSystem.dispose();
        }
        super.setDead();
    }

    @Override public void preDraw() {
        // _isAccelerating is true only if a move call came after this frame's preUpdate.
        _soundProductor.update(_isAccelerating, _viewPos, getStage().getCamera());
        _damageSystem.update();
        super.preDraw();
    }

    @Override public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        getPlatform().draw(batch);
    }

    /////////////////////////////////
    // Movement
    /////////////////////////////////

    public void moveUp() {
        // The direction switches at once, so the impulse goes along the new axis even while the
        // hull is still turning toward it.
        if (_direction != RobotDirection.Up)
            _direction = RobotDirection.Up;
        accelerate();
    }

    public void moveDown() {
        if (_direction != RobotDirection.Down)
            _direction = RobotDirection.Down;
        accelerate();
    }

    public void moveLeft() {
        if (_direction != RobotDirection.Left)
            _direction = RobotDirection.Left;
        accelerate();
    }

    public void moveRight() {
        if (_direction != RobotDirection.Right)
            _direction = RobotDirection.Right;
        accelerate();
    }

    public void accelerate() {
        _isAccelerating = true;

        // No thrust at or above max speed, but the hull still turns through _tryRotate below.
        if (_body.getLinearVelocity().len2() < _maxLinearV2) {
            Vector2 aForce = new Vector2();
            Vector2 applyToRight = new Vector2();
            Vector2 applyToLeft = new Vector2();

            float applyPower = _power;
            float vel = _body.getLinearVelocity().len();
            // Estimates speed after both impulses as 2·power/mass plus current speed. Example:
            // power 5, mass 2, speed 3 gives 8; with max 6, applyPower becomes (6−3)·2/2 = 3.
            float velAfterApply = _power * 2 / getMass() + vel;
            if (velAfterApply > _maxLinearV) {
                applyPower = (_maxLinearV - vel) * getMass() / 2;
            }

            // Both impulses go at the two corners on the leading side, taken from _pos ± _halfSize
            // in world axes, e.g. Right uses (x+h, y+h) and (x+h, y−h).
            switch (_direction) {
                case Right:
                    aForce.set(applyPower, 0);
                    applyToRight = new Vector2(_pos.x+_halfSize, _pos.y+_halfSize );
                    applyToLeft  = new Vector2(_pos.x+_halfSize, _pos.y-_halfSize );
                    break;
                case Up:
                    aForce.set(0, applyPower);
                    applyToRight = new Vector2(_pos.x+_halfSize, _pos.y+_halfSize );
                    applyToLeft  = new Vector2(_pos.x-_halfSize, _pos.y+_halfSize );
                    break;
                case Left:
                    aForce.set(-applyPower, 0);
                    applyToRight = new Vector2(_pos.x-_halfSize, _pos.y+_halfSize );
                    applyToLeft  = new Vector2(_pos.x-_halfSize, _pos.y-_halfSize );
                    break;
                case Down:
                    aForce.set(0, -applyPower);
                    applyToRight = new Vector2(_pos.x+_halfSize, _pos.y-_halfSize );
                    applyToLeft  = new Vector2(_pos.x-_halfSize, _pos.y-_halfSize );
                    break;
            }
            _body.applyLinearImpulse(aForce, applyToRight, true);
            _body.applyLinearImpulse(aForce, applyToLeft, true);
        }
        _tryRotate();
    }

    public void rotate(RobotDirection direction) {
        _direction = direction;
        _tryRotate();
    }

    /**
     * Brings the body angle into [0, 2π) and applies one angular impulse of ±_angularV when the
     * hull is more than 0.01 rad off target and below the angular speed cap.
     */
    protected void _tryRotate() {
        float fullDAngle = _body.getAngle();
        float angle = fullDAngle % (2 * (float)Math.PI);
        float requiredAngle = _direction.getAngle();
        float delta = 0.01f;

        if (angle < 0) {
            angle += 2 * (float)Math.PI;
        }
        // When the target is the origin direction and the hull sits in the last quarter turn, 2π
        // is used as the target so the turn goes forward. Example: angle 5.9 gives a delta of
        // about 0.38, so the turn is positive.
        if (_direction == Config.RT_ORIGIN_DIR && angle > 3 * (float)Math.PI / 2) {
            requiredAngle = (float) (2 * Math.PI);
        }

        float angleDelta = requiredAngle - angle;
        if (Math.abs(angleDelta) > delta && Math.abs(_body.getAngularVelocity()) < _maxAngularVelocity) {
            float angularV = _angularV;

            // A negative gap of up to half a turn, or a more-than-half-turn gap, turns the other
            // way. Example: angle 0.2, target Down 4.71, delta 4.51 > π, so the impulse is
            // negative; angle 6.0, target Up 1.57, delta -4.43 < -π, so it is positive.
            if ((angleDelta < 0 && angleDelta >= -Math.PI) || angleDelta > Math.PI) {
                angularV *= -1;
            }
            _body.applyAngularImpulse(angularV, true);
        }
    }

    /**
     * atan covers only −π/2..π/2, so an aim point left of the weapon gets π added. Example: offset
     * (−1, 1) gives atan(−1) = −π/4, then 3π/4.
     */
    public void aimOn(Vector2 aimView) {
        Vector2 relatedCenter = _tower.getWeapon().getRealCenterViewPos();
        Vector2 aimPos = new Vector2(aimView).add(new Vector2(
            -relatedCenter.x,
            -relatedCenter.y));
        float tan = aimPos.y / aimPos.x;
        float towerAngle = (float)Math.atan(tan);
        if (aimPos.x < 0 && aimPos.y >= 0 ||
            aimPos.x < 0 && aimPos.y < 0) {
            towerAngle += Math.PI;
        }
        _tower.rotate(towerAngle);
    }

    public void fire() {
        _tower.setFire();
    }
    public void stopFire() {
        _tower.stopFire();
    }

    ///////////////////////////////
    // DynamicEntity
    ///////////////////////////////

    @Override public void preUpdate() {
        // Both flags are cleared before the base update so the view is rebuilt and thrust counts
        // only for this frame's move calls.
        _viewRedefined = false;
        _isAccelerating = false;
        super.preUpdate();
        _tower.preUpdate();

        if (_isBattering && _maxBatteringTime > 0) {
            _batteringTime += Time.getDelta();
            if (_batteringTime >= _maxBatteringTime) {
                setBattering(false);
            }
        }
        // A duration of 0 keeps the slowdown until clearTimeSlower is called.
        if (_isTimeSlower && _timeSlowerDuration > 0) {
            _timeSlowerPassed += Time.getDelta(true);
            if (_timeSlowerPassed >= _timeSlowerDuration) {
                clearTimeSlower();
            }
        }
    }

    @Override public void drawDebug(ShapeRenderer shapes) {
        _tower.drawDebug(shapes);
        getPlatform().drawDebug(shapes);
        _drawDebugView(shapes);
        _damageSystem.drawDebug(shapes);
        super.drawDebug(shapes);
    }

    @Override public void kick(float damage, Vector2 kickPos) {
        // The damage system reshapes the raw damage from where the hit landed; it gets a copy of
        // kickPos.
        damage = _damageSystem.calcDamage(damage, new Vector2(kickPos));
        super.kick(damage, kickPos);
    }

    /**
     * Used by the other robot in a collision to scale damage done to itself, so battering makes
     * this robot's rams 50 times stronger.
     */
    public float getKickKoef() {
        if (_isBattering) {
            return Config.KICK_KOEF_BATTERING;
        } else {
            return Config.KICK_KOEF;
        }
    }

    @Override public void beginContact(Contact contact, DynamicEntity contacter) {
        if (isDead() == false) {
            EntityType contacterType = contacter.getType();
            Vector2 contactPos;
            boolean createStain = false;
            float kickForce = 0;
            contactPos = Utils.getContactPos(contact);

            switch (contacterType) {
                case Bullet:
                    Bullet bullet = (Bullet)contacter;
                    // Own bullets are ignored, and the early return also skips super.beginContact.
                    if (bullet.getBulletParentId() == _id) {
                        return;
                    }
                    // Only the bullet's velocity is stored, for corpse motion; no damage is
                    // applied in this case.
                    _hitForce.set(contacter.getBody().getLinearVelocity());
                    break;
                case Robot:
                case Splinter:
                case PlatformCorpse:
                case TowerCorpse:
                    // Damage is relative speed times a factor. Example: own (3,0), splinter (−1,0)
                    // gives length 4 and 4·0.125 = 0.5.
                    Vector2 kickV = new Vector2(_body.getLinearVelocity()).sub(contacter.getBody().getLinearVelocity());
                    float kickKoef = 0;
                    if (contacterType == EntityType.Splinter)
                        kickKoef = Config.KICK_KOEF_SPLINTER;
                    else if (contacterType == EntityType.Robot)
                        kickKoef = ((Robot)contacter).getKickKoef();
                    else
                        kickKoef = Config.KICK_KOEF;

                    kickForce = kickV.len() * kickKoef;
                    kick(kickForce, contactPos);
                    createStain = true;
                    contacter.setLastHitFromId(getId());
                    break;
                case Building:
                case MapBorder:
                    // Static obstacles use only this robot's own speed.
                    kickForce = _body.getLinearVelocity().len() * Config.KICK_KOEF;
                    kick(kickForce, contactPos);
                    createStain = true;
                    contacter.setLastHitFromId(getId());
                    break;
            }
            if (createStain) {
                // The stain offset is the contact point relative to the robot, converted from
                // physics units, with the hull angle.
                GameFrame.getStainsManager().createStain(
                    kickForce,
                    Units.fromPhis((new Vector2(contactPos).sub(_pos))),
                    _body.getAngle(),
                    this);
            }
        }
        // Dead robots still pass contacts to the base class.
        super.beginContact(contact, contacter);
    }

    //////////////////////////////////
    // Casual
    //////////////////////////////////

    public RobotTower getTower() { return _tower; }

    /**
     * Both a horizontal and a vertical move run every call, so there are two thrust steps. The
     * vertical one sets the final _direction, and ties go Left and Down.
     */
    public void moveTo(Vector2 to) {
        if (to.x > _pos.x) {
            moveRight();
        } else {
            moveLeft();
        }
        if (to.y > _pos.y) {
            moveUp();
        } else {
            moveDown();
        }
    }

    public boolean isInPoint(Vector2 point) {
        return isInPoint(point, 2);
    }

    public boolean isInPoint(Vector2 point, float precision) {
        // Compares squared distance, so the default precision of 2 accepts points within 2 units
        // of _pos.
        if (new Vector2(point).mulAdd(_pos, -1).len2() <= precision*precision) {
            return true;
        }

        return false;
    }

    public Vector2 getPlatformCenter() {
        Vector2 res = new Vector2(getPlatform().getCenterOffset());
        res.add(_pos);
        return res;
    }

    public Array<Vector2> getView() {
        if (_viewRedefined == false) {
            _view.clear();
            // Starts from the weapon's real center, not the hull position.
            Vector2 pos = new Vector2( _tower.getWeapon().getRealCenterPos() ); // clone now
            _view.add(pos);

            float towerAngle = _tower.getAngle();

            // Example: tower angle 0, distance 32, half-angle π/6 gives edges at about (27.7, 16)
            // and (27.7, −16) from the weapon center.
            float leftCos = MathUtils.cos(towerAngle + _viewAngleHalf);
            float leftSin = MathUtils.sin(towerAngle + _viewAngleHalf);
            float rightCos = MathUtils.cos(towerAngle - _viewAngleHalf);
            float rightSin = MathUtils.sin(towerAngle - _viewAngleHalf);
            _view.add(new Vector2(leftCos*getViewDist() + pos.x, leftSin*getViewDist() + pos.y) ); // LEFT_VIEW_TRANG
            _view.add(new Vector2(rightCos*getViewDist() + pos.x, rightSin*getViewDist() + pos.y) ); // RIGHT_VIEW_TRANG
            _viewRedefined = true;
        }
        return _view;
    }
    protected void _drawDebugView(ShapeRenderer shapes) {
    }


    public int getBullets(BulletType type) {
        Integer bullets = _bullets.get(type);
        if (bullets == null)
            return 0;
        return bullets;
    }
    public int getCurrentBullets() {
        return getBullets(_tower.getWeapon().getBulletType());
    }
    public void setBullets(BulletType type, int bullets) {
        _bullets.put(type, bullets);
    }
    /**
     * Negative amounts subtract, with no clamping at zero.
     */
    public void addBullets(BulletType type, int bullets) {
        int currBullets = getBullets(type);
        setBullets(type, currBullets + bullets);
    }

    ////////////////////////////
    // Soul...
    ////////////////////////////

    public Soul getSoul() { return _soul; }
    /**
     * Stats are recomputed first, so the health reset uses the new maximum. Above level 1, kill XP
     * scales by √level, e.g. 100 at level 4 becomes 200.
     */
    public void setSoul(Soul soul) {
        _soul = soul;
        updateFromSoul();
        _setHealthable(_maxHealth);

        if (_xpForKill > 0 && _soul.getLevel() > 1)
            _xpForKill = (int)(_xpForKill * Math.sqrt(_soul.getLevel()));
    }

    /**
     * Any health change through this overload is passed on to the damage system.
     */
    @Override protected void _setHealthable(float health, float maxHealth) {
        super._setHealthable(health, maxHealth);
        _damageSystem.updateHealth();
    }

    public void updateFromSoul() {
        // Example: platform health 100 and soul hp 1.5 give 100·1.5·0.7 = 105.
        _maxHealth = _currPlatformType.getHealth() * _soul.getHp() * Config.RT_HEALTH_FACTOR;
        _power = _currPlatformType.getPower() * _soul.getPower();
        _setMaxLinearV(_currPlatformType.getMaxLinearV() * _soul.getMaxLinearV());
    }
    private void _setMaxLinearV(float maxLinearV) {
        _maxLinearV = maxLinearV;
        _maxLinearV2 = _maxLinearV*_maxLinearV;
    }
    public float getMaxLinearV() { return _maxLinearV; }
    public float getMaxLinearV2() { return _maxLinearV2; }

    @Override public void addXp(int xp) {
        // When the soul reports true, health refills to the current maximum.
        if (_soul.addXp(xp)) {
            _setHealthable(_maxHealth, _maxHealth);
        }
        super.addXp(xp);
    }

    public boolean isEnemy() { return _isEnemy; }

    @Override public void dispose() {
        _tower.dispose();
        _soundProductor.finish();
        _damageSystem.dispose();
        super.dispose();
    }

    public RobotDamageSystem getDamageSystem() {
        return _damageSystem;
    }

    @Override public void heal(float heal) {
        _damageSystem.heal(heal);
        super.heal(heal);
    }

    public float getViewDist() { return _viewDist; }
    public void setViewDist(float viewDist) {
        _viewDist = viewDist;
    }

    public void setBattering(boolean battering) {
        setBattering(battering, 0);
    }
    public void setBattering(boolean battering, float maxBatteringTime) {
        _isBattering = battering;
        // The elapsed battering time restarts on every call, including when turning it off.
        _batteringTime = 0;
        _maxBatteringTime = maxBatteringTime;
    }

    public boolean isBattering() { return _isBattering; }
    public boolean isPlayer() { return _isPlayer; }
    protected void _setPlayer(boolean isPlayer) { _isPlayer = isPlayer; }

    public void setTimeSlower(float timeMult, float duration) {
        _timeSlowerPassed = 0;
        _timeSlowerDuration = duration;
        _isTimeSlower = true;
        // Changes the shared Time multiplier, not just this robot; clearTimeSlower removes it.
        Time.setTimeMult(timeMult);
    }
    public void clearTimeSlower() {
        _isTimeSlower = false;
        Time.clearTimeMult();
    }

    public float getTimeSlowerDuration() { return _timeSlowerDuration; }
    public float getTimeSlowerPassed() { return _timeSlowerPassed; }

    public float getBatteringTime() { return _batteringTime; }
    public void setBatteringTime(float batteringTime) { _batteringTime = batteringTime; }
    public float getMaxBatteringTime() { return _maxBatteringTime; }
    public void setMaxBatteringTime(float maxBatteringTime) { _maxBatteringTime = maxBatteringTime; }
}
