/*
 * Reuses the health bar's look to show how much of the game duration is left: with duration 300
 * and in-game time 120, the result is (300 - 120) * 100 / 300 = 60.
 */
package com.lorvevel.ui.bars;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.lorvevel.stages.GameStage;

public class TowerDefenceBar extends HealthBar {
    public TowerDefenceBar(Skin skin, float width) {
        super(skin, width);
    }
    
    @Override
    protected void _updatePerc() {
        GameStage stage = ((GameStage)getStage());
        float perc = (stage.getGameDurationTime() - stage.getInGameTime()) * 100.0f / stage.getGameDurationTime();
        
        setPerc(perc);  
    }
}
