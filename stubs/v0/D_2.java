// Stand-in for the work manager's out-of-quota policy.
package v0;

public enum D_2 {
    RUN_AS_NON_EXPEDITED_WORK_REQUEST, DROP_WORK_REQUEST
}
