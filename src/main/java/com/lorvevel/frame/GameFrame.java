/*
 * Static holder for the game's shared services: init builds each resource once at startup, getters
 * hand them out, and dispose releases them at exit. All state lives in static fields, so there is
 * one instance of each manager per process, and most getters return null before init. The order in
 * init matters: the skin and main atlas load before the managers that take them, the sound manager
 * exists before StageManager, whose constructor pushes its first stage to it, cursors are built
 * before one is set, and the player profile is restored last. The selected level and platform
 * arrive later through their setters.
 */
package com.lorvevel.frame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Json;
import com.lorvevel.ai.pathfind.PathRouter;
import com.lorvevel.cursor.CursorType;
import com.lorvevel.cursor.XeCursor;
import com.lorvevel.effects.AnimatedEffects;
import com.lorvevel.effects.ParticleEffects;
import com.lorvevel.level.LevelGoal;
import com.lorvevel.level.LevelParams;
import com.lorvevel.log.Log;
import com.lorvevel.phis.Phis;
import com.lorvevel.platform.PlatformType;
import com.lorvevel.shaders.ShaderManager;
import com.lorvevel.soul.PlayerSoul;
import com.lorvevel.sound.SoundManager;
import com.lorvevel.stains.StainsManager;
import com.lorvevel.wheeltrace.WheelTraceManager;

import java.util.HashMap;

/**
 * Контейнер для элементов игры.
 */
public abstract class GameFrame {
    private static Skin _skin; // Скин приложения (содержит шрифты).
    private static TextureAtlas _skinAtlas;
    private static TextureAtlas _mainAtlas; // Главный атлас.
    private static StageManager _stageManager; // Менеджер сцен. Все сцены и текущая сцена.
    private static HashMap<CursorType, XeCursor> _cursors; // Кеш курсоров. При первом использовании создаётся.
    private static CursorType _currentCursor;
    private static PlatformType _platformType; // Текущий выбранный тип платформы роботанка (типа транспорта).
    private static PlayerSoul _playerSoul; // Текущее состояние игрока, параметры по итогу
                                           // выполнения уровней и можно доступные ему элементы арсенала.
    private static LevelParams _levelParams; // Выбранный уровень.
    private static SoundManager _soundManager;
    private static ParticleEffects _particleEffects;
    private static AnimatedEffects _animEffects;
    private static ShaderManager _shaderManager;
    private static StainsManager _stainsManager;
    private static WheelTraceManager _wheelTraceManager;
    private static PathRouter _pathRouter;
    private static Phis _phis;
    /**
     * Starts false and changes only through setFirstRun; init does not set it.
     */
    private static boolean _isFirstRun = false;

    /**
     * Инициализация. Запускается 1 раз, при запуске приложения.
     */
    public static void init() {
        Log.init();
        _initErrorsLog();
        _checkFirstRun();
        _phis = new Phis();

        // Первым грузим скин.
        _skinAtlas = new TextureAtlas(Gdx.files.internal(Config.SKIN_ATLAS_FILE));
        // The skin JSON resolves its region names against _skinAtlas, so that atlas has to be
        // loaded first.
        _skin = new Skin(Gdx.files.internal(Config.SKIN_JSON_FILE), _skinAtlas);
        // Passed to the stains and wheel-trace managers below, so it must load before them.
        _mainAtlas = new TextureAtlas(Gdx.files.internal(Config.MAIN_ATLAS));

        _soundManager = new SoundManager();
        _soundManager.preload();

        _particleEffects = new ParticleEffects();
        _particleEffects.preload(); // Загружаем партиклы после sound

        _stainsManager = new StainsManager();
        _stainsManager.init(_mainAtlas);

        _animEffects = new AnimatedEffects();
        _animEffects.preload();

        _wheelTraceManager = new WheelTraceManager();
        _wheelTraceManager.init(_mainAtlas);

        _shaderManager = new ShaderManager();

        _pathRouter = new PathRouter();
        // StageManager's constructor immediately builds the default stage and calls
        // getSoundManager().setStage, so _soundManager must already exist at this point.
        _stageManager = new StageManager();
        switchFullScreen(Config.getBool("FullScreen"));
        _initCursors();
        _currentCursor = Config.DEF_CURSOR;
        setCursor(getCursor().getCursor());

        loadPlayerSoul(); // После скина.
    }

    /**
     * Вызывает функцию _helloWorld().
     */
    private static void _checkFirstRun() {
        _helloWorld();
    }

    /**
     * Отправить в веб-консоль информацию о том, что после установки
     * эта игра была открыта.
     * Повторяется, пока сервер не ответит.
     */
    private static void _helloWorld() {
        if (!Config.getBool("helloWorld")) {
            final String url = "http://statistics.example";
            final String method = "GET";
            final HttpRequestBuilder requestBuilder = new HttpRequestBuilder();
            final String game = "game_id=1";
            final String type = "type=1";
            final String hash = "YOUR_HASH";
            final String pl = "pl=grg";
            final String action = "action=add";
            final String mod = "mod=statistics";
            // Parameters are joined with & in the order mod, action, pl, hash, type, game and set
            // as the request content rather than appended to the URL.
            final String content = mod + "&" + action + "&" + pl + "&" + "hash=" + hash
                    + "&" + type + "&" + game;

            Net.HttpRequest httpRequest = requestBuilder
                .newRequest()
                .method(method)
                .url(url)
                .content(content)
                .build();
            // sendHttpRequest returns without waiting; the listener runs once the request
            // finishes, so init carries on without the answer.
            Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
                @Override
                public void handleHttpResponse(Net.HttpResponse httpResponse) {
                    // Any response, whatever its status code, sets the flag; failure and
                    // cancellation leave it unset, so the next launch sends again.
                    Config.setBool("helloWorld", true);
                }
                @Override
                public void failed(Throwable t) {}
                @Override
                public void cancelled() {}
            });
        }
    }

    public static AnimatedEffects getAnimEffects() {
        return _animEffects;
    }

    public static ShaderManager getShaderManager() {
        return _shaderManager;
    }

    public static StainsManager getStainsManager() {
        return _stainsManager;
    }

    public static WheelTraceManager getWheelTraceManager() {
        return _wheelTraceManager;
    }

    private static void _initErrorsLog() {
    }

    /**
     * Serializes the whole profile with libGDX Json and stores it under the "PlayerSoul" key that
     * loadPlayerSoul reads back.
     */
    public static void savePlayerSoul() {
        Json json = new Json();
        Config.set("PlayerSoul", json.toJson(_playerSoul));
    }

    public static void loadPlayerSoul() {
        String savedSoul = Config.get("PlayerSoul");
        // An empty stored string yields a fresh PlayerSoul; otherwise the JSON written by
        // savePlayerSoul is parsed back into one.
        if (savedSoul.isEmpty()) {
            _playerSoul = new PlayerSoul();
        } else {
            Json json = new Json();
            _playerSoul = json.fromJson(PlayerSoul.class, savedSoul);
        }
    }

    public static void dispose() {
        // Persisting first means the profile is stored before any dispose call below can throw.
        savePlayerSoul();
        _skin.dispose();
        _skinAtlas.dispose();
        _mainAtlas.dispose();
        _stageManager.dispose();
        // The null check covers a dispose that runs without _initCursors having been called.
        if (_cursors != null) {
            for (XeCursor cursor : _cursors.values()) {
                cursor.dispose();
            }
        }
        _soundManager.dispose();
        _particleEffects.dispose();
        _animEffects.dispose();
        _shaderManager.dispose();
        _phis.dispose();
    }

    /**
     * Creates one XeCursor for every CursorType up front; the null check makes a repeat call keep
     * the existing cache.
     */
    private static void _initCursors() {
        if (_cursors == null) {
            _cursors = new HashMap<CursorType, XeCursor>();
            for (CursorType cursorType : CursorType.values()) {
                _cursors.put(cursorType, new XeCursor(cursorType));
            }
        }
    }

    public static void setCursor(CursorType cursorType) {
        // The same type does nothing. On a change, a running animation on the old cursor is
        // stopped and restarted with touchDown on the new one, so a switch mid-animation carries
        // it over before the new image is installed.
        if (cursorType != _currentCursor) {
            boolean isStartAnimation = getCursor().isStartAnimation();
            getCursor().forceStopAnimation();
            _currentCursor = cursorType;
            if (isStartAnimation) { _cursors.get(cursorType).touchDown(); }
            Gdx.graphics.setCursor(_cursors.get(cursorType).getCursor());
        }
    }

    /**
     * Installs a raw libGDX cursor directly; _currentCursor and the cache are untouched, so
     * getCursor still returns the previous XeCursor.
     */
    public static void setCursor(Cursor cursor) {
        Gdx.graphics.setCursor(cursor);
    }

    /**
     * Looks up the cache by _currentCursor, so _initCursors must have run.
     */
    public static XeCursor getCursor() {
        return _cursors.get(_currentCursor);
    }

    public static Skin getSkin() {
        return _skin;
    }

    public static TextureAtlas getSkinTextureAtlas() {
        return _skinAtlas;
    }

    public static StageManager getStageManager() {
        return _stageManager;
    }

    public static void switchFullScreen(boolean enbFullScreen) {
        if (enbFullScreen) {
            // Fullscreen takes the monitor's current display mode; windowed mode uses the stored
            // ScreenWidth and ScreenHeight settings.
            Graphics.DisplayMode displayMode = Gdx.graphics.getDisplayMode();
            Gdx.graphics.setFullscreenMode(displayMode);
        } else {
            Gdx.graphics.setWindowedMode(Config.getInt("ScreenWidth"), Config.getInt("ScreenHeight"));
        }
    }

    /**
     * Needs setLevelParams first; while _levelParams is null this throws NullPointerException, as
     * does getLevelGoal.
     */
    public static String getSelectedLevelFile() {
        return _levelParams.getFileName();
    }

    public static void setSelectedPlatform(PlatformType platformType) {
        _platformType = platformType;
    }

    public static PlatformType getSelectedPlatform() {
        return _platformType;
    }

    public static PlayerSoul getPlayerSoul() {
        return _playerSoul;
    }

    public static LevelGoal getLevelGoal() {
        return _levelParams.getGoal();
    }

    public static void setLevelParams(LevelParams levelParams) {
        _levelParams = levelParams;
    }

    public static LevelParams getLevelParams() {
        return _levelParams;
    }

    public static SoundManager getSoundManager() {
        return _soundManager;
    }

    public static TextureAtlas getMainAtlas() { return _mainAtlas; }

    public static ParticleEffects getParticleEffects() {
        return _particleEffects;
    }

    public static PathRouter getPathRouter() {
        return _pathRouter;
    }

    public static boolean isFirstRun() {
        return _isFirstRun;
    }

    public static void setFirstRun(boolean isFirstRun) {
        _isFirstRun = isFirstRun;
    }

    public static Phis getPhis() {
        return _phis;
    }

    /**
     * The old world is disposed before the new one is built; references taken earlier from getPhis
     * still point at the disposed instance, so callers must fetch it again.
     */
    public static void resetPhis() {
        _phis.dispose();
        _phis = new Phis();
    }
}
