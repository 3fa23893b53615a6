/*
 * Lists the weapon kinds with their display data: a translated label, a texture alias, a centre
 * offset, a cursor, an icon and an animation frame count. The centre offset is given in view units
 * and converted once to physics units, so both forms can be read without further conversion. Types
 * are looked up by name regardless of case, or picked at random.
 */
package com.lorvevel.weapon;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.lorvevel.cursor.CursorType;
import com.lorvevel.frame.Lang;
import com.lorvevel.utils.Units;

public enum WeaponType {
	Cannon(Lang.trans("Cannon"), "cannon-gun", new Vector2(-3, 0), CursorType.Cannon, "icon-cannon"),
	Minigun(Lang.trans("Minigun"), "minigun", new Vector2(28, 0), CursorType.Minigun, "icon-minigun", 4),
	DblCannon(Lang.trans("Cannon Destructor"), "dbl-cannon", new Vector2(13, 0), CursorType.Cannon, "icon-dbl-cannon"),
	DblMinigun(Lang.trans("Mega Minigun"), "dbl-minigun", new Vector2(28, 0), CursorType.Minigun, "icon-dbl-minigun", 4);
	
	private String _label;
	private String _textureAlias;
	
	// measured in view units
	private Vector2 _centerViewOffset;
	private Vector2 _centerOffset;
	
	private int _spriteAnimSteps;
	
	private CursorType _cursorType;
	
	private String _iconTextureAlias;

	WeaponType(String label, String textureAlias, Vector2 centerViewOffset, CursorType cursorType, String iconTextureAlias, int spriteAnimSteps) {
		this._label = label;
		this._textureAlias = textureAlias;
		// The given vector is copied into the constant, and _centerOffset is its physics-unit
		// counterpart used by Weapon.getPos.
		this._centerViewOffset = new Vector2(centerViewOffset);
		this._centerOffset = Units.toPhis(this._centerViewOffset);
		this._spriteAnimSteps = spriteAnimSteps;
		this._cursorType = cursorType;
		this._iconTextureAlias = iconTextureAlias;
	}
	
	WeaponType(String label, String textureAlias, Vector2 centerViewOffset, CursorType cursorType, String iconTextureAlias) {
		// Types built with this constructor have 0 animation steps.
		this(label, textureAlias, centerViewOffset, cursorType, iconTextureAlias, 0);
	}
	
	public String getLabel() {
		return _label;
	}

	public String getTextureAlias() {
		return _textureAlias;
	}
	
	public Vector2 getCenterViewOffset() {
		return _centerViewOffset;
	}
	
	public Vector2 getCenterOffset() {
		return _centerOffset;
	}
	
	public int getSpriteAnimSteps() {
		return _spriteAnimSteps;
	}
	
	public CursorType getCursorType() {
		return this._cursorType;
	}
	
	public String getIconTextureAlias() {
		return this._iconTextureAlias;
	}
	
	/**
	 * Matching ignores case, so "dblcannon" finds DblCannon. A name that matches nothing returns
	 * null.
	 */
	public static WeaponType get(String typeName) {
		for (WeaponType type: WeaponType.values()) {
			if (type.toString().toLowerCase().equals(typeName.toLowerCase())) {
				return type;
			}
		}
		
		return null;
	}
	
	public static WeaponType getRand() {
		// MathUtils.random(int) includes its upper bound, so each of the four constants can be
		// chosen.
		return WeaponType.values()[MathUtils.random(WeaponType.values().length - 1)];
	}
}
