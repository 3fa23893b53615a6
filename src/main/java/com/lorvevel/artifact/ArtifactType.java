/*
 * Artifact kinds, each with the atlas region name used for its sprite and a spawn weight. The
 * weights sum to 100, which matches the 0 to 100 roll in ArtifactManager.
 */
package com.lorvevel.artifact;

public enum ArtifactType {
	Health("artifact-health", 25),
	BigHealth("artifact-big-health", 15),
	Cannon("artifact-cannon", 25),
	Minigun("artifact-minigun", 20),
	Battering("artifact-battering", 5),
	TimeSlow("artifact-time-slow", 8),
	TimeFast("artifact-time-fast", 2);
	
	
	private String _textureName;
	private int _chance; //weight used when picking which artifact is created
	
	private ArtifactType(String textureName, int chance){
		_textureName = textureName;
		_chance = chance;
	}
	
	public String getTextureName(){
		return _textureName;
	}
	
	public int getChance(){
		return _chance;
	}
}
