// Stand-in for the work manager's existing work policy.
package v0;

public enum m_2 {
    /**
     * Lacks the work manager's APPEND policy.
     */
    KEEP, REPLACE, APPEND_OR_REPLACE
}
