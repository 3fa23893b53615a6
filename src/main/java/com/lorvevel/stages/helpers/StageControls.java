/*
 * Base for per-screen control builders: it keeps the owning MainStage for navigation, and
 * createControls fetches the shared skin from GameFrame and passes it with the panel to the
 * subclass's _create; resize does nothing by default.
 */
package com.lorvevel.stages.helpers;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.stages.MainStage;

public abstract class StageControls {

    protected MainStage     _stage;

    public StageControls(MainStage stage) {
        _stage = stage;
    }

    public Table createControls(Table mainPanel) {
        Skin skin = GameFrame.getSkin();

        return _create(mainPanel, skin);
    }

    /**
     * Subclasses fill mainPanel and return it.
     */
    protected abstract Table _create(Table mainPanel, Skin skin);

    public void resize(int width, int height) { }
}
