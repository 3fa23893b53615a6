/*
 * Shows how much of the active artifact's effect time remains as a percentage, reading the player
 * from the GameStage that holds the bar. Set the artifact with setArtifact before updates; for any
 * other artifact or none the bar shows 0.
 */
package com.lorvevel.ui.bars;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.lorvevel.artifact.ArtifactType;
import com.lorvevel.entity.game.Player;
import com.lorvevel.stages.GameStage;

public class ArtifactDurationBar extends XpBar {
    private ArtifactType _artifact;

    
    public ArtifactDurationBar(Skin skin, float width) {
        super(skin, width);
    }
    
    @Override
    protected void _updatePerc() {
        float perc = 0;

        Player player = ((GameStage)getStage()).getPlayer();
        if (_artifact == ArtifactType.Battering) {
            // Remaining share of the battering time: with max 10 and 4 used, the result is (10 -
            // 4) * 100 / 10 = 60.
            perc = (player.getMaxBatteringTime() - player.getBatteringTime()) * 100.0f / player.getMaxBatteringTime();
        }
        else if (_artifact == ArtifactType.TimeFast || _artifact == ArtifactType.TimeSlow) {
            // Time-fast and time-slow share one duration counter, so both read the same values.
            perc = (player.getTimeSlowerDuration() - player.getTimeSlowerPassed()) * 100.0f / player.getTimeSlowerDuration();
        }
        
        setPerc(perc);                
    }
    
    public ArtifactType getArtifact() { return _artifact; }

    public void setArtifact(ArtifactType artifact) { _artifact = artifact; }
}
