// Stand-in for the database library's driver.
package d0;

public interface b_2 {
    a_2 f(String fileName);
}
