/*
 * Keeps one XeStage per Stages value in a map, creates them lazily, and tracks which one is
 * selected for drawing, input and resizing. setStage is the switch: it tears down the selected
 * stage, builds the new one, routes input to it, sizes it to the current window and hands it to
 * the sound manager. The constructor runs that switch for Config.DEFAULT_STAGE, so GameFrame's
 * sound manager must exist before a StageManager is made.
 */
package com.lorvevel.frame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.lorvevel.stages.GameStage;
import com.lorvevel.stages.MainStage;
import com.lorvevel.stages.Stages;
import com.lorvevel.stages.XeStage;

import java.util.HashMap;
import java.util.Map;

public class StageManager {
    private Map<Stages, XeStage> _stages = new HashMap<Stages, XeStage>();
    private Stages _selected;

    public StageManager() {
        setStage(Config.DEFAULT_STAGE);
    }

    public void dispose() {
        for (Map.Entry<Stages, XeStage> stage : _stages.entrySet()) {
            stage.getValue().dispose();
        }
    }

    public void draw() {
        draw(_selected);
    }

    public void draw(Stages stage) {
        get(stage).draw();
    }

    /**
     * Creates a missing stage on request, so asking for an unselected stage builds and initializes
     * it, and it stays in the map until dispose.
     */
    public XeStage get(Stages stage) {
        if (_stages.get(stage) == null) {
            _createStage(stage);
        }
        return _stages.get(stage);
    }

    public XeStage get() {
        return get(getCurrent());
    }

    /*
        Создаём сцену. Если до этого сцена в наличии была, то destroy него
        перед созданием следующего.
     */
    public void setStage(Stages stage) {
        // On the first call _selected is null and the map empty, so nothing is destroyed; calling
        // with the already selected stage disposes it and builds a fresh instance.
        _destroyStage(_selected);
        _selected = stage;
        // A stage that get or setInputForSplit built before is disposed before it is replaced.
        _destroyStage(_selected);
        _createStage(_selected);
        setInput(_selected);
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        GameFrame.getSoundManager().setStage(get(_selected));
    }

    /*
        Установить InputProcessor для данной сцены.
     */
    public void setInput(Stages stage) {
        Gdx.input.setInputProcessor(get(stage));
    }

    /**
     * The first stage sees each event first; InputMultiplexer passes it on to the second only if
     * the first does not handle it.
     */
    public void setInputForSplit(Stages first, Stages second) {
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(get(first));
        inputMultiplexer.addProcessor(get(second));
        Gdx.input.setInputProcessor(inputMultiplexer);
    }

    /**
     * Если сцена с названием существует, то dispose,
     * иначе пропускаем этот шаг.
     * @param stage Stages
     */
    private void _destroyStage(Stages stage) {
        if (_stages.size() > 0 && _stages.get(_selected) != null) {
            _removeStage(stage);
        }
    }

    private void _removeStage(Stages stage) {
        XeStage deletedStage = _stages.get(stage);
        deletedStage.setStop();
        deletedStage.dispose(); // Вначале пускаем спец метод dispose
        deletedStage.clear(); // Удаляем все actors из сцены
        _stages.remove(stage);
    }

    /**
     * Маппит имя сцены и функцию инициализации.
     * @param stage Stages
     */
    private void _createStage(Stages stage) {
        switch (stage) {
            case MainStage:
                _stages.put(stage, new MainStage());
                break;
            case GameStage:
                _stages.put(stage, new GameStage());
                break;
        }
        // init runs right after construction, once per created instance.
        _stages.get(stage).init();
    }

    /**
     * Выполняет пересчёт расположения объектов сцены, в зависимости от реальных размеров экрана на данный момент.
     * @param width int
     * @param height int
     */
    public void resize(int width, int height) {
        // Only the selected stage is resized.
        _stages.get(_selected).resize(width, height);
    }

    public Stages getCurrent() {
        return _selected;
    }
}
