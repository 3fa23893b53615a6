/*
 * Scene2d actor base for game objects. It holds a position copy, a random id and its entity type.
 * Subclasses hook into preUpdate, postUpdate and preDraw, and draw runs preDraw before the actor's
 * own draw. die removes the actor from its stage, and init only records that initialisation
 * happened.
 */
package com.lorvevel.entity.base;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;

public abstract class Entity extends Actor implements Disposable {
    protected Vector2 _pos;
	protected int _id;
    protected EntityType _type;
    private boolean _wasInit = false;


	public Entity(EntityType type, Vector2 pos) {
		_pos = new Vector2(pos);
		// Ids are drawn at random from 0 to 999999999 inclusive, with no check against ids already
		// in use.
		_id = MathUtils.random(999999999);
		_type = type;
	}

    public EntityType getType() {
        return _type;
    }

	public int getId() { return _id; }

    public void init() {
        _wasInit = true;
    }

	public boolean wasInit() { return _wasInit; }

	public Vector2 getPos() {
		return _pos;
	}
	
	public void setPos(Vector2 pos) {
		_pos.set(pos);
	}

	public void die() {
		remove();
	}
	
    public void preUpdate() {
    }

    public void postUpdate() {
    }

    public void preDraw() {
    }

    @Override
	public void draw(Batch batch, float parentAlpha) {
    	preDraw();
		super.draw(batch, parentAlpha);
	}
	
	@Override
	public void dispose() {
	}
}
