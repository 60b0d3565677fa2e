package teashop;

/**
 * The wallet of the shop stand-in: balance, pay password, payments, withdrawals, recharge and the payment gateways.
 */
class Wallets {
    private final ShopServer server;
    private final Seed shop;

    Wallets(ShopServer server) {
        this.server = server;
        this.shop = server.shop;
    }
}
