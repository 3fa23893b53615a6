/*
 * Queue that spreads path work over frames. Robots add their ids, and each update computes paths
 * for at most 50 of them. For each, it writes into that robot's _aStarPath, calls resetPath, and
 * then removes the front of the queue.
 */
package com.lorvevel.ai.base;

import com.badlogic.gdx.utils.Array;
import com.lorvevel.entity.base.DynamicEntity;
import com.lorvevel.entity.enemy.Enemy;
import com.lorvevel.entity.game.Robot;
import com.lorvevel.frame.GameFrame;

public abstract class AiPathRouter {
	// id
	private static Array<Integer> _ids = new Array<Integer>();
	private static int _calcPerStep = 50;
	
	public static void add(int id) {
		_ids.add(id);
	}
	
	public static void update() {
		if(_ids.size > 0) {
			int calcTo = _ids.size > _calcPerStep ? _calcPerStep : _ids.size;
			for(int i = 0; i < calcTo; ++i) {
				Robot original = (Robot)GameFrame.getStageManager().get().getEntity(_ids.get(i));
				// Ids whose entity is no longer on the stage are skipped.
				if(original != null) {
					Ai originalAi = ((Enemy)original).getAi();
					DynamicEntity target = originalAi.getTarget();
					if(target != null) {
						originalAi.getAStarPath().clear();
						GameFrame.getPathRouter().calcPath(original.getViewPos(), target.getViewPos(), originalAi.getAStarPath());
						originalAi.resetPath();
					}
				}
			}
			_ids.removeRange(0, calcTo - 1);
		}
	}
}
