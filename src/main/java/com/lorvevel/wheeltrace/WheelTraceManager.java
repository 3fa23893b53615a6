/*
 * Records and renders wheel tracks, grouped by trace type. init loads one texture per type and
 * caches its squared width, and it must run before checkAdd or draw, which both read those maps.
 * checkAdd drops a left and right mark under a robot once the caller's squared distance reaches
 * the cached squared width. draw renders every mark at its stored angle and ages it by the frame
 * delta, then drops marks older than 30 seconds. reset discards all marks but keeps the loaded
 * textures.
 */
package com.lorvevel.wheeltrace;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.lorvevel.entity.game.Robot;
import com.lorvevel.frame.Config;
import com.lorvevel.utils.Time;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WheelTraceManager implements Disposable {

    /**
     * Marks per type; a type's list is created on the first mark of that type in checkAdd.
     */
    private HashMap<WheelTraceType, Array<WheelTrace>> _tracesPos;
    private HashMap<WheelTraceType, WheelTraceTexture> _traceRegions;
    /**
     * Squared texture widths, so the caller can compare a squared travel distance without taking a
     * square root.
     */
    private HashMap<WheelTraceType, Float> _tracesWidth2;

    public WheelTraceManager() {
        this._tracesPos = new HashMap<>();
        this._traceRegions = new HashMap<>();
        this._tracesWidth2 = new HashMap<>();
    }

    public void init(TextureAtlas atlas) {
        for(WheelTraceType type : WheelTraceType.values()) {
            WheelTraceTexture traceTex = new WheelTraceTexture(atlas.findRegion(type.getTextureAlias()));

            this._traceRegions.put(type, traceTex);
            this._tracesWidth2.put(type, traceTex.getWidth2());
        }
    }

    public boolean checkAdd(float tracePos2, Robot robot) {
        WheelTraceType traceType = robot.getPlatformType().getWheelTraceType();
        // For a texture 16 pixels wide the cached value is 256, so a squared distance of 300 adds
        // marks and 200 does not. If init has not loaded this type, get returns null and the
        // unboxing throws a NullPointerException.
        if(tracePos2 >= this._tracesWidth2.get(traceType)) {
            WheelTraceTexture traceTexture = this._traceRegions.get(traceType);

                // Offsets in the robot's local frame: x is half the texture width minus the
                // robot's half size, and y is plus or minus half the texture height minus that
                // half size. The two marks mirror across the robot's axis before they are rotated
                // by the body angle and moved to its view position.
                Vector2 tracePosLeft = new Vector2(traceTexture.getWidth() / 2f - robot.getViewHalfSize(), traceTexture.getHeight() / 2f - robot.getViewHalfSize());
                Vector2 tracePosRight = new Vector2(traceTexture.getWidth() / 2f - robot.getViewHalfSize(), -traceTexture.getHeight() / 2f + robot.getViewHalfSize());
                tracePosLeft.rotateRad(robot.getBody().getAngle()).add(robot.getViewPos());
                tracePosRight.rotateRad(robot.getBody().getAngle()).add(robot.getViewPos());

                Array<WheelTrace> traces = this._tracesPos.get(traceType);
                if(traces == null) {
                    traces = new Array<>();
                    this._tracesPos.put(traceType, traces);
                }
                traces.add(new WheelTrace(tracePosLeft.x, tracePosLeft.y, robot.getBody().getAngle()));
                traces.add(new WheelTrace(tracePosRight.x, tracePosRight.y, robot.getBody().getAngle()));

            // True tells the caller that a pair of marks was just placed.
            return true;
        }
        return false;
    }

    public void draw(Batch batch, float parentAlpha) {
        if (this._tracesPos.size() <= 0)
            return;

        float dt = Time.getDelta();

        for (Map.Entry<WheelTraceType, Array<WheelTrace>> entry : this._tracesPos.entrySet()) {
            WheelTraceType traceType = entry.getKey();
            Array<WheelTrace> traces = entry.getValue();

            WheelTraceTexture traceTexture = this._traceRegions.get(traceType);
            for(WheelTrace trace : traces) {
                batch.draw(traceTexture.getTextureRegion(), trace.x - traceTexture.getWidth() / 2f,
                        trace.y - traceTexture.getHeight() / 2f,
                        traceTexture.getWidth() / 2f, traceTexture.getHeight() / 2f,
                        traceTexture.getWidth(), traceTexture.getHeight(),
                        1f, 1f, trace.angle * MathUtils.radDeg);

                // Marks age only while drawn, and every mark in a frame gets the same delta.
                trace.lifeTime += dt;
            }
        }

        // Pruning runs after the draw loops, so no list is changed while it is being iterated for
        // drawing.
        this._checkTraceLifeTime();
    }

    private void _checkTraceLifeTime() {
        for (Map.Entry<WheelTraceType, Array<WheelTrace>> entry : _tracesPos.entrySet()) {
            Array<WheelTrace> traces = entry.getValue();
            for (Iterator<WheelTrace> iter = traces.iterator(); iter.hasNext(); ) {
                WheelTrace trace = iter.next();

                if (trace.lifeTime > Config.WHEEL_TRACE_LIFE_TIME) {
                    // Removing through the iterator keeps the Array's remaining elements walked
                    // correctly.
                    iter.remove();
                }
            }
        }
    }

    @Override
    public void dispose() {

    }

    /**
     * Only the marks map is replaced, so textures and squared widths stay loaded and init need not
     * be called again.
     */
    public void reset() {
        this._tracesPos = new HashMap<>();
    }
}
