/*
 * Scene actor that draws the ground layer by delegating to two managers. Ground stains are drawn
 * first and wheel traces second, so the traces appear over the stains.
 */
package com.lorvevel.stains;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lorvevel.wheeltrace.WheelTraceManager;

public class StainsGroundRenderer extends Actor {
	private StainsManager _stainsManager;
	private WheelTraceManager _wheelTraceManager;
	
	public StainsGroundRenderer(StainsManager stainsManager, WheelTraceManager wheelTraceManager){
		super();
		_stainsManager = stainsManager;
		_wheelTraceManager = wheelTraceManager;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		_stainsManager.drawGroundStains(batch, parentAlpha);
		_wheelTraceManager.draw(batch, parentAlpha);
	}
}
