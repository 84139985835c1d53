// Stand-in for the task owner the listener constructor takes; every one keeps its pending listeners as l_2 does.
package Q0;

public class j_2 extends l_2 {
}
