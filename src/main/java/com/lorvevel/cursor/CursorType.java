/*
 * Lists the cursor kinds with the settings XeCursor needs to build a click animation: a base
 * sprite file name, a pixel size whose half becomes the hotspot, a frame count and seconds per
 * frame.
 */
package com.lorvevel.cursor;

public enum CursorType {

    /**
     * One click cycle lasts frames × duration: 5 × 0.05 = 0.25 s for Cannon and 5 × 0.0375 =
     * 0.1875 s for Minigun.
     */
    Cannon("pistol-target.png", 64, 5, 0.05f),
    Minigun("crosshair.png", 64, 5, 0.0375f);

    private String _spriteFileName;
    private int _size;
    private int _clickFrames;
    private float _animationFrameDuration;

    CursorType(String spriteFileName, int size, int clickFrames, float animationFrameDuration) {
        _spriteFileName = spriteFileName;
        _size = size;
        _clickFrames = clickFrames;
        _animationFrameDuration = animationFrameDuration;
    }

    public String getSpriteFileName() {
        return _spriteFileName;
    }

    public int getSize() {
        return _size;
    }

    public int getClickFrames() {
        return _clickFrames;
    }

    public float getAnimationFrameDuration() {
        return _animationFrameDuration;
    }

}
