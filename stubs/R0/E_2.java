// Stand-in for the UI engine's key event callback.
package R0;

public interface E_2 {
    void a(boolean handled);
}
