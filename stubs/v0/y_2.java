// Stand-in for the work manager's one-time request builder.
package v0;

public final class y_2 extends K {
    public y_2(Class<?> workerClass) {
        super(workerClass);
    }

    @Override
    public z_2 a() {
        return new z_2(this);
    }
}
