// Draws the stain texture as it is. The parent's uniforms, set by StainsManager, are declared but
// not used: the plainest working form.
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform vec2 v_parentPos;
uniform vec3 v_parentAngleSinCos;
uniform vec2 entityTexCoords;
uniform float atlasWidth;
uniform float atlasHeight;
uniform float entitySize;

void main() {
	gl_FragColor = v_color * texture2D(u_texture, v_texCoords);
}
