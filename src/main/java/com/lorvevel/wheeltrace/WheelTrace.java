/*
 * One wheel mark on the ground: its view position, its angle in radians, and how long it has
 * been drawn, which WheelTraceManager advances and uses to drop it.
 */
package com.lorvevel.wheeltrace;

public class WheelTrace {
    public float x;
    public float y;
    public float angle;
    public float lifeTime;

    public WheelTrace(float x, float y, float angle) {
        this.x = x;
        this.y = y;
        this.angle = angle;
    }
}
