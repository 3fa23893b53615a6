/*
 * Describes each sprite-sheet effect: the sheet file, its grid of columns and rows, a display size
 * with a precomputed half size, seconds per frame, an endless flag, x/y scale and an optional
 * sound that AnimatedEffects.create plays. The shorter constructors fill in defaults and chain
 * down to the full one.
 */
package com.lorvevel.effects;

import com.lorvevel.sound.SoundType;

public enum AnimatedEffectsType {
    /**
     * Grid arguments come columns first, then rows, so Explosion1 is a 4 × 4 sheet of 16 cells.
     */
    Explosion1("explosion-1.png", 4, 4, 128.0f, 0.025f, false, SoundType.CannonFire),
    Explosion2("explosion-2.png", 4, 4, 128.0f, 0.025f, false, SoundType.CannonFire),
    CannonFire("eplosion-2-6.png", 5, 4, 96f, 0.025f, false, SoundType.CannonFire),
    /**
     * Scale is 2 on both axes. A null sound means create plays nothing for this effect.
     */
    MinigunFire("minigun-fire.png", 4, 3, 128f, 0.025f, false, 2f, 2f, null),
    CannonExplode("eplosion-2-4.png", 4, 4, 128f, 0.03f, null),
    BuildingExplode("eplosion-2-8.png", 4, 5, 320.0f, 0.025f, false, SoundType.ExplosionRand),
    MinigunExplode("minigun-explode.png", 4, 3, 128f, 0.025f, false, 1.5f, 1.5f, null)
    ;

    private String _fileName;
    private int _frameRows;
    private int _frameCols;
    private float _size;
    private float _halfSize;
    private float _frameDuration;
    private boolean _endless;
    private float _scaleX;
    private float _scaleY;
    private SoundType _soundType;

    /**
     * _halfSize is computed once here; for example, 320 for BuildingExplode gives 160.
     */
    AnimatedEffectsType(String fileName, int frameCols, int frameRows, float size, float frameDuration, boolean endless, float scaleX, float scaleY, SoundType soundType) {
        _fileName = fileName;
        _frameRows = frameRows;
        _frameCols = frameCols;
        _size = size;
        _halfSize = _size / 2f;
        _frameDuration = frameDuration;
        _endless = endless;
        _scaleX = scaleX;
        _scaleY = scaleY;
        _soundType = soundType;
    }

    /**
     * Sets scale to 1 on both axes.
     */
    AnimatedEffectsType(String fileName, int frameCols, int frameRows, float size, float frameDuration, boolean endless, SoundType soundType) {
        this(fileName, frameCols, frameRows, size, frameDuration, endless, 1f, 1f, soundType);
    }

    /**
     * Also sets endless to false; CannonExplode uses this form.
     */
    AnimatedEffectsType(String fileName, int frameCols, int frameRows, float size, float frameDuration, SoundType soundType) {
        this(fileName, frameCols, frameRows, size, frameDuration, false, soundType);
    }

    /**
     * Also sets frame duration to 0.025 s; no constant uses this form.
     */
    AnimatedEffectsType(String fileName, int frameCols, int frameRows, float size, SoundType soundType) {
        this(fileName, frameCols, frameRows, size, 0.025f, false, soundType);
    }

    public String getFileName() {
        return _fileName;
    }

    public int getFrameRows() {
        return _frameRows;
    }

    public int getFrameCols() {
        return _frameCols;
    }

    public float getSize() {
        return _size;
    }

    public float getFrameDuration() {
        return _frameDuration;
    }

    public float getHalfSize() {
        return _halfSize;
    }

    public boolean isEndless() {
        return _endless;
    }

    public float getScaleX() {
        return _scaleX;
    }

    public float getScaleY() {
        return _scaleY;
    }

    public SoundType getSoundType() {
        return _soundType;
    }

    /**
     * Enum constants are shared, so this changes the sound for every later effect of this type
     * anywhere in the program.
     */
    public void setSoundType(SoundType soundType) {
        _soundType = soundType;
    }
}
