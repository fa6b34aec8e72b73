package app.compat;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.obmedor.plus.modelo.Plataforma;

/**
 * One listener class serves many settings switches. The kind value, fixed at construction, picks
 * which preference the checked state is written to and which screen update follows.
 */
public final class SettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final SettingsFragment host;

    public SettingsCheckListener(SettingsFragment settingsFragment, int i) {
        this.kind = i;
        this.host = settingsFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = this.kind;
        SettingsFragment settingsFragment = this.host;
        // In every branch, nothing is written and nothing on the screen changes while
        // host.suppressListeners is true, so checked-state changes made in that window are not
        // persisted.
        switch (i) {
            case 0:
                if (!settingsFragment.suppressListeners) {
                    PrefsManager prefsManager = settingsFragment.prefs;
                    if (prefsManager != null) {
                        SharedPreferences.Editor editor = prefsManager.preferences.edit();
                        // Cases 0 and 3 use plain keys that are not scoped by platform, so one
                        // stored value applies to every platform.
                        editor.putBoolean("modo_mixto_activo", z);
                        editor.apply();
                        return;
                    } else {
                        // A null prefs manager is fatal. AppUtils.fail is called, and if it
                        // returns, throw null raises a NullPointerException.
                        AppUtils.fail("gestorPrefs");
                        throw null;
                    }
                }
                return;
            case 1:
                if (!settingsFragment.suppressListeners) {
                    PrefsManager prefsManager2 = settingsFragment.prefs;
                    if (prefsManager2 != null) {
                        SharedPreferences.Editor editor = prefsManager2.preferences.edit();
                        // This key is always built for INDRIVE, whatever platform the fragment
                        // currently has selected.
                        editor.putBoolean(PrefsManager.keyFor("rating_minimo_activo", Plataforma.INDRIVE), z);
                        editor.apply();
                        // The screen update runs after apply(). apply() updates the in-memory
                        // preferences at once, so reads made during this call already see the new
                        // value.
                        settingsFragment.setRatingEnabled(z);
                        return;
                    } else {
                        AppUtils.fail("gestorPrefs");
                        throw null;
                    }
                }
                return;
            case 2:
                if (!settingsFragment.suppressListeners) {
                    PrefsManager prefsManager3 = settingsFragment.prefs;
                    if (prefsManager3 != null) {
                        SharedPreferences.Editor editor = prefsManager3.preferences.edit();
                        editor.putBoolean(PrefsManager.keyFor("palabras_bloqueadas_activo", Plataforma.INDRIVE), z);
                        editor.apply();
                        settingsFragment.setWordFilterEnabled(z);
                        return;
                    } else {
                        AppUtils.fail("gestorPrefs");
                        throw null;
                    }
                }
                return;
            case 3:
                if (!settingsFragment.suppressListeners) {
                    PrefsManager prefsManager4 = settingsFragment.prefs;
                    if (prefsManager4 != null) {
                        SharedPreferences.Editor editor = prefsManager4.preferences.edit();
                        editor.putBoolean("viajes_cortos_activo", z);
                        editor.apply();
                        settingsFragment.setViajesCortosEnabled(z);
                        return;
                    } else {
                        AppUtils.fail("gestorPrefs");
                        throw null;
                    }
                }
                return;
            case 4:
                if (!settingsFragment.suppressListeners) {
                    PrefsManager prefsManager5 = settingsFragment.prefs;
                    if (prefsManager5 != null) {
                        SharedPreferences.Editor editor = prefsManager5.preferences.edit();
                        // Cases 4 to 9 scope the key to the fragment's selected platform. A toggle
                        // changes only that platform's flag and leaves the other platforms' values
                        // as they are.
                        editor.putBoolean(PrefsManager.keyFor("tarifa_minima_activa", settingsFragment.selectedPlatform), z);
                        editor.apply();
                        settingsFragment.setTarifaMinimaEnabled(z);
                        return;
                    } else {
                        AppUtils.fail("gestorPrefs");
                        throw null;
                    }
                }
                return;
            case 5:
                if (!settingsFragment.suppressListeners) {
                    PrefsManager prefsManager6 = settingsFragment.prefs;
                    if (prefsManager6 != null) {
                        SharedPreferences.Editor editor = prefsManager6.preferences.edit();
                        editor.putBoolean(PrefsManager.keyFor("techo_tarifa_activo", settingsFragment.selectedPlatform), z);
                        editor.apply();
                        settingsFragment.setTechoEnabled(z);
                        return;
                    } else {
                        AppUtils.fail("gestorPrefs");
                        throw null;
                    }
                }
                return;
            case 6:
                if (!settingsFragment.suppressListeners) {
                    PrefsManager prefsManager7 = settingsFragment.prefs;
                    if (prefsManager7 != null) {
                        SharedPreferences.Editor editor = prefsManager7.preferences.edit();
                        // Cases 6 to 9 only store the flag. No screen update follows.
                        editor.putBoolean(PrefsManager.keyFor("filtro_km", settingsFragment.selectedPlatform), z);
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
                    PrefsManager prefsManager8 = settingsFragment.prefs;
                    if (prefsManager8 != null) {
                        SharedPreferences.Editor editor = prefsManager8.preferences.edit();
                        editor.putBoolean(PrefsManager.keyFor("filtro_hora", settingsFragment.selectedPlatform), z);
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
                    PrefsManager prefsManager9 = settingsFragment.prefs;
                    if (prefsManager9 != null) {
                        SharedPreferences.Editor editor = prefsManager9.preferences.edit();
                        editor.putBoolean(PrefsManager.keyFor("auto_aceptar", settingsFragment.selectedPlatform), z);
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
                    PrefsManager prefsManager10 = settingsFragment.prefs;
                    if (prefsManager10 != null) {
                        SharedPreferences.Editor editor = prefsManager10.preferences.edit();
                        editor.putBoolean(PrefsManager.keyFor("evitar_paradas_activo", settingsFragment.selectedPlatform), z);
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
                    PrefsManager prefsManager11 = settingsFragment.prefs;
                    if (prefsManager11 != null) {
                        SharedPreferences.Editor editor = prefsManager11.preferences.edit();
                        // Case 10 and the default write the same key name for UBER and INDRIVE
                        // respectively. keyFor keeps the two flags apart.
                        editor.putBoolean(PrefsManager.keyFor("pickup_maximo_activo", Plataforma.UBER), z);
                        editor.apply();
                        settingsFragment.setUberPickupEnabled(z);
                        return;
                    } else {
                        AppUtils.fail("gestorPrefs");
                        throw null;
                    }
                }
                return;
            // Any kind outside 0 to 10 lands here and writes the INDRIVE pickup flag.
            default:
                if (!settingsFragment.suppressListeners) {
                    PrefsManager prefsManager12 = settingsFragment.prefs;
                    if (prefsManager12 != null) {
                        SharedPreferences.Editor editor = prefsManager12.preferences.edit();
                        editor.putBoolean(PrefsManager.keyFor("pickup_maximo_activo", Plataforma.INDRIVE), z);
                        editor.apply();
                        settingsFragment.setPickupMaxEnabled(z);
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
