/*
 * Owns the zero-gravity Box2D world and advances it with a fixed-step accumulator. Each step runs,
 * in this order: entity preUpdate, the world step, pending entity initialisation, removal of dead
 * entities and their bodies, and postUpdate. The contact listener set up here handles hit effects,
 * and init and checkDraw forward to it. updateInProgress is true only while world.step runs.
 */
package com.lorvevel.phis;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.lorvevel.entity.base.DynamicEntity;
import com.lorvevel.entity.base.Entity;
import com.lorvevel.frame.Config;
import com.lorvevel.log.Log;
import com.lorvevel.stages.XeStage;
import com.lorvevel.utils.Time;

import java.util.Iterator;

public class Phis {
	private World					_world;
	private float 					_accumulator = 0;
	private boolean 				_updateInProgress;
	private GameContactListener 	_contactListener;

	public Phis() {
		Box2D.init();
		_world = new World(new Vector2(0, 0), true);
		_contactListener = new GameContactListener();
		_world.setContactListener(_contactListener);
	}

	public void dispose() {
		_world.dispose();
	}

	public void step(float dt, XeStage stage) {

		// Frame time is capped at 0.25 s, so a long stall runs a bounded number of steps (about 15
		// at the base 1/60 s step).
		float frameTime = Math.min(dt, 0.25f);
		Log.time(1);
		Array<Actor> entities = stage.getEntities();
		Log.endTime("stage.getEntities", "phis", 1);
		_accumulator += frameTime;

		// Scale the fixed step by the current time multiplier
		float timeStep = Config.TIME_STEP;
		float timeMult = Time.getTimeMult();
		// A multiplier of 0 or less leaves the base step. For example, 2.0 gives a 1/30 s step, so
		// each 1/60 s frame adds half a step and the world steps every other frame.
		if (timeMult > 0.0f && timeMult != 1.0f) {
			timeStep *= timeMult;
		}

		while (_accumulator >= timeStep) {
			DynamicEntity dynamicActor;

			Log.time(1);
			if (entities.size > 0) {
				for (Actor actor : entities)
					if (actor.getUserObject() == Config.ACTOR_ENTITY) {
						// Sensors skip preUpdate but still get postUpdate below.
						if (!((DynamicEntity) actor).isSensor()) ((Entity) actor).preUpdate();
					}
			}
			Log.endTime("entities.preUpdate", "phis", 1);

			_updateInProgress = true;
			Log.time(1);
			_world.step(timeStep, Config.VELOCITY_ITERATIONS, Config.POSITION_ITERATIONS);
			Log.endTime("world.step", "phis", 1);
			_updateInProgress = false;

			Log.time(1);
			stage.checkInitEntities();
			Log.endTime("stage.checkInitEntities", "phis", 1);

			Log.time(1);
			// An explicit iterator lets dead entities be removed from the list during the walk.
			Iterator<Actor> iter = entities.iterator();
			while (iter.hasNext()) {
				Actor actor = iter.next();
				if (actor.getUserObject() == Config.ACTOR_ENTITY) {
					dynamicActor = (DynamicEntity) actor;
					if (dynamicActor.isDead()) {
						iter.remove();
						// The body is destroyed only after world.step has returned, because Box2D
						// does not allow bodies to be destroyed while it is stepping.
						_world.destroyBody(dynamicActor.getBody());
						dynamicActor.die();
					}
				}
			}
			Log.endTime("Check dead entities", "phis", 1);

			Log.time(1);
			if (entities.size > 0) {
				for (Actor actor : entities)
					if (actor.getUserObject() == Config.ACTOR_ENTITY) ((Entity) actor).postUpdate();
			}
			Log.endTime("entities.postUpdate", "phis", 1);

			// Leftover time smaller than one step carries over to the next frame.
			_accumulator -= timeStep;
		}
	}

	public boolean updateInProgress() {
		return _updateInProgress;
	}

	public void init() {
		_contactListener.init();
	}

	public void checkDraw() {
		_contactListener.checkDraw();
	}

	public World getWorld() {
		return _world;
	}
}
