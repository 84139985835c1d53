// Stand-in for the key event channel's reply handlers: kind 7 reads "handled" from the answer, kind 6 passes it on.
package C1;

import messaging.PayloadReply;

import org.json.JSONObject;

public final class a_2 implements PayloadReply, R0.E_2 {
    private final R0.E_2 target;

    public a_2(int kind, R0.E_2 target) {
        this.target = target;
    }

    @Override
    public void b(Object reply) {
        a(reply instanceof JSONObject && ((JSONObject) reply).optBoolean("handled"));
    }

    @Override
    public void a(boolean handled) {
        target.a(handled);
    }
}
