// Part of the backend replacement (stubs/server): stands in for the app's server, which can't be had here.
package server;

/** A refused operation: its message goes back with a result_code other than 0. */
class Fail extends RuntimeException {
    final int code;

    Fail(String message) {
        this(1, message);
    }

    Fail(int code, String message) {
        super(message);
        this.code = code;
    }
}
