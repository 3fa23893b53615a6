/*
 * Holds one stain: its type, a texture variant picked at random once in the constructor, a
 * position and angle, and the id of the entity it sticks to, which can be reassigned.
 */
package com.lorvevel.stains;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class Stain {
	private StainType _type;
	
	/**
	 * An offset from the parent's view position for attached stains, or a world position for
	 * ground stains.
	 */
	public final Vector2 pos = new Vector2();
	private float _angle;
	private int _parentId;
	private int _textureIndex;
	

	protected Stain(StainType type, Vector2 pos, float angle, int parentId) {
		super();
		_type = type;
		_angle = angle;
		this.pos.set(pos);
		_parentId = parentId;
		// select random not changable stain tex
		_textureIndex = MathUtils.random(type.getMaxIndex());
	}
	
	public StainType getType() {
		return _type;
	}
	
	public float getAngle() {
		return _angle;
	}
	
	public int getParentId() {
		return _parentId;
	}
	
	public void setParentId(int newParentId) {
		_parentId = newParentId;
	}
	
	public int getTextureIndex(){
		return _textureIndex;
	}
}
