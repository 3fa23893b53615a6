/*
 * Converts between screen units and physics units at 16 screen units per physics unit, for single
 * values, points and arrays of points. Each Vector2 or Array result is newly created, so the
 * inputs are not modified.
 */
package com.lorvevel.utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.lorvevel.frame.Config;

public class Units {

    /**
     * 32 screen units become 2 physics units, and fromPhis(2) returns 32.
     */
    public static float toPhis(float unit) { return unit / Config.METER; }
    public static Vector2 toPhis(float x, float y) { return new Vector2(toPhis(x), toPhis(y)); }
    public static Vector2 toPhis(Vector2 point) {
        return new Vector2(point.x / Config.METER, point.y / Config.METER);
    }

    public static float fromPhis(float unit) { return unit * Config.METER; }

    public static Vector2 fromPhis(float x, float y) { return new Vector2(fromPhis(x), fromPhis(y)); }

    public static Vector2 fromPhis(Vector2 point) {
        return new Vector2(point.x * Config.METER, point.y * Config.METER);
    }

    public static Array<Vector2> fromPhis(Array<Vector2> points) {
        // The new array's capacity is preset to the input size, and each point is converted into
        // its own new vector.
        Array<Vector2> newPoints = new Array<Vector2>(points.size);
        for (Vector2 point : points) {
            newPoints.add(fromPhis(point));
        }
        return newPoints;
    }
    
    public static Array<Vector2> toPhis(Array<Vector2> points) {
        Array<Vector2> newPoints = new Array<Vector2>(points.size);
        for (Vector2 point : points) {
            newPoints.add(toPhis(point));
        }
        return newPoints;
    }
}
