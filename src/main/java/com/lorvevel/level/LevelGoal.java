/*
 * Three level goals. getByName returns the constant whose name matches exactly and
 * case-sensitively, or null. The other two methods return translated text through Lang.trans: a
 * long description and a short label.
 */
package com.lorvevel.level;

import com.lorvevel.frame.Lang;

public enum LevelGoal {
	KillEmAll,
	DestroyBase,
	TowerDefence;

	public static LevelGoal getByName(String name) {
		for (LevelGoal goal: LevelGoal.values()) {
		    if (goal.toString().equals(name))
		    	return goal;
		}
		return null;
	}
	
	public static String getGoalDescription(LevelGoal goal) {
		String res = "";
		switch (goal) {
			case KillEmAll:
				res = Lang.trans("Kill em All!");
				break;
			case DestroyBase:
				res = Lang.trans("It's time to destroy all bases - and stage will be cleared!");
				break;
			case TowerDefence:
				res = Lang.trans("Defend your base, or it will be destroyed - and you lost!");
				break;
		}		
		return res;
	}

	public static String getGoalLabel(LevelGoal goal) {
		String res = "";
		switch (goal) {
			case KillEmAll:
				res = Lang.trans("Kill em All");
				break;
			case DestroyBase:
				res = Lang.trans("Destroy Base");
				break;
			case TowerDefence:
				res = Lang.trans("Tower Defence");
				break;
		}		
		return res;
	}
	
}
