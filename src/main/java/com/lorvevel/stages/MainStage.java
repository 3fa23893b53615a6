/*
 * Runs the animated menu backdrop and hosts whichever menu panel is selected. It lays out a tiled
 * floor framed by rotated border and corner images, puts physics walls along the inner edge of
 * that frame, and spawns two robots with very high health and ammunition that fight each other.
 * init must run before the first resize, because resize leads to _createStageItems, which uses the
 * textures and groups that init creates. Hovering the mouse over a robot shows a small non-modal
 * dialog with that robot's stats next to the cursor. Each draw steps the shared physics with the
 * frame delta unless the stage is stopped.
 */
package com.lorvevel.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.lorvevel.entity.enemy.Enemy;
import com.lorvevel.entity.enemy.EnemyType;
import com.lorvevel.entity.game.MapBorder;
import com.lorvevel.entity.game.Robot;
import com.lorvevel.frame.Config;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.frame.Lang;
import com.lorvevel.platform.PlatformType;
import com.lorvevel.soul.EnemySoul;
import com.lorvevel.stages.helpers.GarageStageControls;
import com.lorvevel.stages.helpers.LevelSelectStageControls;
import com.lorvevel.stages.helpers.MainStageControls;
import com.lorvevel.stages.helpers.PlayerSoulControls;
import com.lorvevel.stages.helpers.SettingsStageControls;
import com.lorvevel.stages.helpers.StageControls;
import com.lorvevel.stages.helpers.VersionStageControls;
import com.lorvevel.utils.Time;
import com.lorvevel.utils.Units;
import com.lorvevel.weapon.WeaponType;

public class MainStage extends XeStage{	
	/**
	 * Textures loaded in _initBg and released in dispose; the border width also sets the work
	 * padding.
	 */
	private Texture _bgImgTexture;
	private Texture _borderTexture;
	private Texture _borderCornerTexture;
	private Texture _bgTile;
	
	/**
	 * Every tile, border and corner image currently in _bgGroup, kept so a resize can remove them
	 * before building new ones.
	 */
	private Array<Image> _borderImgs;
	
	/**
	 * The four wall entities on the inner edge of the frame, replaced on every resize.
	 */
	private Array<MapBorder> _mapBorders;
	
	private Group _bgGroup;
	
	/**
	 * Entity ids of the spawned robots; mouseMoved hit-tests only these.
	 */
	private Array<Integer> _dummyEnemiesId = new Array<Integer>();
	
	/**
	 * One dialog reused for every hovered robot; the flag and id below let show and hide skip work
	 * when nothing has changed.
	 */
	private Dialog _robotInfoWnd;
	private boolean _robotInfoWndVisible = false;
	private int _robotInfoWndId = 0;
	
	private StageControls _controls;
	
	/**
	 * Selects which controls class _addControls builds; it starts as the main menu.
	 */
	private Stages _buildInStage;

	
	/**
	 * The info dialog is created here, before init, so mouseMoved always has one to show.
	 */
	public MainStage() {
		_buildInStage = Stages.MainStage;
		
		_mapBorders = new Array<MapBorder>();
		_createRobotInfoWnd();
		
		_setReduceSound(true);
	}
	
	/**
	 * The background group is added before the base groups, and a stage draws its actors in order,
	 * so the backdrop sits under ground, entities, effects and UI.
	 */
	@Override
	protected void _assignGroups() {
		addActor(_bgGroup);
		
		super._assignGroups();
	}
	
	/**
	 * _bgGroup must exist before super.init, which calls _assignGroups and adds it. _initBg must
	 * run before _initEnemies because spawn bounds use getWorkPadding, which reads the border
	 * texture.
	 */
	@Override
	public void init() {
		_bgGroup = new Group();
		
		super.init();
		
		_initBg();
		_initEnemies();
		
		GameFrame.getPathRouter().setShiftDebugView(true);
		GameFrame.getPathRouter().init(20, 20);
	}
	
	/**
	 * Switches the menu panel at once by rebuilding the controls.
	 */
	public void setBuildInStage(Stages stage) {
		_buildInStage = stage;
		
		_addControls();
	}
	
	/**
	 * Empties and detaches the shared main panel, lets the chosen controls class fill it, then
	 * puts it back in the UI group and centres that group. GameStage has no case of its own, so it
	 * falls through to the main menu controls.
	 */
	@Override
	// pos Controls centered
	protected void _addControls() {
		_mainPanel.clear();
        _mainPanel.remove();
        
        switch(_buildInStage) {
        case LevelSelect:
        	_controls = new LevelSelectStageControls(this);
        	break;
        case Settings:
        	_controls = new SettingsStageControls(this);
        	break;
        case GarageStage:
        	_controls = new GarageStageControls(this);
        	break;
        case PlayerSoulStage:
        	_controls = new PlayerSoulControls(this);
        	break;
        case VersionStage:
        	_controls = new VersionStageControls(this);
        	break;
        	
        case MainStage:
        default:
        	_controls = new MainStageControls(this);
        	break;
        }
        
        _controls.createControls(_mainPanel);
        
        _uiGroup.addActor(_mainPanel);
        
        _centerUiGroup();
	}
	
	/**
	 * Example: an 800 px stage with a 32 px wide border texture gives 800 - 64 = 736.
	 */
	public float getWorkWidth() {
		return getWidth() - 2 * getWorkPadding();
	}
	
	public float getWorkPadding() {
		return _borderTexture.getWidth();
	}
	
	/**
	 * Loads the textures only; the images are built in _addBg when a size is known.
	 */
	protected void _initBg() {
		_borderImgs = new Array<Image>();
		_bgImgTexture = new Texture(Gdx.files.internal("res/interface/bg.png"));
		_borderTexture = new Texture(Gdx.files.internal("res/interface/bg-left-border.png"));
		_borderCornerTexture = new Texture(Gdx.files.internal("res/interface/bg-left-top-corner.png"));
		_bgTile = new Texture(Gdx.files.internal("res/interface/bg-tile.png"));
	}
	
	/**
	 * Rebuilds the backdrop for a width by height area in stage pixels. Tiles start at the origin
	 * and step by the tile width, so the last row and column may run past the edges.
	 */
	protected void _addBg(int width, int height) {
		if (_borderImgs.size > 0) {
			for(Image img: _borderImgs) {
				img.remove();
			}
			_borderImgs.clear();
		}
		
		float tileSize = _bgTile.getWidth();
		
		for(int x = 0; x < width; x = (int)(x + tileSize)) {
			for(int y = 0; y < height; y = (int)(y + tileSize)) {
				Image img = new Image(_bgTile);
				img.setX(x);
				img.setY(y);
				
				_borderImgs.add(img);
			}
		}		
		
				
		// Border strips are laid along each edge in steps of the texture height. Images rotate
		// about their bottom-left origin, so each rotated strip is shifted to land back inside the
		// edge it covers.
		float len = _borderTexture.getHeight();
		
		// top and bottom borders
		for(float x = 0; x <= width; x += len) {
			// A 90 degree turn swings the strip to the left of its anchor, so it is anchored at x
			// + len to cover x to x + len along the bottom edge. The -90 degree copy at y = height
			// hangs down inside the top edge.
			Image img = new Image(_borderTexture);
			img.setX(x + len);
			img.setY(0);
			img.rotateBy(90f);
			
			_borderImgs.add(img);
			
			Image img2 = new Image(_borderTexture);
			img2.setX(x);
			img2.setY(height);
			img2.rotateBy(-90f);
			
			_borderImgs.add(img2);		
		}
		
		// left right
		for(int y = 0; y < height; y = (int)(y + len)) {
			// The left strip is unrotated. The right strip is turned 180 degrees, which flips it
			// down and to the left of its anchor, so it is anchored at (width, y + len).
			Image img = new Image(_borderTexture);
			img.setX(0);
			img.setY(y);
			
			_borderImgs.add(img);
			
			Image img2 = new Image(_borderTexture);
			img2.setX(width);
			img2.setY(y + len);
			img2.rotateBy(180f);
			
			_borderImgs.add(img2);
		}				
		
		
		// Indexed in the order the corner loops run, x outer and y inner: bottom-left 0, top-left
		// -90, bottom-right -270 (the same as +90), top-right -180. Reordering either the array or
		// the loops would point the corners the wrong way.
		float[] rotations = {
			0f, 
			-90f,
			-270f,
			-180f
		};
		
		// corners
		int i = 0;
		for(int x = 0; x < 2; x++) {
			for(int y = 0; y < 2; y++) {
				Image img = new Image(_borderCornerTexture);
				img.setX(x * width);
				img.setY(y * height);
				img.rotateBy(rotations[i++]);
				
				_borderImgs.add(img);				
			}
		}
		
		// The images are added only after all are built, so _bgGroup holds exactly the current
		// set.
		for(Image img: _borderImgs) {
			_bgGroup.addActor(img);
		}
	}
	
	/**
	 * Releases the four textures this stage owns before the base class resets the shared services
	 * and entities.
	 */
	@Override
	public void dispose() {
		_bgImgTexture.dispose();
		_borderTexture.dispose();
		_borderCornerTexture.dispose();		
		_bgTile.dispose();
		
		super.dispose();
	}
	
	/**
	 * Called on every resize: the backdrop and walls are rebuilt for the new size before the base
	 * class rebuilds the controls.
	 */
	@Override
	protected void _createStageItems(int width, int height) {
		_addBg(width, height);
		_initMapBorders(width, height);
		
		super._createStageItems(width, height);
	}
	
	@Override
	public void draw() {		
		// A stopped stage skips physics and all rendering, including the base draw.
		if (isStop()) {
			return;
		}
		
		float dt = Time.getDelta();
		GameFrame.getPhis().step(dt, this);	
		
		super.draw();
	}
	
	/**
	 * Spawns two robots inside the padded work area. Their health and ammunition are set very high
	 * so they can keep fighting each other in the background.
	 */
	private void _initEnemies() {
		final float maxHpForAll = 999999;
		final int maxAmmunitionForAll = 999999;
		final int maxLevel = 20;
		final int enemyCnt = 2;
		float padding = getWorkPadding();
		
		Array<Enemy> enemies = new Array<Enemy>();
		
		WeaponType[] allowedWeapons = new WeaponType[]{WeaponType.Cannon, WeaponType.DblCannon, WeaponType.Minigun, WeaponType.DblMinigun};
		
		// Cleared so a repeated init does not keep ids of robots from an earlier run.
		_dummyEnemiesId.clear();

		for(int i = 0; i < enemyCnt; i++) {
			// The random point is picked in stage pixels inside the padding, then converted to
			// physics units for the entity.
			Vector2 pos = Units.toPhis(new Vector2(
					MathUtils.random(padding, getWidth() - padding), 
					MathUtils.random(padding, getHeight() - padding)));
			
			Enemy enemy = new Enemy(EnemyType.Base, pos, Config.RT_ORIGIN_DIR);
			
			// MathUtils.random(int) is inclusive, so the level falls between 0 and 20.
			EnemySoul soul = new EnemySoul(MathUtils.random(maxLevel));
			
			enemy.setPlatform(PlatformType.getRand());
			
			addEntity(enemy);
			
			soul.setMaxAmmunition(maxAmmunitionForAll);		
			enemy.setSoul(soul);
			
			enemy.setHealthable(maxHpForAll);
			
			// The index runs from 0 to length - 1, so any of the four weapons can be picked.
			enemy.getTower().setWeapon(allowedWeapons[MathUtils.random(allowedWeapons.length - 1)]);
			
			enemies.add(enemy);
			
			_dummyEnemiesId.add(enemy.getId());			
		}
		
		// Set random target as AI
		for(Enemy enemy: enemies) {
			// The loop retries random picks until it finds a robot other than itself. It needs at
			// least two robots to end; with exactly two, each robot targets the other.
			boolean targetSet = false;
			
			while(!targetSet) {
				Enemy randEnemy = enemies.get(MathUtils.random(enemyCnt - 1));
				
				if(randEnemy.getId() != enemy.getId()) {
					enemy.getAi().setTarget(randEnemy);
					targetSet = true;
				}
			}			
		}
	}

	
	/**
	 * Shows the info dialog for the first robot under the cursor, or hides it when there is none.
	 * The event is always passed on to the base stage.
	 */
	@Override
	public boolean mouseMoved(int screenX, int screenY) {
	    // Converts window coordinates, which have y pointing down, into stage coordinates so they
	    // match the robots' view positions.
	    Vector3 aimOn = getCamera().unproject(new Vector3(screenX, screenY, 0));
	    
	    boolean needToShow = false;
	    float wndDisplace = 10f;
	    
	    for(int dummyId: _dummyEnemiesId) {
	    	Robot r = (Robot)getEntity(dummyId);
	    	
	    	// Each robot is hit-tested as a circle centred on its view position, with its view
	    	// half-size as the radius.
	    	Circle rc = new Circle(r.getViewPos(), r.getViewHalfSize());
	    	
	    	if (rc.contains(aimOn.x, aimOn.y)) {
	    		// The 10 px offset up and to the right keeps the dialog from sitting under the
	    		// cursor.
	    		_showRobotInfoWnd(r, aimOn.x + wndDisplace, aimOn.y + wndDisplace);
	    	    needToShow = true;
	    	    break;
	    	}
	    }
	    
	    if (!needToShow) {
	    	_hideRobotInfoWnd();
	    }
		
		return super.mouseMoved(screenX, screenY);
	}
	
	/**
	 * The dialog starts with an empty title. It is non-modal, fixed in place, and allowed to
	 * extend past the stage edge, because it follows the cursor.
	 */
	private void _createRobotInfoWnd() {
		Skin skin = GameFrame.getSkin();
		
		_robotInfoWnd = new Dialog("", skin, "dialog-static");
        _robotInfoWnd.align(Align.center );
        _robotInfoWnd.setModal(false);
        _robotInfoWnd.setMovable(false);
        _robotInfoWnd.setResizable(false);
        _robotInfoWnd.setKeepWithinStage(false);
	}
	
	/**
	 * Adds one label at half font scale to the dialog's current table row.
	 */
	private void _fillInRobotInfoCell(String txt, Skin skin) {
		Label lbl = new Label(txt, skin);
		lbl.setFontScale(0.5f);
		_robotInfoWnd.getContentTable().add(lbl);
	}
	
	/**
	 * Rebuilds the dialog as five label and value rows: level, accuracy, platform, weapon and AI.
	 * The robot is cast to Enemy, so only enemy robots can be passed in.
	 */
	private void _fillInRobotInfoWnd(Robot r) {
		Skin skin = GameFrame.getSkin();
		
		_robotInfoWnd.getContentTable().clearChildren();
		_robotInfoWnd.getContentTable().row();
		
		_fillInRobotInfoCell(Lang.trans("Level"), skin);
		_fillInRobotInfoCell(Integer.toString(r.getSoul().getLevel()), skin);
		
		_robotInfoWnd.getContentTable().row();
		
		_fillInRobotInfoCell(Lang.trans("Accuracy"), skin);
		_fillInRobotInfoCell(Float.toString(((Enemy)r).getAi().getAccuracy()), skin);
		
		_robotInfoWnd.getContentTable().row();
		
		_fillInRobotInfoCell(Lang.trans("Platform"), skin);
		_fillInRobotInfoCell(r.getPlatformType().getLabel(), skin);
		
		_robotInfoWnd.getContentTable().row();
		
		_fillInRobotInfoCell(Lang.trans("Weapon"), skin);
		_fillInRobotInfoCell(r.getTower().getWeaponType().getLabel(), skin);
		
		_robotInfoWnd.getContentTable().row();
		
		_fillInRobotInfoCell(Lang.trans("AI"), skin);
		_fillInRobotInfoCell(((Enemy)r).getAiType().getLabel(), skin);
		
		// pack sizes the dialog to fit the new rows.
		_robotInfoWnd.pack();
	}
	
	/**
	 * The contents are rebuilt only when the hovered robot changes, and show is called only while
	 * the dialog is hidden. Continuous mouse movement over one robot therefore only moves the
	 * dialog.
	 */
	private void _showRobotInfoWnd(Robot r, float x, float y) {
		if (r.getId() != _robotInfoWndId) {
			_fillInRobotInfoWnd(r);
			_robotInfoWndId = r.getId();
		}
		
		if (!_robotInfoWndVisible) {
			_robotInfoWnd.show(this);
			_robotInfoWndVisible = true;
		}
		
		_robotInfoWnd.setPosition(x, y);
	}
	
	/**
	 * Passing null hides the dialog with no hide action; the flag stops repeated hide calls while
	 * the mouse moves over empty space.
	 */
	private void _hideRobotInfoWnd() {
		if (_robotInfoWndVisible) {
			_robotInfoWnd.hide(null);		
			_robotInfoWndVisible = false;
		}		
	}
	
	/**
	 * Earlier walls are marked dead before the list is cleared. The new walls follow the inner
	 * edge of the frame: with an 800 by 600 stage and 32 px padding, the bottom wall runs from
	 * (32,32) to (768,32) before conversion to physics units.
	 */
	private void _initMapBorders(int width, int height) {
		if (_mapBorders.size > 0) {
			for(MapBorder border: _mapBorders) {
				border.setDead();			
			}
			
			_mapBorders.clear();
		}
		
		float padding = getWorkPadding();
		
		// edges of the work area
		_mapBorders.add(new MapBorder(
			Units.toPhis(padding, padding), 
			Units.toPhis(width - padding, padding)));
		
		// right
		_mapBorders.add(new MapBorder(
				Units.toPhis(width - padding, padding), 
				Units.toPhis(width - padding, height - padding)));
		
		// Top edge.
		_mapBorders.add(new MapBorder(
			Units.toPhis(padding, height - padding), 
			Units.toPhis(width - padding, height - padding)));
		
		// left
		_mapBorders.add(new MapBorder(
			Units.toPhis(padding, padding), 
			Units.toPhis(padding, height - padding)));
		
		// The walls are registered as stage entities so physics and drawing treat them like other
		// entities.
		for(MapBorder border: _mapBorders) {
			addEntity(border);
		}
	}
	
	/**
	 * The controls are resized after super.resize, which has already rebuilt them through
	 * _createStageItems, so the new controls receive the new size.
	 */
	@Override
	public void resize (int width, int height) {
		super.resize(width, height);
		
		if (_controls != null) {
			_controls.resize(width, height);
		}
	}
}
