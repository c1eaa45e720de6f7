package server;

/** One backend operation (the "server" parameter); returns the reply's data, or null for none. */
interface Op {
    Object run(Params p) throws Exception;
}
