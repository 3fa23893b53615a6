/*
 * Wraps an atlas region with its pixel width, height and squared width, and keeps them consistent
 * through chained setters. Setting the region sets both sizes, and setting the width recomputes
 * the squared width.
 */
package com.lorvevel.wheeltrace;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class WheelTraceTexture {
    private TextureRegion _textureRegion;
    private float _width;
    private float _width2;
    private float _height;

    /**
     * The region must be non-null because its size is read right away.
     */
    protected WheelTraceTexture(TextureRegion textureRegion) {
        this.setTextureRegion(textureRegion);
    }

    public float getWidth2() {
        return _width2;
    }

    /**
     * Any value set here is overwritten by the next setWidth call.
     */
    public void setWidth2(float width2) {
        this._width2 = width2;
    }

    public TextureRegion getTextureRegion() {
        return _textureRegion;
    }

    public void setTextureRegion(TextureRegion textureRegion) {
        _textureRegion = textureRegion;
        this.setWidth(_textureRegion.getRegionWidth());
        this.setHeight(_textureRegion.getRegionHeight());
    }

    public float getWidth() {
        return _width;
    }

    public void setWidth(float width) {
        this._width = width;
        this.setWidth2(_width * _width);
    }

    public float getHeight() {
        return _height;
    }

    public void setHeight(float height) {
        this._height = height;
    }
}
