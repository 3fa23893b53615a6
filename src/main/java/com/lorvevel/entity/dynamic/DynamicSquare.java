/*
 * Square dynamic entity, the shape Corpse builds on. A single side length cached in physics and
 * pixel units drives a centred box shape, density, a rotated debug outline and a health bar. On
 * contact it stores a randomly jittered contact position in _flexContactPos, biased toward the
 * real contact point.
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

public abstract class DynamicSquare extends DynamicEntity {
	protected float _size;
	protected float _halfSize;
	protected float _viewSize;
	protected float _viewHalfSize;

	public DynamicSquare(EntityType type, Vector2 pos, float size, float mass, float friction, float restitution, float linearDamping, float angularDamping) {
		super(type, pos, mass, friction, restitution, linearDamping, angularDamping);
		_initSize(size);
	}

	public DynamicSquare(EntityType type, Vector2 pos, float size) {
		super(type, pos);
		_initSize(size);
	}

	private void _initSize(float size) {
		_size = size;
		_halfSize = _size / 2;
		_viewSize = Units.fromPhis(size);
		_viewHalfSize = _viewSize / 2;
	}

	public float getSize() {
		return _size;
	}

	public float getHalfSize() {
		return _halfSize;
	}

	public float getViewSize() {
		return _viewSize;
	}

	public float getViewHalfSize() {
		return _viewHalfSize;
	}

	@Override
	protected Shape _createShape() {
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(_halfSize, _halfSize, new Vector2(0, 0), 0);
		return shape;
	}

	@Override
	protected float _calcDensityFromMass() {
		// Density is mass over side squared, e.g. mass 2 on side 0.5 gives 8.
		return _mass / (_size * _size);
	}

	@Override
	public void drawDebug(ShapeRenderer shapes) {
		shapes.setColor(Config.DEBUG_COLOR);
		shapes.rect(_viewPos.x - _viewHalfSize, _viewPos.y - _viewHalfSize,
				_viewHalfSize, _viewHalfSize,
				_viewSize, _viewSize,
				1, 1, _body.getAngle() * MathUtils.radiansToDegrees);
	}

	@Override
	protected void _drawHealthBar(Batch batch, TextureRegion healthTextureRect) {
		float healthLen = _viewSize * getHealthPerc() / 100f;
		Utils.drawLine(batch, healthTextureRect,
				_viewPos.x - _viewHalfSize, _viewPos.y + _viewHalfSize + _healthBarDist,
				_viewPos.x - _viewHalfSize + healthLen, _viewPos.y + _viewHalfSize + _healthBarDist,
				healthTextureRect.getRegionWidth());
	}

	@Override
	protected void _defineFlexContact(Contact contact, DynamicEntity contacter) {
		Vector2 realContact = Utils.getContactPos(contact);	// Реальная зона контакта
		// Point half a side from the centre along the contacter's direction of motion: velocity
		// (3, 4) normalises to (0.6, 0.8) and, with half size 0.5, lands at _pos + (0.3, 0.4); a
		// zero velocity stays zero under nor(), leaving _pos.
		Vector2 maxPenetration = new Vector2(contacter.getBody().getLinearVelocity()).nor().scl(_halfSize).add(_pos);
		// Raising a uniform random number to the 8th power pulls it toward 0, e.g. 0.5 becomes
		// about 0.004 and 0.9 about 0.43, so results mostly sit near the real contact.
		float mapping = 8; // Добавляем плавности
		// x and y use separate random draws, so the result lies in the box spanned by the two
		// points rather than only on the line between them.
		Vector2 randFlexContact = new Vector2(
				realContact.x + (maxPenetration.x - realContact.x) * (float) Math.pow(MathUtils.random(), mapping),
				realContact.y + (maxPenetration.y - realContact.y) * (float) Math.pow(MathUtils.random(), mapping));
		_flexContactPos.set(randFlexContact);
	}
}
