/*
 * Runs one playable level. init loads the level for the selected chapter and sets up path routing,
 * the player, artifacts, splinters and the enemy pointer manager, then shows the goal dialog. Each
 * draw advances the in-game time, steps physics, moves the camera to the player and checks for a
 * win or a loss. It then lays out the sidebar, draws the level ground, the stage actors and the
 * level's top layer, and finally the sidebar and goal window. Middle-button drags go to map
 * panning, left clicks and pointer motion go to the player, and scrolling switches weapons. init
 * must run before draw, because _level and _player are created there.
 */
package com.lorvevel.stages;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.lorvevel.artifact.ArtifactManager;
import com.lorvevel.entity.base.DynamicEntity;
import com.lorvevel.entity.base.Entity;
import com.lorvevel.entity.game.Player;
import com.lorvevel.entity.game.RobotDirection;
import com.lorvevel.entity.splinters.SplintersManager;
import com.lorvevel.frame.Config;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.level.Level;
import com.lorvevel.level.LevelGoal;
import com.lorvevel.log.Log;
import com.lorvevel.pointer.PointerManager;
import com.lorvevel.stages.helpers.CameraController;
import com.lorvevel.ui.GameGoalInfoDlg;
import com.lorvevel.ui.GameSidebar;
import com.lorvevel.utils.Time;
import com.lorvevel.utils.Units;

public class GameStage extends XeStage {
	/**
	 * Screen position where the middle-button drag began; _mapTranslate holds the current offset
	 * from it, with y flipped.
	 */
	private Vector2 _mapDragStart;
	private boolean _mapDrag = false;
	private Vector2 _mapTranslate;
	/**
	 * Sign of a pending zoom step: positive multiplies the camera zoom by 1.1 and negative divides
	 * it. _updateCamera applies the step and resets this to 0.
	 */
	private int _mapZoom = 0;
	private Vector2 _mapZoomTarget;

	private GameSidebar _sidebarGroup;
	/**
	 * Unscaled sidebar width, multiplied by the camera zoom when the sidebar is positioned.
	 */
	private int _sidebarWidth = 150;

	private Level _level;
	private Player _player;

	private boolean _isLevelComplete = false;
	private boolean _isGameOver = false;

	private PointerManager _pointerManager;

	private GameGoalInfoDlg _stageGoalWnd;

	/**
	 * _inGameTime grows by Time.getDelta on every draw. For TowerDefence the level is won once it
	 * reaches _gameDurationTime, which is set through its setter.
	 */
	private float _inGameTime;
	private float _gameDurationTime;

	private CameraController _camController = new CameraController();

	public GameStage() {
		_centerCameraOnResize = false;

		_sidebarGroup = new GameSidebar();

		Skin skin = GameFrame.getSkin();
		_stageGoalWnd = new GameGoalInfoDlg("", skin, "dialog");
	}

	@Override
	protected void _assignGroups() {
		super._assignGroups();
		// Added after the groups from super._assignGroups, so the sidebar sits later in the actor
		// order.
		addActor(_sidebarGroup);
	}

	@Override
	public void init() {
		super.init();

		setLevelComplete(false);

		((OrthographicCamera) getCamera()).setToOrtho(false);
		_mapDragStart = new Vector2();
		_mapTranslate = new Vector2();
		_mapZoomTarget = new Vector2();

		String levelChapterPath = "chapter-" + GameFrame.getLevelParams().getChapterId();
		_level = new Level(GameFrame.getMainAtlas(), levelChapterPath + "/" + GameFrame.getSelectedLevelFile());
		_level.init(this);
		GameFrame.getPathRouter().init(_level);
		GameFrame.getPathRouter().setShiftDebugView(false);

		Vector2 playerStartView = _level.getPlayerStartPos();
		// The level gives the start in view units. The player body needs physics units, while the
		// camera below uses the view value.
		Vector2 playerStart = Units.toPhis(playerStartView);
		_player = new Player(
				playerStart,
				Config.DEF_RT_SIZE,
				Config.DEF_RT_FRICTION,
				Config.DEF_RT_RESTITUTION,
				Config.DEF_RT_LINEAR_DAMPING,
				Config.DEF_RT_ANGULAR_DAMPING,
				Config.DEF_RT_TOWER_ROTATE_SPEED,
				RobotDirection.Up
		);
		_player.setPlatform(GameFrame.getSelectedPlatform());
		_player.setSoul(GameFrame.getPlayerSoul());
		_sidebarGroup.getPlayerDamageRenderer().init();
		addEntity(_player);

		((OrthographicCamera) getCamera()).zoom = Config.DEF_CAMERA_ZOOM;
		((OrthographicCamera) getCamera()).position.set(new Vector3(playerStartView.x, playerStartView.y, 0));

		ArtifactManager.init(this);

		SplintersManager.init(this);

		_pointerManager = new PointerManager(this);
		// _pointerManager is created only here, after _level.init and addEntity(_player) have run.
		_effectsGroup.addActor(_pointerManager);

		Time.init();

		_stageGoalWnd.show(this);
	}
	
	public void updateMenuDlgPos() {
		_sidebarGroup.updateMenuDlgPos();
	}

	private void _updateCamera() {
		// While paused, the camera keeps its position and any pending zoom request waits.
		if(isPaused())
			return;
		
		if(_mapZoom != 0) {
			float setZoom = 0.0F;
			// One step per request: at zoom 1.0, a positive request gives 1.1 and a negative one
			// about 0.909.
			if(_mapZoom > 0)
				setZoom = ((OrthographicCamera) getCamera()).zoom * Config.CAMERA_ZOOM_SPEED;
			else
				setZoom = ((OrthographicCamera) getCamera()).zoom / Config.CAMERA_ZOOM_SPEED;
			
			((OrthographicCamera) getCamera()).zoom = setZoom;
			_mapZoom = 0;
		}
		if(_mapDrag) {
			float zoom = ((OrthographicCamera) getCamera()).zoom;
			// Pans by a tenth of the drag offset per call, scaled by zoom, so the pan covers the
			// same screen distance at any zoom.
			getCamera().translate(_mapTranslate.x * Config.CAMERA_MOVE_SPEED * zoom, _mapTranslate.y * Config.CAMERA_MOVE_SPEED * zoom, 0.0F);
		}
		// The camera centres on the player, or stays where the drag moved it while the map is
		// dragged, then each axis is clamped so the visible rectangle (stage size times zoom)
		// stays inside the level. Example: stage width 800 at zoom 1 gives a half-width of 400. A
		// player at x 100 puts the camera at 400, and a player at x 1900 in a 2000-wide level
		// puts it at 1600.
		Vector3 newCamPos = _mapDrag ? new Vector3(getCamera().position)
				: new Vector3(_player.getViewPos().x, _player.getViewPos().y, 0.0F);
		
		float camZoom = ((OrthographicCamera) getCamera()).zoom;
		
		float viewHalfWidth = getWidth() * camZoom / 2;
		float viewHalfHeight = getHeight() * camZoom / 2;
		if((newCamPos.x - viewHalfWidth) <= 0.0F) {
			newCamPos.x =viewHalfWidth;
		}
		else if((newCamPos.x + viewHalfWidth) >= _level.getWidth()) {
			newCamPos.x = _level.getWidth() - viewHalfWidth;
		}
		
		if((newCamPos.y - viewHalfHeight) <= 0.0F) {
			newCamPos.y =viewHalfHeight;
		}
		else if((newCamPos.y + viewHalfHeight) >= _level.getHeight()) {
			newCamPos.y = _level.getHeight() - viewHalfHeight;
		}
		
		// Rounding keeps the camera on whole view units.
		newCamPos.x = MathUtils.round(newCamPos.x);
		newCamPos.y = MathUtils.round(newCamPos.y);

		getCamera().position.set(newCamPos);
	}

	public boolean keyDown(int keyCode) {
		return super.keyDown(keyCode);
	}

	public boolean scrolled(float amountX, float amount) {
		// Positive scroll amounts select the previous weapon and negative ones the next; the event
		// still goes on to the base stage.
		if(amount > 0)
			_player.prevWeapon();
		if(amount < 0)
			_player.nextWeapon();
		return super.scrolled(amountX, amount);
	}

	public void setCamZoom(float zoom) {
		((OrthographicCamera) getCamera()).zoom = _camController.setCamZoom(zoom);
	}

	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		boolean res = super.touchDown(screenX, screenY, pointer, button);
		// If the base stage handled the touch, the click neither starts a map drag nor reaches the
		// player.
		if(res)
			return res;
		
	    if(button == Input.Buttons.MIDDLE) {
	      _mapDrag = true;
	      _mapDragStart.set(screenX, screenY);
	    }
	    if(button == Input.Buttons.LEFT) {
	    	_player.touchDown(screenX, screenY);
	    }

		// This returns the base result, which is false here, so the event is not marked handled.
		return res;
	}

	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if(_mapDrag) {
			// The offset from the drag start has y negated, because screen y grows downward while
			// the camera is y-up.
			_mapTranslate.set(screenX - _mapDragStart.x, _mapDragStart.y - screenY);
		}
		_player.touchDragged(screenX, screenY);
		return super.touchDragged(screenX, screenY, pointer);
	}

	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Releasing any button ends the map drag.
		_mapDrag = false;
		_player.touchUp();
		return super.touchUp(screenX, screenY, pointer, button);
	}

	public boolean mouseMoved(int x, int y) {
		_player.mouseMoved(x, y);
		_mapZoomTarget.set(x, y);
		return super.mouseMoved(x, y);
	}

	private void _checkLevelComplete() {
		// After a win or loss, only the menu dialog is repositioned each frame; the checks below
		// are not repeated.
		if(isLevelComplete() || isGameOver()) {
			updateMenuDlgPos();
			return;
		}
		// Loss is tested before the goal, so a frame in which the goal is met while the player is
		// dead ends in game over.
		if(_checkGameOver()) {
			_gameOver();
			return;
		}
		
		_pointerManager.checkShow(GameFrame.getLevelGoal());
		
		// Goals not listed here have no completion condition.
		switch (GameFrame.getLevelGoal()) {
			case KillEmAll:
				if(!haveEnemies()) {
					_levelComplete();
				}
				break;
			case DestroyBase:
				if(!haveBases()) {
					_levelComplete();
				}
				break;
			case TowerDefence:
				if(_inGameTime >= _gameDurationTime) {
					_levelComplete();
				}
				break;
		}
	}

	private boolean _checkGameOver() {
		if(_player == null || _player.isDead()) {
			return true;
		}
		// In TowerDefence, losing every base is a loss, while in DestroyBase the same condition is
		// the win.
		if(GameFrame.getLevelGoal() == LevelGoal.TowerDefence && !haveBases()) {
			return true;
		}
		return false;
	}
	
	private void _levelComplete() {
		setLevelComplete(true);

		// Keeps the highest sort order reached, so replaying an earlier level does not lower it.
		if(GameFrame.getPlayerSoul().getLastLevelCompleted() < GameFrame.getLevelParams().getSortOrder())
			GameFrame.getPlayerSoul().setLastLevelCompleted(GameFrame.getLevelParams().getSortOrder());
		GameFrame.getPlayerSoul().addLevelCompleted(GameFrame.getLevelParams().getId());

		_sidebarGroup.showMenuDialog(this);
		_sidebarGroup.setLevelCompleteDlgContent();
	}

	private void _gameOver() {
		_isGameOver = true;

		_sidebarGroup.showMenuDialog(this);
		_sidebarGroup.setGameOverDlgContent();
	}

	public boolean isGameOver() {
		return _isGameOver;
	}

	private void _beforeDraw() {
		Log.time(1);
		_checkLevelComplete();
		_stageGoalWnd.updatePos();
		Log.endTime("GameStage._checkLevelComplete", 1);

		Log.time(1);
		_updateSidebar();
		Log.endTime("GameStage._updateSidebar", 1);

		Log.time(1);
		_level.prepareToDraw();
		Log.endTime("level.prepareToDraw", 1);

		Log.time(1);
		_level.drawGround();
		Log.endTime("level.drawGround", 1);
	}

	public void draw() {
		float dt = Time.getDelta();

		_inGameTime += dt;
		// Physics steps before the camera update, so the camera follows the player's position
		// after this step.
		GameFrame.getPhis().step(dt, this);
		_updateCamera();
		_beforeDraw();
		// Drawing order: the ground from _beforeDraw comes first, then the stage actors, then the
		// level's top layer and the overlays in _afterDraw.
		super.draw();
		_afterDraw();
	}

	private void _afterDraw() {
		_level.drawTop();

		Batch batch = getBatch();
		batch.begin();
		// The sidebar and goal window are drawn by hand in their own batch pass, so they appear
		// above the level's top layer. The goal window is drawn only while it is attached to a
		// stage.
		if(!_stageGoalWnd.isHideSidebar()) {
			_sidebarGroup.drawAfterAll(batch, 1.0F);
		}
		if(_stageGoalWnd.getStage() != null) {
			_stageGoalWnd.drawManual(batch, 1.0F);
		}
		batch.end();
	}

	protected void _createStageItems(int width, int height) {

	}

	private void _updateSidebar() {
		float camZoom = ((OrthographicCamera)getCamera()).zoom;
		float viewHalfWidth = getWidth() * camZoom / 2;
		float viewHalfHeight = getHeight() * camZoom / 2;
		
		// Scale and offsets grow with zoom, so the sidebar keeps its on-screen size and stays at
		// the top-right of the visible area. Example: at zoom 2 the scale is 1.0 and x is the
		// camera x plus the stage width minus 150.
		float scaleSidebar = Config.SIDEBAR_SCALE * camZoom;
		float scaleWidth = _sidebarWidth * camZoom;
		_sidebarGroup.setPosition(getCamera().position.x + viewHalfWidth - scaleWidth / 2, getCamera().position.y + viewHalfHeight);
		_sidebarGroup.setScaleX(scaleSidebar);
		_sidebarGroup.setScaleY(scaleSidebar);
	}
	
	public TextureAtlas getMainAtlas() {
		return GameFrame.getMainAtlas();
	}

	public void dispose() {
		// The level is released before super.dispose runs.
		_level.dispose();
		super.dispose();
	}

	public Player getPlayer() {
		return _player;
	}

	public void resize(int width, int height) {
		_sidebarGroup.resize(width, height);
		super.resize(width, height);
	}

	public boolean isLevelComplete() {
		return _isLevelComplete;
	}

	public void setLevelComplete(boolean isLevelComplete) {
		this._isLevelComplete = isLevelComplete;
	}

	public float getGameDurationTime() {
		return _gameDurationTime;
	}

	public void setGameDurationTime(float gameDurationTime) {
		_gameDurationTime = gameDurationTime;
	}

	public float getInGameTime() {
		return _inGameTime;
	}

	public void setInGameTime(float inGameTime) {
		_inGameTime = inGameTime;
	}

	public GameSidebar getSidebar() {
		return _sidebarGroup;
	}

	public PointerManager getPointerManager() {
		return _pointerManager;
	}

	public void enemyAdded(Entity enemy) {
		super.enemyAdded(enemy);
		// This is null until init creates it, so enemies added earlier get no pointer. The cast
		// requires every enemy to be a DynamicEntity.
		if(_pointerManager != null)
			_pointerManager.create((DynamicEntity) enemy);
	}
}
