// Stand-in for the location service's event location types.
package O0;

public enum d {
    a, b, c
}
