/*
 * A two-barrel Minigun with its own config fire rate and barrels 2 apart. init sizes the fire
 * effect array from _doubleBarrel, giving two slots.
 */
package com.lorvevel.weapon;

import com.lorvevel.entity.game.RobotTower;
import com.lorvevel.frame.Config;

public class DblMinigun extends Minigun {

    public DblMinigun(RobotTower tower) {
        super(tower);
        
        _type = WeaponType.DblMinigun;
        
        _shotFreq = Config.DBL_MINIGUN_BULLET_FREQ;
        
        _doubleBarrel = true;
        _barrelDist = Config.DBL_MINIGUN_BARREL_DIST;
    }
}
