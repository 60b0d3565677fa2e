package teashop;

/**
 * The Mine tab of the shop stand-in: sign-in, the order counts, coupons, addresses and messages.
 */
class Mine {
    private final ShopServer server;
    private final Seed shop;

    Mine(ShopServer server) {
        this.server = server;
        this.shop = server.shop;
    }
}
