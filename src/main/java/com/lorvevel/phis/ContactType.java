/*
 * Sorts a contact between two entity types into a category, and each category carries the sound
 * that is played on the hit.
 */
package com.lorvevel.phis;

import com.lorvevel.entity.base.EntityType;
import com.lorvevel.sound.SoundType;

public enum ContactType {
	Splinters								(SoundType.SplinterHitRand),
	BuildingMapBorder 						(SoundType.MetalBuildingHit1),
	ArtifactTake 							(SoundType.ArtifactTake),
	Undefined 								(SoundType.SimpleHit);

	private SoundType _hitSound;

	private ContactType(SoundType hitSound) {
		_hitSound = hitSound;
	}

	public SoundType getHitSound() {
		return _hitSound;
	}

	/**
	 * The checks run in order and the first match wins, so a Splinter hitting a Building gives
	 * Splinters. After that, any Building or MapBorder gives BuildingMapBorder, and a Robot with
	 * an Artifact in either order gives ArtifactTake. Every other pair is Undefined.
	 */
	public static ContactType getByContacters(EntityType contacterTypeA, EntityType contacterTypeB) {

		if (contacterTypeA == EntityType.Splinter || contacterTypeB == EntityType.Splinter)
			return Splinters;
		else if (contacterTypeA == EntityType.Building || contacterTypeB == EntityType.Building ||
				contacterTypeA == EntityType.MapBorder || contacterTypeB == EntityType.MapBorder )
			return BuildingMapBorder;
		else if ((contacterTypeA == EntityType.Robot && contacterTypeB == EntityType.Artifact) ||
				(contacterTypeB == EntityType.Robot && contacterTypeA == EntityType.Artifact))
			return ArtifactTake;
		else
			return Undefined;
	}
}
