/*
 * Draws the icon of the weapon on the player's tower every frame. The atlas region is looked up by
 * the weapon type's icon alias the first time that type is seen and then cached in a map. The
 * actor must be on an XeStage; the icon is 128 units square.
 */
package com.lorvevel.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.stages.XeStage;
import com.lorvevel.weapon.WeaponType;

import java.util.HashMap;

public class WeaponIcon extends Actor {
	
	private float _size;
	private HashMap<WeaponType, TextureRegion> _icons;
	
	WeaponIcon() {
		_size = 128;
		_icons = new HashMap<WeaponType, TextureRegion>();
		setHeight(_size);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		WeaponType type = ((XeStage)getStage()).getPlayer().getTower().getWeapon().getType();
		TextureRegion currIcon = _icons.get(type);
		if(currIcon == null) {
			currIcon = GameFrame.getMainAtlas().findRegion(type.getIconTextureAlias());
			_icons.put(type, currIcon);
		}
		
		// Subtracting half the size centres the icon horizontally on x; y is its bottom edge.
		batch.draw(currIcon, getX() - _size / 2, getY(), _size, _size);
		
		super.draw(batch, parentAlpha);
	}
}
