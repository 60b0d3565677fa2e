package teashop;

/**
 * Merchants in the shop stand-in: applications, stores, stock, deals and scan codes.
 */
class Merchants {
    private final ShopServer server;
    private final Seed shop;

    Merchants(ShopServer server) {
        this.server = server;
        this.shop = server.shop;
    }
}
