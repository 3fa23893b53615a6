/*
 * Builds the in-game sidebar column and owns one modal dialog whose content is swapped between the
 * pause menu, microchip setup, and the level-complete or game-over summary. Each content setter
 * clears the dialog's content table, fills it and packs it; the microchip and summary views also
 * recentre it on the camera. The group's own draw is empty. drawAfterAll refreshes the bullet and
 * level labels, draws the dialog by hand while it is attached to a stage, and then draws the
 * children.
 */
package com.lorvevel.ui;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.lorvevel.artifact.ArtifactType;
import com.lorvevel.entity.base.EntityType;
import com.lorvevel.entity.game.Player;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.frame.Lang;
import com.lorvevel.level.LevelGoal;
import com.lorvevel.level.LevelParams;
import com.lorvevel.stages.GameStage;
import com.lorvevel.stages.MainStage;
import com.lorvevel.stages.Stages;
import com.lorvevel.ui.bars.ArtifactDurationBar;
import com.lorvevel.ui.bars.HealthBar;
import com.lorvevel.ui.bars.TowerDefenceBar;
import com.lorvevel.ui.bars.XpBar;
import com.lorvevel.utils.Time;
import com.lorvevel.weapon.Weapon;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GameSidebar extends Group {

    private Label _fpsTxt;
    private Label _bulletsTxt;

    private int _sidebarWidth = 150;
    private WeaponIcon _weaponIcon;

    private XeDialog _menuDlg;
    private Label _levelTxt;

    PlayerDamageRenderer _playerDamageRenderer;
    private Label _artifactDurationTxt;
    private ArtifactDurationBar _artifactDurationBar;

    /**
     * Scales the dialog by the camera zoom and centres it on the camera, using the scaled size for
     * the offset. For example, a 300-wide dialog at zoom 2 sits 300 left of the camera centre. The
     * group must be on a stage whose camera is orthographic, or the cast fails.
     */
    public void updateMenuDlgPos() {
        float camZoom = ((OrthographicCamera)getStage().getCamera()).zoom;

        _menuDlg.setScaleX(camZoom);
        _menuDlg.setScaleY(camZoom);

        _menuDlg.setPosition(
                getStage().getCamera().position.x - (_menuDlg.getWidth() * camZoom / 2),
                getStage().getCamera().position.y - (_menuDlg.getHeight() * camZoom / 2)
        );
    }

    public void showMenuDialog(Stage stage) {
        _menuDlg.show(stage);
    }

    public GameSidebar() {

        // The dialog is created before any widget, so _menuDlg already exists when the menu button
        // or any content setter uses it.
        _createMenuDlg();

        // The table fills the group and aligns to the top; the order of the row() and add() calls
        // below sets the vertical order of the widgets.
        Table panel = new Table();
        Skin skin = GameFrame.getSkin();

        TextButton menuBtn = new TextButton(Lang.trans("Menu"), skin);
        HealthBar healthBar = new HealthBar(skin, _sidebarWidth);
        XpBar xpBar = new XpBar(skin, _sidebarWidth);
        
        menuBtn.addListener(new XeClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                ((GameStage)event.getStage()).pause();

                // The default menu is rebuilt on every open, because the shared dialog may still
                // hold microchip or summary content from an earlier use.
                _setDefMenuDlgContent();

                // The dialog is shown first and then positioned through the game stage's
                // updateMenuDlgPos, using the stage taken from the click event.
                showMenuDialog(event.getStage());
                ((GameStage)event.getStage()).updateMenuDlgPos();
            }
        });
        
        panel.setFillParent(true);
        panel.align(Align.top);
        
        panel.row();
        panel.add(menuBtn);

        panel.row();
        panel.add(healthBar);

        _weaponIcon = new WeaponIcon();
        panel.row();
        panel.add(_weaponIcon).pad(10, 0, 10, 0);

        panel.row();
        _bulletsTxt = new Label("Bullets", skin);
        panel.add(_bulletsTxt);

        // Starts empty; drawAfterAll fills it with the player level every frame.
        _levelTxt = new Label("", skin);

        _playerDamageRenderer = new PlayerDamageRenderer();

        panel.row();
        panel.add(_playerDamageRenderer);

        panel.row();
        panel.add(_levelTxt);
        panel.row();
        panel.add(xpBar);

        // The hold-time rows exist only when the level goal is TowerDefence at the moment the
        // sidebar is built.
        if (GameFrame.getLevelGoal() == LevelGoal.TowerDefence) {
            panel.row();
            panel.add(new Label(Lang.trans("Hold Time"), skin));
            panel.row();
            panel.add(new TowerDefenceBar(skin, _sidebarWidth));
        }

        _artifactDurationTxt = new Label("", skin);
        _artifactDurationBar = new ArtifactDurationBar(skin, _sidebarWidth);
        panel.row();
        panel.add(_artifactDurationTxt);
        panel.row();
        panel.add(_artifactDurationBar);

        // The artifact rows stay in the layout but start hidden until showArtifactDuration is
        // called.
        hideArtifactDuration();
        
        addActor(panel);
    }

    /**
     * Picks the label text from the three known artifact types, with a fixed text for any other.
     * It then hands the artifact to the bar and makes both visible. hideArtifactDuration undoes
     * only the visibility, not the text.
     */
    public void showArtifactDuration(ArtifactType artifact) {
        if (artifact == ArtifactType.Battering) {
            _artifactDurationTxt.setText(Lang.trans("Battering"));
        } else if (artifact == ArtifactType.TimeFast) {
            _artifactDurationTxt.setText(Lang.trans("Acceleration"));
        } else if (artifact == ArtifactType.TimeSlow) {
            _artifactDurationTxt.setText(Lang.trans("Deceleration"));
        } else {
            _artifactDurationTxt.setText("Artifact Name Here Pls");
        }

        _artifactDurationBar.setArtifact(artifact);
        _artifactDurationBar.setVisible(true);
        _artifactDurationTxt.setVisible(true);
    }

    public void hideArtifactDuration() {
        _artifactDurationTxt.setVisible(false);
        _artifactDurationBar.setVisible(false);
    }

    public PlayerDamageRenderer getPlayerDamageRenderer() {
        return _playerDamageRenderer;
    }

    private void _createMenuDlg() {
        Skin skin = GameFrame.getSkin();

        _menuDlg = new XeDialog("Waiting for You", skin, "dialog");
        _menuDlg.align(Align.center);
        _menuDlg.setModal(true);
        _menuDlg.setMovable(false);
        _menuDlg.setResizable(false);
        _menuDlg.setDrawManual(true);
        // Not keeping it within the stage lets the camera-based position from updateMenuDlgPos
        // stand without being clamped to the stage bounds.
        _menuDlg.setKeepWithinStage(false);

        _setDefMenuDlgContent();
    }

    /**
     * Rebuilds the pause menu. Restart and Select Level clear the time multiplier before switching
     * stage, Resume closes the dialog and unpauses, and Microchip Setup swaps the content in place
     * without closing.
     */
    private void _setDefMenuDlgContent() {
        Skin skin = GameFrame.getSkin();

        TextButton restartBtn = new TextButton(Lang.trans("Restart"), skin);
        TextButton microchipSettingsBtn = new TextButton(Lang.trans("Microchip Setup"), skin);
        TextButton selectLevelBtn = new TextButton(Lang.trans("Select Level"), skin);
        TextButton resumeBtn = new TextButton(Lang.trans("Resume"), skin);

        restartBtn.addListener(new XeClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // Every stage switch in this class clears the time multiplier first, so a changed
                // multiplier does not carry into the next stage.
                Time.clearTimeMult();
                GameFrame.getStageManager().setStage(Stages.GameStage);

                super.clicked(event, x, y);
            }
        });

        selectLevelBtn.addListener(new XeClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                Time.clearTimeMult();
                // Switches to the main stage and then asks it to open its level selection view.
                GameFrame.getStageManager().setStage(Stages.MainStage);
                ((MainStage)GameFrame.getStageManager().get(Stages.MainStage)).setBuildInStage(Stages.LevelSelect);

                super.clicked(event, x, y);
            }
        });

        resumeBtn.addListener(new XeClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // Removing the dialog also stops drawAfterAll from drawing it, since that check
                // relies on getStage() being non-null.
                _menuDlg.remove();
                ((GameStage)event.getStage()).unPause();

                super.clicked(event, x, y);
            }
        });

        microchipSettingsBtn.addListener(new XeClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                _setMicrochipSettingsDlgContent();

                super.clicked(event, x, y);
            }
        });

        // Every content setter reuses this one table, so clearing it first stops buttons from an
        // earlier view staying beside the new ones.
        _menuDlg.getContentTable().clearChildren();

        _menuDlg.getTitleLabel().setText(Lang.trans("Waiting for You"));

        _menuDlg.getContentTable().row();
        _menuDlg.getContentTable().add(restartBtn);
        _menuDlg.getContentTable().row();
        _menuDlg.getContentTable().add(selectLevelBtn);
        _menuDlg.getContentTable().row();
        _menuDlg.getContentTable().add(microchipSettingsBtn);
        _menuDlg.getContentTable().row();
        _menuDlg.getContentTable().add(resumeBtn);

        _menuDlg.pack();
    }

    /**
     * Shows the microchip settings panel. The completion and game-over states and max health are
     * captured before the player edits anything, so the Resume or Back handler can compare against
     * the old maximum and return to the right view.
     */
    private void _setMicrochipSettingsDlgContent() {
        Skin skin = GameFrame.getSkin();

        final boolean isLevelComplete = ((GameStage)getStage()).isLevelComplete();
        final boolean isGameOver = ((GameStage)getStage()).isGameOver();

        TextButton resumeBtn = new TextButton(Lang.trans(isLevelComplete || isGameOver ? "Back" : "Resume"), skin);

        final float playerMaxHealth = ((GameStage)getStage()).getPlayer().getMaxHealth();

        resumeBtn.addListener(new XeClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                ((GameStage)event.getStage()).getPlayer().updateFromSoul();

                // If Player's Full health increased with soul settings, I set player
                // to the new full heatlh
                float newPlayerMaxHealth = ((GameStage)event.getStage()).getPlayer().getMaxHealth();
                // Only a rise in max health refills the player. For example, going from 100 to 120
                // sets health to 120, while going from 120 to 100 leaves current health as it was.
                if (newPlayerMaxHealth > playerMaxHealth) {
                    ((GameStage)event.getStage()).getPlayer().setHealth(newPlayerMaxHealth);
                }

                // After completion or game over the button reads Back and rebuilds that summary
                // instead of unpausing.
                if (isLevelComplete || isGameOver) {
                    setLevelCompleteDlgContent(isGameOver);
                } else {
                    _menuDlg.remove();
                    ((GameStage) event.getStage()).unPause();
                }

                super.clicked(event, x, y);
            }
        });

        PlayerSoulSettings soulSettings = new PlayerSoulSettings();

        _menuDlg.getContentTable().clearChildren();

        _menuDlg.getTitleLabel().setText(Lang.trans("Microchip settings"));

        _menuDlg.getContentTable().row();
        _menuDlg.getContentTable().add(soulSettings.getMainPanel());
        _menuDlg.getContentTable().row();
        _menuDlg.getContentTable().add(resumeBtn);

        _menuDlg.pack();

        // The content change alters the packed size, so the dialog is recentred.
        updateMenuDlgPos();
    }

    public void setGameOverDlgContent() {
        setLevelCompleteDlgContent(true);
    }

    public void setLevelCompleteDlgContent() {
        setLevelCompleteDlgContent(false);
    }

    /**
     * Builds the end-of-level summary: kill counts per entity type and a total, a Microchip Setup
     * button, and a bottom row. The bottom row holds Stages plus either Restart on game over or
     * Next Stage when a next level exists.
     */
    public void setLevelCompleteDlgContent(boolean isGameOver) {
        Skin skin = GameFrame.getSkin();

        TextButton microchipSettingsBtn = new TextButton(Lang.trans("Microchip Setup"), skin);
        TextButton levelsBtn = new TextButton(Lang.trans("Stages"), skin);
        TextButton restartBtn = new TextButton(Lang.trans("Restart"), skin);
        TextButton nextStageBtn = new TextButton(Lang.trans("Next Stage"), skin);

        // Read once here and captured by the Next Stage handler; null hides that button.
        final LevelParams nextLevelParams = GameFrame.getLevelParams().getNextLevel();

        Player player = ((GameStage)getStage()).getPlayer();
        Table fragsPanel = new Table(skin);

        if (player != null) {

            HashMap<EntityType, Integer> frags = player.getFrags();
            int totalKill = 0;

            if (frags.size() > 0) {
                Iterator<Map.Entry<EntityType, Integer>> it = frags.entrySet().iterator();

                while (it.hasNext()) {
                    Map.Entry<EntityType, Integer> pair = it.next();
                    int kills = pair.getValue();

                    fragsPanel.row();
                    // The type label gets a literal "s" appended, so a type labelled X with 3
                    // kills shows "Xs killed 3".
                    fragsPanel.add(pair.getKey().getLabel() + "s " + Lang.trans("killed") + " ");
                    fragsPanel.add(kills + "");

                    totalKill += kills;

                    // Each entry is removed through the iterator as it is counted, so the map
                    // returned by getFrags is empty when the loop ends.
                    it.remove();
                }
            }

            // The total row is added even when no kills were recorded, showing 0.
            fragsPanel.row();
            fragsPanel.add(Lang.trans("Total Kills"));
            fragsPanel.add(totalKill + "");
        }

        microchipSettingsBtn.addListener(new XeClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                _setMicrochipSettingsDlgContent();

                super.clicked(event, x, y);
            }
        });

        levelsBtn.addListener(new XeClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                Time.clearTimeMult();
                GameFrame.getStageManager().setStage(Stages.MainStage);
                ((MainStage)GameFrame.getStageManager().get(Stages.MainStage)).setBuildInStage(Stages.LevelSelect);

                super.clicked(event, x, y);
            }
        });

        nextStageBtn.addListener(new XeClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                Time.clearTimeMult();
                // Next Stage stores the next level's parameters and returns to level selection
                // rather than entering the game stage directly.
                GameFrame.setLevelParams(nextLevelParams);
                GameFrame.getStageManager().setStage(Stages.MainStage);
                ((MainStage)GameFrame.getStageManager().get(Stages.MainStage)).setBuildInStage(Stages.LevelSelect);

                super.clicked(event, x, y);
            }
        });

        restartBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                Time.clearTimeMult();
                GameFrame.getStageManager().setStage(Stages.GameStage);

                super.clicked(event, x, y);
            }
        });

        Table bottomPanel = new Table(skin);
        bottomPanel.row();
        bottomPanel.add(levelsBtn);

        // Game over offers Restart; otherwise Next Stage appears only when a following level
        // exists.
        if (isGameOver) {
            bottomPanel.add(restartBtn);
        } else if (nextLevelParams != null) {
            bottomPanel.add(nextStageBtn);
        }

        _menuDlg.getContentTable().clearChildren();

        if (isGameOver) {
            _menuDlg.getTitleLabel().setText(Lang.trans("Try again?"));
        } else {
            _menuDlg.getTitleLabel().setText(Lang.trans("Stage Complete!"));
        }

        _menuDlg.getContentTable().row();
        _menuDlg.getContentTable().add(fragsPanel);
        _menuDlg.getContentTable().row();
        _menuDlg.getContentTable().add(microchipSettingsBtn);
        _menuDlg.getContentTable().row();
        _menuDlg.getContentTable().add(bottomPanel);

        _menuDlg.pack();

        updateMenuDlgPos();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

    }

    public void drawAfterAll(Batch batch, float parentAlpha) {

        // Assumes the game stage has a player with a tower and weapon, and these labels are
        // refreshed just before drawing on every call.
        GameStage gameStage = (GameStage)GameFrame.getStageManager().get(Stages.GameStage);

        Weapon weapon = gameStage.getPlayer().getTower().getWeapon();
        // The count uses the current weapon's bullet type, so it follows weapon changes.
        _bulletsTxt.setText(gameStage.getPlayer().getBullets(weapon.getBulletType()) + "");

        _levelTxt.setText(Lang.trans("Level ") + GameFrame.getPlayerSoul().getLevel());

        // The dialog is drawn here only while attached, and getStage() becomes null after
        // remove().
        if (_menuDlg.getStage() != null) {
            _menuDlg.drawManual(batch, parentAlpha);
        }

        // super.draw is Group's draw, which paints the sidebar children and bypasses the empty
        // override above.
        super.draw(batch, parentAlpha);
    }

    public void resize(int width, int height) {
    }
}
