// Stand-in for the app's REST backend, which can't be had here.
package stubs.backend;

final class GroceryHandlers {
    private GroceryHandlers() {
    }

    static void register(BackendServer server, DataStore store) {
    }
}
