// Stand-in for the settings channel's sent configuration, its generation in a.
package U1;

public final class m_2 {
    public final int a;

    public m_2(int a) {
        this.a = a;
    }
}
