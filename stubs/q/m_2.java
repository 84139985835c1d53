// Stand-in for the listenable future.
package q;

import java.util.concurrent.CompletableFuture;

public final class m_2 extends CompletableFuture<Object> {
}
