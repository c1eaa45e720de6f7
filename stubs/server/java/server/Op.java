// Part of the backend replacement (stubs/server): stands in for the app's server, which can't be had here.
package server;

/** One backend operation (the "server" parameter); returns the reply's data, or null for none. */
interface Op {
    Object run(Params p) throws Exception;
}
