/*
 * Box2D contact callback that passes begin, end and pre-solve events to both entities involved. On
 * contact begin it may also start hit sparks and play a hit sound. Each body's user data must be a
 * DynamicEntity, or the casts fail. A single Sparks instance serves all contacts, and any
 * contact's end stops it. Repeats of a hit sound are held back using the last contact type and the
 * in-game time it last played.
 */
package com.lorvevel.phis;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.utils.Array;
import com.lorvevel.entity.base.DynamicEntity;
import com.lorvevel.entity.base.EntityType;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.sparks.Sparks;
import com.lorvevel.utils.Time;
import com.lorvevel.utils.Units;
import com.lorvevel.utils.Utils;

public class GameContactListener implements ContactListener {
	private Sparks						_hitSparks = new Sparks();
	/**
	 * Sparks start only when both entity types are in this list.
	 */
	private Array<EntityType> 			_sparkable =
		new Array<EntityType>(new EntityType[] {
			EntityType.Robot,
			EntityType.Building,
			EntityType.PlatformCorpse,
			EntityType.TowerCorpse,
			EntityType.MapBorder
		});
	/**
	 * A hit sound can play only when both types are in this list, or when the pair is sparkable.
	 */
	private Array<EntityType> 			_hittable =
		new Array<EntityType>(new EntityType[] {
			EntityType.Robot,
			EntityType.Building,
			EntityType.PlatformCorpse,
			EntityType.TowerCorpse,
			EntityType.MapBorder,
			EntityType.Splinter,
			EntityType.Artifact
		});
	private ContactType					_lastContactType;
    private long                         _lastTimeHitPlay = 0;
    /**
     * Minimum gap, in the units of Time.getInGameTime, before the same contact type's sound plays
     * again.
     */
    private int                          _hitSoundLen = 300;

	@Override
	public void beginContact(Contact contact) {
		DynamicEntity actorA = (DynamicEntity) contact.getFixtureA().getBody().getUserData();
		DynamicEntity actorB = (DynamicEntity) contact.getFixtureB().getBody().getUserData();
		// Each side is told about the other, A first and then B, before the hit effects run.
		actorA.beginContact(contact, actorB);
		actorB.beginContact(contact, actorA);
		_checkHit(contact, actorA, actorB);
	}

	@Override
	public void endContact(Contact contact) {
		DynamicEntity actorA = (DynamicEntity) contact.getFixtureA().getBody().getUserData();
		DynamicEntity actorB = (DynamicEntity) contact.getFixtureB().getBody().getUserData();
		actorA.endContact(contact, actorB);
		actorB.endContact(contact, actorA);
		// Stops the shared sparks whenever any contact ends, not only the contact that started
		// them.
		_checkSparksEnd();
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
		DynamicEntity actorA = (DynamicEntity) contact.getFixtureA().getBody().getUserData();
		DynamicEntity actorB = (DynamicEntity) contact.getFixtureB().getBody().getUserData();
		actorA.preSolveContact(contact, actorB);
		actorB.preSolveContact(contact, actorA);
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}

	private void _checkHit(Contact contact, DynamicEntity actorA, DynamicEntity actorB) {
		EntityType contacterTypeA = actorA.getType();
		EntityType contacterTypeB = actorB.getType();
		boolean isSparkable = false;
		if (_sparkable.indexOf(contacterTypeA, false) != -1 &&
			_sparkable.indexOf(contacterTypeB, false) != -1) {
			_hitSparks.start(Utils.getContactPos(contact), actorA, actorB);
			isSparkable = true;
		}
		// && binds tighter than ||, so this reads as isSparkable or both types hittable. Every
		// sparkable type is also in _hittable, so the isSparkable part adds no extra cases.
		if (isSparkable || (_hittable.indexOf(contacterTypeA, false) != -1) && (_hittable.indexOf(contacterTypeB, false) != -1)) {
			long nowTime = Time.getInGameTime();
			ContactType contactType = ContactType.getByContacters(contacterTypeA, contacterTypeB);
			// A new contact type plays its sound at once. The same type plays again only after
			// _hitSoundLen, e.g. two Robot–Building hits 100 apart give one sound, while hits 300
			// apart give two.
			if (_lastContactType != contactType || (nowTime - _lastTimeHitPlay >= _hitSoundLen)) {
				// The contact point is converted from physics units to view units to position the
				// sound.
				GameFrame.getSoundManager().play(contactType.getHitSound(), Units.fromPhis(Utils.getContactPos(contact)));
				_lastTimeHitPlay = nowTime;
				_lastContactType = contactType;
			}
		}
	}

	private void _checkSparksEnd() {
		_hitSparks.stop();
	}

	public void init() {
		_hitSparks.init();
	}

	public void checkDraw() {
		_hitSparks.checkDraw();
	}
}
