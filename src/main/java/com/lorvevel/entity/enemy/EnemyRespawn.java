/*
 * Defines a scene actor that periodically spawns Enemy instances at random points on the border of
 * an ellipse, using its per-frame draw call as the timer. An optional platform and weapon, given
 * by name, override the type's defaults for each spawned enemy. setDestructible ties the respawn
 * to the buildings whose corners lie inside the ellipse. Each baseDestroyed call drops one
 * building id, and the actor removes itself from the stage once none are left.
 */
package com.lorvevel.entity.enemy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Ellipse;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.lorvevel.entity.base.Entity;
import com.lorvevel.entity.base.EntityType;
import com.lorvevel.entity.game.Building;
import com.lorvevel.frame.Config;
import com.lorvevel.platform.PlatformType;
import com.lorvevel.soul.EnemySoul;
import com.lorvevel.stages.GameStage;
import com.lorvevel.stages.XeStage;
import com.lorvevel.utils.Time;
import com.lorvevel.utils.Units;
import com.lorvevel.weapon.WeaponType;

public class EnemyRespawn extends Actor {
    private Ellipse _ellipse;
    /**
     * Spawn period, in the same units as Time.getDelta.
     */
    private float _freq;
    private float _timeAccum;
    private EnemySoul _enemySoul;
    private PlatformType _platformType;
    private WeaponType _weaponType;
    private EnemyType _enemyType;
    
    /**
     * Ids of the buildings linked by setDestructible; emptied by baseDestroyed.
     */
    private Array<Integer> _destrIds = new Array<Integer>();
    private boolean _isDestructible = false;
    
    public EnemyRespawn(Ellipse e, float freq, EnemyType enm, EnemySoul enmSoul, String platformName, String weapName) {
        super();
        
        _ellipse = e;
        _freq = freq;
        _enemyType = enm;
        _enemySoul = enmSoul;
        // A null or empty name leaves this null, so enemies keep their type's own platform.
        if (platformName != null && !platformName.isEmpty())
            _platformType = PlatformType.get(platformName);
        
        if (weapName != null && !weapName.isEmpty())
            _weaponType = WeaponType.get(weapName);
        
        // The tag marks this actor as a respawn, as distinct from entities that carry
        // Config.ACTOR_ENTITY.
        setUserObject(Config.ACTOR_RESPAWN);
    }
    
    public void setDestructible(GameStage stage) {
        // Ellipse.contains treats x, y as the center
        Ellipse ellipseIn = new Ellipse(_ellipse);
        // Moves the lower-left corner to the center. For example, x=10 with width=20 gives a
        // center x of 20.
        ellipseIn.x += ellipseIn.width / 2;
        ellipseIn.y += ellipseIn.height / 2;
        
        for (Actor actor : stage.getEntities()) {
            if (actor.getUserObject() != Config.ACTOR_ENTITY)
                continue;
            
            Entity entity = (Entity) actor;
            EntityType type = entity.getType();
            if (type != EntityType.Building)
                continue;
            
            Building b = (Building) entity;
            final Vector2 bPos = b.getViewPos();
            final float bSize = b.getViewHalfSize();
            
            // Tests the four corners of the building's square view bounds. A building that
            // overlaps the ellipse with no corner inside it is not linked.
            if (ellipseIn.contains(bPos.x - bSize, bPos.y - bSize) ||
                ellipseIn.contains(bPos.x + bSize, bPos.y - bSize) ||
                ellipseIn.contains(bPos.x - bSize, bPos.y + bSize) ||
                ellipseIn.contains(bPos.x + bSize, bPos.y + bSize)) {
                
                b.setEnemyRespawn(true);
                
                _destrIds.add(b.getId());
                
                _isDestructible = true;
            }
        }
    }
    
    public boolean isForBuilding(int buildingId) {
        // Always false before setDestructible has linked at least one building.
        if (_isDestructible && _destrIds.contains(buildingId, false)) {
            return true;
        }
        
        return false;
    }
    
    public void baseDestroyed(int buildingId) {
        _destrIds.removeValue(buildingId, false);
        if (_destrIds.size == 0) {
            // Detaching the actor also stops draw from being called, so spawning ends.
            remove();
        }
    }
    
    @Override
    public void draw(Batch batch, float parentAlpha) {
        float delta = Time.getDelta();
        
        // The check runs before the delta is added. With _freq=2 and a delta of 0.5, the
        // accumulator reaches 2.0 on the fifth call, which is not above 2, so the first spawn
        // happens on the sixth call and then every fifth call after that.
        if (_timeAccum > _freq) {
            _createEnemy();
            
            _timeAccum = 0;
        }
        
        _timeAccum += delta;
    }
    
    @Override
    public void drawDebug(ShapeRenderer shapeRenderer) {
        shapeRenderer.setColor(Color.RED);
        shapeRenderer.set(ShapeRenderer.ShapeType.Line);
        shapeRenderer.ellipse(_ellipse.x, _ellipse.y, _ellipse.width, _ellipse.height);
    }
    
    protected void _createEnemy() {
        // Random point on the ellipse border
        Vector2 pos = new Vector2(MathUtils.random(-_ellipse.width/2, _ellipse.width/2), 0);
        // Ellipse equation y = (h/2)·sqrt(1 − x²/(w/2)²). With w=20, h=10 and x=5, y =
        // 5·sqrt(0.75) ≈ 4.33. Because x is uniform, points are not spread evenly along the
        // border.
        pos.y = (float)Math.sqrt(1 - pos.x*pos.x/(_ellipse.width*_ellipse.width/4)) * (_ellipse.height/2);
        
        // random(1) returns 0 or 1, so half of the spawns go to the lower half of the ellipse.
        final boolean sign = MathUtils.random(1) > 0;
        if (sign)
            pos.y *= -1;
        
        // The point is relative to the center, so it is shifted by the lower-left corner plus half
        // the size.
        pos.add(new Vector2(_ellipse.x + _ellipse.width/2, _ellipse.y + _ellipse.height/2));
        
        // Converted from view units to physics units before building the body.
        Enemy e = new Enemy(_enemyType, Units.toPhis(pos), Config.RT_ORIGIN_DIR);
        if (_platformType != null) {
            e.setPlatform(_platformType);
        }
        
        try {
            // Each enemy gets its own copy, so Enemy.setSoul's tripling never touches the
            // template. If cloning fails, the trace is printed and the enemy is added without this
            // soul.
            e.setSoul((EnemySoul)_enemySoul.clone());
        } catch (CloneNotSupportedException ex) {
            ex.printStackTrace();
        }
        
        ((XeStage)getStage()).addEntity(e);
        
        // The weapon is set after the enemy joins the stage.
        if (_weaponType != null)
            e.getTower().setWeapon(_weaponType);
    }
}
