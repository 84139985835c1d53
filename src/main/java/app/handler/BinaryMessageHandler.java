package app.handler;

import java.nio.ByteBuffer;

/** Handles the bytes that arrive on a channel and answers through the reply. */
public interface BinaryMessageHandler {
    /**
     * The answer goes back through reply, not a return value.
     */
    void g(ByteBuffer message, M1.g_2 reply);
}
