// Stand-in for the work manager plugin's out-of-quota policy, as the app sends it.
package I1;

public enum n {
    RUN_AS_NON_EXPEDITED_WORK_REQUEST, DROP_WORK_REQUEST
}
