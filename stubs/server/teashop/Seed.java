// Part of the stand-in of the teaShop REST backend (see ShopServer.java), for tests and local runs.
package teashop;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The shop's tables as read from seed.json. Image fields hold paths relative to /teaShop/.
 */
class Seed {

    static class Category {
        String id;
        String categoryBId;
        String name;
    }

    static class Spec {
        String id;
        String num;
    }

    static class Goods {
        String id;
        String goodsName;
        String categoryBId;
        String categorySId;
        String presentPrice;
        String originalPrice;
        String discountPrice;
        String integral;
        String netWeight;
        int salesVolume;
        int stockTotalCount;
        String createDate;
        String goodsImgUrlPath;
        String isPreSale;
        String description;
        List<Spec> specs = new ArrayList<Spec>();
        // presale window in days from today, turned into dates on load
        int preSaleStartDays;
        int preSaleEndDays;
        String preSaleStartDate;
        String preSaleEndDate;

        boolean preSale() {
            return "1".equals(isPreSale);
        }
    }

    static class Carousel {
        String id;
        String place;
        String type;
        String title;
        String content;
        String goodsId;
        String httpUrl;
    }

    static class SystemImage {
        String id;
        String type;
        String httpUrl;
    }

    /** a member with its wallet; passwords are kept as the app sends them (MD5 hex) */
    static class Member {
        String id;
        String accountId;
        String mobile;
        String passWord;
        String nickName;
        String headImgUrlPath;
        String userType;
        String mkey;
        String amount;
        String integral;
        String payPass;
        /** the day of the last sign-in, yyyy-MM-dd */
        String signDate;
        String level;
    }

    static class Address {
        String id;
        String memberId;
        String receiptName;
        String mobile;
        String province;
        String city;
        String district;
        String detailedAddress;
        String isDefaultAddress;
    }

    /** a member's coupon; status "1" unused, "3" used; past endTime it is expired */
    static class Coupon {
        String id;
        String memberId;
        String conpunName;
        String conpunDenomination;
        String minAmount;
        String endTime;
        String status;
        // validity in days from today, turned into endTime on load
        int validDays;
    }

    static class CartLine {
        String id;
        String memberId;
        String goodsId;
        String specId;
        int num;
        String isCheck;
    }

    static class OrderItem {
        String id;
        String goodsId;
        String spec;
        String specNum;
        String goodsImgUrlPath;
        String goodsName;
        String presentPrice;
        String discountPrice;
        String originalPrice;
        String num;
        String isEvaluate;
    }

    /** orderStatus 1 待付款, 2 待发货, 3 待收货, 4 待评价, 5 已完成; orderType "0" money, "2" points */
    static class Order {
        String id;
        String orderSn;
        String memberId;
        String orderStatus;
        String orderType;
        String refundStatus;
        String auditStatus;
        String totalAmount;
        String freight;
        String amount;
        String totalNum;
        String buyerMessage;
        String couponId;
        String sendDeliveryOrderNo;
        String createDate;
        Address address;
        List<OrderItem> items = new ArrayList<OrderItem>();
        // the refund note of the member; the carrier, its state and the track events once shipped
        String frontRefundcaption;
        String deliveryCompany;
        String deliveryStateName;
        List<DeliveryEvent> deliveryEvents = new ArrayList<DeliveryEvent>();
    }

    /** one event of a shipment's track */
    static class DeliveryEvent {
        String context;
        String time;
    }

    /** a move of money in a wallet account: amount "-84.00" out, "+100.00" in */
    static class Trade {
        String id;
        String accountId;
        String tradeName;
        String amount;
        String createTime;
        // where a withdrawal goes: cashType 1 支付宝, 2 微信, 3 银联, the payee and the account
        String cashType;
        String name;
        String bankCard;
    }

    /**
     * a goods comment, a member's review of one bought goods item (an order item); nickName and
     * headImgUrlPath are the commenter's when memberId names no member
     */
    static class Comment {
        String id;
        String goodsId;
        String memberId;
        String orderItemId;
        String nickName;
        String headImgUrlPath;
        String evaluateContent;
        String createTime;
    }

    /** a goods detail page a member was served, newest first in the list */
    static class Footmark {
        String memberId;
        String goodsId;
        String createDate;
    }

    /** a member's application to become a merchant; status "1" 审核中, "2" 已通过, "3" 驳回; pictures are paths */
    static class Merchantorder {
        String id;
        String memberId;
        String status;
        String name;
        String storeName;
        String storeAdress;
        String longitude;
        String latitude;
        String idCardImg;
        String handheldIDCardImg;
        String businessLicenseImg;
        String storeImg;
        String createDate;
    }

    /** an anti-counterfeit code of one box of goods, maybe packed in a case (boxSn); holder: the merchant whose stock holds it */
    static class ScanCode {
        String sndata;
        String goodsId;
        String boxSn;
        String holder;
    }

    /** a case code: the product codes whose boxSn it is */
    static class BoxCode {
        String sndata;
        String mjpic;
    }

    /** a merchant's deal on a code: type "1" 回收 (into stock), "2" 卖出 (out of stock) */
    static class Deal {
        String id;
        String memberId;
        String type;
        String sndata;
        String createTime;
    }

    List<Category> bigCategories = new ArrayList<Category>();
    List<Category> smallCategories = new ArrayList<Category>();
    List<Goods> goods = new ArrayList<Goods>();
    List<Carousel> carousels = new ArrayList<Carousel>();
    List<SystemImage> systemImages = new ArrayList<SystemImage>();
    List<Map<String, String>> stores = new ArrayList<Map<String, String>>();
    List<Map<String, String>> messages = new ArrayList<Map<String, String>>();
    List<Map<String, String>> couponTemplates = new ArrayList<Map<String, String>>();
    List<Member> members = new ArrayList<Member>();
    List<Address> addresses = new ArrayList<Address>();
    List<Coupon> coupons = new ArrayList<Coupon>();
    List<CartLine> cart = new ArrayList<CartLine>();
    List<Order> orders = new ArrayList<Order>();
    List<Comment> comments = new ArrayList<Comment>();
    List<Trade> trades = new ArrayList<Trade>();
    /** wallet recharge orders (orderType "1"), paid only through a payment gateway */
    List<Order> recharges = new ArrayList<Order>();
    /** SMS codes sent and not yet used, by mobile */
    Map<String, String> smsCodes = new HashMap<String, String>();
    List<Footmark> footmarks = new ArrayList<Footmark>();
    List<Merchantorder> merchantorders = new ArrayList<Merchantorder>();
    List<ScanCode> scanCodes = new ArrayList<ScanCode>();
    List<BoxCode> boxCodes = new ArrayList<BoxCode>();
    List<Deal> deals = new ArrayList<Deal>();
    /** the last id handed out for new records of any table */
    long lastId = 10000;

    static Seed load() throws java.io.IOException {
        Seed seed;
        try (Reader in = new InputStreamReader(ShopServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(in, Seed.class);
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (Goods g : seed.goods) {
            if (g.preSale()) {
                Calendar c = (Calendar) today.clone();
                c.add(Calendar.DAY_OF_MONTH, g.preSaleStartDays);
                g.preSaleStartDate = format.format(c.getTime());
                c = (Calendar) today.clone();
                c.add(Calendar.DAY_OF_MONTH, g.preSaleEndDays);
                g.preSaleEndDate = format.format(c.getTime());
            }
        }
        for (Coupon c : seed.coupons) {
            Calendar end = (Calendar) today.clone();
            end.add(Calendar.DAY_OF_MONTH, c.validDays);
            c.endTime = format.format(end.getTime());
        }
        return seed;
    }

    String nextId() {
        return String.valueOf(++lastId);
    }

    Member member(String id) {
        for (Member m : members) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    Goods goods(String id) {
        for (Goods g : goods) {
            if (g.id.equals(id)) {
                return g;
            }
        }
        return null;
    }
}
