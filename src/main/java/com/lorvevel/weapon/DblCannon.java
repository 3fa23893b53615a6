/*
 * A two-barrel Cannon with its own config fire rate and a longer barrel, with barrels 2 apart. The
 * origin is recomputed after these values change.
 */
package com.lorvevel.weapon;

import com.lorvevel.entity.game.RobotTower;
import com.lorvevel.frame.Config;

public class DblCannon extends Cannon {
    
    public DblCannon(RobotTower tower) {
        super(tower);
        
        _type = WeaponType.DblCannon;
        
        _shotFreq = Config.DBL_CANNON_BULLET_FREQ;
        _len = Config.DBL_CANNON_LEN;
        
        _doubleBarrel = true;
        _barrelDist = Config.DBL_CANNON_BARREL_DIST;
        
        _recalcOrigin();
    }
}
