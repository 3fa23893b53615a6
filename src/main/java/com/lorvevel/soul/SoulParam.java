/*
 * Names the four soul stats. Each has a display label translated through Lang and the field name
 * that Soul uses as its JSON key.
 */
package com.lorvevel.soul;

import com.lorvevel.frame.Lang;

public enum SoulParam {
   /**
    * Labels are translated once, when the enum is first loaded. After that, setLabel is the only
    * way to change them.
    */
   Hp(Lang.trans("Health"), "_hp"),
   MaxLinearV(Lang.trans("Max Speed"), "_maxLinearV"),
   Power(Lang.trans("Power"), "_power"),
   MaxAmmunition(Lang.trans("Max Ammunition"), "_maxAmmunition");
   
   private String _label;
   private String _varName;
   
   SoulParam(String label, String varName) {
      setLabel(label);
      setVarName(varName);
   }

   public String getLabel() {
      return _label;
   }

   public void setLabel(String label) {
      _label = label;
   }

   public String getVarName() {
      return _varName;
   }

   public void setVarName(String varName) {
      _varName = varName;
   }
}
