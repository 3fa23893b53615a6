/*
 * Drives the headless game through two enemy cases: a dead enemy that is struck again must credit
 * its killer only one frag, and held arrow keys must never reach the rotate method of an enemy
 * that has an AI.
 */
package com.lorvevel.entity.enemy;

import static com.lorvevel.HeadlessGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lorvevel.entity.base.EntityType;
import com.lorvevel.entity.game.RobotDirection;
import com.lorvevel.stages.GameStage;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class EnemyTest {
	@Test
	void anEnemyHitAgainAfterItsDeathCreditsItsKillerOnce() {
		start();
		GameStage game = play(1);
		// The player is set as the last hitter before the kicks so the kill is credited to the
		// player. The first 1e9 kick kills, and the second lands on the dead enemy. The break
		// keeps this to one enemy, so exactly one Robot frag is expected.
		for (Actor actor : game.getEntities().toArray(Actor.class))
			if (actor instanceof Enemy) {
				((Enemy) actor).setLastHitFromId(game.getPlayer().getId());
				((Enemy) actor).kick(1e9f);
				((Enemy) actor).kick(1e9f);
				break;
			}
		assertEquals(1, game.getPlayer().getFrags().get(EntityType.Robot));
	}

	@Test
	void theArrowKeysDoNotTurnAnEnemyThatHasAnAi() {
		start();
		GameStage game = play(1);
		final List<RobotDirection> turns = new ArrayList<RobotDirection>();
		// The anonymous subclass records every rotate call, so any turn the arrow keys cause would
		// show up in the list.
		Enemy enemy = new Enemy(EnemyType.Base, new Vector2(game.getPlayer().getPos()).add(40, 0), RobotDirection.Up) {
			@Override
			public void rotate(RobotDirection direction) {
				turns.add(direction);
				super.rotate(direction);
			}
		};
		game.addEntity(enemy);
		// LEFT is held for three frames, then cleared so the key is not still down for later
		// tests.
		keysDown.add(Input.Keys.LEFT);
		frames(3);
		keysDown.clear();
		assertNotNull(enemy._ai);
		assertTrue(turns.isEmpty(), turns.toString());
	}
}
