/*
 * Holds a unit's level, XP, improvement points and four numeric stats, and serializes them through
 * libGDX Json. Setting the level always recomputes, through LevelUpper, the XP needed for the next
 * level. addXp uses that target to level up and grant a point. The SoulParam constants let callers
 * read, change and serialize the four stats generically by name.
 */
package com.lorvevel.soul;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class Soul implements Json.Serializable {
   private int _level;
   private int _hp;
   private int _maxLinearV;
   private int _power;
   private int _maxAmmunition;
   private int _xp;
   private int _improvePoints = 0;
   /**
    * Only setLevel writes _level, and it refreshes this target at the same time.
    */
   private int _nextLevelXp;
     
   public Soul() {
      // The no-argument and level-only constructors zero every stat. Level 0 yields a next-level
      // target of getLevelXp(1) = 0.
      this(0);
   }
   
   public Soul(int level){
      this(level, 0, 0, 0, 0, 0);
   }
   
   public Soul(int level, int hp, int maxLinearV, int power, int maxAmmunition, int xp) {
      setLevel(level);
      setHp(hp);
      setMaxLinearV(maxLinearV);
      setPower(power);
      setMaxAmmunition(maxAmmunition);
      setXp(xp);
   }
   
   /**
    * Copies level, stats and XP, but not improvement points.
    */
   public void set(Soul soul) {
      setLevel(soul.getLevel());
      setHp(soul.getHp());
      setMaxLinearV(soul.getMaxLinearV());
      setPower(soul.getPower());
      setMaxAmmunition(soul.getMaxAmmunition());
      setXp(soul.getXp());
   }
   
   public int getPower() {
      return _power;
   }
   
   public void setPower(int power) {
      _power = power;
   }
   
   public int getMaxAmmunition() {
      return _maxAmmunition;
   }
   
   public void setMaxAmmunition(int maxAmmunition) {
      _maxAmmunition = maxAmmunition;
   }
   
   public int getLevel() {
      return _level;
   }
   
   public void setLevel(int level) {
      _level = level;
      _nextLevelXp = LevelUpper.getLevelXp(_level + 1);
   }
   
   public int getHp() {
      return _hp;
   }
   
   public void setHp(int hp) {
      _hp = hp;
   }
   
   public int getXp() {
      return _xp;
   }
   
   public void setXp(int xp) {
      _xp = xp;  
   }
   
   /**
    * Example: at level 1 the target is 100. Holding 90 and adding 30 reaches 120, so the level
    * becomes 2, the target becomes getLevelXp(3) = 300, one point is added, and XP restarts at 0,
    * dropping the surplus 20. Only one level is gained per call.
    */
   public boolean addXp(int xp) {
      _xp += xp;
      
      if(_xp>=_nextLevelXp) {
         setLevel(_level + 1);
         _improvePoints++;
         
         _xp = 0;
         
         return true;
      }
      
      return false;
   }
   
   @Override
   public void write(Json json) {
      json.writeValue("_level", _level);
      json.writeValue("_xp", _xp);
      json.writeValue("_improvePoints", _improvePoints);
      
      // Stats are keyed by each SoulParam's var name, which read uses to find them again.
      for(SoulParam soulParam: SoulParam.values()) {
         json.writeValue(soulParam.getVarName(), getParam(soulParam));
      }
   }
   
   @Override
   public void read(Json json, JsonValue jsonData) {
      // Every key must be present, as getInt by name throws for a missing one.
      setLevel(jsonData.getInt("_level"));
      setXp(jsonData.getInt("_xp"));
      setImprovePoints(jsonData.getInt("_improvePoints"));
      
      for(SoulParam soulParam: SoulParam.values()) {
         setParam(soulParam, jsonData.getInt(soulParam.getVarName()));
      }

      // A stored level of 0 replaces everything just read with first-level defaults, improvement
      // points included.
      if(getLevel() == 0) {
         _setFirstLevel();
      }
   }
   
   public int getMaxLinearV() {
      return _maxLinearV;
   }

   public void setMaxLinearV(int maxLinearV) {
      _maxLinearV = maxLinearV;
   }
   
   /**
    * Sets level 1 with every stat at 1, and both XP and improvement points at 0.
    */
   protected void _setFirstLevel() {
      setLevel(1);
      setHp(1);
      setMaxLinearV(1);
      setPower(1);
      setMaxAmmunition(1);
      setXp(0);
      setImprovePoints(0);
   }
   
   public int getParam(SoulParam param) {
      switch(param) {
         case Hp:
            return getHp();
         case MaxLinearV:
            return getMaxLinearV();
         case Power:
            return getPower();
         case MaxAmmunition:
            return getMaxAmmunition();
         // A SoulParam without a case here prints a warning and reads as 0. setParam likewise
         // ignores it.
         default:
            System.out.println("Forgot to add SoulParam [" + param + "] !!!!");
            break;
      }
      
      return 0;
   }
   
   public void setParam(SoulParam param, int value) {
      switch(param) {
         case Hp:
            setHp(value);
         break;

         case MaxLinearV:
            setMaxLinearV(value);
         break;
         
         case Power:
            setPower(value);
         break;
         
         case MaxAmmunition:
            setMaxAmmunition(value);
         break;
         
         default:
            System.out.println("Forgot to add SoulParam [" + param + "] !!!");
         break;
      }
   }
   
   /**
    * Works as a read-modify-write through the two switches. diffParam subtracts 1 with no lower
    * bound, so stats can go below zero.
    */
   public void addParam(SoulParam param, int value) {
      setParam(param, (getParam(param)+value));
   }
   
   public void addParam(SoulParam param) {
      addParam(param, 1);
   }
   
   public void diffParam(SoulParam param) {
      addParam(param, -1);
   }
   
   
   public int getImprovePoints() {
      return _improvePoints;
   }
   
   public void setImprovePoints(int points) {
      _improvePoints = points;
   }
   
   /**
    * Improvement points have no lower bound either. diffImprovePoints subtracts from the current
    * count.
    */
   public void addImprovePoints(int points) {
      setImprovePoints(_improvePoints + points);
   }
   
   public void diffImprovePoints(int points) {
      addImprovePoints(-points);
   }
   
   public void addImprovePoints() {
      addImprovePoints(1);
   }
   
   public void diffImprovePoints() {
      diffImprovePoints(1);
   }
   
   public int getNextLevelXp() {
      return _nextLevelXp;
   }
}
