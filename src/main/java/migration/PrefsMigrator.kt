package migration

import android.content.SharedPreferences
import prefs.PrefsWrapper

object PrefsMigrator {
    /** Removes the backup entries, the keys under backupTag, from both stores when backups are kept. */
    @JvmStatic
    fun deleteBackup(preferences: SharedPreferences, backupTag: String, wrapper: PrefsWrapper, backupOption: Boolean) {
        if (!backupOption) {
            return
        }
        for (store in listOf(preferences, wrapper.preferences)) {
            val edit = store.edit()
            // Matching is by prefix, so every key starting with backupTag goes. The filter builds
            // a copy, so removing keys does not disturb the loop.
            store.all.keys.filter { it.startsWith(backupTag) }.forEach { edit.remove(it) }
            // commit() writes synchronously, so the entries are gone from disk before the next
            // store is handled.
            edit.commit()
        }
    }
}
