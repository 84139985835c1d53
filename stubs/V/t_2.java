// Stand-in for the database library's journal modes.
package V;

public enum t_2 {
    /**
     * Room also has AUTOMATIC; this stub offers only these two.
     */
    TRUNCATE, WRITE_AHEAD_LOGGING
}
