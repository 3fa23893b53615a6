/*
 * Path waypoint: a Vector2 with a flag that pursuitTarget sets once the robot comes within half a
 * tile, so later frames skip the point.
 */
package com.lorvevel.ai.base;

import com.badlogic.gdx.math.Vector2;

public class PathPoint extends Vector2 {
	private static final long serialVersionUID = 1L;

	private boolean _passed = false;

	public boolean isPassed() {
		return _passed;
	}

	public void setPassed(boolean passed) {
		_passed = passed;
	}

	PathPoint(Vector2 vec) {
		super(vec);
	}
	
	PathPoint(float x, float y) {
		super(x, y);
	}
}
