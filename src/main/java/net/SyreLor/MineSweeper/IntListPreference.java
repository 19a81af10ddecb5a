/*
 * Stores a list choice as an int: persistString parses the chosen entry value, and
 * getPersistedString turns the stored int back into text for the list to match.
 */
package net.SyreLor.MineSweeper;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A list preference that stores the chosen entry as an int, since the game reads the custom sizes
 * with getInt.
 */
public class IntListPreference extends ListPreference
{
	public IntListPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected boolean persistString(String value)
	{
		// An entry value that is not a decimal number throws NumberFormatException here.
		return persistInt(Integer.parseInt(value));
	}

	@Override
	protected String getPersistedString(String defaultReturnValue)
	{
		// Without this check an unset key would come back as "0" instead of the caller's default.
		if (!getSharedPreferences().contains(getKey()))
			return defaultReturnValue;
		return Integer.toString(getPersistedInt(0));
	}
}
