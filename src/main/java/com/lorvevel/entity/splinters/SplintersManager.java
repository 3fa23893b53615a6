/*
 * Breaks an object into splinter entities and adds them to a stage stored once by init, which has
 * to be called before create. create adds one Splinter per texture of the type, spread around the
 * given point.
 */
package com.lorvevel.entity.splinters;

import com.badlogic.gdx.math.Vector2;
import com.lorvevel.stages.XeStage;

public abstract class						SplintersManager
{
    private static XeStage _gameStage;

    public static void						init(XeStage gameStage)
    {
        _gameStage = gameStage;
    }

    public static void							create(SplintersType splinterType, Vector2 pos)
    {
        // The default name index 0 means Splinter.init always appends "-0" to the alias.
        create(splinterType, pos, 0);
    }

    public static void							create(SplintersType splinterType, Vector2 pos, int nameIndex)
    {
        for (int i = 0; i < splinterType.getTexturesNum(); i++)
        {
            Vector2 splinterPos = new Vector2();
            // Even indices go left and odd indices go right. The first half of the indices go up
            // and the rest go down. With 4 textures of size 2 at (10,10): i=0 goes to (9,11), 1 to
            // (11,11), 2 to (9,9) and 3 to (11,9).
            splinterPos.x = i % 2 == 0 ? pos.x - splinterType.getSize() / 2 : pos.x + splinterType.getSize() / 2;
            splinterPos.y = i >= splinterType.getTexturesNum() / 2 ? pos.y - splinterType.getSize() / 2 : pos.y + splinterType.getSize() / 2;
            _gameStage.addEntity(new Splinter(splinterType, splinterPos, i, nameIndex));
        }
    }
}
