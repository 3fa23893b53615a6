/*
 * Each constant names the atlas region that WheelTraceManager loads for that track style in init.
 * Calling the alias setter changes the name for every user of the constant.
 */
package com.lorvevel.wheeltrace;

public enum WheelTraceType {
    Neptun("wheel-trace-neptun"),
    Mars("wheel-trace-mars"),
    Saturn("wheel-trace-saturn"),
    Uran("wheel-trace-uran"),
    Pluton("wheel-trace-pluton");

    private String _textureAlias;

    WheelTraceType(String textureAlias) {
        this.setTextureAlias(textureAlias);
    }

    public String getTextureAlias() {
        return _textureAlias;
    }

    public void setTextureAlias(String textureAlias) {
        this._textureAlias = textureAlias;
    }
}
