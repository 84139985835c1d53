// Stand-in for the platform channel's system UI overlays.
package U1;

public enum e_2 {
    TOP_OVERLAYS("SystemUiOverlay.top"),
    BOTTOM_OVERLAYS("SystemUiOverlay.bottom");

    public final String i;

    e_2(String i) {
        this.i = i;
    }
}
