// Stand-in for the work manager's traced launch: runs the block on the executor.
package p2;

import java.util.concurrent.Executor;

public final class a_2 {
    public static void o(v0.j_2 tracer, String label, Executor executor, Runnable block) {
        executor.execute(block);
    }
}
