package com.lorvevel.weapon.bullet;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.lorvevel.effects.AnimatedEffectsType;
import com.lorvevel.entity.game.Robot;
import com.lorvevel.frame.Config;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.utils.HelpTextures;
import com.lorvevel.utils.Units;
import com.lorvevel.utils.Utils;

/**
 * Light minigun round dealing 5 damage. It draws a trace line from its spawn point to its current
 * position each frame.
 */
public class MinigunBullet extends Bullet {

	/**
	 * Spawn point in view units, fixed so the trace's tail does not move.
	 */
	private Vector2 _startPointView;
	
	public MinigunBullet(Vector2 pos, Vector2 bulletDir, Robot robot) {
		super(BulletType.MinigunBullet, pos, bulletDir, Config.MINIGUN_BULLET_RADIUS, robot);
		_mass = Config.MINIGUN_BULLET_MASS;
		_startPointView = Units.fromPhis(pos);
		setDrawable(true);
	}

	@Override
	public float getDamage() {
		return Config.MINIGUN_BULLET_DAMAGE;
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		Utils.drawLine(batch, HelpTextures.TRACE_RECT, _startPointView.x, _startPointView.y, _viewPos.x, _viewPos.y, HelpTextures.TRACE_RECT.getRegionWidth());
	}
	
	@Override
	public void setDead() {
		float angle = 0;
		// Exact axis normals get fixed angles that match the general rule reduced to 0–360. For
		// example, (0,-1) has angle 270, and 270+180 = 450 ≡ 90. For (0.6,0.8), about 53.13° gives
		// about 233.13°, so the effect faces against the normal. On expiry the normal is the
		// flight direction.
		if (_dieNormal.x == -1 && _dieNormal.y == 0) {
			angle = 0;
		} else if (_dieNormal.x == 1 && _dieNormal.y == 0) {
			angle = 180;
		} else if (_dieNormal.x == 0 && _dieNormal.y == -1) {
			angle = 90;
		} else if (_dieNormal.x == 0 && _dieNormal.y == 1) {
			angle = 270;
		} else {
			angle = _dieNormal.angle() + 180f;			
		}
		GameFrame.getAnimEffects().create(AnimatedEffectsType.MinigunExplode, Units.fromPhis(_diePos), angle);
		super.setDead();
	}
	
}
