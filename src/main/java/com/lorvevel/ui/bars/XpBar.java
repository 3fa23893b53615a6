/*
 * Shows the player soul's progress toward the next level as a share of next-level XP: 50 of 200
 * gives 25.
 */
package com.lorvevel.ui.bars;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.ui.XeBar;

public class XpBar extends XeBar {

    public XpBar(Skin skin, float width) {
        super(skin, width, 0.0f, 25.0f, "xp-border", "xp-border-filled");
    }

    @Override
    protected void _updatePerc() {
        setPerc(GameFrame.getPlayerSoul().getXp() * 100.0f / GameFrame.getPlayerSoul().getNextLevelXp());
    }
}
