/*
 * Builds an enemy soul from first-level stats. For a requested level above 1, it then sets only
 * the level and its next-level XP target.
 */
package com.lorvevel.soul;

/**
 * Soul of an enemy, starting from the first level
 * and raised to the given level.
 */
public class EnemySoul extends Soul implements Cloneable {
   public EnemySoul(int level) {
      _setFirstLevel();
      
      if(level > 1) {
         setLevel(level);
      }      
   }
   
   @Override
   public Object clone() throws CloneNotSupportedException {
      return super.clone();
   }
}
