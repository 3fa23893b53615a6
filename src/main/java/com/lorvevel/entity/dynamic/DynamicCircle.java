/*
 * Circular dynamic entity that stores its radius in physics units with a cached pixel radius. It
 * supplies DynamicEntity with a circle shape, a density derived from mass, a debug outline and a
 * health bar sized to the diameter.
 */
package com.lorvevel.entity.dynamic;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Shape;
import com.lorvevel.entity.base.DynamicEntity;
import com.lorvevel.entity.base.EntityType;
import com.lorvevel.frame.Config;
import com.lorvevel.utils.Units;
import com.lorvevel.utils.Utils;

public abstract class DynamicCircle extends DynamicEntity {
	protected float _r;
	protected float _viewR;	// Кеш - радиус в пикселях

	public DynamicCircle(EntityType type, Vector2 pos, float r, float mass, float friction, float restitution, float linearDamping, float angularDamping) {
		super(type, pos, mass, friction, restitution, linearDamping, angularDamping);

		// Both constructors end here, so _r and _viewR are set whichever superclass constructor
		// ran.
		_initR(r);
	}

	public DynamicCircle(EntityType type, Vector2 pos, float r) {
		super(type, pos);

		_initR(r);
	}

	private void _initR(float r) {
		_r = r;
		_viewR = Units.fromPhis(_r);
	}

	@Override
	protected Shape _createShape() {
		CircleShape circle = new CircleShape();
		circle.setRadius(_r);
		return circle;
	}

	@Override
	protected float _calcDensityFromMass() {
		//PI * R^2
		return _mass / (MathUtils.PI * _r * _r);
	}

	@Override
	public void drawDebug(ShapeRenderer shapes) {
		shapes.setColor(Config.DEBUG_COLOR);
		// Drawn in pixel coordinates, so it uses the view position and radius rather than the
		// physics values.
		shapes.circle(_viewPos.x, _viewPos.y, _viewR);
		super.drawDebug(shapes);
	}

	@Override
	protected void _drawHealthBar(Batch batch, TextureRegion healthTextureRect) {
		// Bar length scales the diameter by health percent, e.g. _viewR 16 at 50% gives 16 px,
		// drawn from the left edge at _healthBarDist above the top.
		float healthLen = 2 * _viewR * getHealthPerc() / 100f;
		Utils.drawLine(batch, healthTextureRect,
				_viewPos.x - _viewR, _viewPos.y + _viewR + _healthBarDist,
				_viewPos.x - _viewR + healthLen, _viewPos.y + _viewR + _healthBarDist,
				healthTextureRect.getRegionWidth());
	}

	@Override
	protected void _defineFlexContact(Contact contact, DynamicEntity contacter) {
		System.out.println(String.format("Define setFlexContactPos method in Me! [%s]", this.getClass().toString()));
	}
}
