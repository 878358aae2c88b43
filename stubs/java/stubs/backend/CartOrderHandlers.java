// Stand-in for the app's REST backend, which can't be had here.
package stubs.backend;

final class CartOrderHandlers {
    private CartOrderHandlers() {
    }

    static void register(BackendServer server, DataStore store) {
    }
}
