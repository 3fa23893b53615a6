/*
 * Builds the version screen, which has a row with the version label and number, a button that
 * opens the game's web page through the platform's Gdx.net, and a back button that returns to the
 * settings stage. Both buttons run the XeClickListener base click handling before their own
 * action.
 */
package com.lorvevel.stages.helpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.lorvevel.frame.Config;
import com.lorvevel.frame.Lang;
import com.lorvevel.stages.MainStage;
import com.lorvevel.stages.Stages;
import com.lorvevel.ui.XeClickListener;

public class VersionStageControls extends StageControls {

    public VersionStageControls(MainStage stage) {
        super(stage);
    }

    @Override
    protected Table _create(Table mainPanel, Skin skin) {
        TextButton checkUpdatesBtn = new TextButton(Lang.trans("Check for Updates"), skin);
        TextButton backBtn = new TextButton(Lang.trans("Back"), skin);

        checkUpdatesBtn.addListener(new XeClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // openURI hands the address to the platform; its boolean result is not checked.
                Gdx.net.openURI("https://game.example/");
            }
        });

        backBtn.addListener(new XeClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                _stage.setBuildInStage(Stages.Settings);
            }
        });

        mainPanel.add(new Label(Lang.trans("Version"), skin));
        mainPanel.add(new Label(Config.VERSION, skin));
        mainPanel.row();
        // Spans both columns so the button sits centred under the two-cell version row.
        mainPanel.add(checkUpdatesBtn).colspan(2);
        mainPanel.row();
        mainPanel.add(backBtn).colspan(2);
        mainPanel.row();
        // Makes the table take the size of its parent, so its content is centred on the stage.
        mainPanel.setFillParent(true);

        return mainPanel;
    }
}
