/*
 * Builds a computer-controlled Robot whose body physics, platform and kill XP come from an
 * EnemyType, and attaches one randomly chosen AI controller at construction. Each preUpdate lets
 * the AI drive first, then applies arrow-key rotation, then the Robot update. Contacts from the
 * AI's target, or from its bullets, mark that target as seen. Death is reported to the stage's
 * kill counter. The alarm flag only changes how the debug view is filled.
 */
package com.lorvevel.entity.enemy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.lorvevel.ai.AiType;
import com.lorvevel.ai.CircleTrooperAi;
import com.lorvevel.ai.FrontBackLineTrooperAi;
import com.lorvevel.ai.SniperAi;
import com.lorvevel.ai.TrooperAi;
import com.lorvevel.ai.base.Ai;
import com.lorvevel.entity.base.DynamicEntity;
import com.lorvevel.entity.base.EntityType;
import com.lorvevel.entity.game.Robot;
import com.lorvevel.entity.game.RobotDirection;
import com.lorvevel.frame.Config;
import com.lorvevel.soul.Soul;
import com.lorvevel.stages.XeStage;
import com.lorvevel.weapon.WeaponType;
import com.lorvevel.weapon.bullet.Bullet;

public class Enemy extends Robot {
    protected EnemyType _enemyType;
    protected Ai _ai;

    /**
     * Read only by _drawDebugView; set from outside through setAlarm.
     */
    protected boolean _alarm = false;
    
    /**
     * Remembers which random kind _initAi picked, so callers can query it through getAiType.
     */
    private AiType _aiType;
    
    public Enemy(EnemyType enemyType, Vector2 pos, RobotDirection dir) {
        super(pos, enemyType.getSize(), 
            enemyType.getFriction(), 
            enemyType.getRestitution(), 
            enemyType.getLinearDamping(), 
            enemyType.getAngularDamping(), 
            enemyType.getTowerAngularV(), 
            dir);
        
        // This is the type's default platform; EnemyRespawn may replace it after construction.
        setPlatform(enemyType.getPlatformType());
        
        setXpForKill(enemyType.getXpForKill());
        
        _enemyType = enemyType;
        _isEnemy = true;
        
        // Runs after the fields above are set, so an AI built with this already sees the enemy
        // type and the enemy flag.
        _initAi();
    }

    public Enemy(EnemyType enemyType, Vector2 pos, RobotDirection dir, WeaponType wp) {
        this(enemyType, pos, dir);
        getTower().setWeapon(wp);
    }
    
    /**
     * Does nothing when no AI was created.
     */
    public void setPatrolPath(float[] path) {
        if (_ai != null) {
            _ai.setPatrolPath(path);
        }
    }

    @Override
    public void init() {
        super.init();
    }

    protected void _initAi()  {
        // Each of the four handled AiType values builds its matching controller; any other value
        // leaves _ai null, which the methods here check before using it.
        _aiType = AiType.getRandType();
        
        switch (_aiType) {
        case TrooperAi:
            _ai = new TrooperAi(this);
            break;
        case SniperAi:
            _ai = new SniperAi(this);
            break;
        case FrontBackLineTrooperAi:
            _ai = new FrontBackLineTrooperAi(this);
            break;
        case CircleTrooperAi:
            _ai = new CircleTrooperAi(this);
            break;    
        default:
            System.out.println("Define AI!!!");
        }
    }
    
    @Override
    public void beginContact(Contact contact, DynamicEntity contacter) {
        if (!isDead()) {
            // Only checked while the target is still unseen; once seen, the check is skipped for
            // later contacts.
            if (_ai != null && !_ai.isSeeTarget()) {
                final EntityType cType = contacter.getType();
                final DynamicEntity aiTarget = getAi().getTarget();
                final int aiTargetId = aiTarget.getId();
                // Matches either a bullet fired by the target, where the bullet's parent id equals
                // the target id, or the target robot touching this one. For example, with a target
                // id of 7, a bullet whose parent id is 7 sets the flag.
                if (cType == EntityType.Bullet && ((Bullet)contacter).getBulletParentId() == aiTargetId ||
                    cType == EntityType.Robot  && contacter.getId() == aiTargetId) {
                    _ai.setSeeTarget(true);
                }
            }
        }
        
        // The base contact handling runs even when the enemy is dead.
        super.beginContact(contact, contacter);
    }
    
    @Override
    public void preUpdate() {
        if (_ai != null) {
            // The AI steers; only an enemy without AI turns with the arrow keys below.
            _ai.drive();
        }
        
        // Manual rotation with the arrow keys
        if (_ai == null && Gdx.input.isKeyPressed(Keys.LEFT))
            rotate(RobotDirection.Left);
        
        if (_ai == null && Gdx.input.isKeyPressed(Keys.RIGHT))
            rotate(RobotDirection.Right);
        
        if (_ai == null && Gdx.input.isKeyPressed(Keys.UP))
            rotate(RobotDirection.Up);
        
        if (_ai == null && Gdx.input.isKeyPressed(Keys.DOWN))
            rotate(RobotDirection.Down);
        
        super.preUpdate();
    }
    
    @Override
    public void die() {
        ((XeStage)getStage()).enemyKilled();
        
        // The stage is notified first; the cast assumes the enemy lives on an XeStage.
        super.die();
    }
    
    public void setAlarm(boolean val) {
        _alarm = val;
    }
    
    @Override
    protected void _drawDebugView(ShapeRenderer renderer) {
        // Blending and a 40%-alpha red fill apply only to the base drawing below. Afterwards the
        // renderer goes back to line mode and blending is switched off, so later debug shapes are
        // unaffected.
        if (_alarm) {
            Gdx.graphics.getGL20().glEnable(GL20.GL_BLEND);
            
            renderer.setColor(new Color(1, 0, 0, 0.4f));
            renderer.set(ShapeRenderer.ShapeType.Filled);
        }
        
        super._drawDebugView(renderer);
      
        if (_alarm) {
            renderer.set(ShapeRenderer.ShapeType.Line);
            
            Gdx.graphics.getGL20().glDisable(GL20.GL_BLEND);
        }
    }

    @Override
    public void drawDebug(ShapeRenderer shapeRenderer) {
        super.drawDebug(shapeRenderer);

        if (_ai != null) {
            _ai.drawDebug(shapeRenderer);
        }
    }
    
    public Ai getAi() {
        return _ai;
    }

    @Override
    public void setSoul(Soul soul) {
        // Mutates the passed Soul object itself, tripling its max ammunition before the base
        // stores it. Passing the same object twice would multiply it by 9, which is why
        // EnemyRespawn passes a fresh clone.
        soul.setMaxAmmunition(soul.getMaxAmmunition() * Config.ENEMY_MAX_AMMUNITION_MULT);
        
        super.setSoul(soul);
        
        if (_ai != null) {
            // The AI is refreshed only after the new soul is in place.
            _ai.onSoulUpdate();
        }
    }

    public AiType getAiType() {
        return _aiType;
    }
}
