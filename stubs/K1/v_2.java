// Stand-in for the UI engine's embedder key responder: j holds the pressed keys, scan code to key code.
package K1;

import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Map;

public final class v_2 implements y_2 {
    public final Map<Long, Long> j = new HashMap<>();

    @Override
    public void c(KeyEvent keyEvent, R0.E_2 callback) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            j.put((long) keyEvent.getScanCode(), (long) keyEvent.getKeyCode());
        } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            j.remove((long) keyEvent.getScanCode());
        }
        // Always unhandled; Flutter awaits the framework's answer.
        callback.a(false);
    }
}
