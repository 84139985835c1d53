// Stand-in for the work manager plugin's existing periodic work policy, as the app sends it.
package I1;

public enum e_2 {
    KEEP, REPLACE, UPDATE
}
