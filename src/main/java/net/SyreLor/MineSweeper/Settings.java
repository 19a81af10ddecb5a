/*
 * Shows the preference screen from an XML resource, applying the saved full-screen setting first,
 * as the game activity does.
 */
package net.SyreLor.MineSweeper;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import net.SyreLor.display.DisplayHelper;

public class Settings extends PreferenceActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayHelper.applyFullScreen(this, PreferenceManager.getDefaultSharedPreferences(this).getBoolean("FullScreen", true));
        addPreferencesFromResource(R.xml.preferences);
    }
}
