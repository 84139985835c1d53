// Stand-in for the font library's task that hands a failed request's status to its callback.
package A;

public final class b_2 implements Runnable {
    private final v.c_2 callback;
    private final int status;

    public b_2(v.c_2 callback, int status) {
        this.callback = callback;
        this.status = status;
    }

    @Override
    public void run() {
        callback.b(status);
    }
}
