/*
 * Dynamic entity shaped as a line segment between two points, kept in both physics and pixel
 * units. It has no health bar, draws a thick debug line and takes contact positions straight from
 * the physics contact.
 */
package com.lorvevel.entity.dynamic;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.lorvevel.entity.base.DynamicEntity;
import com.lorvevel.entity.base.EntityType;
import com.lorvevel.frame.Config;
import com.lorvevel.utils.Units;
import com.lorvevel.utils.Utils;

public abstract class DynamicPlane extends DynamicEntity {
	protected Vector2 _start;
	protected Vector2 _end;
	protected Vector2 _startView;
	protected Vector2 _endView;

	public DynamicPlane(EntityType type, Vector2 start, Vector2 end, float mass, float friction, float restitution, float linearDamping, float angularDamping) {
		super(type, start, mass, friction, restitution, linearDamping, angularDamping);
		_initPoints(start, end);
	}

	public DynamicPlane(EntityType type, Vector2 start, Vector2 end) {
		super(type, start);
		_initPoints(start, end);
	}

	private void _initPoints(Vector2 start, Vector2 end) {
		// Copies the points so later changes to the caller's vectors do not move the edge.
		_start = new Vector2(start);
		_end = new Vector2(end);
		_startView = Units.fromPhis(_start);
		_endView = Units.fromPhis(_end);
		// Overwrites the position the superclass took from start with the origin; the edge shape
		// then uses start and end as its vertices directly.
		_pos.set(new Vector2(0, 0));
	}

	@Override
	protected Shape _createShape() {
		EdgeShape shape = new EdgeShape();
		shape.set(_start, _end);
		return shape;
	}

	@Override
	public void drawDebug(ShapeRenderer shapes) {
		shapes.setColor(Config.DEBUG_COLOR);
		shapes.set(ShapeRenderer.ShapeType.Filled);
		// Draws the cached pixel endpoints, so the debug line does not follow later body motion or
		// rotation.
		shapes.rectLine(_startView, _endView, 5);
		super.drawDebug(shapes);
	}

	@Override
	protected void _drawHealthBar(Batch batch, TextureRegion healthTextureRect) {
	}

	@Override
	protected void _defineFlexContact(Contact contact, DynamicEntity contacter) {
		Vector2 realContact = Utils.getContactPos(contact);	// Реальная зона контакта
		_flexContactPos.set(realContact);
	}
}
