// Stand-in for the UI engine's JSON method and message codec, on Android's org.json. A message travels as a
// one-element array, a call as {"method", "args"}, a success envelope as [result], an error as [code, message, details].
package V1;

import app.handler.PluginHandler;

import callbacks.CallResult;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

import messaging.CallEncoder;
import messaging.PayloadEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class k_2 implements CallEncoder, PayloadEncoder {
    public static final k_2 a_3 = new k_2();

    private static Object wrap(Object value) throws JSONException {
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.put(String.valueOf(entry.getKey()), wrap(entry.getValue()));
            }
            return object;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object element : (Collection<?>) value) {
                array.put(wrap(element));
            }
            return array;
        }
        Object wrapped = JSONObject.wrap(value);
        return wrapped != null ? wrapped : value.toString();
    }

    private static Object unwrap(Object value) {
        return value == JSONObject.NULL ? null : value;
    }

    private static ByteBuffer bytes(Object json) {
        return ByteBuffer.wrap(json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String text(ByteBuffer message) {
        return StandardCharsets.UTF_8.decode(message).toString();
    }

    private static ByteBuffer array(Object... values) {
        try {
            JSONArray array = new JSONArray();
            for (Object value : values) {
                array.put(wrap(value));
            }
            return bytes(array);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    @Override
    public ByteBuffer encode(Object message) {
        // Flutter's JSONMessageCodec writes and reads the bare JSON value with no enclosing array.
        return message == null ? null : array(message);
    }

    @Override
    public Object b(ByteBuffer message) {
        try {
            return message == null ? null : unwrap(new JSONArray(text(message)).get(0));
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    @Override
    public ByteBuffer encodeCall(PluginHandler call) {
        try {
            return bytes(new JSONObject().put("method", call.primary).put("args", wrap(call.secondary)));
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    @Override
    public PluginHandler e(ByteBuffer message) {
        try {
            JSONObject call = new JSONObject(text(message));
            return new PluginHandler(call.getString("method"), unwrap(call.opt("args")), 26, false);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid method call", e);
        }
    }

    @Override
    public ByteBuffer encodeSuccess(Object result) {
        return array(result);
    }

    @Override
    public ByteBuffer encodeError(String code, String message, Object details) {
        return array(code, message, details);
    }

    @Override
    public ByteBuffer b(String message, String stackTrace) {
        return encodeError("error", message, stackTrace);
    }

    @Override
    public void decodeEnvelope(ByteBuffer envelope, CallResult result) {
        try {
            JSONArray array = new JSONArray(text(envelope));
            // Lengths other than one go to the error branch; Flutter's codec accepts only one or
            // three elements and rejects the rest as an invalid envelope.
            if (array.length() == 1) {
                result.d(unwrap(array.get(0)));
            } else {
                result.a((String) unwrap(array.get(0)), (String) unwrap(array.get(1)), unwrap(array.get(2)));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid envelope", e);
        }
    }
}
