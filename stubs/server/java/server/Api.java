// Backend stand-in: one area of the backend (accounts, agreements, ...).
package server;

/**
 * An area registers its routes on the server and keeps its rows in the server's Store. List each
 * area once in Server.AREAS.
 */
public interface Api {

    void register(Server server);
}
