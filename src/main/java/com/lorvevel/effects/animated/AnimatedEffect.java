/*
 * Plays a sprite animation at a fixed point. init copies the frames and the timing, size, scale
 * and endless settings from an EffectAssetsManager's effect type, and each draw call adds the
 * frame delta to the elapsed time, then draws the current key frame centred on the position. A
 * non-endless effect stops drawing once its time passes the last frame, and isEnd reports this so
 * the owner can drop it. init must run before draw or isEnd, because both read _animation.
 */
package com.lorvevel.effects.animated;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.lorvevel.effects.AnimatedEffectsType;
import com.lorvevel.utils.Time;

public class AnimatedEffect {
    protected boolean _endless = false;
    protected Animation<TextureRegion> _animation;
    protected float _stateTime;
    protected float _size;
    protected float _halfSize;
    protected Vector2 _pos;
    protected float _angle;
    protected float _scaleX;
    protected float _scaleY;


    public AnimatedEffect(Vector2 pos) {
        this(pos, 0);
    }

    public AnimatedEffect(Vector2 pos, float angle) {
        // The position is copied, so later changes to the caller's vector do not move the effect.
        _pos = new Vector2(pos);
        _angle = angle;
    }

    public boolean isEnd() {
        if (!_endless && _animation.isAnimationFinished(_stateTime)) return true;
        return false;
    }

    public void setEndless(boolean endless) {
        _endless = endless;
    }

    public void init(EffectAssetsManager assetsManager) {
        final AnimatedEffectsType effectType = assetsManager.getType();
        _animation = new Animation<TextureRegion>(effectType.getFrameDuration(), assetsManager.getFrames());
        _stateTime = 0f;
        _size = effectType.getSize();
        _halfSize = effectType.getHalfSize();
        _endless = effectType.isEndless();
        _scaleX = effectType.getScaleX();
        _scaleY = effectType.getScaleY();
    }

    public void draw(Batch batch, float parentAlpha) {
        // Time advances before the end check, so a frame whose time is already past the end is
        // never drawn.
        _stateTime += Time.getDelta();

        if (isEnd()) return;

        TextureRegion currentFrame = _animation.getKeyFrame(_stateTime, true);
        // The rotated and scaled path is taken only for a positive angle or a scale above 1, with
        // the origin at half size so it turns about the centre. With halfSize 16 at (100,50) the
        // frame starts at (84,34). The plain path uses the region's own pixel size and ignores
        // _size.
        if (_angle > 0 || _scaleX > 1 || _scaleY > 1)
            batch.draw(currentFrame, _pos.x - _halfSize, _pos.y - _halfSize, _halfSize, _halfSize, _size, _size, _scaleX, _scaleY, _angle);
        else
            batch.draw(currentFrame, _pos.x - _halfSize, _pos.y - _halfSize);
    }

    public void setPos(Vector2 pos) {
        _pos.set(pos);
    }

    public void setAngle(float angle) {
        _angle = angle;
    }

}
