// Stand-in for the database library's configuration: the Context a and the journal mode g.
package V;

import android.content.Context;

public final class s_2 {
    public final Context a;
    public final t_2 g;

    public s_2(Context a, t_2 g) {
        this.a = a;
        this.g = g;
    }
}
