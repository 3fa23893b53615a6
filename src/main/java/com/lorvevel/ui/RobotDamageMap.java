/*
 * Declares an empty class in the ui package with no fields or methods.
 */
package com.lorvevel.ui;

public class RobotDamageMap {
}
