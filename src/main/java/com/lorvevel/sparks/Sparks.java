/*
 * Drives one pooled spark particle effect for a contact between two dynamic entities. init fetches
 * the effect and silences it. start aims and scales its first emitter from the bodies' relative
 * velocity at the contact point. stop sets that emitter's emission to zero, but it waits until
 * checkDraw, called repeatedly, has counted _renderWaitSteps calls since start.
 */
package com.lorvevel.sparks;

import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.math.Vector2;
import com.lorvevel.effects.ParticleEffectsType;
import com.lorvevel.entity.base.DynamicEntity;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.utils.Units;

public class Sparks {
	private ParticleEffectPool.PooledEffect _hitSparks;
	
	private static final float _GENERATE_MULT = 20.0F;
	private static final float _GENERATE_THRESHOLD = 1.0F;

	private boolean _needRender = false;
	private int _wasRendered = 0;
	/**
	 * Number of checkDraw calls a started effect runs before a pending stop may take effect.
	 */
	private int _renderWaitSteps = 3;
	private boolean _needStop = false;
	
	private boolean _isGenerating = false;
	
	public Sparks() {
		
	}
	
	public void init() {
		_hitSparks = GameFrame.getParticleEffects().create(ParticleEffectsType.Sparks, new Vector2());
		// _needRender is still false here, so the emission is cleared at once and the effect stays
		// silent until start.
		stop();
	}
	
	public void start(Vector2 contactPos, DynamicEntity entityA, DynamicEntity entityB) {
		_needRender = true;
		_wasRendered = 0;
		_needStop = false;
		
		Vector2 velA = new Vector2(entityA.getBody().getLinearVelocityFromWorldPoint(contactPos));
		Vector2 velB = new Vector2(entityB.getBody().getLinearVelocityFromWorldPoint(contactPos));
		Vector2 velRes = velA.sub(velB);
		
		float relativeSpeed = velRes.len();
		float totalFriction = entityA.getFriction() * entityB.getFriction();
		// Example: a relative speed of 5 with frictions 0.5 and 0.8 gives an intensity of 2. That
		// is above the threshold of 1, so emission high becomes 40 and velocityMax becomes 60; 60
		// - 150 is negative, so velocityMin clamps to 0.
		float intensity = relativeSpeed * totalFriction;
		if(intensity > _GENERATE_THRESHOLD) {
			float generateIntensity = intensity * _GENERATE_MULT;
			// The contact point is in physics units and is converted to view units before the
			// effect is placed.
			Vector2 viewContactPos = Units.fromPhis(contactPos);
			_hitSparks.setPosition(viewContactPos.x, viewContactPos.y);
			ParticleEmitter emitter = _hitSparks.getEmitters().get(0);
			emitter.getEmission().setHigh(generateIntensity);

			float velocityDisp = 150.0F;
			float velocityMax = intensity * 30.0F;
			float velocityMin = velocityMax - velocityDisp < 0.0F ? 0.0F : velocityMax - velocityDisp;
			emitter.getVelocity().setHigh(velocityMax, velocityMin);

			float angleDisp = 180.0F;
			// Vector2.angle is in degrees, so particles fan out 180 degrees either side of the
			// direction of A's velocity relative to B.
			float angle = velRes.angle();
			ParticleEmitter.ScaledNumericValue angleEmit = emitter.getAngle();
			angleEmit.setHigh(angle - angleDisp, angle + angleDisp);
			angleEmit.setLow(angle);

			_isGenerating = true;
		}
	}
	
	public void stop() {
		_needStop = true;
		// A stop that arrives within _renderWaitSteps checkDraw calls of start only records
		// _needStop; checkDraw repeats the stop later.
		if(_needRender && _wasRendered < _renderWaitSteps)
			return;
		
		_needRender = false;
		_isGenerating = false;
		ParticleEmitter sparksEmitter = _hitSparks.getEmitters().get(0);
		ParticleEmitter.ScaledNumericValue emission = sparksEmitter.getEmission();
		emission.setHigh(0.0F);
	}
	
	public void checkDraw() {
		if(_needRender) {
			// The stop check comes before the increment, so after start the fourth call is the
			// first one that can stop the effect.
			if(_wasRendered >= _renderWaitSteps && _needStop)
				stop();
			
			if(_wasRendered < _renderWaitSteps)
				_wasRendered ++;
		}
	}
}
