/*
 * Holds the Up key for 60 frames so the player drives, then counts the wheel traces drawn through
 * a proxy Batch. After a jump in time, the marks must be drawn once more and then be gone.
 */
package com.lorvevel.wheeltrace;

import static com.lorvevel.HeadlessGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.lorvevel.frame.Config;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.stages.GameStage;
import com.lorvevel.utils.Time;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;

class WheelTraceManagerTest {
	/**
	 * The proxy's lambda bumps this counter, so it must be a field because a lambda cannot change
	 * a local.
	 */
	private int _drawn;

	/** Draws the marks into a batch that only counts them. */
	private int drawTraces() {
		_drawn = 0;
		// The proxy answers every Batch method with null, except draw, which adds one to the
		// count.
		GameFrame.getWheelTraceManager().draw((Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(),
				new Class[] {Batch.class}, (proxy, method, args) -> method.getName().equals("draw") ? _drawn++ : null), 1f);
		return _drawn;
	}

	@Test
	void aDrivingRobotLeavesTracesThatAreRemovedAfterTheirLifetime() {
		start();
		GameStage game = play(1);
		Vector2 startPos = new Vector2(game.getPlayer().getViewPos());
		keysDown.add(Config.getInt("UpKey"));
		frames(60);
		keysDown.clear();

		assertNotEquals(startPos, game.getPlayer().getViewPos());
		int traces = drawTraces();
		assertTrue(traces > 0);

		// The time multiplier makes the next delta about 31 seconds, for example 31 / 0.0167 ≈
		// 1860; the max keeps the divisor at least 1e-6 when the delta is zero.
		Time.setTimeMult(31f / Math.max(Time.getDelta(true), 1e-6f));
		try {
			assertEquals(traces, drawTraces()); // they are aged by this draw and gone after it
			assertEquals(0, drawTraces());
		} finally {
			// Cleared in finally so later tests run at normal speed.
			Time.clearTimeMult();
		}
	}
}
