/*
 * Draws a robot's moving platform. This covers a four-frame atlas animation whose speed follows
 * the body's velocity, two dust effects whose emission grows with speed, and wheel-trace points.
 * init must run before draw, because it creates the animation, the dust effects and their position
 * vectors that draw uses. While the robot is battering, the frame is drawn through the glow shader
 * tinted red. setDead lets the dust effects finish instead of emitting on.
 */
package com.lorvevel.platform;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.lorvevel.effects.ParticleEffectsType;
import com.lorvevel.entity.game.Robot;
import com.lorvevel.frame.Config;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.shaders.ShaderType;
import com.lorvevel.stages.XeStage;
import com.lorvevel.utils.Time;

public class Platform {
	protected PlatformType					_type;
	protected Robot 						_robot;
	protected Animation<TextureRegion>		_moveAnimation;
	protected float							_stateTime;
	protected float 						_frameDuration;
	private ParticleEffectPool.PooledEffect _dustLeft;
	private ParticleEffectPool.PooledEffect _dustRight;
	private Vector2                         _dustLeftPos;
	private Vector2                         _dustRightPos;
	private float							_maxVelocity;
	private int 							_maxDustCnt = 30;
	private Vector2							_prevPosTrace;

	public Platform(PlatformType type, Robot robot) {
		_type = type;
		_robot = robot;
		_stateTime = 0.0f;
		_frameDuration = 0.0f;
		_maxVelocity = 10.0f;
		_prevPosTrace = new Vector2();
	}

	public void draw(Batch batch) {
		// _stateTime keeps growing, and the looping key-frame lookup wraps it.
		_stateTime += Time.getDelta();

		float linearV = _robot.getBody().getLinearVelocity().len();
		float angularV = Math.abs(_robot.getBody().getAngularVelocity());
		float resV = linearV + angularV;
		// Frame duration is the inverse of the summed linear and angular speed. For example,
		// linear 3 plus angular 1 gives resV 4 and 0.5 s per frame, while at rest resV is 0 and
		// the duration is set to 0.
		_frameDuration = (resV > 0 ? 2.0f / resV : 0.0f);
		_moveAnimation.setFrameDuration(_frameDuration);
		TextureRegion currentFrame = getTextureRegion();

		if (_robot.isBattering()) {
			GameFrame.getShaderManager().setShader(ShaderType.Glow, batch);
			ShaderProgram shader = GameFrame.getShaderManager().get(ShaderType.Glow);
			// The uniforms are set after setShader so they go to the glow program. u_step grows
			// with view size and reaches 1 at 70 and above.
			shader.setUniformf("u_viewportInverse", new Vector2(1f / _robot.getViewSize(), 1f / _robot.getViewSize()));
			shader.setUniformf("u_offset", 1.f);
			shader.setUniformf("u_step", Math.min(1.f, _robot.getViewSize() / 70.f));
			shader.setUniformf("u_color", new Vector3(1, 0, 0));
		}

		// Draws centred on the view position and rotates about the centre; the body angle in
		// radians is turned into degrees by multiplying by 57.295776 (180/π).
		batch.draw(currentFrame, _robot.getViewPos().x - _robot.getViewHalfSize(), _robot.getViewPos().y - _robot.getViewHalfSize(),
				_robot.getViewHalfSize(), _robot.getViewHalfSize(), _robot.getViewSize(), _robot.getViewSize(), 1, 1, _robot.getBody().getAngle() * MathUtils.radDeg);

		if (_robot.isBattering()) {
			// The shader is cleared right after this one draw, so later sprites in the batch draw
			// normally.
			GameFrame.getShaderManager().clearShader(batch);
		}

		ParticleEmitter dustEmitter = _dustLeft.getEmitters().get(0);
		ParticleEmitter.ScaledNumericValue emission = dustEmitter.getEmission();
		// Emission scales with speed against _maxVelocity: resV 5 gives 30*5/10 = 15, and resV 10
		// gives 30. There is no clamp, so faster speeds go above 30.
		emission.setHigh((int) (_maxDustCnt * resV / _maxVelocity));
		dustEmitter = _dustRight.getEmitters().get(0);
		emission = dustEmitter.getEmission();
		emission.setHigh((int) (_maxDustCnt * resV / _maxVelocity));
		// Pulls each dust point 15 view units in from its corner.
		float offset = 15f;
		// The corner is built in the platform's local frame, rotated by the body angle and then
		// moved to the view position; e.g. with half size 32 the local point is (-17, 17).
		_dustLeftPos.set(-1 * _robot.getViewHalfSize() + offset, _robot.getViewHalfSize() - offset).rotateRad(_robot.getBody().getAngle()).add(_robot.getViewPos());
		_dustLeft.setPosition(_dustLeftPos.x, _dustLeftPos.y);
		_dustRightPos.set(-1 * _robot.getViewHalfSize() + offset, -1 * _robot.getViewHalfSize() + offset).rotateRad(_robot.getBody().getAngle()).add(_robot.getViewPos());
		_dustRight.setPosition(_dustRightPos.x, _dustRightPos.y);

		// Squared distance moved since the last recorded trace point. The point moves only when
		// the trace manager accepts a trace, so small moves add up until one is accepted.
		float tracePos2 = new Vector2(_prevPosTrace).sub(_robot.getViewPos()).len2();
		if (GameFrame.getWheelTraceManager().checkAdd(tracePos2, _robot))
			_prevPosTrace.set(_robot.getViewPos());
	}

	public void drawDebug(ShapeRenderer shapes) {
	}

	public void init(XeStage stage) {
		TextureAtlas atlas = GameFrame.getMainAtlas();
		// Looks up frames by the type's alias with indices 0 to 3.
		TextureRegion[] platformRegions = new TextureRegion[Config.PLATFORM_ANIMS_NUM];
		for (int i = 0; i < platformRegions.length; i++) {
			platformRegions[i] = atlas.findRegion(_type.getTextureAlias(), i);
		}
		// Starts with a duration of 0; draw resets the duration every frame.
		_moveAnimation = new Animation<TextureRegion>(_frameDuration, platformRegions);

		// These are copies of the robot's view position, which draw then updates in place each
		// frame.
		_dustLeftPos = new Vector2(_robot.getViewPos());
		_dustLeft = GameFrame.getParticleEffects().create(ParticleEffectsType.Dust, _dustLeftPos);
		_dustRightPos = new Vector2(_robot.getViewPos());
		_dustRight = GameFrame.getParticleEffects().create(ParticleEffectsType.Dust, _dustRightPos);
		ParticleEmitter dustEmitter = _dustLeft.getEmitters().get(0);
		ParticleEmitter.ScaledNumericValue emission = dustEmitter.getEmission();
		// Emission starts at zero, so no dust appears before the first draw sets it from speed.
		emission.setHigh(0);
		dustEmitter = _dustRight.getEmitters().get(0);
		emission = dustEmitter.getEmission();
		emission.setHigh(0);
	}

	public Vector2 getCenterViewOffset() {
		return _type.getCenterViewOffset();
	}

	public Vector2 getCenterOffset() {
		return _type.getCenterOffset();
	}

	public TextureRegion getTextureRegion() {
		return _moveAnimation.getKeyFrame(_stateTime, true);
	}

	public void setDead() {
		// allowCompletion stops new particles and lets the ones already live run out.
		_dustLeft.allowCompletion();
		_dustRight.allowCompletion();
	}
}
