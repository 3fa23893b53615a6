/*
 * Identifies which menu screen or game stage is being shown.
 */
package com.lorvevel.stages;

public enum Stages {
	MainStage,
	LevelSelect,
	Settings,
	GameStage,
	GarageStage,
	PlayerSoulStage,
	VersionStage
}
