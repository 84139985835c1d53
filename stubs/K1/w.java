// Stand-in for the UI engine's character combiner: a dead key combines with the next key.
package K1;

import android.view.KeyCharacterMap;

public final class w {
    private int accent;

    public Character a(int unicode) {
        char character = (char) unicode;
        if ((unicode & KeyCharacterMap.COMBINING_ACCENT) != 0) {
            int plain = unicode & KeyCharacterMap.COMBINING_ACCENT_MASK;
            accent = accent != 0 ? KeyCharacterMap.getDeadChar(accent, plain) : plain;
            return (char) plain;
        }
        if (accent != 0) {
            int combined = KeyCharacterMap.getDeadChar(accent, unicode);
            if (combined > 0) {
                character = (char) combined;
            }
            accent = 0;
        }
        return character;
    }
}
