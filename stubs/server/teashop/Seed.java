package teashop;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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

    List<Category> bigCategories = new ArrayList<Category>();
    List<Category> smallCategories = new ArrayList<Category>();
    List<Goods> goods = new ArrayList<Goods>();
    List<Carousel> carousels = new ArrayList<Carousel>();
    List<SystemImage> systemImages = new ArrayList<SystemImage>();
    List<Map<String, String>> stores = new ArrayList<Map<String, String>>();
    List<Map<String, String>> messages = new ArrayList<Map<String, String>>();
    List<Map<String, String>> couponTemplates = new ArrayList<Map<String, String>>();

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
        return seed;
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
