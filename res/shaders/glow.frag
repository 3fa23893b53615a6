// Tints the sprite with u_color, more strongly where its neighbours, u_offset texels away, are
// opaque; u_step scales the strength.
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform vec2 u_viewportInverse;
uniform float u_offset;
uniform float u_step;
uniform vec3 u_color;

void main() {
	vec4 tex = texture2D(u_texture, v_texCoords);
	vec2 d = u_viewportInverse * u_offset;
	float around = texture2D(u_texture, v_texCoords + vec2(d.x, 0.0)).a + texture2D(u_texture, v_texCoords - vec2(d.x, 0.0)).a
		+ texture2D(u_texture, v_texCoords + vec2(0.0, d.y)).a + texture2D(u_texture, v_texCoords - vec2(0.0, d.y)).a;
	float glow = clamp(around / 4.0 * u_step, 0.0, 1.0);
	gl_FragColor = v_color * vec4(mix(tex.rgb, u_color, glow * 0.5), max(tex.a, glow));
}
