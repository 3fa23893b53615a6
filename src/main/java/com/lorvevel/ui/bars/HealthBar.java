/*
 * Draws the player's health as a bar with the hb-border skin drawables, taking the percentage from
 * the player of the GameStage that holds it.
 */
package com.lorvevel.ui.bars;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.lorvevel.stages.GameStage;
import com.lorvevel.ui.XeBar;

public class HealthBar extends XeBar {

    public HealthBar(Skin skin, float width) {
        super(skin, width, 0.0f, 25.0f, "hb-border", "hb-border-filled");
    }

    @Override
    protected void _updatePerc() {
        setPerc(((GameStage)getStage()).getPlayer().getHealthPerc());  
    }
}
