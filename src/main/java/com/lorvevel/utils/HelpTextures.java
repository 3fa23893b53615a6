/*
 * Holds shared texture regions looked up by name in the main atlas. Both fields stay null until
 * init runs, so call init once the atlas is loaded.
 */
package com.lorvevel.utils;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lorvevel.frame.GameFrame;

public abstract class HelpTextures {
    public static TextureRegion HEALTH_RECT;
    public static TextureRegion TRACE_RECT;
    
    static public void init() { 
        HEALTH_RECT = GameFrame.getMainAtlas().findRegion("health-point");
        TRACE_RECT = GameFrame.getMainAtlas().findRegion("minigun-trace");
    }
}
