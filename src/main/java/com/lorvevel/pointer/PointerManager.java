/*
 * Stage actor that shows direction arrows toward the enemy robots or bases still left, once few
 * enough remain. checkShow compares the stage's enemy or base count with the threshold for the
 * level goal. The first time the count passes, it builds one Pointer per matching entity. draw
 * then prunes pointers whose entity died and draws the rest around the camera position. The show
 * flag and the pointer list are the manager's only state, and nothing is drawn until checkShow has
 * switched the flag on.
 */
package com.lorvevel.pointer;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.lorvevel.entity.base.DynamicEntity;
import com.lorvevel.entity.base.Entity;
import com.lorvevel.entity.base.EntityType;
import com.lorvevel.entity.game.Building;
import com.lorvevel.entity.game.Robot;
import com.lorvevel.frame.Config;
import com.lorvevel.level.LevelGoal;
import com.lorvevel.stages.GameStage;

import java.util.Iterator;

public class PointerManager extends Actor {
   private Array<Pointer> _pointers;
   private boolean _show = false;
   private GameStage _stage;
   
   public PointerManager(GameStage stage) {
      _pointers = new Array<Pointer>();
      _stage = stage;
   }
   
   /**
    * Checks whether a pointer should appear or not.
    */
   public void checkShow(LevelGoal goal) {
      // Once the flag is set, later calls return at once, so pointers are created a single time.
      // Entities that appear afterwards get a pointer only through create.
      if(!_show) {
         // Goals without a case here leave the flag off, so they never show pointers.
         switch(goal) {
            case KillEmAll:
            case TowerDefence:
               // Example: with the threshold at 115, an enemy count of 115 or lower switches
               // pointers on, while 116 does not.
               if(Config.ENEMIES_LEFT_SHOW_POINTERS >= _stage.getEnemiesCnt()) {
                  _show = true;
               }
            break;
            
            case DestroyBase:
               if(Config.BASES_LEFT_SHOW_POINTERS >= _stage.getBasesCnt()) {
                  _show = true;
               }
            break;
         }
   
         if(_show) {
            _createPointers(goal);
         }
      }
   }
   
   private void _createPointers(LevelGoal goal) {
      switch(goal) {
         case KillEmAll:
         case TowerDefence:
            for(Actor entity: _stage.getEntities()) {
               // Every stage entity must be an Entity, because the cast runs before the type
               // check. Only enemy robots get pointers.
               if(((Entity)entity).getType() == EntityType.Robot
               && ((Robot)entity).isEnemy()) {
                  create((DynamicEntity)entity);
               }
            }
         break;
         
         case DestroyBase:
            for(Actor entity: _stage.getEntities()) {
               // Only buildings flagged as bases get pointers.
               if(((Entity)entity).getType() == EntityType.Building
               && ((Building)entity).isBase()) {
                  create((DynamicEntity)entity);
               }
            }
         break;
      }
   }
   
   /**
    * Any entity, robot or base, gets a pointer of the Enemy type.
    */
   public void create(DynamicEntity entity) {
      _pointers.add(new Pointer(
         entity.getViewPos(),
         _stage.getMainAtlas(),
         PointerType.Enemy,
         entity
      ));
   }
   
   /**
    * Checks whether the pointers need to be deleted
    * or not.
    */
   private void _checkDead() {
      Iterator<Pointer> iter = _pointers.iterator();
      
      while(iter.hasNext()) {
         Pointer pointer = iter.next();
         if(pointer.isDead()) {
            iter.remove();
         }
      }
   }
   
   @Override
   public void draw(Batch batch, float parentAlpha) {
      if(!_show || _pointers.size <=0) {
         return;
      }

      // Pruning happens before drawing, so a pointer that found its entity dead during the last
      // frame is dropped here.
      _checkDead();
      
      for(Pointer pointer: _pointers) {
         pointer.draw(_stage.getCamera().position, batch);
      }
   }
}
