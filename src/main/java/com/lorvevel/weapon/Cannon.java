/*
 * Fires one cannon ball per allowed shot. After _beforeFire permits it, the ball is spawned on the
 * robot's stage at the barrel end and pushed along the tower's facing by an impulse scaled by
 * _power. A muzzle effect is shown and a shell ejected before _afterFire. Subclasses keep this
 * firing and change only the rate and barrel settings.
 */
package com.lorvevel.weapon;

import com.badlogic.gdx.math.Vector2;
import com.lorvevel.effects.AnimatedEffectsType;
import com.lorvevel.entity.game.RobotTower;
import com.lorvevel.frame.Config;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.stages.XeStage;
import com.lorvevel.utils.Units;
import com.lorvevel.weapon.bullet.Bullet;
import com.lorvevel.weapon.bullet.BulletType;
import com.lorvevel.weapon.bullet.CannonBall;
import com.lorvevel.weapon.bullet.shell.BulletShellType;

public class Cannon extends WeaponMoveAnimated {
    
    public Cannon(RobotTower tower) {
        super(WeaponType.Cannon, tower);
        
        _shotFreq = Config.CANNON_BULLET_FREQ;
        _power = Config.CANNON_BULLET_POWER;
        _kick = Config.CANNON_BULLET_KICK;
        
        _len = Config.CANNON_LEN;
    }

    @Override
    public void fire() {
        
        _beforeFire();
        if (_canFire) {
            Vector2 endPoint = getEndPointForBarrel();
            _bulletDir.set(_tower.getCos(), _tower.getSin());

            Bullet bullet = new CannonBall(endPoint, _bulletDir, _tower.getRobot());
            ((XeStage) _tower.getRobot().getStage()).addEntity(bullet);
            // The impulse is applied at the barrel end, where the body was created.
            bullet.getBody().applyLinearImpulse(new Vector2(_bulletDir).scl(_power), endPoint, true);

            // endPoint is in physics units, so it is scaled up for the screen-space effect.
            GameFrame.getAnimEffects().create(AnimatedEffectsType.CannonFire, Units.fromPhis(endPoint));

            _createBulletShell(BulletShellType.CannonBulletShell, endPoint);
            _afterFire();
        }
    }

    @Override
    protected void _defineBulletType() {
        _bulletType = BulletType.CannonBall;
    }
}
