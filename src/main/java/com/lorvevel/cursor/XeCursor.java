/*
 * Turns a CursorType into a looping hardware-cursor animation for clicks and drives it from input
 * events. touchDown and touchUp only change _startAnim and _stateTime. animateClick is called each
 * frame: it picks the key frame for _stateTime, installs it through GameFrame.setCursor and
 * advances time by Time.getDelta(). While the button is held the animation loops, and after
 * release it plays on until the current cycle ends.
 */
package com.lorvevel.cursor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.MathUtils;
import com.lorvevel.frame.Config;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.utils.Time;

public class XeCursor {

    private CursorType _type;
    private Cursor _cursor;
    protected Animation<Cursor> _clickAnimation;
    protected float _stateTime;
    protected boolean _startAnim;

    public XeCursor(CursorType type) {
        _type = type;
        _stateTime = 0f;
        _startAnim = false;

        // create click animation
        {
            Cursor[] clickFrames = new Cursor[type.getClickFrames()];
            for (int i = 0; i < type.getClickFrames(); ++i) {
                // The last frame reuses image 0, so with 5 frames the images run 0,1,2,3,0 and a
                // cycle ends where it started. The file name gets "-id" inserted before .png, for
                // example crosshair-3.png.
                int imgFrameId = i + 1 == type.getClickFrames() ? 0 : i;
                Pixmap pm = new Pixmap(Gdx.files.internal(Config.CURSOR_DIR + "/" + _type.getSpriteFileName().replace(".png", "-" + imgFrameId +  ".png")));
                // The hotspot is the sprite centre, so a size of 64 gives (32, 32).
                clickFrames[i] = Gdx.graphics.newCursor(pm, _type.getSize() / 2, _type.getSize() / 2);
                pm.dispose();
            }

            _clickAnimation = new Animation<>(type.getAnimationFrameDuration(), clickFrames);
            _cursor = _clickAnimation.getKeyFrame(_stateTime);
        }
    }

    public Cursor getCursor() {
        return _cursor;
    }

    public void dispose() {
        // _cursor is always one of the frames, so disposing the frames frees it too.
        for (Cursor frame : _clickAnimation.getKeyFrames()) {
            frame.dispose();
        }
    }

    public void touchDown() {
        _startAnim = true;
        _stateTime = 0f;
    }

    public void touchUp() {
        _startAnim = false;
        // Folds _stateTime back into one cycle so that the release finishes the cycle in progress.
        // With 0.25 s cycles, 0.6 s becomes 0.6 − 2 × 0.25 = 0.1 s, which leaves 0.15 s to play.
        float framesLen = _type.getClickFrames() * _type.getAnimationFrameDuration();
        if (_stateTime > framesLen) {
            _stateTime -= (MathUtils.floor(_stateTime / framesLen)) * framesLen;
        }
    }

    public void forceStopAnimation() {
        _startAnim = false;
        _stateTime = _clickAnimation.getAnimationDuration();
    }

    public void animateClick() {
        boolean playAnim = true;

        // After release, playback continues until isAnimationFinished reports the cycle over.
        // While the button is held it never stops, because frames are taken in looping mode.
        if (!_startAnim && _clickAnimation.isAnimationFinished(_stateTime)) {
            playAnim = false;
        }

        if (playAnim) {
            _cursor = _clickAnimation.getKeyFrame(_stateTime, true);
            GameFrame.setCursor(_cursor);
            _stateTime += Time.getDelta();
        }
    }

    public boolean isStartAnimation() {
        return _startAnim;
    }

}
