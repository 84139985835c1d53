// Stand-in for the task owner that keeps its pending listeners in b.
package Q0;

import java.util.HashSet;
import java.util.Set;

public class l_2 {
    public final Set<Object> b = new HashSet<>();
}
