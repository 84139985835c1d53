/*
 * Holds a source class, fixed when the object is built.
 */
package app.handler;

public class KeySerializer {
    public final Class<?> sourceClass;

    public KeySerializer(Class<?> sourceClass) {
        this.sourceClass = sourceClass;
    }
}
