// Stand-in for the work manager's backoff policy.
package v0;

public enum a_2 {
    EXPONENTIAL, LINEAR
}
