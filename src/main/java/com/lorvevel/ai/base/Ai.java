/*
 * Runs each enemy's decisions. Every drive call clears the cached distances and checks whether the
 * target lies in view. Without sight the robot patrols and sweeps its turret; with sight it fires
 * through the _tryHitTarget hook while it has ammo, and otherwise rams or retreats. Pursuit does
 * not compute paths here: it queues the robot id with AiPathRouter, which later fills _aStarPath
 * and calls resetPath to turn tiles into PathPoints to walk.
 */
package com.lorvevel.ai.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.lorvevel.ai.pathfind.FlatTiledNode;
import com.lorvevel.ai.pathfind.TiledSmoothableGraphPath;
import com.lorvevel.entity.base.DynamicEntity;
import com.lorvevel.entity.enemy.Enemy;
import com.lorvevel.entity.game.Robot;
import com.lorvevel.frame.Config;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.level.LevelGoal;
import com.lorvevel.log.Log;
import com.lorvevel.stages.GameStage;
import com.lorvevel.utils.Time;
import com.lorvevel.utils.Units;

public abstract class Ai {
	/**
	 * Codes for _avoidTargetAlgo, where 0 means no strategy has been chosen yet.
	 */
	public final static short RAM = 1;
	public final static short RETREAT = 2; 
	
	protected Array<Vector2> _patrolPath = new Array<Vector2>();
	protected boolean _seeTarget = false;
	protected boolean _patrol = false;
	protected boolean _patrolView = true;
	protected Enemy _robot;
	protected int _isInPoint = 0;
	protected int _moveToPoint = 0;
	protected float _towerRotate = 0;
	protected float _fireAccuracy;
	protected float _maxFireAccuracy;
	protected float _aimAccuracySpeed;
	protected boolean _attackTarget = false;
	protected float _accuracy;
	/**
	 * The distance is computed at most once per drive call, because drive clears these flags
	 * first.
	 */
	private boolean _distToTargetUpdated = false;
	protected float _distToTarget;
	private boolean _distToTarget2Updated = false;
	protected float _distToTarget2;
	protected float _fireDispersion;
	protected Array<PathPoint> _path;
	protected boolean _pursuit;
	protected float _updatePathTime; // Время с последнего обновления пути до цели
	private DynamicEntity _target;
	/**
	 * Tile path filled by AiPathRouter; _path holds its copy in world coordinates.
	 */
	private TiledSmoothableGraphPath<FlatTiledNode> _aStarPath;
	/**
	 * Keeps this robot from being queued again before its pending path is computed.
	 */
	private boolean _waitingQueueForAStarPath = false;
	protected boolean _haveBullets;
	protected int _avoidTargetAlgo;
	
	public Ai(Enemy robot) {
		_robot = robot;
		_maxFireAccuracy = 4;
		_fireAccuracy = _maxFireAccuracy;
		_towerRotate = _robot.getTower().getAngle();
		_path = new Array<PathPoint>();
		_pursuit = false;
		_updatePathTime = 0;
		_aStarPath = new TiledSmoothableGraphPath<FlatTiledNode>();
		_haveBullets = true;
		_avoidTargetAlgo = 0;
	}
	
	public float getDistToTarget() {
		if(!_distToTargetUpdated) {
			// mulAdd with -1 subtracts the robot position; the call needs a non-null target.
			_distToTarget  = (new Vector2(this.getTarget().getPos()).mulAdd(_robot.getPos(), -1)).len();
			_distToTargetUpdated = true;
		}
		return _distToTarget;
	}
	
	public float getDistToTarget2() {
		if(!_distToTarget2Updated) {
			_distToTarget2  = (new Vector2(this.getTarget().getPos()).mulAdd(_robot.getPos(), -1)).len2();
			_distToTarget2Updated = true;
		}
		return _distToTarget2;
	}
	
	/**
	 * Once the target is seen it stays seen until setSeeTarget changes it. Otherwise the method
	 * tests each view point against the target's first fixture, then each target vertex against
	 * the triangle of the first three view points.
	 */
	protected boolean _checkSeeTarget() {
		if (_seeTarget)
			return _seeTarget;

		DynamicEntity target = getTarget();
		if(target != null &&  target.getBody() != null) {
			Fixture targetFixture = target.getBody().getFixtureList().get(0);
			Array<Vector2> view = _robot.getView();
			for(Vector2 viewPoint : view) {
				if(targetFixture.testPoint(viewPoint)) {
					_seeTarget = true;
					return true;
				}
			}
		
			PolygonShape playerShape  = (PolygonShape) targetFixture.getShape();
			int playerVertNum = playerShape.getVertexCount();
			
			for(int i = 0; i < playerVertNum; ++i) {
				Vector2 vert = new Vector2();
				playerShape.getVertex(i, vert);
				// The vertices are local to the body, so they are converted to world coordinates
				// before the triangle test.
				vert.set(target.getBody().getWorldPoint(vert));
				if(Intersector.isPointInTriangle(vert, view.get(0), view.get(1), view.get(2))) {
					_seeTarget = true;
					return true;
				}
			}
		}
		
		return false;
	}
	
	public void drive() {
		_distToTargetUpdated = false;
		_distToTarget2Updated = false;
		_attackTarget = false;

		_checkSeeTarget();
		_robot.setAlarm(_seeTarget);

		if(!_seeTarget) {
			if (_patrol)
				patrol();
			if (_patrolView)
				patrolView();

			_stopPursuit();
		} else {
			reactForTarget();
		}
	}

	public void reactForTarget() {
		_haveBullets = _robot.getCurrentBullets() > 0;
		if(_haveBullets) {
			_tryHitTarget();
		} else {
			_tryAvoidTarget();
		}
	}
	
	/**
	 * Hook run while ammo remains; subclasses decide here whether to pursue or attack.
	 */
	protected void _tryHitTarget() {

	}
	
	protected void _tryAvoidTarget() {
		// The strategy is picked once and then kept; random(1, 2) includes both ends, so RAM and
		// RETREAT have equal odds.
		if(_avoidTargetAlgo == 0) {
			_avoidTargetAlgo = MathUtils.random(1, 2);
		}

		switch(_avoidTargetAlgo) {
		case RAM:
			goToRam();
			break;
		case RETREAT:
			retreat();
			break;
		}
	}

	public void attackTarget() {
		Log.time(10);
		if(_robot.getTower().getWeapon().checkCanFire()) {
			DynamicEntity target = getTarget();
			Vector2 targetPos = new Vector2(target.getPos());
			
			getDistToTarget();
			_fireDispersion = _accuracy > 0.0f ? _distToTarget / _accuracy : _fireAccuracy;
			// Jitters the aim point evenly within a square of half-side _fireDispersion around the
			// target.
			targetPos.x = MathUtils.random(targetPos.x - _fireDispersion,
										   targetPos.x + _fireDispersion);
			targetPos.y = MathUtils.random(targetPos.y - _fireDispersion,
										   targetPos.y + _fireDispersion);
	
			// aimOn takes view units, so the physics position is converted first.
			_robot.aimOn(Units.fromPhis(targetPos));
			_robot.fire();
		}
		Log.endTime("Attack target", 10);

		_attackTarget = true;
		// Attacking ends any pursuit, which also resets the path timer.
		_stopPursuit();
	}

	protected void _stopPursuit() {
		_pursuit = false;
		_updatePathTime = 0;
	}

	public void pursuitTarget() {
		_pursuit = true;
		Log.time(10);
		_buildPathToTarget(getTarget().getPos());
		Log.endTime("Calc path", 10);

		for(PathPoint point : _path) {
			// Points within half a tile are marked passed, and the robot heads for the first
			// unpassed point only.
			if(_robot.isInPoint(point, GameFrame.getPathRouter().getTileMeters() / 2.0f)) {
				point.setPassed(true);
			} else if(!point.isPassed()) {
				_robot.moveTo(point);
				break;
			}
		}
	}

	public Robot getRobot() {
		return _robot;
	}

	public TiledSmoothableGraphPath<FlatTiledNode> getAStarPath() {
		return _aStarPath;
	}
	
	public void resetPath() {
		_path.clear();
		float tileSize = GameFrame.getPathRouter().getTileMeters();
		for(FlatTiledNode node : _aStarPath.nodes) {
			// Each tile index becomes its centre in metres; for example, tile (3, 5) with 0.5 m
			// tiles gives (1.75, 2.75).
			_path.add(new PathPoint(node.x * tileSize + tileSize/2.0f, node.y * tileSize + tileSize/2.0f));
		}
		_waitingQueueForAStarPath = false;
	}
	
	protected void _buildPathToTarget(Vector2 target) {
		_updatePathTime += Time.getDelta();
		// A path is requested when none exists or after 3 seconds; the timer resets even while a
		// request is still pending.
		if(_path.size == 0 || _updatePathTime > Config.AI_UPDATE_PATH_TIME) {
			if(!_waitingQueueForAStarPath) {
				AiPathRouter.add(_robot.getId());
				_waitingQueueForAStarPath = true;
			}
			_updatePathTime = 0;
		}
	}
	
	public DynamicEntity getTarget() {
		// A living cached target is reused. In tower defence the base becomes the target and
		// counts as seen; otherwise the player is returned without being cached.
		if(_target != null && !_target.isDead()) return _target; 
		
		if(GameFrame.getLevelGoal() == LevelGoal.TowerDefence) {
			GameStage stage = ((GameStage)_robot.getStage());
			_target = (DynamicEntity) stage.getEntity(stage.getRandBaseId());
			if(_target != null && !_target.isDead()){
				_seeTarget = true;
				return _target;
			}
		}
		return ((GameStage)_robot.getStage()).getPlayer();
	}

	public void patrol() {
		// Moves to the next waypoint on arrival and wraps to the first, so the path loops.
		if (_robot.isInPoint(_patrolPath.get(_moveToPoint))) {
			_moveToPoint++;
			if (_moveToPoint >= _patrolPath.size) {
				_moveToPoint = 0;
			}
		}
		_robot.moveTo(_patrolPath.get(_moveToPoint));
	}

	public void patrolView() {
		// At this step a full turn takes about 256 calls before the angle wraps to 0.
		_towerRotate += Config.DEF_PATROL_TOWER_ROTATE_SPEED;
		if (_towerRotate > MathUtils.PI2) {
			_towerRotate = 0;
		}
		_robot.getTower().rotate(_towerRotate);
	}

	public void setPatrolPath(float[] points) {
		// Expects x,y pixel pairs (even length), each converted to physics units.
		for(int i = 0; i < points.length; i += 2) {
			_patrolPath.add(Units.toPhis(points[i], points[i + 1]));
		}
		_patrol = true;
	}

	public void drawDebug(ShapeRenderer shapes) {
		shapes.setColor(Color.RED);
		if (_patrol) {
			float[] verts = new float[_patrolPath.size * 2];
			int i = 0;
			for (Vector2 point : _patrolPath) {
				verts[i] = Units.fromPhis(point.x);
				i++;
				verts[i] = Units.fromPhis(point.y);
				i++;
			}
			shapes.polygon(verts);
		}

		if (_attackTarget) {
			DynamicEntity player = getTarget();
			Vector2 playerViewPos = player.getViewPos();
			shapes.circle(playerViewPos.x, playerViewPos.y,
					Units.fromPhis(_fireDispersion));
		}

		// Fills each tile of _aStarPath with translucent red; blending is enabled so the alpha
		// shows.
		if(_pursuit) {
			Gdx.graphics.getGL20().glEnable(GL20.GL_BLEND);
			
			shapes.set(ShapeType.Filled);
			shapes.setColor(new Color(1, 0, 0, 0.3f));
			float tileSize = GameFrame.getPathRouter().getTileSize();
			
			for(FlatTiledNode node : _aStarPath) {
				shapes.rect(node.x * tileSize, node.y * tileSize, tileSize, tileSize);
			}
			shapes.set(ShapeType.Line);
			
		}
	}

	public void setSeeTarget(boolean see) {
		_seeTarget = see;
	}

	public boolean isSeeTarget() {
		return _seeTarget;
	}

	public void setTarget(DynamicEntity target) {
		_target = target;
	}
	
	public void goToRam() {
		DynamicEntity target = getTarget();
		if(target != null) {
			_robot.moveTo(target.getPos());
		}
	}
	
	public void retreat() {
		DynamicEntity target = getTarget();
		if(target != null) {
			// The destination is the target-to-robot offset multiplied by 999.
			_robot.moveTo(new Vector2(_robot.getPos()).sub(target.getPos()).scl(999.0f));
		}
	}

	public float getAccuracy() {
		return _accuracy;
	}
	
	/**
	 * Hook for subclasses, called when the robot's soul changes; it does nothing here.
	 */
	public void onSoulUpdate() {
		
	}
}
