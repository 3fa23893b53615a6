/*
 * Base scene2d stage shared by the game's screens. init builds four layer groups, adds them in the
 * order ground, entities, effects, UI so they draw bottom to top, and attaches the shared
 * renderers; addEntity and resize depend on these groups existing. Entities are tagged on add and
 * initialized at once, or queued while a physics update is running. The stage also tracks counts
 * of enemies and bases plus pause and stop flags. dispose resets the shared physics, particle,
 * stain and wheel-trace services.
 */
package com.lorvevel.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.lorvevel.ai.base.AiPathRouter;
import com.lorvevel.entity.base.Entity;
import com.lorvevel.entity.base.EntityType;
import com.lorvevel.entity.enemy.EnemyRespawn;
import com.lorvevel.entity.game.Player;
import com.lorvevel.entity.game.Robot;
import com.lorvevel.entity.game.RobotTowerRenderer;
import com.lorvevel.frame.Config;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.stains.StainsGroundRenderer;
import com.lorvevel.stains.StainsMainRenderer;
import com.lorvevel.utils.HelpTextures;

public abstract class XeStage extends Stage {
	private boolean _isPaused = false;
	protected boolean _stop = false;
	
	/**
	 * Passed to the viewport on resize; when true the camera is re-centred on the new world size.
	 */
	protected boolean _centerCameraOnResize = true;
	
	/**
	 * Root table of the menu controls, created here and added to the UI group in init.
	 */
	protected Table _mainPanel;
	
	// bad workaround. in some cases can't init entity while physics update continues
	protected Array<Entity> _initIds;
	
	// stage groups
	protected Group _groundGroup;
	protected Group _entityGroup;
	protected Group _effectsGroup;
	protected Group _uiGroup;
	
	/**
	 * Raised for each enemy robot added and lowered by enemyKilled; it has no lower bound.
	 */
	protected int _enemiesCnt = 0;
	
	protected StainsGroundRenderer _stainsGroundRenderer;
	protected StainsMainRenderer _stainsMainRenderer;
	protected RobotTowerRenderer _robotTowerRenderer;
	
	private int _basesCnt = 0;
	/**
	 * Ids of registered bases, kept next to _basesCnt so getRandBaseId can pick one.
	 */
	private Array<Integer> _basesIds = new Array<Integer>();
	
	private boolean _reduceBgSound = false;
	
	public XeStage() {
		super();
		
		_initIds = new Array<Entity>();
		
		_mainPanel = new Table();
	}
	
	/**
	 * The world size is set to the window size, so one stage unit is one pixel. The stage items
	 * are then rebuilt for that size.
	 */
	public void resize (int width, int height) {
		getViewport().setWorldSize(width, height); 
		getViewport().update(width, height, _centerCameraOnResize);
		
		_createStageItems(width, height);
	}
	
	/**
	 * Subclasses extend this to rebuild size-dependent content; the base version only rebuilds the
	 * controls.
	 */
	protected void _createStageItems(int width, int height) {
		_addControls();
	}
	
	protected void _addControls() {
		
	}
	
	/**
	 * Physics is reset before the entities are disposed. Every child of the entity group is cast
	 * to Entity, so only entities may be added to that group.
	 */
	@Override
	public void dispose() {
		GameFrame.resetPhis();
		
		for (Actor actor: getEntities()) {
			((Entity)actor).dispose();
		}
		
		GameFrame.getParticleEffects().reset();
		GameFrame.getStainsManager().reset();
		GameFrame.getWheelTraceManager().reset();
		
		super.dispose();
	}
	
	/**
	 * The user-object tag lets getEntity tell entities apart from other actors. Returns this so
	 * calls can be chained.
	 */
	public XeStage addEntity(Entity e) {
		e.setUserObject(Config.ACTOR_ENTITY);
		
		_entityGroup.addActor(e);
		
		// Entities added during a physics update are queued for checkInitEntities instead of being
		// initialized immediately.
		if (GameFrame.getPhis().updateInProgress()) {
			_initIds.add(e);
		} else {
			e.init();
		}
		
		if (e.getType() == EntityType.Robot) {
			if (((Robot)e).isEnemy()) {
				enemyAdded(e);
			}
		}
		
		return this;
	}
	
	/**
	 * Initializes the queued entities, then empties the queue. Queued entities stay uninitialized
	 * until this runs.
	 */
	public void checkInitEntities() {
		if (_initIds.size > 0) {
			for(Entity e: _initIds) {
				e.init();
			}
			
			_initIds.clear();
			return;
		}
	}
	
	/**
	 * Linear search of the entity group; returns null when no tagged entity has the id or the
	 * group is empty.
	 */
	public Entity getEntity(int id) {
		Array<Actor> actors = _entityGroup.getChildren();
		
		if (actors.size > 0) {
			for (int i = 0; i < actors.size; i++) {
				Actor actor = actors.get(i);
				
				if (actor.getUserObject() == Config.ACTOR_ENTITY) {
					Entity entity = (Entity)actor;
					
					if (entity.getId() == id) {
						return entity;
					}
				}
			}
			
			return null;
		}
		
		return null;
	}
	
	public Array<Actor> getEntities() {
		return _entityGroup.getChildren();
	}
	
	public void checkDeadEntities() {
	}
	
	public void enemyAdded(Entity e) {
		_enemiesCnt++;
	}
	
	public void enemyKilled() {
		_enemiesCnt--;
	}
	
	public boolean haveEnemies() {
		if (_enemiesCnt > 0) {
			return true;
		}
		
		return false;
	}
	
	public int getEnemiesCnt() {
		return _enemiesCnt;
	}
	
	/**
	 * Must run before addEntity or resize, since both use the groups created here. _assignGroups
	 * comes last because it attaches the renderers built just above.
	 */
	public void init() {
		GameFrame.getPhis().init();
		
		_groundGroup = new Group();
		_entityGroup = new Group();
		_effectsGroup = new Group();
		_uiGroup = new Group();
		
		GameFrame.getStainsManager().setStage(this);		
		
		_stainsGroundRenderer = new StainsGroundRenderer(		
			GameFrame.getStainsManager(), 
			GameFrame.getWheelTraceManager());		
		
		_stainsMainRenderer = new StainsMainRenderer(
			GameFrame.getStainsManager());
		
		_robotTowerRenderer = new RobotTowerRenderer();
		
		_uiGroup.addActor(_mainPanel);
		
		HelpTextures.init();
		
		_assignGroups();
	}
	
	@Override
    public boolean touchDown (int screenX, int screenY, int pointer, int button) {
		GameFrame.getCursor().touchDown();
    	return super.touchDown(screenX, screenY, pointer, button);
	}
	
	@Override
    public boolean touchUp (int screenX, int screenY, int pointer, int button) {
		GameFrame.getCursor().touchUp();
    	return super.touchUp(screenX, screenY, pointer, button);
	}
	
	/**
	 * The path router is updated before the scene is drawn. The physics draw check runs after, so
	 * it sees this frame's actors.
	 */
	@Override
	public void draw() {		
		
		GameFrame.getCursor().animateClick();
				
		AiPathRouter.update();
		
		super.draw();
		
		GameFrame.getPhis().checkDraw();		
	}
	
	public Player getPlayer()
	{
		return null;
	}
	
	/**
	 * The order of the addActor calls fixes the draw order; the path router is added last to the
	 * UI group, so it draws above the menu panel.
	 */
	protected void _assignGroups() 
	{
		_groundGroup.addActor(_stainsGroundRenderer);
		
		_effectsGroup.addActor(_stainsMainRenderer);
		_effectsGroup.addActor(_robotTowerRenderer);
		_effectsGroup.addActor(GameFrame.getParticleEffects());
		_effectsGroup.addActor(GameFrame.getAnimEffects());
		
		addActor(_groundGroup);
		addActor(_entityGroup);
		addActor(_effectsGroup);
		addActor(_uiGroup);
		
		_uiGroup.addActor(GameFrame.getPathRouter());
	}
	
	/**
	 * Uses the window size, not the stage size. Example: a 1280 by 720 window and a 400 by 300
	 * group put the group at (440, 210).
	 */
	protected void _centerUiGroup() {
		_uiGroup.setOrigin(_uiGroup.getWidth() / 2, _uiGroup.getHeight() / 2);
		
		_uiGroup.setPosition(Gdx.graphics.getWidth() / 2 - _uiGroup.getWidth() / 2, Gdx.graphics.getHeight() / 2 - _uiGroup.getHeight() / 2);		
	}
	
	public void baseAdded(int id) {
		_basesIds.add(id);
		_basesCnt++;
	}
	
	/**
	 * removeValue with identity false compares by equals, which is needed for boxed Integer ids.
	 * The count drops even when the id was not in the list.
	 */
	public void baseDestroyed(int id) {
		_basesIds.removeValue(id, false);		
		_basesCnt--;
	}
	
	public boolean haveBases() {
		if (_basesCnt > 0) {
			return true;
		}
		
		return false;
	}
	
	public int getBasesCnt() {
		return _basesCnt;
	}
	
	public Array<Integer> getBasesIds() {
		return _basesIds;
	}
	
	/**
	 * Returns a random registered base id, or 0 when there are no bases.
	 */
	public int getRandBaseId() {
		if (_basesIds.size > 0) {
			return _basesIds.get(MathUtils.random(_basesIds.size - 1));
		}
		
		return 0;
	}
	
	/**
	 * Scans the stage's top-level actors, not the entity group, for respawns tagged ACTOR_RESPAWN.
	 * Returns the first one tied to the building id, or null.
	 */
	public EnemyRespawn getRespawnForBuilding(int id) 
	{
		if (getActors().size > 0) {
			for (int i = 0; i < getActors().size; i++) {
				Actor actor = getActors().get(i);
				
				if (actor.getUserObject() == Config.ACTOR_RESPAWN) {
					EnemyRespawn respawn = (EnemyRespawn)actor;
					
					if (respawn.isForBuilding(id)) {
						return respawn;
					}
				}
			}
			
			return null;
		}
		
		return null;
	}
	
	/**
	 * Only records the flag; callers read it through isPaused.
	 */
	public void pause() {
		_isPaused = true;
	}
	
	public void unPause() {
		_isPaused = false;
	}
	
	public boolean isPaused() {
		return _isPaused;
	}
	
	/**
	 * Stopping has no undo here; MainStage.draw stops drawing once it is set.
	 */
	public void setStop() {
		_stop = true;
	}
	
	public boolean isStop() {
		return _stop;
	}
	
	/**
	 * Set by subclasses through _setReduceSound; MainStage turns it on.
	 */
	public boolean reduceBgSound() {
		return _reduceBgSound;
	}
	
	protected void _setReduceSound(boolean reduce) {
		_reduceBgSound = reduce;
	}
		
}
