/*
 * Builds the settings screen, which has a full-screen toggle, a sound toggle with a volume slider,
 * remappable key buttons for four move directions and four weapons, and buttons that lead to other
 * stages. Each widget reads its first state from Config, writes changes back to Config, and
 * applies them through GameFrame or its sound manager. Key remapping takes two steps and uses
 * three shared fields. A key button click shows a prompt, sets the catch flag and remembers the
 * button. A stage key-down listener then stores the next pressed keycode through that button and
 * closes the prompt.
 */
package com.lorvevel.stages.helpers;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.lorvevel.frame.Config;
import com.lorvevel.frame.GameFrame;
import com.lorvevel.frame.Lang;
import com.lorvevel.stages.MainStage;
import com.lorvevel.stages.Stages;
import com.lorvevel.ui.XeClickListener;
import com.lorvevel.weapon.WeaponType;

public class SettingsStageControls extends StageControls {

    private Dialog              _changeKeyDlg;
    /**
     * While true, the next key-down on the stage becomes the new binding for _lastPressedMoveBtn.
     * A key button click sets it and the stage listener clears it after one key.
     */
    private boolean             _catchChangeKey = false;
    /**
     * Set in the same click that sets _catchChangeKey, so it is assigned before the stage listener
     * reads it.
     */
    private MoveBtn             _lastPressedMoveBtn;
    /**
     * Stops _create from adding a second key-down listener for this instance; resize resets it.
     */
    private boolean             _stageKeyDownListenerAdded = false;
    /**
     * Static, so the one listener on the stage is the latest instance's; the one before it is
     * removed when a new one is added.
     */
    private static InputListener _stageKeyDownListener;

    public SettingsStageControls(MainStage stage) {
        super(stage);
        _createChangeKeyDlg();
    }

    /**
     * One prompt per instance, reused for every remap; MoveBtn clicks show it and the stage key
     * listener removes it.
     */
    private void _createChangeKeyDlg() {
        Skin skin = GameFrame.getSkin();
        _changeKeyDlg = new Dialog("", skin, "dialog");
        _changeKeyDlg.text(Lang.trans("Press any key to assign"));
    }

    /**
     * Lays out two columns in mainPanel, with move and weapon keys on the left and display and
     * sound options on the right. The back and version buttons sit below, spanning both columns,
     * and the remap listener is registered last.
     */
    protected Table _create(Table mainPanel, Skin skin) {

        CheckBox fullScreenChk = new CheckBox(Lang.trans("Full Screen"), skin, "small");
        fullScreenChk.setChecked(Config.getBool("FullScreen"));
        // Stores the new state, then applies it to the window at once.
        fullScreenChk.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                boolean enabled = ((CheckBox) actor).isChecked();
                Config.setBool("FullScreen", enabled);
                GameFrame.switchFullScreen(enabled);
            }
        });

        // Each argument is the Config key that holds a keycode; the button shows that key's name,
        // so a stored Input.Keys.W shows "W".
        MoveBtn moveUpBtn   = new MoveBtn("UpKey", skin);
        MoveBtn moveDownBtn = new MoveBtn("DownKey", skin);
        MoveBtn moveLeftBtn   = new MoveBtn("LeftKey", skin);
        MoveBtn moveRightBtn  = new MoveBtn("RightKey", skin);

        TextButton backBtn = new TextButton(Lang.trans("Back"), skin);
        backBtn.addListener(new XeClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Returns to the main menu stage; the inherited click handling runs first.
                _stage.setBuildInStage(Stages.MainStage);
            }
        });

        TextButton versionCheckBtn = new TextButton(Lang.trans("Version, Updates and Info"), skin, "small");
        versionCheckBtn.addListener(new XeClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                _stage.setBuildInStage(Stages.VersionStage);
            }
        });

        Table centerBtnsTbl = new Table(skin);
        centerBtnsTbl.add(new Label(Lang.trans("Move\nLeft"), skin, "small"));
        centerBtnsTbl.add(moveLeftBtn.getBtn());
        centerBtnsTbl.add(moveRightBtn.getBtn());
        centerBtnsTbl.add(new Label(Lang.trans("Move\nRight"), skin, "small"));

        // Range 0 to 100 in steps of 1; the value is cast to int before it is applied and stored.
        final Slider soundVolumeSlide = new Slider(0, 100, 1, false, skin);
        soundVolumeSlide.setValue(Config.getInt("SoundVolume"));
        soundVolumeSlide.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                int newVolume = (int) ((Slider) actor).getValue();
                GameFrame.getSoundManager().setSoundVolume(newVolume);
                Config.setInt("SoundVolume", newVolume);
            }
        });
        CheckBox enbSoundCheck = new CheckBox(Lang.trans("Sound"), skin, "small");
        enbSoundCheck.setChecked(Config.getBool("EnbSound"));
        enbSoundCheck.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                boolean enabled = ((CheckBox) actor).isChecked();
                // Enabling preloads sounds and unlocks the slider, and disabling turns sound off
                // and locks the slider, so volume cannot change while sound is off.
                if (enabled) {
                    GameFrame.getSoundManager().preload();
                    soundVolumeSlide.setDisabled(false);
                }
                else {
                    GameFrame.getSoundManager().disable();
                    soundVolumeSlide.setDisabled(true);
                }
                Config.setBool("EnbSound", enabled);
            }
        });
        // Change listeners only fire on user changes, so the slider's starting disabled state has
        // to match the stored flag here.
        if (!Config.getBool("EnbSound")) {
            soundVolumeSlide.setDisabled(true);
        }
        Table soundVolumeTbl = new Table(skin);
        soundVolumeTbl.add(new Label("Volume", skin, "small"));
        soundVolumeTbl.add(soundVolumeSlide);

        // Same pattern as the sound controls, backed by MusicVolume and EnbMusic.
        final Slider musicVolumeSlide = new Slider(0, 100, 1, false, skin);
        musicVolumeSlide.setValue(Config.getInt("MusicVolume"));
        musicVolumeSlide.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                int newVolume = (int) ((Slider) actor).getValue();
                GameFrame.getSoundManager().setMusikVolume(newVolume/100f);
                Config.setInt("MusicVolume", newVolume);
            }
        });
        CheckBox enbMusicCheck = new CheckBox(Lang.trans("Music"), skin, "small");
        enbMusicCheck.setChecked(Config.getBool("EnbMusic"));
        enbMusicCheck.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                boolean enabled = ((CheckBox) actor).isChecked();
                if (enabled) {
                    GameFrame.getSoundManager().playMusic();
                    musicVolumeSlide.setDisabled(false);
                }
                else {
                    GameFrame.getSoundManager().stopMusic();
                    musicVolumeSlide.setDisabled(true);
                }
                Config.setBool("EnbMusic", enabled);
            }
        });
        if (!Config.getBool("EnbMusic")) {
            musicVolumeSlide.setDisabled(true);
        }
        Table musicVolumeTbl = new Table(skin);
        musicVolumeTbl.add(new Label("Volume", skin, "small"));
        musicVolumeTbl.add(musicVolumeSlide);

        Table leftPanel = new Table();
        Table rightPanel = new Table();
        Table weapons12Tbl = new Table();
        // Weapon keys reuse the MoveBtn remap flow, each paired with its weapon's label.
        weapons12Tbl.add(new WeaponBtnTbl("Weapon1Key", skin, WeaponType.Cannon.getLabel()).generate(skin));
        weapons12Tbl.add(new WeaponBtnTbl("Weapon2Key", skin, WeaponType.Minigun.getLabel()).generate(skin));

        leftPanel.align(Align.center);
        leftPanel.add(new Label(Lang.trans("Move Up"), skin, "small"));
        leftPanel.row();
        leftPanel.add(moveUpBtn.getBtn());
        leftPanel.row();
        leftPanel.add(centerBtnsTbl);
        leftPanel.row();
        leftPanel.add(moveDownBtn.getBtn());
        leftPanel.row();
        leftPanel.add(new Label(Lang.trans("Move Down"), skin, "small"));

        leftPanel.row();
        leftPanel.add(weapons12Tbl);
        leftPanel.row();
        leftPanel.add(new WeaponBtnTbl("Weapon3Key", skin, WeaponType.DblCannon.getLabel()).generate(skin));
        leftPanel.row();
        // Right-aligned within its cell, unlike the other rows, which use the default alignment.
        leftPanel.add(new WeaponBtnTbl("Weapon4Key", skin, WeaponType.DblMinigun.getLabel()).generate(skin)).align(Align.right);

        rightPanel.align(Align.center);
        rightPanel.add(fullScreenChk).align(Align.left);
        rightPanel.row();
        rightPanel.add(enbSoundCheck).align(Align.left);
        rightPanel.row();
        rightPanel.add(soundVolumeTbl).align(Align.left);
        rightPanel.row();
        rightPanel.add(enbMusicCheck).align(Align.left);
        rightPanel.row();
        rightPanel.add(musicVolumeTbl).align(Align.left);

        mainPanel.add(leftPanel);
        mainPanel.add(rightPanel);
        mainPanel.row();
        mainPanel.add(backBtn).colspan(2);
        mainPanel.row();
        mainPanel.add(versionCheckBtn).colspan(2);
        mainPanel.setFillParent(true);

        // Runs on every build; the previous instance's listener is replaced, not stacked.
        _addStageKeyDownListener();

        return mainPanel;
    }

    /**
     * Puts one stage-wide listener in place of the one before it, to finish a pending remap. It
     * saves the keycode through the remembered button, removes the prompt and clears the flag.
     * Keys pressed with no remap pending only reach the base handler.
     */
    private void _addStageKeyDownListener() {
        if (!_stageKeyDownListenerAdded) {
            if (_stageKeyDownListener != null) {
                _stage.removeListener(_stageKeyDownListener);
            }
            _stageKeyDownListener = new InputListener() {
                @Override
                public boolean keyDown(InputEvent event, int keycode) {
                    if (_catchChangeKey) {
                        _lastPressedMoveBtn.updateConfig(keycode);
                        _changeKeyDlg.remove();
                        _catchChangeKey = false;
                    }
                    // The base InputListener returns false, so the key event is not marked handled
                    // and other listeners still see it.
                    return super.keyDown(event, keycode);
                }
            };
            _stage.addListener(_stageKeyDownListener);
            _stageKeyDownListenerAdded = true;
        }
    }

    /**
     * Clearing the flag first makes each resize put a fresh listener in place of the one before.
     */
    @Override
    public void resize(int width, int height) {
        _stageKeyDownListenerAdded = false;
        _addStageKeyDownListener();
        super.resize(width, height);
    }

    /**
     * Ties one Config key to a button that shows the bound key's name and starts a remap when
     * clicked.
     */
    private class MoveBtn {

        private String _optKey;
        private TextButton _btn;

        private MoveBtn(String optKey, Skin skin) {
            _optKey = optKey;
            _btn = new TextButton(Input.Keys.toString(Config.getInt(_optKey)), skin, "small");
            // Stored as the user object so the click handler can get this MoveBtn back from the
            // event's listener actor.
            _btn.setUserObject(this);
            _btn.addListener(new XeClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    // Shows the prompt on the stage the click came from, then arms the flag so the
                    // stage listener takes the next key.
                    _changeKeyDlg.show(event.getStage());
                    _catchChangeKey = true;
                    _lastPressedMoveBtn = (MoveBtn)event.getListenerActor().getUserObject();
                }
            });
        }

        public TextButton getBtn() {
            return _btn;
        }

        /**
         * Changes the label and the stored keycode together, so the button keeps showing the saved
         * binding.
         */
        public void updateConfig(int keyCode) {
            _btn.setText(Input.Keys.toString(keyCode));
            Config.setInt(_optKey, keyCode);
        }
    }

    /**
     * Pairs a weapon label with a MoveBtn; each generate call builds a new two-cell table around
     * the same button.
     */
    private class WeaponBtnTbl {

        private String _weaponLabel;
        private MoveBtn _btn;

        private WeaponBtnTbl(String optKey, Skin skin, String weaponLabel) {
            _weaponLabel = weaponLabel;
            _btn = new MoveBtn(optKey, skin);
        }

        public Table generate(Skin skin) {
            Table tbl = new Table();
            tbl.add(new Label(_weaponLabel, skin, "small"));
            tbl.add(_btn.getBtn());

            return tbl;
        }

    }

}
