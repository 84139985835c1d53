// Stand-in for the future helpers: runs the task's block on its executor and completes a future with the result.
package o2;

public final class a_2 {
    public static q.m_2 g(J0.b_2 task) {
        q.m_2 future = new q.m_2();
        task.a.execute(() -> {
            try {
                future.complete(task.c.call());
            } catch (Exception e) {
                future.completeExceptionally(e);
            }
        });
        return future;
    }
}
