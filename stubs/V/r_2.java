// Stand-in for the database library's connection manager: configuration c, a_3 once set up, b while setting up,
// the open callback d.
package V;

public final class r_2 {
    public final s_2 c;
    public final q_2 d;
    public boolean a_3;
    public boolean b;

    public r_2(s_2 c, q_2 d) {
        this.c = c;
        this.d = d;
    }

    /** Sets the database up through its first connection: journal mode, the open callback, then marks it set up. */
    public static void a(r_2 manager, d0.a_2 connection) {
        if (manager.c.g == t_2.WRITE_AHEAD_LOGGING) {
            connection.a.enableWriteAheadLogging();
        } else {
            connection.a.disableWriteAheadLogging();
        }
        manager.d.d(connection);
        manager.a_3 = true;
    }

    public static void b(d0.a_2 connection) {
        v0.J_2.B(connection, "PRAGMA foreign_keys = ON");
    }
}
