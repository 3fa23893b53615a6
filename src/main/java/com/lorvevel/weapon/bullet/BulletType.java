/*
 * Gives each bullet kind its texture atlas region name, a default bullet count and the lifetime
 * that Bullet.draw checks before the bullet expires.
 */
package com.lorvevel.weapon.bullet;

import com.lorvevel.frame.Config;
public enum BulletType {
	CannonBall("cannon-bullet", Config.CANNON_DEF_BULLETS, 1.0f),
	MinigunBullet("minigun-bullet", Config.MINIGUN_DEF_BULLETS, 0.4f);
	
	private String _textureAlias;	
	private int _defBullets;
	private float _lifeTime;
	
	private BulletType(String textureAlias, int defBullets, float lifeTime) {
		_textureAlias = textureAlias;
		_defBullets = defBullets;
		_lifeTime = lifeTime;
	}
	
	public String getTextureAlias() {
		return _textureAlias;
	}
	
	public int getDefBullets() {
		return _defBullets;
	}
	
	public float getLifeTime() {
		return _lifeTime;
	}
}
