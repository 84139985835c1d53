// Stand-in for the task library's completion listener.
package g1;

public interface a_2 {
    void a(i_2 task);
}
