/*
 * Rectangular dynamic entity with separate width and height. It caches full and half sizes in
 * physics and pixel units once, and uses them for a centred box shape, a density derived from
 * mass, a rotated debug outline and a health bar as wide as the rectangle. Both constructors go
 * through the same size setup, so every cached field is filled whichever superclass constructor
 * runs.
 */
package com.lorvevel.entity.dynamic;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.lorvevel.entity.base.DynamicEntity;
import com.lorvevel.entity.base.EntityType;
import com.lorvevel.frame.Config;
import com.lorvevel.utils.Units;
import com.lorvevel.utils.Utils;

public abstract class DynamicRect extends DynamicEntity {
	protected float _width;
	protected float _halfWidth;
	protected float _height;
	protected float _halfHeight;
	protected float _viewWidth;
	protected float _viewHalfWidth;
	protected float _viewHeight;
	protected float _viewHalfHeight;

	public DynamicRect(EntityType type, Vector2 pos, float width, float height, float mass, float friction, float restitution, float linearDamping, float angularDamping) {
		super(type, pos, mass, friction, restitution, linearDamping, angularDamping);
		_initSize(width, height);
	}

	public DynamicRect(EntityType type, Vector2 pos, float width, float height) {
		super(type, pos);
		_initSize(width, height);
	}

	private void _initSize(float width, float height) {
		_width = width;
		_halfWidth = _width / 2;
		_viewWidth = Units.fromPhis(_width);
		_viewHalfWidth = _viewWidth / 2;
		_height = height;
		_halfHeight = _height / 2;
		_viewHeight = Units.fromPhis(_height);
		_viewHalfHeight = _viewHeight / 2;
	}

	@Override
	protected Shape _createShape() {
		PolygonShape shape = new PolygonShape();
		// setAsBox takes half extents, so the box spans _width by _height centred on the body
		// origin with no local rotation.
		shape.setAsBox(_halfWidth, _halfHeight, new Vector2(0, 0), 0);
		return shape;
	}

	@Override
	protected float _calcDensityFromMass() {
		// Density is mass over area, e.g. mass 6 on a 2 by 3 box gives 1.
		return _mass / (_width * _height);
	}

	@Override
	public void drawDebug(ShapeRenderer shapes) {
		shapes.setColor(Config.DEBUG_COLOR);
		// Box2D gives the angle in radians while ShapeRenderer wants degrees; placing the origin
		// at the half sizes rotates the outline about its centre.
		shapes.rect(_viewPos.x - _viewHalfWidth, _viewPos.y - _viewHalfHeight,
				_viewHalfWidth, _viewHalfHeight,
				_viewWidth, _viewHeight,
				1, 1, _body.getAngle() * MathUtils.radiansToDegrees);
	}

	@Override
	protected void _drawHealthBar(Batch batch, TextureRegion healthTextureRect) {
		// Scales the pixel width by health percent, e.g. 64 px at 75% gives 48 px, starting at the
		// left edge above the top side.
		float healthLen = _viewWidth * getHealthPerc() / 100f;
		Utils.drawLine(batch, healthTextureRect,
				_viewPos.x - _viewHalfWidth, _viewPos.y + _viewHalfHeight + _healthBarDist,
				_viewPos.x - _viewHalfWidth + healthLen, _viewPos.y + _viewHalfHeight + _healthBarDist,
				healthTextureRect.getRegionWidth());
	}

	@Override
	protected void _defineFlexContact(Contact contact, DynamicEntity contacter) {
		System.out.println(String.format("Define setFlexContactPos method in Me! [%s]", this.getClass().toString()));
	}
}
