/*
 * A physics square debris piece that draws one atlas region rotated with its body and carries a
 * small fire particle effect that follows it. The constructor takes its physics values from a
 * SplintersType. init looks up the texture region and spawns the fire, preDraw moves the fire to
 * the current view position, and draw renders the piece, fades it and advances its lifetime until
 * it marks itself dead. init has to run before draw, because draw uses the region that init looks
 * up.
 */
package com.lorvevel.entity.splinters;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.lorvevel.effects.ParticleEffectsType;
import com.lorvevel.entity.base.EntityType;
import com.lorvevel.entity.dynamic.DynamicSquare;
import com.lorvevel.frame.Config;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.phis.CollisionMasks;
import com.lorvevel.utils.Time;

public class			Splinter extends DynamicSquare
{
    protected TextureRegion         _textureRegion;
    protected SplintersType         _splinterType;
    protected int                   _splinterId;
    private ParticleEffectPool.PooledEffect _fire;
    /**
     * -1 means init adds no index suffix to the texture alias.
     */
    private int                     _nameIndexed = -1;
    private float                   _lifeTime;
    private float                   _startDecayTime;

	public 						Splinter(SplintersType splinterType, Vector2 pos, int splinterId, int nameIndexed)
	{
		super(EntityType.Splinter, pos, splinterType.getSize(), splinterType.getMass(), splinterType.getFriction(), splinterType.getRestitution(), splinterType.getLinearDamping(), splinterType.getAngularDamping());
        _splinterType = splinterType;
        _splinterId = splinterId;
        _nameIndexed = nameIndexed;
		setCollisionCategory(CollisionMasks.TANK);
		// The piece is in the TANK category and collides with boundaries, buildings, water, tanks
		// and bullets.
		setCollisionMask(CollisionMasks.BOUNDARY | CollisionMasks.BUILDING | CollisionMasks.WATER | CollisionMasks.TANK | CollisionMasks.BULLET);
		_lifeTime = 0;
		// Fading starts once the lifetime passes 15 seconds. draw kills the entity once it passes
		// 20.
		_startDecayTime = Config.SPLINTER_FIRE_LIFE;
	}

    private void                _createFire()
    {
        _fire = GameFrame.getParticleEffects().create(ParticleEffectsType.SmallSquareFire, _viewPos);
    }

    @Override
	public void						init()
	{
        super.init();
        TextureAtlas atlas = GameFrame.getMainAtlas();
        String textureRegionAlias = _splinterType.getTextureAlias();
        // With a suffix, alias "splinter-wall" and nameIndexed 2 become "splinter-wall-2".
        // findRegion then picks the region of that name whose index is _splinterId.
        if (_nameIndexed >= 0)
            textureRegionAlias += "-" + _nameIndexed;
        _textureRegion = atlas.findRegion(textureRegionAlias, _splinterId);
        if (_textureRegion == null)
        {
            // A missing region is only logged, and the null region is still handed to the batch in
            // draw.
            System.out.println(String.format("Drawing splinter without Texture!!! %s", textureRegionAlias));
        }
        _createFire();
	}

	@Override
	public void				preDraw()
	{
        // The fire is moved only while its effect is still playing.
        if (_fire != null && _fire.isComplete() == false)
            _fire.setPosition(_viewPos.x, _viewPos.y);
        super.preDraw();
	}

	@Override
	public void				draw(Batch batch, float parentAlpha)
	{
        boolean startDecay = false;
        float decay = 0;
		Color c = batch.getColor().cpy();
		if (_lifeTime > _startDecayTime)
        {
            // Alpha falls linearly from 1 at lifetime 15 to 0 at 20. For example, lifetime 17.5
            // gives (20 - 17.5) / 5 = 0.5.
            decay = (Config.SPLINTER_FIRE_LIFE + Config.SPLINTER_AFTER_FIRE_LIFE_TIME - _lifeTime) / Config.SPLINTER_AFTER_FIRE_LIFE_TIME;
            startDecay = true;

        }
        if (startDecay)
			batch.setColor(c.r, c.g, c.b, decay);
        batch.draw(_textureRegion,
                _viewPos.x - _viewHalfSize, _viewPos.y - _viewHalfSize,
                _viewHalfSize, _viewHalfSize,
                _viewSize, _viewSize,
                1, 1,
                _body.getAngle() * MathUtils.radDeg);
		if (startDecay)
			batch.setColor(c);
		super.draw(batch, parentAlpha);
		// Lifetime grows only when draw runs, so it counts drawn time, not elapsed time.
		_lifeTime += Time.getDelta();
		if (_lifeTime > Config.SPLINTER_FIRE_LIFE + Config.SPLINTER_AFTER_FIRE_LIFE_TIME)
		{
			setDead();
			return;
		}
	}
}
