/*
 * Holds the game's compile-time settings as static constants grouped by subsystem: feature
 * switches, resource paths, camera, physics scale, robot, weapon, corpse, shell, arc, sound and AI
 * tuning. Many values are derived from others when the class loads, chiefly from OR_TILE_SIZE and
 * METERS_IN_TILE, so changing a base constant shifts every value built on it. Intervals kept in
 * seconds are turned into millisecond longs through Time.secondToMillis. The only method,
 * isEnbSound, reads a runtime setting through getBool inherited from BaseConfig, apart from the
 * ENB_SOUND constant.
 */
package com.lorvevel.frame;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.lorvevel.cursor.CursorType;
import com.lorvevel.entity.game.RobotDirection;
import com.lorvevel.platform.PlatformType;
import com.lorvevel.stages.Stages;
import com.lorvevel.utils.Time;
import com.lorvevel.weapon.WeaponType;

public abstract class Config extends BaseConfig {
    public static final String VERSION = "1.0.1";
    public static final int REVISION = 2;
    public static final boolean TEST_MODE = false;
    public static final boolean ERRORS_LOG = false;
    public static final boolean ENB_SOUND = true;
    public static final boolean ENB_PARTICLES = true;
    public static final boolean ENB_STAINS = true;
    public static final boolean ENB_EFFECTS = true;
    public static final boolean ENB_SHADERS = true;
    public static final boolean ENB_TIME_DEBUG = false;
    public static final boolean ENB_PHIS = true; //Физика
    public static final boolean ENB_SHOW_FPS = false; //Отладка количества кадров в секунду
    public static final boolean SHOW_COORDS_GRID = false; //Координатная сетка
    public static final boolean ENB_AI = true; //Включить AI
    public static final boolean MENU_SCREENSHOT_MODE = false; //Отключить спешлвижения на меню (летящие ящики, дым из завода и дыры на экране)
    public static final boolean ENB_FREE_ZOOM = false;
    public static final String RES_DIR = "res";
    public static final String SOUNDS_DIR = RES_DIR + "/sound";
    public static final String SHADERS_DIR = RES_DIR + "/shaders";
    /**
     * Paths are built by concatenation, so the skin pair below resolves to
     * "res/skin/re-skin.atlas" and "res/skin/re-skin.json", which GameFrame.init loads together.
     */
    public static final String SKIN_FILE = RES_DIR + "/skin/re-skin";
    public static final String SKIN_ATLAS_FILE = SKIN_FILE + ".atlas";
    public static final String SKIN_JSON_FILE = SKIN_FILE + ".json";
    /**
     * StageManager's constructor switches to this stage, so it is the first scene created at
     * startup.
     */
    public static final Stages DEFAULT_STAGE = Stages.MainStage;

    // JBox2D config.
    public static final int OR_TILE_SIZE = 64; //оригинальный размер тайла в пикселях
    /**
     * 64 × 2 = 128 px.
     */
    public static final int OR_TANK_SIZE = OR_TILE_SIZE * 2; //оригинальный размер гусеницы танка в пикселях
    public static final int SIDEBAR_WIDTH = 200;

    //Camera
    public static final float CAMERA_ZOOM_SPEED = 1.1f;
    public static final float CAMERA_MOVE_SPEED = 0.1f;
    public static final boolean CENTER_CAMERA_ON_PLAYER = true;

    //Atlases
    public static final String MAIN_ATLAS = RES_DIR + "/main-atlas/main-atlas-pack.atlas";

    //Levels
    public static final String LEVELS_DIR = RES_DIR + "/levels";
    public static final String DEFAULT_LEVEL = "default";
    public static final String LEVEL_EXT = ".tmx";

    //JBox2D
    public static final float TIME_STEP = 1 / 60f;
    public static final int VELOCITY_ITERATIONS = 6;
    public static final int POSITION_ITERATIONS = 2;
    public static final float METERS_IN_TILE = 4f; //Сколько метров в тайле (для расчётов 4*4 = 16 м квадратных)
    /**
     * 64 / 4 = 16.0f, kept as a float.
     */
    public static final float METER = OR_TILE_SIZE / METERS_IN_TILE; //1м в пикселях (для расчётов 1м = 16px)
    public static final Color DEBUG_COLOR = Color.MAROON;
    public static final Color COORDS_COLOR = Color.DARK_GRAY;

    //Level objects config
    public static final float DEF_BUILDING_SIZE = METERS_IN_TILE;

    //Robot config
    public static final float DEF_RT_SIZE = METERS_IN_TILE * 2;
    public static final float DEF_RT_FRICTION = 0.2f;
    public static final float DEF_RT_MASS = 1000f;
    public static final float DEF_RT_RESTITUTION = 0.6f;
    public static final float DEF_RT_POWER = 256f;
    public static final float DEF_RT_MAX_LINEAR_V = 32.0f; //Двигатель
    public static final float DEF_RT_ANGULAR_V = 800.0f;
    public static final float DEF_RT_MAX_ANGULAR_V = 31.415928f;
    public static final float DEF_RT_HEALTH = 100.0f;
    public static final int DEF_RT_MAX_AMMUNITION = 1;
    public static final float RT_POWER_FACTOR = 1f; //Коэффициент модификации мощности двигателя (для прокачки)
    public static final float RT_HEALTH_FACTOR = 0.7f; //Коэффициент модификации здоровья (для прокачки)
    public static final float DEF_RT_LINEAR_DAMPING = 0.98f; //Движемость (сколько продолжает двигаться после отпускания)
    /**
     * Evaluates to 1.9999.
     */
    public static final float DEF_RT_ANGULAR_DAMPING = 2f - 0.0001f;
    /**
     * 4π ≈ 12.57 rad/s, two full turns per second.
     */
    public static final float DEF_RT_TOWER_ROTATE_SPEED = 4.00f * MathUtils.PI; //Радиан в секунду
    public static final RobotDirection RT_ORIGIN_DIR = RobotDirection.Right; //Это единственное не меняемое состояние поворота андроида (НЕ в пикселях)

    //Cannon Bullet
    public static final float BULLET_LINEAR_DAMPING = 0f;
    public static final float BULLET_FRICTION = 1.0f;
    public static final float BULLET_RESTITUTION = 1.0f;
    public static final float CANNON_BULLET_RADIUS = 0.5f;
    public static final float CANNON_BULLET_POWER = 800f;
    public static final float CANNON_BULLET_DAMAGE = 50f;
    public static final float CANNON_BULLET_MASS = 10f; //Масса снаряда
    public static final float CANNON_BULLET_FREQ_SEC = 0.5f; //Частота в секундах
    /**
     * Converted once when the class loads, so CANNON_BULLET_FREQ_SEC is the value to edit; the
     * millisecond value follows it.
     */
    public static final long CANNON_BULLET_FREQ = Time.secondToMillis(CANNON_BULLET_FREQ_SEC); //Частота в милисекундах
    public static final float CANNON_BULLET_KICK = 500f;
    public static final float CANNON_LEN = 3.5f;
    public static final int CANNON_DEF_BULLETS = 10;
    //MiniGun Bullet
    public static final float MINIGUN_BULLET_RADIUS = 0.25f;
    public static final float MINIGUN_BULLET_POWER = 500f;
    public static final float MINIGUN_BULLET_DAMAGE = 5f;
    public static final float MINIGUN_BULLET_MASS = 2f;
    public static final float MINIGUN_FREQ_SEC = 0.03f;
    /**
     * Derived from MINIGUN_FREQ_SEC the same way as the cannon interval.
     */
    public static final long MINIGUN_FREQ = Time.secondToMillis(MINIGUN_FREQ_SEC);
    public static final int MINIGUN_DEF_BULLETS = 30;
    public static final float MINIGUN_SPREAD = 0.3f; //Разброс пули от начального угла сколько max градусов вверх
    public static final float MINIGUN_SPREAD_STEP = 0.02f; //Шаг разброса для подъёма оружия в секундах
    public static final float MINIGUN_BULLET_KICK = 50f; //Отдача миниганного выстрела
    /**
     * 4 + 4 × 0.375 = 5.5 m.
     */
    public static final float MINIGUN_LEN = METERS_IN_TILE + METERS_IN_TILE * 0.375f;
    /**
     * Halved after conversion with long division, so an odd millisecond value loses its remainder,
     * for example 31 becomes 15.
     */
    public static final long DBL_MINIGUN_BULLET_FREQ = MINIGUN_FREQ / 2;
    /**
     * 4 / 2 = 2 m, half a tile.
     */
    public static final float DBL_MINIGUN_BARREL_DIST = METERS_IN_TILE / 2f;
    //DoubleCannon
    public static final float DBL_CANNON_LEN = METERS_IN_TILE * 1.25f;
    /**
     * Halved in seconds before conversion (0.5 / 2 = 0.25 s), unlike the double minigun interval,
     * which is halved after conversion.
     */
    public static final long DBL_CANNON_BULLET_FREQ = Time.secondToMillis(CANNON_BULLET_FREQ_SEC / 2f);
    public static final float DBL_CANNON_BARREL_DIST = METERS_IN_TILE / 2f;

    //Laser Bullet
    public static final float LASER_DAMAGE = 1f;
    /**
     * Kept as a float and, unlike the cannon and minigun intervals, not converted to milliseconds
     * here.
     */
    public static final float LASER_FREQ = 0.003f;
    public static final int LASER_DEF_BULLETS = 500;
    public static final float LASER_SPREAD = 0.003f; //Разброс пули от начального угла сколько max градусов вверх
    public static final float LASER_SPREAD_STEP = 0.002f; //Шаг разброса для подъёма оружия в секундах
    public static final float LASER_BULLET_KICK = 0f; //Отдача лазерного выстрела
    public static final float LASER_BULLET_POWER = 0.0f;
    public static final float DEATH_LASER_DAMAGE = 15f;
    public static final int DEATH_LASER_DEF_BULLETS = 100;

    public static final WeaponType DEF_WEAPON = WeaponType.Cannon;
    public static final PlatformType DEF_PLATFORM = PlatformType.Neptun;
    
    //Animated Actor
    public static final Integer ACTOR_ENTITY = 1;
    public static final Integer ACTOR_RESPAWN = 2;

    public static final int PLATFORM_ANIMS_NUM = 4; //Сколько событий анимации платформы

    public static final float DEF_FRAME_DURATION = 0.025f;

    public static final boolean ENB_ENEMY_MOVE_TEST = true;
    public static final float DEF_ENEMY_HEALTH = 50;


    public static final float DEF_CAMERA_ZOOM = 1.0f;
    public static final float MAX_CAMERA_ZOOM = 1.8f;
    /**
     * 1.40625 degrees converted to radians, about 0.0245 rad.
     */
    public static final float DEF_PATROL_TOWER_ROTATE_SPEED = 1.40625f * MathUtils.degRad;
    /**
     * 4 × 8 = 32 m.
     */
    public static final float DEF_VIEW_DIST = METERS_IN_TILE * 8;
    /**
     * 60 degrees in radians, about 1.047.
     */
    public static final float DEF_VIEW_ANGLE = 60 * MathUtils.degRad;

    public static final boolean ENB_HEALTHBAR = true;



    // Corpse сила и время затухания
    public static final float PLATFORM_CORPSE_LINEAR_IMPULSE = 20f;
    public static final float PLATFORM_CORPSE_ANGULAR_IMPULSE = 10f;
    public static final float TOWER_CORPSE_LINEAR_IMPULSE = 70f;
    public static final float TOWER_CORPSE_ANGULAR_IMPULSE = 20f;
    /**
     * 10e9f means 10 × 10^9 = 1e10, not 1e9. At this size neighbouring floats are 1024 apart, so
     * subtracting a damage such as 50 from it leaves the value unchanged.
     */
    public static final float CORPSE_HEALTH = 10e9f;

    // Shells Параметры гильз
    public static final float CANNON_SHELL_WIDTH = 0.75f;
    public static final float CANNON_SHELL_HEIGHT = 1.5f;
    public static final float CANNON_SHELL_MASS = 10f;

    public static final float MINIGUN_SHELL_WIDTH = 0.5f;
    public static final float MINIGUN_SHELL_HEIGHT = 1.0f;
    public static final float MINIGUN_SHELL_MASS = 5f;

    public static final float BULLET_SHELL_LIFE_TIME = 3f;
    public static final float BULLET_SHELL_SPEED = 50f;
    public static final float BULLET_SHELL_ROTATE = 20f;

    public static final float BUILDING_HEALTH = 50f;
    public static final float WALL_HEALTH = 200f;
    public static final float WALL_BIG_HEALTH = 500f;


    // ARCs
    public static final float ARC_SIZE = METERS_IN_TILE;
    public static final float ARC_MASS = 500f;
    public static final float ARC_FRICTION = 0.2f;
    public static final float ARC_RESTITUTION = 0.6f;
    public static final float ARC_LINEAR_DAMPING = 0.9f;
    public static final float ARC_ANGULAR_DAMPING = 0.9f;
    public static final int ARC_BASE_CHANCE = 100;
    public static final float ARC_LINEAR_IMPULSE = 40f;
    public static final float ARC_ANGULAR_IMPULSE = 20f;
    public static final float ARC_HEALTH = 50f;
    public static final float ARC_BIG_HEALTH = 150f;

    public static final float ARC_TIME_SLOW = 0.1f;
    public static final float ARC_TIME_FAST = 1.6f;
    public static final float ARC_TIME_DURATION = 10f;

    public static final float KICK_KOEF = 0.2f;
    /**
     * 0.2 / 1.6 = 0.125.
     */
    public static final float KICK_KOEF_SPLINTER = KICK_KOEF / 1.6f;
    public static final float KICK_KOEF_BATTERING = 10f;

    public static final float BATTERING_MAX_TIME = 5f;

    public static final String CURSOR_DIR = RES_DIR + "/cursors";

    /**
     * GameFrame.init makes this the current cursor.
     */
    public static final CursorType DEF_CURSOR = CursorType.Cannon;

    public static final float SPLINTER_FIRE_LIFE = 15f;
    public static final float SPLINTER_AFTER_FIRE_LIFE_TIME = 5f;

    public static final float SIDEBAR_SCALE = 0.5f;

    public static final int XP_FOR_BUILDING = 10;

    public static final float WHEEL_TRACE_LIFE_TIME = 30f; //Время жизни следа от гусеницы

    public static final float AI_UPDATE_PATH_TIME = 3f; //Время обновления пути к цели

    public static final int ENEMIES_LEFT_SHOW_POINTERS = 115;
    public static final int BASES_LEFT_SHOW_POINTERS = 115;

    //Sound
    public static final float MAIN_STAGE_REDUCE_BG_SOUND = 0.007f;

    public static final int ENEMY_MAX_AMMUNITION_MULT = 3;
    /**
     * Returns whatever getBool yields for the key "EnbSound"; the ENB_SOUND constant is not
     * consulted.
     */
    public static final boolean isEnbSound() {
        if (getBool("EnbSound")) {
            return true;
        }

        return false;
    }
}
