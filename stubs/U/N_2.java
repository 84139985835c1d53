// Stand-in for the list view's bounds check: flags a hold a bit for each outcome (greater 1, equal 2, less 4) of
// child start against parent start (bits 0-2), child start against parent end (4-6), child end against parent start
// (8-10) and child end against parent end (12-14); b..e are the parent start and end and the child start and end.
package U;

public final class N_2 {
    public int a;
    public int b;
    public int c;
    public int d;
    public int e;

    private boolean passes(int shift, int value, int bound) {
        int outcome = value > bound ? 1 : value == bound ? 2 : 4;
        return (a & (7 << shift)) == 0 || (a & (outcome << shift)) != 0;
    }

    public boolean a() {
        return passes(0, d, b) && passes(4, d, c) && passes(8, e, b) && passes(12, e, c);
    }
}
