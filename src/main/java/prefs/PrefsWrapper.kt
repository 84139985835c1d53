/*
 * Carries one SharedPreferences instance, so that other classes receive it as a PrefsWrapper.
 */
package prefs

import android.content.SharedPreferences

class PrefsWrapper(val preferences: SharedPreferences)
