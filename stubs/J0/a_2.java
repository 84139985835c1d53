// Stand-in for the location service's notification options.
package J0;

import app.handler.PluginHandler;

public final class a_2 {
    public final String a; // title
    public final String b; // text
    public final PluginHandler d; // icon: name in primary, type in secondary
    public final boolean g; // ongoing
    public final Integer h; // colour

    public a_2(String a, String b, PluginHandler d, boolean g, Integer h) {
        this.a = a;
        this.b = b;
        this.d = d;
        this.g = g;
        this.h = h;
    }
}
