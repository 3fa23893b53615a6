/*
 * Simulates a spent shell as a physics rectangle whose size, mass and damping come from a
 * BulletShellType. On init it picks a random atlas frame. Each draw renders that frame at the
 * body's angle, fades its alpha once lifetime passes two seconds, and marks the shell dead past
 * three seconds. Lifetime advances only inside draw, by Time.getDelta, so a shell that is not
 * drawn never ages or expires.
 */
package com.lorvevel.weapon.bullet.shell;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.lorvevel.entity.base.EntityType;
import com.lorvevel.entity.dynamic.DynamicRect;
import com.lorvevel.frame.Config;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.phis.CollisionMasks;
import com.lorvevel.utils.Time;

public class BulletShell extends DynamicRect {

    protected TextureRegion _textureRegion;
    private float _lifeTime;
    private float _startDecayTime;
    private BulletShellType _bulletShellType;

    public BulletShell(Vector2 pos, BulletShellType bulletShellType) {
        super(EntityType.BulletShell, pos, bulletShellType.getWidth(), bulletShellType.getHeight(),
                bulletShellType.getMass(),
                bulletShellType.getFriction(),
                bulletShellType.getRestitution(),
                bulletShellType.getLinearDamping(),
                bulletShellType.getAngularDamping());

        // Shells take the TANK category and also list TANK in their mask, so one shell can collide
        // with another shell as well as with tank-category bodies.
        setCollisionCategory(CollisionMasks.TANK);
        setCollisionMask(CollisionMasks.BOUNDARY | CollisionMasks.BUILDING
                | CollisionMasks.WATER | CollisionMasks.TANK);

        _bulletShellType = bulletShellType;
        _lifeTime = 0;
        // Fading starts at this many seconds of drawn lifetime; the removal cutoff of 3 seconds is
        // hard-coded in draw.
        _startDecayTime = 2f;
    }

    @Override
    public void init() {
        super.init();
        _initTexture();
    }

    private void _initTexture() {
        TextureAtlas atlas = GameFrame.getMainAtlas();

        // MathUtils.random(int) is inclusive, so with 3 frames this picks index 0, 1 or 2; with 0
        // or fewer frames the index stays 0.
        int textureId = _bulletShellType.getTexturesNum();
        if (textureId > 0) {
            textureId = MathUtils.random(textureId - 1);
        }

        this._textureRegion = atlas.findRegion(_bulletShellType.getTextureName(), textureId);
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(_lifeTime > Config.BULLET_SHELL_LIFE_TIME) {
            setDead();
            return;
        }

        boolean startDecay = false;
        float decay = 0f;
        Color c = batch.getColor().cpy();

        if(_lifeTime > _startDecayTime) {
            // Alpha is (3 - lifeTime) / 2, so at 2.0 seconds it is 0.5, at 2.5 it is 0.25, and at
            // 3.0 it reaches 0.
            decay = (Config.BULLET_SHELL_LIFE_TIME - _lifeTime) / _startDecayTime;
            startDecay = true;
        }

        // Alpha channel decay
        if(startDecay)
            batch.setColor(c.r, c.g, c.b, decay);

        batch.draw(_textureRegion, _viewPos.x - _viewHalfWidth, _viewPos.y - _viewHalfHeight, _viewHalfWidth, _viewHalfHeight,
                _viewWidth, _viewHeight, 1f, 1f, _body.getAngle() * MathUtils.radDeg);

        if(startDecay)
            batch.setColor(c);
        super.draw(batch, parentAlpha);

        // Aging after drawing means a shell is always drawn at least once before it can expire.
        _lifeTime += Time.getDelta();
    }
}
