/*
 * Bit flags for Box2D collision filtering, one bit per body category, so categories combine with
 * OR; ALL sets all 16 low bits.
 */
package com.lorvevel.phis;

public abstract class CollisionMasks {
    public static int BOUNDARY = 1;			// 0x00000001
    public static int TANK = 2;				// 0x00000002
    public static int BULLET = 4;			// 0x00000004
    public static int BUILDING = 8;			// 0x00000008
    public static int WATER = 16;			// 0x00000010
    public static int ARTIFACT = 32;		// 0x00000020

    public static int ALL = 65535; 		//  0xFFFF or binary:1111 1111  1111 1111
}
