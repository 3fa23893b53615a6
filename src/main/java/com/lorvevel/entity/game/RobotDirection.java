/*
 * Defines the four axis directions with angles in radians measured counterclockwise from +x,
 * caching sine and cosine of each. Static helpers pick one at random, find the direction nearest
 * an angle, and give the two perpendicular directions.
 */
package com.lorvevel.entity.game;

import com.badlogic.gdx.math.MathUtils;

public enum RobotDirection {
    Right   (0),
    Up      ((float)   Math.PI  / 2),
    Left    ((float)   Math.PI),
    Down    (3 * (float) Math.PI  / 2);

    private float _angle;
    private float _sin;
    private float _cos;

    /**
     * Sine and cosine come from libGDX's table-based MathUtils, computed once per constant.
     */
    RobotDirection(float angle) {
        _angle = angle;
        _sin = MathUtils.sin(_angle);
        _cos = MathUtils.cos(_angle);
    }

    public float getAngle() {
        return _angle;
    }
    public float getSin() { return _sin; }
    public float getCos() { return _cos; }

    public static RobotDirection getRand() {
        RobotDirection[] directions = RobotDirection.values();
        return directions[MathUtils.random(directions.length - 1)];
    }

    /**
     * The angle is brought into one full turn, then each direction is compared by its distance
     * around the circle. Example: 2.0 gives Right 2.0 (over a quarter turn, skipped), Up 0.43
     * taken, Left 1.14 not closer, Down 2.71 not closer, so Up; 6.0 gives Right 0.28.
     */
    public static RobotDirection getClosest(float rad) {
        rad %= 2 * (float) Math.PI;
        if (rad < 0) {
            rad += 2 * (float) Math.PI;
        }
        float minDist = 0;

        RobotDirection minDir = null;
        for (RobotDirection dir : RobotDirection.values()) {
            float currDist = Math.abs(dir.getAngle() - rad);
            currDist = Math.min(currDist, 2 * (float) Math.PI - currDist);
            // the first direction within a quarter turn is taken, then only closer ones
            if (currDist < minDist
                || (minDir == null && currDist <= (float) Math.PI / 2) ) {
                minDist = currDist;
                minDir = dir;
            }
        }
        return minDir;
    }

    /**
     * Returns the two directions at right angles to dir, in a fixed order per case.
     */
    public static RobotDirection[] getFriendDirs(RobotDirection dir) {
        switch (dir) {
            case Right:
                return new RobotDirection[]{Down, Up};
            case Up:
                return new RobotDirection[]{Right, Left};
            case Left:
                return new RobotDirection[]{Up, Down};
            case Down:
                return new RobotDirection[]{Left, Right};
        }
        return null;
    }
}
