/*
 * Static spawner: after init stores the stage, create rolls whether to drop an artifact at a
 * position and, if so, picks its type by weighted roll and adds it to that stage.
 */
package com.lorvevel.artifact;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.lorvevel.frame.Config;
import com.lorvevel.stages.GameStage;

import java.util.Arrays;
import java.util.Comparator;

public abstract class ArtifactManager {
	private static int _chance; //Chance out of 100 that an artifact is created
	private static GameStage _stage;
	
	public static final void init(GameStage stage){
		_chance = Config.ARC_BASE_CHANCE;
		_stage = stage;
	}
	
	public static final void create(Vector2 pos){
		// MathUtils.random(100) returns 0 to 100 inclusive, so with _chance 100 this test always
		// passes.
		int baseCoin =  MathUtils.random(100);
		
		if (baseCoin <= _chance){
			int artifactCoin =  MathUtils.random(100);
			
			ArtifactType[] types = ArtifactType.values();
			// Sorted by weight, largest first. The object sort is stable, so equal weights keep
			// enum order: Health comes before Cannon.
			Arrays.sort(types, new Comparator<ArtifactType>(){
				public int compare(ArtifactType o1, ArtifactType o2) {
					if (o1.getChance() > o2.getChance())
						return -1;
					else if (o1.getChance() < o2.getChance())
						return 1;
					else
						return 0;
				}
			});
			
			// Cumulative bands over the sorted weights 25, 25, 20, 15, 8, 5, 2. A roll of 0 to 25
			// gives Health, 26 to 50 gives Cannon, and so on up to 98 to 100 for TimeFast.
			int chanceAccum = 0;
			for (ArtifactType type: types){
				if (artifactCoin <= type.getChance() + chanceAccum){
					Artifact artifact = new Artifact(pos, type);
					_stage.addEntity(artifact);
					return;
				}else
					chanceAccum += type.getChance();
			}
		}
	}
}
