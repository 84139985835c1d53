// Stand-in for the UI engine's method call result: answers through the channel's codec and the byte reply.
package U1;

import app.handler.PluginHandler;
import app.securestorage.SecureStorageHelper;

import callbacks.CallResult;

import messaging.CallEncoder;

public final class k_2 implements CallResult {
    private final CallEncoder codec;
    private final M1.g_2 reply;

    public k_2(int kind, PluginHandler handler, M1.g_2 reply) {
        this.codec = (CallEncoder) ((SecureStorageHelper) handler.secondary).third;
        this.reply = reply;
    }

    @Override
    public void d(Object result) {
        reply.a(codec.encodeSuccess(result));
    }

    @Override
    public void a(String code, String message, Object details) {
        reply.a(codec.encodeError(code, message, details));
    }

    @Override
    public void b() {
        reply.a(null);
    }
}
