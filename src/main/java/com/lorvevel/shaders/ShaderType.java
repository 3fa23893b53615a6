/*
 * Lists each shader as a pair of vertex and fragment file names. ShaderManager resolves them
 * against res/shaders and compiles one program per constant.
 */
package com.lorvevel.shaders;

public enum ShaderType {
   Stains("stains.vert", "stains.frag"),
   Glow("glow.vert", "glow.frag");
   
   private String _vertexFile;
   private String _fragmentFile;
   
   ShaderType(String vertexFile, String fragmentFile) {
      _vertexFile = vertexFile;
      _fragmentFile = fragmentFile;
   }
   
   public String getVertexFileName() {
      return _vertexFile;
   }
   
   public String getFragmentFileName() {
      return _fragmentFile;
   }
}
