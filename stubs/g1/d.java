// Stand-in for the task library's listener.
package g1;

public interface d {
}
