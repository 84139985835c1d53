// Stand-in for a pending task listener.
package Q0;

public class h_2 implements g1.d {
}
