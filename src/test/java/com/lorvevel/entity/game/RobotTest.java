/*
 * Checks the player's motion limits: thrust near the speed cap must not push past it, and both
 * hull and turret must turn the short way when the target lies across angle zero.
 */
package com.lorvevel.entity.game;

import static com.lorvevel.HeadlessGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.physics.box2d.Body;
import org.junit.jupiter.api.Test;

class RobotTest {
	@Test
	void thrustStopsAtTheSpeedCapAndHullAndTurretTurnTheShortWayAcrossZero() {
		start();
		Player player = play(1).getPlayer();
		Body body = player.getBody();
		body.setTransform(body.getPosition(), RobotDirection.Up.getAngle());
		body.setAngularVelocity(0);
		// Starting at 99% of the cap, one moveUp must leave the speed within 0.1% of the cap.
		body.setLinearVelocity(0, player.getMaxLinearV() * 0.99f);
		player.moveUp();
		assertTrue(body.getLinearVelocity().len() <= player.getMaxLinearV() * 1.001f);

		// 6.0 rad is about 0.28 rad below 2π, so turning to Up across zero must give a positive
		// angular velocity.
		body.setTransform(body.getPosition(), 6.0f);
		body.setAngularVelocity(0);
		player.rotate(RobotDirection.Up);
		assertTrue(body.getAngularVelocity() > 0);

		RobotTower tower = player.getTower();
		// From 5.0 rad, the short way to 0.5 rad runs upward through 2π (about 1.78 rad) instead
		// of down 4.5 rad. After one preUpdate, the angle must therefore sit in [5.0, 5.5).
		tower.setAngle(5.0f);
		tower.rotate(0.5f);
		tower.preUpdate();
		assertTrue(tower.getAngle() >= 5.0f && tower.getAngle() < 5.5f, "turret at " + tower.getAngle());
	}
}
