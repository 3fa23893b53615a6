/*
 * Keeps game settings in a libGDX Preferences store seeded from an XML defaults file. init has to
 * run first. When "_revision" is missing or zero, every default is written and the first-run flag
 * is set. When the stored revision is below 2, or Utils.versionCompare returns 1 for "1.0.1"
 * against the stored "_version", only keys not yet stored are added. The getters read the store
 * directly, and each setter writes and then flushes at once.
 */
package com.lorvevel.frame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.XmlReader;
import com.lorvevel.log.Log;
import com.lorvevel.utils.Utils;

import com.badlogic.gdx.utils.SerializationException;

public abstract class	BaseConfig
{
	public static final String SETTINGS_FILE_NAME = "res/Settings.xml";
	public static final String SETTINGS_PREFS = "robo-eclipse";
    private static Preferences _prefs;

	public static void			init()
	{
        _prefs = Gdx.app.getPreferences(SETTINGS_PREFS);

		boolean settingsWasSet = true;
		int	revision = 0;
		try {
			// An exception from this read is treated the same as having no settings.
			revision = _prefs.getInteger("_revision");
		} catch (Exception e) {
			settingsWasSet = false;
		}

		// A missing key reads as 0, so zero also counts as settings never written.
		if (revision == 0)
			settingsWasSet = false;

		if (settingsWasSet == false)
		{
			GameFrame.setFirstRun(true);
			_updateSettings(true);
			_prefs.putString("_version", Config.VERSION);
			// These are the values the checks above compare against on a later init.
			_prefs.putInteger("_revision", Config.REVISION);
		}
		else if (revision < Config.REVISION || (Utils.versionCompare(Config.VERSION, BaseConfig.get("_version")) == 1))
		{
			_updateSettings(false);
			_prefs.putString("_version", Config.VERSION);
			_prefs.putInteger("_revision", Config.REVISION);
		}
		_prefs.flush();
	}

    private static boolean _settingExists(String name)
	{
		return _prefs.contains(name);
	}

	/**
	 * Walks each child element of the settings XML, using the element name as the key and its text
	 * as the value. A type of "bool" or "int" stores a boolean or an integer, and anything else is
	 * stored as a string. With force false, only keys not already present are written.
	 */
	private static void				_updateSettings(boolean force)
	{
        XmlReader reader = new XmlReader();
		try {
            XmlReader.Element settingsXmlRead = reader.parse(Gdx.files.internal(SETTINGS_FILE_NAME));
			for (int i = 0; i < settingsXmlRead.getChildCount(); i++)
			{
                XmlReader.Element el = settingsXmlRead.getChild(i);
				String type = "";
				try {
					// An element without a type attribute leaves type empty and falls through to
					// the string branch.
					type = el.getAttribute("type");
				} catch (Exception e) {}

				boolean wasSet = false;
				if (type.isEmpty() == false)
				{
					if (el.getAttribute("type").equals("bool") == true)
					{
						try {
                            if (force || (_settingExists(el.getName()) == false))
                                _prefs.putBoolean(el.getName(), el.getText().equals("true"));
						} catch (Exception e) {
							Log.add("And set to boolean E: " + e.toString() + " FOR : " + el.getText());
						}
						// wasSet becomes true even when the put was skipped or failed, so a bool
						// or int element is never stored as a string.
						wasSet = true;
					} else if (el.getAttribute("type").equals("int") == true) {
						try {
                            if (force || (_settingExists(el.getName()) == false))
                                _prefs.putInteger(el.getName(), Integer.parseInt(el.getText()));
						} catch (Exception e) {
							Log.add("And set to int E: " + e.toString() + " FOR : " + el.getText());
						}
						wasSet = true;
					}
				}

				try {
					if ((wasSet == false) && (force || (_settingExists(el.getName()) == false)))
                        _prefs.putString(el.getName(), el.getText());
				} catch (Exception e) {
					Log.add("And set to STRING E: " + e.toString() + " FOR : " + el.getText());
				}
			}
			// Flushes once, after all elements are processed.
			_rewriteConfig();
		} catch (SerializationException e) {
			e.printStackTrace();
		}
	}

    public static int			getInt(String key)
	{
        return _prefs.getInteger(key);
	}

	public static boolean		getBool(String key)
	{
		return _prefs.getBoolean(key);
	}

	public static String		get(String key)
	{
        return _prefs.getString(key);
	}

	public static void			setInt(String key, int value)
	{
        _prefs.putInteger(key, value);
		_rewriteConfig();
	}

	public static void			setBool(String key, boolean value)
	{
        _prefs.putBoolean(key, value);
		_rewriteConfig();
	}

	public static void			set(String key, String value)
	{
        _prefs.putString(key, value);
		_rewriteConfig();
	}

	private static void				_rewriteConfig()
	{
        _prefs.flush();
	}
}
