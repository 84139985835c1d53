// Stand-in for the Kotlin runtime's listOf.
package a;

import java.util.Collections;
import java.util.List;

public final class a_2 {
    public static List D(Object element) {
        return Collections.singletonList(element);
    }
}
