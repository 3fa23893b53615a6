/*
 * Extends the stat soul with the player's progress: the last completed level and chapter, and a
 * list of completed level ids. The constructor seeds the stats from config values. read and write
 * add the progress fields to the JSON and then delegate to the base soul for level, XP, points and
 * stats. reset returns the soul to first-level stats.
 */
package com.lorvevel.soul;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.lorvevel.frame.Config;

public class PlayerSoul extends Soul {
   private int _lastLevelCompleted = 0;
   private int _lastChapterCompleted = 0;
   /**
    * Ids of the completed levels, kept across
    * serialization of the player.
    */
   private Array<Integer> _levelsCompleted;
   
   public PlayerSoul() {
      _levelsCompleted = new Array<Integer>();
      
      int levelStat = Config.getInt("PlayerLevel");
      int hpStat = Config.getInt("PlayerHp");
      int maxLinearVStat = Config.getInt("PlayerMaxSpeed");
      int powerStat = Config.getInt("PlayerPower");
      int maxAmmunitionStat = Config.getInt("PlayerMaxAmmunition");
      int xpStat = Config.getInt("PlayerXp");
      
      // A configured level of 0 or 1 uses first-level defaults and ignores the other config stats.
      // Any other value takes all six values as given, with improvement points left at 0.
      if(levelStat != 0 && levelStat != 1) {
         setLevel(levelStat);
         setHp(hpStat);
         setMaxLinearV(maxLinearVStat);
         setPower(powerStat);
         setMaxAmmunition(maxAmmunitionStat);
         setXp(xpStat);
      }else {
         _setFirstLevel();
      }
   }
   
   /**
    * Gets the last level completed. This is object of type
    * of level orders, so we can know which level is completed.
    * @return int
    */
   public int getLastLevelCompleted() {
       return _lastLevelCompleted;
   }

    /**
     * Saves the given level order id as the last completed level.
     * @param levelOrderId
     */
    public void setLastLevelCompleted(int levelOrderId) {
        _lastLevelCompleted = levelOrderId;
    }

    /**
     * Gets the last chapter completed. This is object of type
     * of level orders, so we can know which chapter is completed.
     * @return int
     */
   public int getLastChapterCompleted() {
      return _lastChapterCompleted;
   }

  /**
   * Saves the given order id as the last completed chapter.
   * @param levelOrderId
   */
  public void setLastChapterCompleted(int levelOrderId) {
    _lastChapterCompleted = levelOrderId;
  }

  /**
   * Adds a level which is completed, even if it is already listed.
   * @param id
   */
  public void setLevelCompleted(int id) {
      // Unlike addLevelCompleted, this appends without a duplicate check, so the same id can be
      // listed twice.
      _levelsCompleted.add(id);
  }

   @Override
   public void read(Json json, JsonValue jsonData) {
      // Each progress field falls back to 0 when missing or unreadable, since getInt with a name
      // throws if the key is absent.
      try{
         _lastLevelCompleted = jsonData.getInt("_lastLevelCompleted");
      }catch(Exception e) {
         _lastLevelCompleted = 0;
      }
      
      try{
         _lastChapterCompleted = jsonData.getInt("_lastChapterCompleted");
      }catch(Exception e) {
         _lastChapterCompleted = 0;
      }
            
      try{
         // Ids are appended to the list's current contents, so reading into a soul that already
         // holds ids merges both lists.
         JsonValue levelsCompleted = jsonData.get("_levelsCompleted");
         for(int i=0; i<levelsCompleted.size; i++) {
            _levelsCompleted.add(levelsCompleted.getInt(i));
         }
      }catch(Exception e) {
         // a missing or malformed list is ignored
      }
      
      // The base read runs last and has no fallback, so it throws if a stat key is absent.
      super.read(json, jsonData);
   }
   
   /**
    * Adds the id of the level if it is not listed yet.
    * @param id
    */
   public void addLevelCompleted(int id) {
      // Passing false compares by equals, so boxed Integers with the same value match even when
      // they are different objects.
      if(_levelsCompleted.indexOf(id, false) == -1) {
         _levelsCompleted.add(id);
      }
   }
   
   public Array<Integer> getLevelsCompleted() {
      return _levelsCompleted;
   }
      
   @Override
   public void write(Json json) {
      json.writeValue("_lastLevelCompleted", _lastLevelCompleted);
      json.writeValue("_lastChapterCompleted", _lastChapterCompleted);
      
      // The list is unboxed into an int array so the JSON holds a plain number array, which read
      // takes back with getInt(i).
      int[] levelsCompleted = new int[_levelsCompleted.size];
      for(int i=0; i<_levelsCompleted.size; i++) {
         levelsCompleted[i] = _levelsCompleted.get(i);
      }
      json.writeValue("_levelsCompleted", levelsCompleted);
      
      super.write(json);
   }
   
   public void reset() {
      // Only the last completed level and the soul stats are reset. The last chapter and the
      // completed-id list keep their values.
      setLastLevelCompleted(0);

      _setFirstLevel();
   }   
}
