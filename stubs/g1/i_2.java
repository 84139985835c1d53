// Stand-in for the task library's task.
package g1;

public class i_2 {
}
