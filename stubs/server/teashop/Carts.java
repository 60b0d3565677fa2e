package teashop;

/**
 * The cart and checkout of the shop stand-in: specs, cart lines, confirming and submitting orders.
 */
class Carts {
    private final ShopServer server;
    private final Seed shop;

    Carts(ShopServer server) {
        this.server = server;
        this.shop = server.shop;
    }
}
