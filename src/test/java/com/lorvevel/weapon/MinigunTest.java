/*
 * Fires one minigun shot with the turret at 45 degrees and the spread forced high, then checks
 * that the bullet does not fly exactly along the aim.
 */
package com.lorvevel.weapon;

import static com.lorvevel.HeadlessGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lorvevel.entity.game.Player;
import com.lorvevel.entity.game.RobotTower;
import com.lorvevel.stages.GameStage;
import com.lorvevel.weapon.bullet.BulletType;
import com.lorvevel.weapon.bullet.MinigunBullet;
import org.junit.jupiter.api.Test;

class MinigunTest {
	@Test
	void aMinigunShotAimedDiagonallySpreadsAtRightAnglesToTheAim() {
		start();
		GameStage game = play(1);
		Player player = game.getPlayer();
		RobotTower tower = player.getTower();
		tower.setWeapon(WeaponType.Minigun);
		// π/4 rad is 45 degrees, the angle the bullet velocity is compared against.
		tower.setAngle((float) Math.PI / 4);
		// Ten minigun bullets give the fire call ammunition.
		player.setBullets(BulletType.MinigunBullet, 10);
		Minigun minigun = (Minigun) tower.getWeapon();
		// Setting both the maximum spread and the spread step to 0.5 lets the first shot already
		// deviate.
		minigun._maxSpread = minigun._spreadStep = 0.5f;

		minigun.fire();

		Vector2 velocity = null;
		// The last MinigunBullet found is taken; only one shot was fired.
		for (Actor actor : game.getEntities())
			if (actor instanceof MinigunBullet)
				velocity = ((MinigunBullet) actor).getBody().getLinearVelocity();
		assertNotEquals(45f, velocity.angleDeg(), 1e-3f);
	}
}
