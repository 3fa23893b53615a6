/*
 * Maps levels to XP thresholds, with level L needing 50·L·(L−1) XP. getLevelForXp inverts that
 * formula, using integer division for 4·xp/50.
 */
package com.lorvevel.soul;

public abstract class LevelUpper {
   private static final int _counter = 50;
   
   public static int getLevelForXp(int xp, int level) {
      // Example: xp 100 gives 4·100/50 = 8, and sqrt(9) = 3, so (1+3)/2 = 2, which matches
      // getLevelXp(2) = 100.
      return	(int)Math.floor((1 + Math.sqrt(1 + 4 * xp / _counter)) / 2);
   }
   
   public static int getLevelXp(int level) {
      return _counter*(level*level) - _counter*level;
   }   
}
