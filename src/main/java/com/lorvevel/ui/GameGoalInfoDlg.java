/*
 * Shows a description of the current level goal with two buttons. One button closes the dialog.
 * The other closes it and saves a per-goal flag in Config. show() reads the same flag and returns
 * without showing once it is set, so the key built in both places must match.
 */
package com.lorvevel.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.lorvevel.frame.Config;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.frame.Lang;
import com.lorvevel.level.LevelGoal;

public class GameGoalInfoDlg extends XeGameResponseDlg
{
    public GameGoalInfoDlg(String title, Skin skin, String windowStyleName) {
        super(title, skin, windowStyleName);

        setDrawManual(true);
    }

    @Override
    protected void _fillInContent(Stage stage)
    {

        Skin skin = GameFrame.getSkin();

        TextButton closeBtn = new TextButton(Lang.trans("Got it!"), skin);
        closeBtn.addListener(
            new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    GameGoalInfoDlg.this.remove();
                    super.clicked(event, x, y);
                }
            }
        );

        TextButton closeAndHide = new TextButton(Lang.trans("Don't show this"), skin);
        closeAndHide.addListener(
            new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    GameGoalInfoDlg.this.remove();
                    // The key is a fixed prefix plus the goal's toString, so hiding applies to a
                    // goal type rather than to a single level; show() builds the identical key.
                    Config.setBool("_hideGoalInfoFor_" + GameFrame.getLevelGoal().toString(), true);
                    super.clicked(event, x, y);
                }
            }
        );

        Label txtLbl = new Label(LevelGoal.getGoalDescription(GameFrame.getLevelGoal()), skin);
        txtLbl.setWrap(true);
        txtLbl.setAlignment(Align.center);

        float prefWidth = 480.0f;
        float stageWidth = stage.getWidth();

        getContentTable().clearChildren();

        getContentTable().row();
        // The label spans both button columns. It is 480 wide unless the stage is narrower, in
        // which case it is the stage width minus 30; for example, a 400-wide stage gives 370.
        getContentTable().add(txtLbl).prefWidth(prefWidth > stageWidth ? stageWidth - 30 : prefWidth).colspan(2);
        getContentTable().row();
        getContentTable().add(closeBtn);
        getContentTable().add(closeAndHide);

        this.pack();
    }

    @Override
    public Dialog show(Stage stage) {

        // Once the flag is set, the dialog is returned without being added to the stage, so
        // nothing appears.
        if (Config.getBool("_hideGoalInfoFor_" + GameFrame.getLevelGoal().toString()))
            return this;

        return super.show(stage);
    }
}
