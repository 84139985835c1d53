// Stand-in for the UI engine's byte reply.
package M1;

import java.nio.ByteBuffer;

public interface g_2 {
    void a(ByteBuffer reply);
}
