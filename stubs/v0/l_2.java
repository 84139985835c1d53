// Stand-in for the work manager's existing periodic work policy.
package v0;

public enum l_2 {
    /**
     * Lacks the work manager's CANCEL_AND_REENQUEUE policy.
     */
    KEEP, REPLACE, UPDATE
}
