/*
 * Gives a weapon a looping fire animation built from numbered atlas regions. The animation
 * advances only while shots are being fired.
 */
package com.lorvevel.weapon;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lorvevel.entity.game.RobotTower;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.utils.Time;

public abstract class WeaponSpriteAnimated extends Weapon {
	protected Animation<TextureRegion> _fireAnimation;

	protected float _frameDuration;

	protected float _stateTime = 0f;

	public WeaponSpriteAnimated(WeaponType type, RobotTower tower) {
		super(type, tower);
	}

	@Override
	public void init() {
		super.init();

		TextureRegion[] anims = new TextureRegion[_type.getSpriteAnimSteps()];
		for (int i = 0; i < _type.getSpriteAnimSteps(); ++i) {
			// Frames 0 to getSpriteAnimSteps()-1 share the weapon's platform alias and differ only
			// by index.
			anims[i] = GameFrame.getMainAtlas().findRegion(_getTextureAliasForPlatform(), i);
		}

		// The duration given here is replaced on every shot by _afterFire's setFrameDuration call.
		_fireAnimation = new Animation<TextureRegion>(_frameDuration, anims);

		// hardcoded frame duration, applied to the animation on each shot
		_frameDuration = 0.0005f;
	}

	protected void _initAnimation() {

	}

	@Override
	protected void _afterFire() {
		// State time grows only when a shot is fired, so the looping animation stays on its
		// current frame between shots.
		_stateTime += Time.getDelta();

		_fireAnimation.setFrameDuration(_frameDuration);
		_textureRegion = _fireAnimation.getKeyFrame(_stateTime, true);

		super._afterFire();
	}

}
