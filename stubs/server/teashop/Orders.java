package teashop;

/**
 * A member's orders in the shop stand-in: the status lists, details, cancel, refund, shipment, receipt and reviews.
 */
class Orders {
    private final ShopServer server;
    private final Seed shop;

    Orders(ShopServer server) {
        this.server = server;
        this.shop = server.shop;
    }
}
