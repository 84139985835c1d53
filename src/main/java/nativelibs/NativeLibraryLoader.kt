/*
 * A class with no members and no state.
 */
package nativelibs

class NativeLibraryLoader
