// Stand-in for the work manager's work spec.
package D0;

public final class s_2 {
    public static final String z = "WorkSpec";
    public final String workerClassName;
    public v0.h_2 e;
    public v0.e_2 j;
    public boolean q;
    public v0.D_2 r;
    public long initialDelay;
    public long intervalDuration;
    public long flexDuration;
    public v0.a_2 backoffPolicy = v0.a_2.EXPONENTIAL;
    public long backoffDelay = 30000L;

    public s_2(String workerClassName) {
        this.workerClassName = workerClassName;
    }

    /**
     * Stored unclamped, unlike WorkManager, which enforces minimum interval and flex.
     */
    public void d(long interval, long flex) {
        intervalDuration = interval;
        flexDuration = flex;
    }
}
