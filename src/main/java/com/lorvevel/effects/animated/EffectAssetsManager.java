/*
 * Loads one effect's sprite sheet from the internal res/effects/animated folder and cuts it into a
 * grid of equal frames. The frames are flattened into the array that AnimatedEffect.init turns
 * into an animation. init must run before getFrames. clear disposes the texture, which every frame
 * region draws from.
 */
package com.lorvevel.effects.animated;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lorvevel.effects.AnimatedEffectsType;

public class EffectAssetsManager {
    protected Texture _sheet;
    protected TextureRegion[] _frames;
    protected AnimatedEffectsType _effectType;


    public EffectAssetsManager(AnimatedEffectsType type) {
        _effectType = type;
    }

    public void init() {
        _sheet = new Texture(Gdx.files.internal("res/effects/animated/" + _effectType.getFileName()));
        // Cell size is the sheet size divided by the columns and rows. For example, a 512x256
        // sheet with 4 columns and 2 rows gives 128x128 frames, and integer division drops any
        // leftover pixels.
        TextureRegion[][] tmp = TextureRegion.split(_sheet, _sheet.getWidth() / _effectType.getFrameCols(), _sheet.getHeight() / _effectType.getFrameRows());
        _frames = new TextureRegion[_effectType.getFrameCols() * _effectType.getFrameRows()];
        int index = 0;
        // The frames are stored row by row, so index = row * cols + col and playback runs left to
        // right, then top to bottom.
        for (int i = 0; i < _effectType.getFrameRows(); i++) {
            for (int j = 0; j < _effectType.getFrameCols(); j++) {
                _frames[index++] = tmp[i][j];
            }
        }
    }

    public TextureRegion[] getFrames() {
        return _frames;
    }

    public void clear() {
        _sheet.dispose();
    }

    public AnimatedEffectsType getType() {
        return _effectType;
    }
}
