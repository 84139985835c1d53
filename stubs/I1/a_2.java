// Stand-in for the work manager plugin's backoff policy, as the app sends it.
package I1;

public enum a_2 {
    EXPONENTIAL, LINEAR
}
