// Stand-in for the UI engine's key event responder.
package K1;

import android.view.KeyEvent;

public interface y_2 {
    void c(KeyEvent keyEvent, R0.E_2 callback);
}
