/*
 * Builds the main menu, with one button for each screen whose back button returns here: level
 * select, player soul and settings. The garage is reached from level select and the version screen
 * from settings. Each button runs the XeClickListener base click handling before it switches the
 * main stage's panel.
 */
package com.lorvevel.stages.helpers;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.lorvevel.frame.Lang;
import com.lorvevel.stages.MainStage;
import com.lorvevel.stages.Stages;
import com.lorvevel.ui.XeClickListener;

public class MainStageControls extends StageControls {

    public MainStageControls(MainStage stage) {
        super(stage);
    }

    @Override
    protected Table _create(Table mainPanel, Skin skin) {
        _addStageBtn(mainPanel, skin, Lang.trans("Play"), Stages.LevelSelect);
        _addStageBtn(mainPanel, skin, Lang.trans("Player Soul"), Stages.PlayerSoulStage);
        _addStageBtn(mainPanel, skin, Lang.trans("Settings"), Stages.Settings);
        // Makes the table take the size of its parent, so its content is centred on the stage.
        mainPanel.setFillParent(true);

        return mainPanel;
    }

    private void _addStageBtn(Table mainPanel, Skin skin, String label, final Stages target) {
        TextButton btn = new TextButton(label, skin);
        btn.addListener(new XeClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                _stage.setBuildInStage(target);
            }
        });

        mainPanel.add(btn);
        mainPanel.row();
    }
}
