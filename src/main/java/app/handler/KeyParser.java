/*
 * Holds a string id, fixed when the object is built.
 */
package app.handler;

public class KeyParser {
    public final String id;

    public KeyParser(String id) {
        this.id = id;
    }
}
