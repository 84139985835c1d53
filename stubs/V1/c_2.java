// Stand-in for the UI engine's message reply.
package V1;

public interface c_2 {
    void b(Object reply);
}
