/*
 * Compiles one shader program per ShaderType from the internal res/shaders folder at construction
 * and keeps them in a map by type. Callers can switch a Batch to one of them or back to the
 * default. dispose releases every compiled program.
 */
package com.lorvevel.shaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Disposable;
import com.lorvevel.frame.Config;

import java.util.HashMap;
import java.util.Map;

public class ShaderManager implements Disposable {
   private HashMap<ShaderType, ShaderProgram> _shaders;
   
   public ShaderManager() {
      // With pedantic off, setting a uniform that a program does not declare is ignored instead of
      // throwing.
      ShaderProgram.pedantic = false;
      
      _shaders = new HashMap<ShaderType, ShaderProgram>();
      
      for(ShaderType type: ShaderType.values()) {
         ShaderProgram shader = new ShaderProgram(
            Gdx.files.internal(Config.SHADERS_DIR + "/" + type.getVertexFileName()),
            Gdx.files.internal(Config.SHADERS_DIR + "/" + type.getFragmentFileName())
         );
         
         // A failed compile prints the compiler log and ends the process, so the map only ever
         // holds compiled programs.
         if(!shader.isCompiled()) {
            System.err.println(shader.getLog());
            System.exit(1);
         }
         
         _shaders.put(type, shader);
      }
   }
   
   public ShaderProgram get(ShaderType type) {
      return _shaders.get(type);
   }
   
   public void setShader(ShaderType type, Batch batch) {
      batch.setShader(get(type));
   }
   
   public void clearShader(Batch batch) {
      // A null shader makes the batch use its default shader again.
      batch.setShader(null);
   }
   
   @Override
   public void dispose() {
      if(_shaders.size() <= 0) {
         return;
      }
   
      for(Map.Entry<ShaderType, ShaderProgram> entry: _shaders.entrySet()) {
         entry.getValue().dispose();
      }
   }
}
