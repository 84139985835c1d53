// Stand-in for the database library's open callback.
package V;

public interface q_2 {
    void d(d0.a_2 connection);
}
