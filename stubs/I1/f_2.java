// Stand-in for the work manager plugin's existing one-time work policy, as the app sends it.
package I1;

public enum f_2 {
    APPEND, KEEP, REPLACE, APPEND_OR_REPLACE
}
