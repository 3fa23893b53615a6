/*
 * Fires a bullet per allowed shot with a spread that widens every shot. While firing it keeps a
 * looping sound and one endless muzzle effect per barrel, and stopFire ends both. init must run
 * before fire or stopFire because it creates the effect array.
 */
package com.lorvevel.weapon;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.lorvevel.effects.AnimatedEffectsType;
import com.lorvevel.effects.animated.AnimatedEffect;
import com.lorvevel.entity.game.RobotTower;
import com.lorvevel.frame.Config;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.sound.SoundType;
import com.lorvevel.stages.XeStage;
import com.lorvevel.utils.Units;
import com.lorvevel.weapon.bullet.Bullet;
import com.lorvevel.weapon.bullet.BulletType;
import com.lorvevel.weapon.bullet.MinigunBullet;
import com.lorvevel.weapon.bullet.shell.BulletShellType;

public class Minigun extends WeaponSpriteAnimated {
    /**
     * One slot per barrel; slot 1 is used for a double barrel when _fireLeft is false.
     */
    private AnimatedEffect[] _effect;
    /**
     * Counts effects created since the last stopFire, so each barrel gets its effect once and
     * later shots only move it.
     */
    private int _barrelsOnFire = 0;
    private long _soundId;
    
    public Minigun(RobotTower tower) {
        super(WeaponType.Minigun, tower);
        
        _shotFreq = Config.MINIGUN_FREQ;
        _power = Config.MINIGUN_BULLET_POWER;
        _kick = Config.MINIGUN_BULLET_KICK;
        _len = Config.MINIGUN_LEN;
        
        _maxSpread = Config.MINIGUN_SPREAD;
        _spreadStep = Config.MINIGUN_SPREAD_STEP;
    }

    @Override
    public void init() {
        super.init();
        _effect = new AnimatedEffect[_doubleBarrel ? 2 : 1];
    }

    @Override
    public void fire() {

        _beforeFire();
        if (_canFire) {
            // Creating bullet.
            Vector2 endPoint = getEndPointForBarrel();
            _bulletDir.set(_tower.getCos(), _tower.getSin());
            
            Bullet bullet = new MinigunBullet(endPoint, _bulletDir, _tower.getRobot());
            ((XeStage) _tower.getRobot().getStage()).addEntity(bullet);
            
            // Spread grows with each shot up to the maximum.
            _spread += _spreadStep;
            if (_spread > _maxSpread) _spread = _maxSpread;
            
            // A random offset is added at right angles to the aim: with _spread at 0.1 and an
            // offset of 0.1, (1, 0) becomes (1, 0.1).
            final float currentSpread = MathUtils.random(-_spread, _spread);
            _bulletDir.set(_tower.getCos() - currentSpread * _tower.getSin(), _tower.getSin() + currentSpread * _tower.getCos());
            
            bullet.getBody().applyLinearImpulse(new Vector2(_bulletDir).scl(_power), endPoint, true);

            final float angle = _tower.getAngle() * MathUtils.radDeg;
            _createFireEffect(endPoint, angle);
            
            _createBulletShell(BulletShellType.MinigunBulletShell, endPoint);

            _afterFire();
        }
    }

    protected void _createFireEffect(Vector2 endPoint, final float angle) {
        // Creating fire on the minigun barrel.
        int effectNum = (_doubleBarrel && !_fireLeft) ? 1 : 0;
        
        // The looping sound starts only while _isFire is false; later shots keep the stored
        // _soundId.
        if (!_isFire) {
            _soundId = GameFrame.getSoundManager().play(SoundType.MinigunFire, true, Units.fromPhis(endPoint));
        }
        
        // A new endless effect is created before firing starts, or for a double barrel until two
        // exist, so the second barrel gets its own. Otherwise the existing effect follows the
        // barrel end and tower angle.
        if (!_isFire || (_doubleBarrel && _barrelsOnFire < 2)) {
            _effect[effectNum] = GameFrame.getAnimEffects().create(AnimatedEffectsType.MinigunFire,
                    Units.fromPhis(endPoint), angle);
            // create may return null; the slot then stays null and later shots skip moving it.
            if (_effect[effectNum] != null) _effect[effectNum].setEndless(true);
            _barrelsOnFire++;
        }
        else {
            if (_effect[effectNum] != null) {
              _effect[effectNum].setPos(Units.fromPhis(endPoint));
              _effect[effectNum].setAngle(angle);
            }
        }
    }
    
    @Override
    public void stopFire() {
        super.stopFire();
        _barrelsOnFire = 0;
        for(int i = 0; i < _effect.length; i++) {
            if (_effect[i] != null) {
                _effect[i].setEndless(false);
            }
        }
        // Ends the loop only if an id was stored, then clears it so the next burst starts a fresh
        // sound.
        if (_soundId > 0) {
            GameFrame.getSoundManager().endLooping(SoundType.MinigunFire, _soundId);
            _soundId = 0;
        }
    }
    
    @Override
    protected void _defineBulletType() {
        _bulletType = BulletType.MinigunBullet;
    }
}
