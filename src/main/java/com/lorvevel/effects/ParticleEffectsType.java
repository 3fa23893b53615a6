/*
 * Names each particle effect and the .p file that ParticleEffects loads from res/effects/particle;
 * pools are keyed by these constants.
 */
package com.lorvevel.effects;

public enum ParticleEffectsType {
	CanonSmoke("canon-smoke.p"),
	CrashSmoke("crash.p"),
	SimpleFire("simple-fire.p"),
	SimpleSquareFire("simple-square-fire.p"),
	SmallSquareFire("small-square-fire.p"),
	EndlessSimpleFire("endless-simple-fire.p"),
	Dust("dust.p"),
	Sparks("sparks.p"),
	;
	
	private String _fileName;
	
	ParticleEffectsType(String fileName) {
		_fileName = fileName;
	}
	
	public String getFileName() {
		return _fileName;
	}
}
