/*
 * Stand-in of the teaShop REST backend (/teaShop/rest/*.do) for tests and local runs. It keeps its
 * state in memory, seeded from seed.json beside this class, and answers form POSTs (or GET query
 * params) with JSON {"result":1|0,"msg":...,"data":...}. Pictures under /teaShop/img/ are generated
 * solid-colour PNGs, and the pages the app opens in WebViews are plain HTML built from the same data.
 * Run: java teashop.ShopServer [port], default 8080.
 */
package teashop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ShopServer {

    interface Endpoint {
        Reply handle(Map<String, String> p) throws Exception;
    }

    static class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
    final Seed shop;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    final String base;
    /** files of multipart uploads, by path relative to /teaShop/ */
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

    private ShopServer(int port) throws IOException {
        shop = Seed.load();
        routes.put("system/goodsImgs.do", this::goodsImgs);
        routes.put("goods/getGoodsInfos.do", this::goodsInfos);
        routes.put("goods/tea/list.do", this::teaList);
        routes.put("goods/presell/list.do", this::presellList);
        routes.put("goods/category/big/list.do", this::categoryBig);
        routes.put("goods/category/small/list.do", this::categorySmall);
        routes.put("goods/carouse/detail.do", this::carouselPage);
        routes.put("goods/detail.do", this::goodsPage);
        routes.put("goods/preSale/detail.do", this::preSalePage);
        routes.put("goods/share/goodsDetailShare.do", this::goodsSharePage);
        routes.put("goods/share/preSaleDetailShare.do", this::preSaleSharePage);
        routes.put("goods/comment/list.do", this::commentList);
        routes.put("member/footmark/list.do", this::footmarkList);
        routes.put("member/getStoreAddress.do", this::storeAddress);
        new Accounts(this);
        new Carts(this);
        new Orders(this);
        new Wallets(this);
        new Merchants(this);
        new Mine(this);

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/teaShop/";
        server.createContext("/teaShop/", this::serve);
        server.setExecutor(executor);
        server.start();
    }

    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("teaShop stand-in listening on " + s.base + "rest/");
    }

    /** the SMS code last sent to this mobile and not yet used, as the phone that receives it shows it; null if none */
    public synchronized String smsCode(String mobile) {
        return shop.smsCodes.get(mobile);
    }

    void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    // ---------------------------------------------------------------- endpoints

    /** type 5 = splash picture, 6 = guide pictures */
    private Reply goodsImgs(Map<String, String> p) {
        String type = required(p, "type");
        List<Map<String, Object>> images = new ArrayList<Map<String, Object>>();
        for (Seed.SystemImage i : shop.systemImages) {
            if (i.type.equals(type)) {
                images.add(map("id", i.id, "type", i.type, "httpUrl", url(i.httpUrl)));
            }
        }
        return ok(map("systemCarouselInfos", images));
    }

    /** home page: goods and presale carousels, hot goods by sales */
    private Reply goodsInfos(Map<String, String> p) {
        List<Map<String, Object>> goodsCarousels = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> preSaleCarousels = new ArrayList<Map<String, Object>>();
        for (Seed.Carousel c : shop.carousels) {
            Map<String, Object> m = map("id", c.id, "goodsId", c.goodsId, "type", c.type, "httpUrl", url(c.httpUrl));
            if ("preSale".equals(c.place)) {
                Seed.Goods g = shop.goods(c.goodsId);
                m.put("preSaleStartDate", g == null ? "" : g.preSaleStartDate);
                m.put("preSaleEndDate", g == null ? "" : g.preSaleEndDate);
                preSaleCarousels.add(m);
            } else {
                goodsCarousels.add(m);
            }
        }
        List<Seed.Goods> hot = new ArrayList<Seed.Goods>(shop.goods);
        hot.sort(Comparator.comparingInt((Seed.Goods g) -> g.salesVolume).reversed()
                .thenComparing(g -> g.id));
        return ok(map("goodsSystemCarouselInfos", goodsCarousels,
                "preSaleSystemCarouselInfos", preSaleCarousels,
                "hotGoodsInfos", map("rows", goodsRows(page(hot, p), false))));
    }

    private Reply teaList(Map<String, String> p) {
        boolean integral = "1".equals(p.get("isIntegralProduct"));
        return ok(map("rows", goodsRows(page(search(p, false, integral), p), integral)));
    }

    private Reply presellList(Map<String, String> p) {
        return ok(map("rows", goodsRows(page(search(p, true, false), p), false)));
    }

    private Reply categoryBig(Map<String, String> p) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Seed.Category c : shop.bigCategories) {
            list.add(map("id", c.id, "name", c.name));
        }
        return ok(list);
    }

    private Reply categorySmall(Map<String, String> p) {
        String bid = required(p, "categoryBid");
        boolean known = false;
        for (Seed.Category c : shop.bigCategories) {
            known |= c.id.equals(bid);
        }
        if (!known) {
            return fail("该分类不存在");
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Seed.Category c : shop.smallCategories) {
            if (c.categoryBId.equals(bid)) {
                list.add(map("id", c.id, "categoryBId", c.categoryBId, "name", c.name));
            }
        }
        return ok(list);
    }

    private Reply carouselPage(Map<String, String> p) {
        String id = required(p, "id");
        for (Seed.Carousel c : shop.carousels) {
            if (c.id.equals(id)) {
                StringBuilder body = new StringBuilder();
                body.append("<h3>").append(esc(c.title)).append("</h3>")
                        .append("<img src=\"").append(url(c.httpUrl)).append("\" style=\"width:100%\">")
                        .append("<p>").append(esc(c.content)).append("</p>");
                Seed.Goods g = shop.goods(c.goodsId);
                if (g != null) {
                    body.append("<p><a href=\"").append(base).append(g.preSale() ? "rest/goods/preSale/detail.do?id=" : "rest/goods/detail.do?id=")
                            .append(g.id).append("\">").append(esc(g.goodsName)).append(" ¥").append(g.presentPrice).append("/盒</a></p>");
                }
                return html(200, c.title, body.toString());
            }
        }
        return html(404, "内容不存在", "<p>内容不存在</p>");
    }

    private Reply goodsPage(Map<String, String> p) {
        Seed.Goods g = shop.goods(required(p, "id"));
        if (g == null) {
            return html(404, "商品不存在", "<p>商品不存在</p>");
        }
        footmark(p.get("memberId"), g);
        return html(200, g.goodsName, goodsHtml(g, ""));
    }

    private Reply preSalePage(Map<String, String> p) {
        Seed.Goods g = shop.goods(required(p, "id"));
        if (g == null || !g.preSale()) {
            return html(404, "商品不存在", "<p>预售商品不存在</p>");
        }
        footmark(p.get("memberId"), g);
        return html(200, g.goodsName, goodsHtml(g, "<p>预售时间：" + g.preSaleStartDate + " 至 " + g.preSaleEndDate + "</p>"));
    }

    /** the public page of a shared goods link; memberId is the member who shared it */
    private Reply goodsSharePage(Map<String, String> p) {
        Seed.Goods g = shop.goods(required(p, "id"));
        if (g == null) {
            return html(404, "商品不存在", "<p>商品不存在</p>");
        }
        return html(200, g.goodsName, shareHtml(g, "", p.get("memberId")));
    }

    private Reply preSaleSharePage(Map<String, String> p) {
        Seed.Goods g = shop.goods(required(p, "id"));
        if (g == null || !g.preSale()) {
            return html(404, "商品不存在", "<p>预售商品不存在</p>");
        }
        return html(200, g.goodsName, shareHtml(g, "<p>预售时间：" + g.preSaleStartDate + " 至 " + g.preSaleEndDate + "</p>", p.get("memberId")));
    }

    /** a goods' comments, newest first; a member's comment shows the member's name and picture */
    private Reply commentList(Map<String, String> p) {
        String goodsId = required(p, "goodsId");
        if (shop.goods(goodsId) == null) {
            return fail("商品不存在");
        }
        List<Seed.Comment> comments = new ArrayList<Seed.Comment>();
        for (Seed.Comment c : shop.comments) {
            if (c.goodsId.equals(goodsId)) {
                comments.add(c);
            }
        }
        comments.sort(Comparator.comparing((Seed.Comment c) -> c.createTime).reversed());
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Seed.Comment c : page(comments, p)) {
            Seed.Member m = empty(c.memberId) ? null : shop.member(c.memberId);
            rows.add(map("id", c.id, "goodsId", c.goodsId, "nickName", m != null ? m.nickName : c.nickName,
                    "headImgUrlPath", url(m != null ? m.headImgUrlPath : c.headImgUrlPath),
                    "evaluateContent", c.evaluateContent, "createTime", c.createTime));
        }
        return ok(map("rows", rows));
    }

    /** the goods whose detail pages the member was served, newest first; isPreSale "1" presale, "2" the others */
    private Reply footmarkList(Map<String, String> p) {
        String memberId = required(p, "memberId");
        if (shop.member(memberId) == null) {
            return fail("用户不存在");
        }
        String isPreSale = p.get("isPreSale");
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Seed.Footmark f : shop.footmarks) {
            Seed.Goods g = shop.goods(f.goodsId);
            String flag = g.preSale() ? "1" : "2";
            if (f.memberId.equals(memberId) && (empty(isPreSale) || isPreSale.equals(flag))) {
                rows.add(map("goodsId", g.id, "isPreSale", flag, "goodsName", g.goodsName,
                        "goodsImgUrlPath", url(g.goodsImgUrlPath), "originalPrice", g.originalPrice,
                        "presentPrice", g.presentPrice, "createDate", f.createDate));
            }
        }
        return ok(map("rows", page(rows, p)));
    }

    /** every store with its bd09ll position, for the store map */
    private Reply storeAddress(Map<String, String> p) {
        List<Map<String, Object>> stores = new ArrayList<Map<String, Object>>();
        for (Map<String, String> s : shop.stores) {
            stores.add(map("id", s.get("id"), "storeName", s.get("storeName"), "storeLeader", s.get("storeLeader"),
                    "leaderMobile", s.get("leaderMobile"), "storeAddress", s.get("storeAddress"),
                    "latitude", s.get("latitude"), "longitude", s.get("longitude")));
        }
        return ok(map("busistoreList", stores));
    }

    // ---------------------------------------------------------------- goods helpers

    /** goods of the list screens, filtered by category and keyword, sorted by sort/order */
    private List<Seed.Goods> search(Map<String, String> p, boolean preSale, boolean integral) {
        String bid = p.get("categoryBId");
        String sid = p.get("categorySId");
        String words = p.get("searchWords") == null ? "" : p.get("searchWords").trim().toLowerCase();
        List<Seed.Goods> list = new ArrayList<Seed.Goods>();
        for (Seed.Goods g : shop.goods) {
            if (g.preSale() == preSale && (!integral || g.integral != null)
                    && (empty(bid) || bid.equals(g.categoryBId))
                    && (empty(sid) || sid.equals(g.categorySId))
                    && g.goodsName.toLowerCase().contains(words)) {
                list.add(g);
            }
        }
        String sort = p.get("sort");
        Comparator<Seed.Goods> order;
        if ("presentPrice".equals(sort)) {
            order = Comparator.comparing((Seed.Goods g) -> new BigDecimal(integral ? g.integral : g.presentPrice));
        } else if ("totalSales".equals(sort)) {
            order = Comparator.comparingInt((Seed.Goods g) -> g.salesVolume);
        } else {
            order = Comparator.comparing((Seed.Goods g) -> g.createDate);
        }
        if (!"asc".equals(p.get("order"))) {
            order = order.reversed();
        }
        list.sort(order.thenComparing(g -> g.id));
        return list;
    }

    /** list rows; in the points mall presentPrice is the price in points */
    private List<Map<String, Object>> goodsRows(List<Seed.Goods> goods, boolean integral) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Seed.Goods g : goods) {
            Map<String, Object> m = map("id", g.id, "goodsName", g.goodsName, "goodsImgUrlPath", url(g.goodsImgUrlPath),
                    "presentPrice", integral ? g.integral : g.presentPrice, "originalPrice", g.originalPrice,
                    "discountPrice", g.discountPrice, "netWeight", g.netWeight, "isPreSale", g.isPreSale);
            if (g.preSale()) {
                m.put("preSaleStartDate", g.preSaleStartDate);
                m.put("preSaleEndDate", g.preSaleEndDate);
            }
            rows.add(m);
        }
        return rows;
    }

    private String goodsHtml(Seed.Goods g, String extra) {
        StringBuilder b = new StringBuilder();
        b.append("<img src=\"").append(url(g.goodsImgUrlPath)).append("\" style=\"width:100%\">")
                .append("<h3>").append(esc(g.goodsName)).append("</h3>")
                .append("<p>¥").append(g.presentPrice).append("/盒 <del>¥").append(g.originalPrice).append("</del></p>");
        if (g.integral != null) {
            b.append("<p>积分：").append(g.integral).append("</p>");
        }
        b.append(extra)
                .append("<p>净含量：").append(esc(g.netWeight)).append("</p>")
                .append("<p>库存：").append(g.stockTotalCount).append("</p>")
                .append("<p>").append(esc(g.description)).append("</p>");
        // the buttons call the interface the detail screens register, with the arguments they parse
        String stock = g.id + "_" + g.stockTotalCount;
        b.append(button("getUrl", url(g.goodsImgUrlPath), "查看大图"))
                .append(button("toComment", g.id, "评论"))
                .append(button("share", g.id, "分享"))
                .append(button("toCart", g.id, "购物车"))
                .append(button("addGoodsCar", stock, "加入购物车"))
                .append(button("purchase", stock, g.integral != null ? "兑换" : "立即购买"));
        return b.toString();
    }

    /** records that a member (if memberId names one) was served the goods' detail page */
    private void footmark(String memberId, Seed.Goods g) {
        Seed.Member m = empty(memberId) ? null : shop.member(memberId);
        if (m == null) {
            return;
        }
        shop.footmarks.removeIf(f -> f.memberId.equals(m.id) && f.goodsId.equals(g.id));
        Seed.Footmark f = new Seed.Footmark();
        f.memberId = m.id;
        f.goodsId = g.id;
        f.createDate = now();
        shop.footmarks.add(0, f);
    }

    /** the shared goods as anyone opening the link sees it, without the app's buttons */
    private String shareHtml(Seed.Goods g, String extra, String memberId) {
        Seed.Member sharer = empty(memberId) ? null : shop.member(memberId);
        StringBuilder b = new StringBuilder();
        b.append("<img src=\"").append(url(g.goodsImgUrlPath)).append("\" style=\"width:100%\">")
                .append("<h3>").append(esc(g.goodsName)).append("</h3>")
                .append("<p>¥").append(g.presentPrice).append("/盒 <del>¥").append(g.originalPrice).append("</del></p>")
                .append(extra)
                .append("<p>净含量：").append(esc(g.netWeight)).append("</p>")
                .append("<p>").append(esc(g.description)).append("</p>");
        if (sharer != null) {
            b.append("<p>").append(esc(sharer.nickName)).append(" 向您推荐</p>");
        }
        return b.toString();
    }

    /** a button that calls JavaScriptInterface.method('argument') */
    static String button(String method, String argument, String label) {
        return "<button onclick=\"JavaScriptInterface." + method + "('" + esc(argument) + "')\">" + esc(label) + "</button>";
    }

    // ---------------------------------------------------------------- plumbing

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath();
            Endpoint e = path.startsWith("/teaShop/rest/") ? routes.get(path.substring("/teaShop/rest/".length())) : null;
            if (path.startsWith("/teaShop/img/") && path.endsWith(".png")) {
                reply = new Reply(200, "image/png", png(path));
            } else if (path.startsWith("/teaShop/upload/")) {
                byte[] file;
                synchronized (this) {
                    file = uploads.get(path.substring("/teaShop/".length()));
                }
                reply = file == null ? fail(404, "文件不存在") : new Reply(200, "application/octet-stream", file);
            } else if (e == null) {
                reply = fail(404, "接口不存在");
            } else {
                synchronized (this) {
                    Map<String, String> p = params(ex);
                    reply = e.handle(p);
                }
            }
        } catch (IllegalArgumentException e) {
            reply = fail(200, "参数错误");
        } catch (Exception e) {
            e.printStackTrace();
            reply = fail(500, "服务器错误");
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /**
     * query params, then form fields of an urlencoded or multipart body; a file part is kept among the
     * uploads and its field holds the file's path relative to /teaShop/ (served back by GET)
     */
    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        decode(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
            // ISO-8859-1 keeps each byte as one char, so file bytes survive the split
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = new String(part.substring(0, split).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                String content = part.substring(split + 4, part.length() - 2);
                String name = attribute(head, "name");
                String filename = attribute(head, "filename");
                if (filename == null) {
                    p.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                } else {
                    String path = "upload/" + (uploads.size() + 1) + "_" + filename.replaceAll("[^A-Za-z0-9._-]", "");
                    uploads.put(path, content.getBytes(StandardCharsets.ISO_8859_1));
                    p.put(name, path);
                }
            }
        }
        return p;
    }

    private static String attribute(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static void decode(String form, Map<String, String> p) throws IOException {
        if (empty(form)) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** one page of a list: page is 1-based, size from pageSize or rows, 10 if neither is sent */
    static <T> List<T> page(List<T> all, Map<String, String> p) {
        int page = empty(p.get("page")) ? 1 : Integer.parseInt(p.get("page"));
        String size = empty(p.get("pageSize")) ? p.get("rows") : p.get("pageSize");
        int pageSize = empty(size) ? 10 : Integer.parseInt(size);
        if (page < 1 || pageSize < 1) {
            throw new IllegalArgumentException();
        }
        long from = Math.min((long) (page - 1) * pageSize, all.size());
        return new ArrayList<T>(all.subList((int) from, (int) Math.min(from + pageSize, all.size())));
    }

    static String required(Map<String, String> p, String name) {
        if (empty(p.get(name))) {
            throw new IllegalArgumentException(name);
        }
        return p.get(name);
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    /** absolute URL of a seed path relative to /teaShop/ */
    String url(String path) {
        return empty(path) || path.startsWith("http") ? (path == null ? "" : path) : base + path;
    }

    Reply ok(Object data) {
        return ok("操作成功", data);
    }

    /** success with the message the app shows; no data when it is null */
    Reply ok(String msg, Object data) {
        return json(200, map("result", 1, "msg", msg, "data", data));
    }

    /** the time now as the app reads dates: yyyy-MM-dd HH:mm:ss */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    Reply fail(String msg) {
        return fail(200, msg);
    }

    Reply fail(int code, String msg) {
        return json(code, map("result", 0, "msg", msg));
    }

    Reply json(int code, Map<String, Object> envelope) {
        return new Reply(code, "application/json;charset=UTF-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    static Reply html(int code, String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
        return new Reply(code, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** a 160x160 PNG of one colour derived from the picture's name */
    private static byte[] png(String name) throws IOException {
        int h = name.hashCode();
        int size = 160;
        int line = 1 + size * 3;
        byte[] raw = new byte[size * line];
        for (int i = 0; i < raw.length; i++) {
            int x = i % line;
            if (x > 0) {
                raw[i] = (byte) (70 + ((h >> (8 * ((x - 1) % 3))) & 0x9f));
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(header);
        hd.writeInt(size);
        hd.writeInt(size);
        hd.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
