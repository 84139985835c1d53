// Stand-in for the app's UI engine messenger: keeps one handler per channel name and delivers each send to it.
package host;

import app.handler.BinaryMessageHandler;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import messaging.MessageHost;

import queueing.OptionalContext;

public final class EngineMessenger implements MessageHost {
    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();

    @Override
    public void setHandler(String name, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(name);
        } else {
            handlers.put(name, handler);
        }
    }

    /**
     * Queue ignored: handler runs synchronously on the caller's thread, where Flutter's messenger
     * dispatches on the given task queue.
     */
    @Override
    public void setHandlerOnQueue(String name, BinaryMessageHandler handler, OptionalContext queue) {
        setHandler(name, handler);
    }

    @Override
    public void send(String name, ByteBuffer message, M1.g_2 reply) {
        M1.g_2 answer = reply != null ? reply : bytes -> { };
        BinaryMessageHandler handler = handlers.get(name);
        if (handler == null) {
            answer.a(null);
        } else {
            handler.g(message, answer);
        }
    }
}
