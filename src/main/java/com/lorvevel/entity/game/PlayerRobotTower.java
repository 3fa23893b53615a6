/*
 * Tower of the player's robot: on every weapon change it sets the game cursor to that weapon's
 * cursor type, then the base tower switches the weapon.
 */
package com.lorvevel.entity.game;

import com.lorvevel.frame.GameFrame;
import com.lorvevel.weapon.WeaponType;

public class PlayerRobotTower extends RobotTower {
	
	PlayerRobotTower(Robot robot, float rotateSpeed) {
		super(robot, rotateSpeed);
	}
	
	@Override
	public void setWeapon(WeaponType type) {
		GameFrame.setCursor(type.getCursorType());
		super.setWeapon(type);
	}

}
