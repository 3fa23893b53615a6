/*
 * Places an enemy running FrontBackLineTrooperAi just beyond the player and records each moveTo
 * target in place of moving, to check the distance it backs off to.
 */
package com.lorvevel.ai;

import static com.lorvevel.HeadlessGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.math.Vector2;
import com.lorvevel.entity.enemy.Enemy;
import com.lorvevel.entity.enemy.EnemyType;
import com.lorvevel.entity.game.Player;
import com.lorvevel.entity.game.RobotDirection;
import com.lorvevel.stages.GameStage;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class FrontBackLineTrooperAiTest {
	@Test
	void aDistanceKeeperCloseToItsTargetBacksOffToAPointMeasuredFromTheTarget() {
		start();
		GameStage game = play(1);
		Player player = game.getPlayer();
		final List<Vector2> moves = new ArrayList<Vector2>();
		final List<FrontBackLineTrooperAi> ai = new ArrayList<FrontBackLineTrooperAi>();
		// The enemy stands straight up from the player at the player's size plus 2, which counts
		// as close.
		Enemy enemy = new Enemy(EnemyType.Base, new Vector2(player.getPos()).add(0, player.getSize() + 2), RobotDirection.Up) {
			@Override
			protected void _initAi() {
				ai.add(new FrontBackLineTrooperAi(this));
				_ai = ai.get(0);
			}

			@Override
			public void moveTo(Vector2 to) {
				moves.add(new Vector2(to));
			}
		};
		game.addEntity(enemy);
		frames(1);

		// The first call switches the AI to backing off, and the second issues the move checked
		// below.
		ai.get(0).attackTarget(); // close enough: turns to backing off
		ai.get(0).attackTarget();
		Vector2 target = player.getPos();
		// The expected distance from the player is the current distance times (_minTargetLen - 4)
		// / (enemy size + 4).
		float backOff = enemy.getPos().dst(target) * (ai.get(0)._minTargetLen - 4) / (enemy.getSize() + 4);
		assertEquals(backOff, moves.get(moves.size() - 1).dst(target), backOff * 1e-3f);
	}
}
