// Stand-in for the UI engine's JSON method codec as the process text channel names it.
package V1;

public final class s_2 {
    public static final k_2 a = k_2.a_3;
}
