/*
 * Actor that, when the stage draws it, calls the level's drawTop and ignores the batch and parent
 * alpha.
 */
package com.lorvevel.level;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class LevelTopRenderer extends Actor {
    private Level _level;

    public LevelTopRenderer(Level level) {
        _level = level;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        _level.drawTop();
    }
}
