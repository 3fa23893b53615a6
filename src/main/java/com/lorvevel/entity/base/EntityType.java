/*
 * Kinds of entities, each with a display label; the two test kinds have empty labels. setLabel
 * changes the shared constant, so every user sees the new label.
 */
package com.lorvevel.entity.base;

public enum EntityType {
	TestBall(""),
	TestPlane(""),
	Bullet("Bullet"),
	Robot("Robot"),
	Building("Building"),
	MapBorder("Map Border"),
	PlatformCorpse("Platform Corpse"),
	TowerCorpse("Tower Corpse"),
	BulletShell("Bullet Shell"),
	Artifact("Artifact"),
	Splinter("Splinter"),
	;
	private String _label;
	
	EntityType(String label) {
		_label = label;
	}
	
	public String getLabel() {
		return _label;
	}
	
	public void setLabel(String label) {
		_label = label;
	}
}
