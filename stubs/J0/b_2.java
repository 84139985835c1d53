// Stand-in for the work manager's future task: a block run on an executor.
package J0;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class b_2 {
    public final Executor a;
    public final String b;
    public final Callable<Object> c;

    public b_2(Executor a, String b, Callable<Object> c, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
