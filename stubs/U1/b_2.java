// Stand-in for the UI engine's key event channel: a JSON message channel named flutter/keyevent.
package U1;

import app.securestorage.SecureStorageHelper;

import messaging.MessageHost;

public final class b_2 {
    public final SecureStorageHelper a;

    public b_2(MessageHost messenger) {
        this.a = new SecureStorageHelper(messenger, "flutter/keyevent", V1.k_2.a_3, null, 8);
    }
}
