/*
 * Makes the trooper circle its target while attacking. A ring of twelve offsets around the target
 * is built once. When circling begins, the robot heads for the nearest offset, then steps to each
 * next one in turn. It moves on early when it reaches a point, or when six seconds pass without
 * reaching it. Ending a pursuit clears the start flag, so the nearest point is searched again.
 */
package com.lorvevel.ai;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.lorvevel.entity.base.DynamicEntity;
import com.lorvevel.entity.enemy.Enemy;
import com.lorvevel.utils.Time;
import com.lorvevel.utils.Units;

public class CircleTrooperAi extends TrooperAi {
	private float _holdCircleRadius;
	private Array<Vector2> _surroundPath;
	private int _surroundNum;
	private boolean _surroundStarted;
	private int _surroundToPoint;
	private float _timeToGetPoint;
	private float _maxTimeToGetPoint;
	
	public CircleTrooperAi(Enemy robot) {
		super(robot);
		// The ring radius is two thirds of the attack distance; for example, 300 gives 300 - 100 =
		// 200.
		_holdCircleRadius = _minTargetLen - _minTargetLen/3.0f;
		_surroundNum = 12;
		_surroundPath = new Array<Vector2>();
		_surroundStarted = false;
		_surroundToPoint = 0;
		_timeToGetPoint = 0;
		_maxTimeToGetPoint = 6;
		_initSurroundPath();
	}
	
	private void _initSurroundPath() {
		_surroundPath.clear();
		
		float x,y;
		// Points sit 30 degrees apart for 12 points, starting on the +x axis, and are stored
		// relative to the target.
		float angleInc = MathUtils.PI2/_surroundNum; 
		for(int i = 0; i < _surroundNum; ++i) {
			x = MathUtils.cos(i * angleInc) * _holdCircleRadius;
			y = MathUtils.sin(i * angleInc) * _holdCircleRadius;
			_surroundPath.add(new Vector2(x, y));
		}
	}
	
	@Override
	public void attackTarget() {
		super.attackTarget();
		_moveSurround();
	}
	
	private void _moveSurround() {
		DynamicEntity target = getTarget();
		if(target != null) {
			Vector2 targetPos = target.getPos();
			if(_surroundStarted == false) {
				_detectNearestSurroundPoint(targetPos);
				_surroundStarted = true;
			}
			// The offset is copied before adding, so the stored ring is not shifted by the target
			// position.
			Vector2 surroundPos = new Vector2(_surroundPath.get(_surroundToPoint)).add(targetPos);
			if (_robot.isInPoint(surroundPos)) {
				_setNewPoint(targetPos, surroundPos);
			} else {
				_timeToGetPoint += Time.getDelta();
				if(_timeToGetPoint > _maxTimeToGetPoint) {
					_setNewPoint(targetPos, surroundPos);
				}
			}
			_robot.moveTo(surroundPos);
		}
	}
	
	private void _setNewPoint(Vector2 targetPos, Vector2 surroundPos) {
		++_surroundToPoint;
		if(_surroundToPoint >= _surroundPath.size) {
			_surroundToPoint = 0;
		}
		_timeToGetPoint = 0;
		// Updates the caller's vector in place, so the moveTo that follows heads for the new point
		// in the same frame.
		surroundPos.set(_surroundPath.get(_surroundToPoint)).add(targetPos);
	}
	
	private void _detectNearestSurroundPoint(Vector2 targetPos) {
		Vector2 pos = _robot.getPos();
		int i = 0;
		float minDist = 999999.0f;
		for(Vector2 p : _surroundPath) {
			// Compares squared distances, so no square root is needed; on a tie the earlier point
			// wins.
			float len = new Vector2(p).add(targetPos).sub(pos).len2();
			if(len < minDist) {
				_surroundToPoint = i;
				minDist = len;
			}
			++i;
		}
	}
	
	@Override
	public void drawDebug(ShapeRenderer shapes) {
		super.drawDebug(shapes);
		DynamicEntity target = getTarget();
		if(target != null) {
			Vector2 targetPos = target.getPos();
			shapes.setColor(Color.RED);
			shapes.set(ShapeType.Line);
			float[] vertices = new float[_surroundPath.size * 2];
			int i = 0;
			for(Vector2 p : _surroundPath) {
				vertices[i++] = Units.fromPhis(p.x + targetPos.x);
				vertices[i++] = Units.fromPhis(p.y + targetPos.y);
			}
			shapes.polygon(vertices);
		}
	}
	
	@Override
	protected void _stopPursuit() {
		// This runs before super clears _pursuit, so the circle restarts only when a pursuit
		// actually ends, not on every attack frame.
		if(_pursuit) {
			_surroundStarted = false;
			_timeToGetPoint = 0;
		}
		super._stopPursuit();
	}
}
