/*
 * A test CallResult that keeps only the last answer. kind becomes "success", the error code, or
 * "notImplemented". b() leaves value and message as they were.
 */
package app.handler;

import callbacks.CallResult;

/** Records how a call was answered. */
class Answer implements CallResult {
    String kind;
    Object value;
    String message;

    @Override
    public void d(Object result) {
        kind = "success";
        value = result;
    }

    @Override
    public void a(String code, String message, Object details) {
        kind = code;
        this.message = message;
        value = details;
    }

    @Override
    public void b() {
        kind = "notImplemented";
    }
}
