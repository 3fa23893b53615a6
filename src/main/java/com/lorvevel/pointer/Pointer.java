/*
 * Draws an arrow that points from the camera toward one entity, placing it on a circle of radius
 * 128 around the camera position. The manager builds it from the entity's view position and an
 * atlas region, then calls draw each frame. Once the entity is dead, isDead turns true.
 */
package com.lorvevel.pointer;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.lorvevel.entity.base.DynamicEntity;

public class Pointer {
   private Vector2 _parentViewPos;
   private TextureRegion _textureRegion;
   private DynamicEntity _parent;
   private boolean _isDead = false;
   
   Pointer(Vector2 parentViewPos, TextureAtlas atlas, PointerType type, DynamicEntity parent) {
      _parentViewPos = parentViewPos;
      _textureRegion = atlas.findRegion(type.getTextureAlias());
      _parent = parent;
   }
   
   public void draw(Vector3 camPos, Batch batch) {
      // A dead parent marks this pointer dead and skips drawing. The manager removes it on its
      // next draw pass.
      if(_parent.isDead()) {
         _isDead = true;   
         
         return;
      }

      Vector2 parentDiffPos = new Vector2(_parentViewPos).sub(new Vector2(camPos.x,camPos.y));
      float angle = parentDiffPos.angle();
      // Example: a target straight above the camera gives angle 90, so the region's corner lands
      // at (cam.x, cam.y+128), and the rotation, angle−90, is 0.
      Vector2 pointerPos = new Vector2(128,0).rotate(angle).add(camPos.x,camPos.y);
    
      batch.draw(
         _textureRegion,
         pointerPos.x,
         pointerPos.y,
         (_textureRegion.getRegionWidth()/2),
         (_textureRegion.getRegionHeight()/2),
         _textureRegion.getRegionWidth(), 
         _textureRegion.getRegionHeight(), 
         1, 
         1, 
         angle - 90   
      );
   }
   
   public boolean isDead() {
      return _isDead;
   }
}
