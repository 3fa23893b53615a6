/*
 * Acts as the game clock. It returns the frame delta scaled by a shared static multiplier, returns
 * zero while the current game stage is paused, and measures milliseconds since init. setTimeMult
 * changes the multiplier for all callers until clearTimeMult sets it back to 1.
 */
package com.lorvevel.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.TimeUtils;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.stages.GameStage;
import com.lorvevel.stages.Stages;

public class Time {
    private static long _startTime;
    private static float _timeMult = 1.0f;

    public static void init() {
        _startTime = TimeUtils.millis();
    }
    
    public static float getDelta() {
        return getDelta(false);
    }
    
    /**
     * excludeInfluence gives the raw delta even when a multiplier is set; a pause still gives 0.
     */
    public static float getDelta(boolean excludeInfluence) {
        if (GameFrame.getStageManager().getCurrent() == Stages.GameStage) {
            if (((GameStage)GameFrame.getStageManager().get(Stages.GameStage)).isPaused()) {
                return 0.0f;
            }
        }
        
        // A multiplier of zero or less is ignored and the raw delta is used. With 0.5 and a 0.016
        // s frame the result is 0.008.
        if (!excludeInfluence && _timeMult > 0.0f && _timeMult != 1.0f) {
            return _timeMult * Gdx.graphics.getDeltaTime();
        }
        return Gdx.graphics.getDeltaTime();
    }
    
    // returns in millis
    public static long getInGameTime() {
        return TimeUtils.timeSinceMillis(_startTime);
    }
	
	public static long secondToMillis(float sec) {
		return (long) (sec*1000);
	}
    
    public static void setTime() {
    }
    
    public static void setTimeMult(float timeMult) {
        _timeMult = timeMult;
    }
    
    public static float getTimeMult() { return _timeMult; }

    public static void clearTimeMult() {
        _timeMult = 1.0f;
    }
}
