/*
 * Lists the enemy AI behaviours, each with a label passed through Lang.trans when the enum loads.
 */
package com.lorvevel.ai;

import com.badlogic.gdx.math.MathUtils;
import com.lorvevel.frame.Lang;

public enum AiType {
	TrooperAi(Lang.trans("Trooper")),
	SniperAi(Lang.trans("Sniper")),
	FrontBackLineTrooperAi(Lang.trans("Distance Keeper")),
	CircleTrooperAi(Lang.trans("Surrounder"));
	
	private String _label;
	AiType(String label) {
		_label = label;
	}
	
	public String getLabel() {
		return _label;
	}
	
	public static AiType getRandType() {
		// MathUtils.random(int) includes its bound, so length - 1 picks any value with equal odds.
		return AiType.values()[MathUtils.random(AiType.values().length - 1)];
	}
}
