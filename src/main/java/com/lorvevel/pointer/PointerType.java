/*
 * Maps each pointer kind to the atlas region name that Pointer looks up for its texture.
 */
package com.lorvevel.pointer;

public enum PointerType {
   Enemy("pointer-enemy");
   
   private String _textureAlias;
   
   PointerType(String textureAlias) {
      _textureAlias = textureAlias;
   }
   
   public String getTextureAlias() {
      return _textureAlias;
   }
}
