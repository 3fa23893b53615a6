/*
 * Scene actor that runs libGDX particle effects from one ParticleEffectPool per
 * ParticleEffectsType. Pools are built eagerly by preload or lazily by get. create takes an effect
 * from the pool, places and starts it, and tracks it in _effects. draw advances and renders every
 * tracked effect each frame and hands finished ones back to their pool. reset and dispose free all
 * tracked effects but keep the pools.
 */
package com.lorvevel.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.lorvevel.utils.Time;

import java.util.HashMap;

public class ParticleEffects extends Actor implements Disposable {

	protected HashMap<ParticleEffectsType, ParticleEffectPool> _effectsPools = new HashMap<ParticleEffectsType, ParticleEffectPool>();
	protected Array<ParticleEffectPool.PooledEffect> _effects = new Array<ParticleEffectPool.PooledEffect>();

	public ParticleEffects() {
		_effectsPools = new HashMap<ParticleEffectsType, ParticleEffectPool>();
		_effects = new Array<ParticleEffectPool.PooledEffect>();
	}

	private void _createEffectPool(ParticleEffectsType type) {
		ParticleEffect effect = new ParticleEffect();
		effect.load(Gdx.files.internal("res/effects/particle/" + type.getFileName()), Gdx.files.internal("res/effects/particle"));
		// The template is loaded once from its .p file, with images looked up in the same folder.
		// The pool starts with room for 1 and keeps at most 20 freed effects.
		ParticleEffectPool pool = new ParticleEffectPool(effect, 1, 20);
		_effectsPools.put(type, pool);
	}

	public void preload() {
		for (ParticleEffectsType effectType : ParticleEffectsType.values()) {
			get(effectType);
		}
	}

	public ParticleEffectPool.PooledEffect create(ParticleEffectsType type, Vector2 viewPos) {
		ParticleEffectPool.PooledEffect effect = get(type).obtain();
        effect.setPosition(viewPos.x, viewPos.y);
        effect.start();
		_effects.add(effect);
		return effect;
	}

	public ParticleEffectPool get(ParticleEffectsType type) {
		if (_effectsPools.get(type) == null) {
			_createEffectPool(type);
		}
		return _effectsPools.get(type);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
        float dt = Time.getDelta();
        // Walking backwards keeps the indices valid when removeIndex drops a finished effect.
        for (int i = _effects.size - 1; i >= 0; i--) {
			ParticleEffectPool.PooledEffect effect = _effects.get(i);
            // Drawing with a delta both updates the effect and renders it.
            effect.draw(batch, dt);

            if (effect.isComplete()) {
				effect.free();
                _effects.removeIndex(i);
            }
        }
	}
	
	/**
	 * Removal matches by identity. The caller must not use the effect afterwards, because it is
	 * back in the pool.
	 */
	public void removeEffect(ParticleEffectPool.PooledEffect effect) {
		effect.free();
		_effects.removeValue(effect, true);
	}

	@Override
	public void dispose() {
		reset();
	}
	
	public void reset() {
		// super.clear drops the actor's actions and listeners before the tracked effects go back
		// to their pools.
		super.clear();
		for (int i = _effects.size - 1; i >= 0; i--) {
			_effects.get(i).free();
		}
		_effects.clear();
	}
	
}
