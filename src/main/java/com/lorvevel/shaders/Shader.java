/*
 * Declares an empty class in the shaders package, with no state or behavior.
 */
package com.lorvevel.shaders;

public class Shader {
}
