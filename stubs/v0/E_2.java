// Stand-in for the work manager's periodic request builder.
package v0;

public final class E_2 extends K {
    /**
     * Takes no repeat interval, which the work manager's periodic builder requires.
     */
    public E_2(Class<?> workerClass) {
        super(workerClass);
    }

    @Override
    public F_2 a() {
        return new F_2(this);
    }
}
