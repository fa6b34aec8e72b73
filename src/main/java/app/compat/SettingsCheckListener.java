/*
 * Handles check changes on settings switches by writing each new state to shared preferences and,
 * for some switches, passing it to a setter on the host fragment. One listener class serves every
 * switch, and the kind given at construction picks which preference key is written. A key is
 * either a fixed name or is built by PrefsManager.keyFor from a base name and a platform. That
 * platform is either a fixed one or the platform currently selected in the fragment. Every branch
 * does nothing while the fragment's suppressListeners flag is set, and every branch fails through
 * AppUtils.fail when the fragment has no PrefsManager.
 */
package app.compat;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.obmedor.plus.modelo.Plataforma;

public final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Kinds 0 to 10 select specific keys, and any other value falls to the default branch.
     */
    public final int kind;
    /**
     * The fragment's flag, prefs and selected platform are read on each change, not copied at
     * construction, so later changes in the fragment affect later writes.
     */
    public final SettingsFragment host;

    public SettingsCheckListener(SettingsFragment settingsFragment, int kind) {
        this.kind = kind;
        this.host = settingsFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SettingsFragment settingsFragment = this.host;
        switch (this.kind) {
            case 0:
                // While suppressListeners is set the change is ignored: nothing is written and no
                // setter is called. This lets switch states be set from code without being saved.
                if (!settingsFragment.suppressListeners) {
                    PrefsManager prefsManager = settingsFragment.prefs;
                    if (prefsManager != null) {
                        // apply commits asynchronously and returns at once, but the new value is
                        // visible in the in-memory preferences straight away.
                        SharedPreferences.Editor editor = prefsManager.preferences.edit();
                        // Cases 0 and 3 use fixed keys with no platform, so each holds one value
                        // shared by all platforms.
                        editor.putBoolean("modo_mixto_activo", isChecked);
                        editor.apply();
                        return;
                    } else {
                        // A missing PrefsManager is fatal. AppUtils.fail is called with the field
                        // name, and if it returns, throw null raises a NullPointerException.
                        AppUtils.fail("gestorPrefs");
                        throw null;
                    }
                }
                return;
            case 1:
                if (!settingsFragment.suppressListeners) {
                    PrefsManager prefsManager = settingsFragment.prefs;
                    if (prefsManager != null) {
                        SharedPreferences.Editor editor = prefsManager.preferences.edit();
                        // Cases 1 and 2 always key on INDRIVE, whatever platform the fragment has
                        // selected, and then pass the new state to the fragment's matching setter.
                        editor.putBoolean(PrefsManager.keyFor("rating_minimo_activo", Plataforma.INDRIVE), isChecked);
                        editor.apply();
                        settingsFragment.setRatingEnabled(isChecked);
                        return;
                    } else {
                        AppUtils.fail("gestorPrefs");
                        throw null;
                    }
                }
                return;
            case 2:
                if (!settingsFragment.suppressListeners) {
                    PrefsManager prefsManager = settingsFragment.prefs;
                    if (prefsManager != null) {
                        SharedPreferences.Editor editor = prefsManager.preferences.edit();
                        editor.putBoolean(PrefsManager.keyFor("palabras_bloqueadas_activo", Plataforma.INDRIVE), isChecked);
                        editor.apply();
                        settingsFragment.setWordFilterEnabled(isChecked);
                        return;
                    } else {
                        AppUtils.fail("gestorPrefs");
                        throw null;
                    }
                }
                return;
            case 3:
                if (!settingsFragment.suppressListeners) {
                    PrefsManager prefsManager = settingsFragment.prefs;
                    if (prefsManager != null) {
                        SharedPreferences.Editor editor = prefsManager.preferences.edit();
                        editor.putBoolean("viajes_cortos_activo", isChecked);
                        editor.apply();
                        settingsFragment.setViajesCortosEnabled(isChecked);
                        return;
                    } else {
                        AppUtils.fail("gestorPrefs");
                        throw null;
                    }
                }
                return;
            case 4:
                if (!settingsFragment.suppressListeners) {
                    PrefsManager prefsManager = settingsFragment.prefs;
                    if (prefsManager != null) {
                        SharedPreferences.Editor editor = prefsManager.preferences.edit();
                        // Cases 4 to 9 key on the fragment's selected platform, so one switch
                        // stores a separate value for each platform. For example, turning it on
                        // while one platform is selected sets only that platform's key to true and
                        // leaves the others unchanged.
                        editor.putBoolean(PrefsManager.keyFor("tarifa_minima_activa", settingsFragment.selectedPlatform), isChecked);
                        editor.apply();
                        settingsFragment.setTarifaMinimaEnabled(isChecked);
                        return;
                    } else {
                        AppUtils.fail("gestorPrefs");
                        throw null;
                    }
                }
                return;
            case 5:
                if (!settingsFragment.suppressListeners) {
                    PrefsManager prefsManager = settingsFragment.prefs;
                    if (prefsManager != null) {
                        SharedPreferences.Editor editor = prefsManager.preferences.edit();
                        editor.putBoolean(PrefsManager.keyFor("techo_tarifa_activo", settingsFragment.selectedPlatform), isChecked);
                        editor.apply();
                        settingsFragment.setTechoEnabled(isChecked);
                        return;
                    } else {
                        AppUtils.fail("gestorPrefs");
                        throw null;
                    }
                }
                return;
            case 6:
                if (!settingsFragment.suppressListeners) {
                    PrefsManager prefsManager = settingsFragment.prefs;
                    if (prefsManager != null) {
                        SharedPreferences.Editor editor = prefsManager.preferences.edit();
                        // Cases 6 to 9 only save the value and make no further call on the
                        // fragment.
                        editor.putBoolean(PrefsManager.keyFor("filtro_km", settingsFragment.selectedPlatform), isChecked);
                        editor.apply();
                        return;
                    } else {
                        AppUtils.fail("gestorPrefs");
                        throw null;
                    }
                }
                return;
            case 7:
                if (!settingsFragment.suppressListeners) {
                    PrefsManager prefsManager = settingsFragment.prefs;
                    if (prefsManager != null) {
                        SharedPreferences.Editor editor = prefsManager.preferences.edit();
                        editor.putBoolean(PrefsManager.keyFor("filtro_hora", settingsFragment.selectedPlatform), isChecked);
                        editor.apply();
                        return;
                    } else {
                        AppUtils.fail("gestorPrefs");
                        throw null;
                    }
                }
                return;
            case 8:
                if (!settingsFragment.suppressListeners) {
                    PrefsManager prefsManager = settingsFragment.prefs;
                    if (prefsManager != null) {
                        SharedPreferences.Editor editor = prefsManager.preferences.edit();
                        editor.putBoolean(PrefsManager.keyFor("auto_aceptar", settingsFragment.selectedPlatform), isChecked);
                        editor.apply();
                        return;
                    } else {
                        AppUtils.fail("gestorPrefs");
                        throw null;
                    }
                }
                return;
            case 9:
                if (!settingsFragment.suppressListeners) {
                    PrefsManager prefsManager = settingsFragment.prefs;
                    if (prefsManager != null) {
                        SharedPreferences.Editor editor = prefsManager.preferences.edit();
                        editor.putBoolean(PrefsManager.keyFor("evitar_paradas_activo", settingsFragment.selectedPlatform), isChecked);
                        editor.apply();
                        return;
                    } else {
                        AppUtils.fail("gestorPrefs");
                        throw null;
                    }
                }
                return;
            case 10:
                if (!settingsFragment.suppressListeners) {
                    PrefsManager prefsManager = settingsFragment.prefs;
                    if (prefsManager != null) {
                        SharedPreferences.Editor editor = prefsManager.preferences.edit();
                        // Case 10 and the default write the same key name for UBER and INDRIVE
                        // respectively. keyFor keeps the two flags apart.
                        editor.putBoolean(PrefsManager.keyFor("pickup_maximo_activo", Plataforma.UBER), isChecked);
                        editor.apply();
                        settingsFragment.setUberPickupEnabled(isChecked);
                        return;
                    } else {
                        AppUtils.fail("gestorPrefs");
                        throw null;
                    }
                }
                return;
            default:
                if (!settingsFragment.suppressListeners) {
                    PrefsManager prefsManager = settingsFragment.prefs;
                    if (prefsManager != null) {
                        SharedPreferences.Editor editor = prefsManager.preferences.edit();
                        editor.putBoolean(PrefsManager.keyFor("pickup_maximo_activo", Plataforma.INDRIVE), isChecked);
                        editor.apply();
                        settingsFragment.setPickupMaxEnabled(isChecked);
                        return;
                    } else {
                        AppUtils.fail("gestorPrefs");
                        throw null;
                    }
                }
                return;
        }
    }
}
