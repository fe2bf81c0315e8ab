/*
 * Stand-in for the app's own server, which can't be had here: a small HTTP server on 127.0.0.1
 * answering the endpoints the app calls under HostUrl.apiUrl3 (http://127.0.0.1:PORT/api/). Its
 * state lives in memory, loaded at start from stubs/seed.json; every answer is computed from that
 * state and the request, and what a request saves a later request returns.
 * Run alone: see the README (java apistub.ApiServer PORT [SEED]).
 */
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

    static final int ORDERS_PER_PAGE = 5;
    static final String[] DAYS = {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};

    private final HttpServer server;
    private final JSONObject db;

    private ApiServer(int port, String seedPath) throws IOException, JSONException {
        db = new JSONObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
        datesFromOffsets(db.getJSONArray("orders"), "delivery_date");
        datesFromOffsets(db.getJSONArray("subscriptions"), "start_date");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    /** Starts a server on port (0: any free one) with the seed at stubs/seed.json. */
    public static ApiServer start(int port) throws IOException, JSONException {
        return new ApiServer(port, System.getProperty("apistub.seed", "stubs/seed.json"));
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        if (args.length > 1) System.setProperty("apistub.seed", args[1]);
        ApiServer s = start(port);
        System.out.println("Stand-in server on " + s.apiUrl());
    }

    public String apiUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    /** What the server keeps, for a test to look at. */
    public synchronized JSONObject state() {
        return db;
    }

    // ---- plumbing ----

    private static class Reply {
        int status = 200;
        int code = 200;
        String message = "Success";
        Object data = new JSONArray();
        Integer totalPage;

        Reply error(int status, int code, String message) {
            this.status = status;
            this.code = code;
            this.message = message;
            return this;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply = new Reply();
        try {
            String path = ex.getRequestURI().getPath().substring("/api/".length());
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String body = read(ex.getRequestBody());
            synchronized (this) {
                route(ex.getRequestMethod() + " " + path, q, body, reply);
            }
        } catch (Exception e) {
            reply.error(500, 500, "Server error: " + e.getMessage());
        }
        JSONObject out = new JSONObject();
        try {
            JSONObject meta = new JSONObject().put("code", reply.code).put("message", reply.message);
            if (reply.totalPage != null) meta.put("total_page", reply.totalPage);
            out.put("meta", meta);
            out.put("data", reply.data);
        } catch (JSONException ignored) {
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private void route(String route, Map<String, String> q, String body, Reply r) throws JSONException {
        switch (route) {
            case "GET locations/get-all-regions": r.data = regions(); break;
            case "GET locations/get-all-locations-by-regionsid": locations(q.get("id"), r); break;
            case "POST settings/get-setting": r.data = db.getJSONObject("settings"); break;
            case "GET customers/get-customer-by-phone": customerByPhone(q.get("phone"), r); break;
            case "POST customers/save-customer": saveCustomer(new JSONObject(body), r); break;
            case "GET cash-collection-timeslots/get-time-slots": r.data = db.getJSONArray("cash_collection_timeslots"); break;
            case "POST orders/send-mail-to": cashCollection(new JSONObject(body), r); break;
            case "GET delivery-time-slots/get-time-slots": r.data = db.getJSONArray("delivery_time_slots"); break;
            case "GET delivery-preferences/get-delivery-preferences": preferences(q.get("customer_id"), r); break;
            case "POST delivery-preferences/add-delivery-preferences": savePreferences(new JSONObject(body), r); break;
            case "GET vendors/vendor-details-by-vendor-id": vendor(q.get("vendor_id"), q.get("location_id"), r); break;
            case "GET orders/order-by-customer-id": orders(q.get("customer_id"), q.get("page"), r); break;
            case "POST orders/send-invoice": sendInvoice(new JSONObject(body), r); break;
            case "GET subscriptions/get-all-subscriptions-by-customer-id": subscriptions(q.get("customer_id"), r); break;
            case "POST subscriptions/update-subscription": updateSubscriptions(new JSONArray(body), r); break;
            case "GET home/get-home": home(q.get("location_id"), r); break;
            case "GET products/get-products": products(q.get("view_type"), q.get("id"), r); break;
            default: r.error(404, 404, "No such endpoint: " + route);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    private static void datesFromOffsets(JSONArray rows, String field) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.has(field + "_offset")) {
                row.put(field, dayFromToday(row.getInt(field + "_offset")));
                row.remove(field + "_offset");
            }
        }
    }

    static String dayFromToday(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private JSONObject find(String table, String key, String value) throws JSONException {
        JSONArray rows = db.getJSONArray(table);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString(key).equals(value)) return rows.getJSONObject(i);
        }
        return null;
    }

    private List<JSONObject> where(String table, String key, String value) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        JSONArray rows = db.getJSONArray(table);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString(key).equals(value)) found.add(rows.getJSONObject(i));
        }
        return found;
    }

    private int nextId(String table, String key) throws JSONException {
        int max = 0;
        JSONArray rows = db.getJSONArray(table);
        for (int i = 0; i < rows.length(); i++) max = Math.max(max, rows.getJSONObject(i).optInt(key));
        return max + 1;
    }

    private static String money(double amount) {
        return String.format(java.util.Locale.US, "%.2f", amount);
    }

    // ---- locations ----

    private JSONArray regions() throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray regions = db.getJSONArray("regions");
        for (int i = 0; i < regions.length(); i++) {
            JSONObject r = regions.getJSONObject(i);
            out.put(new JSONObject().put("region_id", r.getString("region_id")).put("region_name", r.getString("region_name")));
        }
        return out;
    }

    private void locations(String regionId, Reply r) throws JSONException {
        if (find("regions", "region_id", regionId) == null) {
            r.error(409, 409, "Region not found");
            return;
        }
        JSONArray out = new JSONArray();
        for (JSONObject l : where("locations", "region_id", regionId)) out.put(l);
        r.data = out;
    }

    private String locationName(String locationId) throws JSONException {
        JSONObject l = find("locations", "location_id", locationId);
        return l == null ? "" : l.getString("area") + ", " + l.getString("subarea");
    }

    // ---- customers ----

    private JSONObject customerRecord(JSONObject c) throws JSONException {
        JSONObject out = new JSONObject(c.toString());
        String id = c.getString("customer_id");
        JSONObject region = find("regions", "region_id", c.optString("region_id"));
        out.put("region_name", region == null ? "" : region.getString("region_name"));
        out.put("location_name", locationName(c.optString("location_id")));
        out.put("Wallet_amount", c.optInt("wallet_amount"));
        out.put("totalOrders", where("orders", "customer_id", id).size());
        out.put("TotalSubscriptions", where("subscriptions", "customer_id", id).size());
        JSONArray bottles = new JSONArray();
        JSONArray held = c.optJSONArray("bottles");
        for (int i = 0; held != null && i < held.length(); i++) {
            JSONObject b = held.getJSONObject(i);
            JSONObject pack = packageRow(b.getString("product_package_id"));
            bottles.put(new JSONObject()
                    .put("product_package_id", b.getString("product_package_id"))
                    .put("brand_name", pack.getString("brand_name"))
                    .put("product_name", pack.getString("product_name"))
                    .put("product_package_name", pack.getString("product_package_name"))
                    .put("product_package_image", pack.getString("product_thumbs"))
                    .put("total_debits", b.getString("total_debits"))
                    .put("total_credits", b.getString("total_credits"))
                    .put("balance", String.valueOf(b.getInt("total_debits") - b.getInt("total_credits"))));
        }
        out.put("bottles", bottles);
        return out;
    }

    private void customerByPhone(String phone, Reply r) throws JSONException {
        JSONObject c = find("customers", "customer_phn_number", phone);
        if (c == null) {
            r.error(200, 404, "No customer with this phone number");
            return;
        }
        r.data = customerRecord(c);
    }

    private void saveCustomer(JSONObject in, Reply r) throws JSONException {
        String phone = in.optString("customer_phn_number");
        if (!phone.matches("\\d{10}") || in.optString("customer_name").trim().isEmpty()) {
            r.error(200, 409, "A ten digit phone number and a name are needed");
            return;
        }
        JSONObject c = find("customers", "customer_phn_number", phone);
        if (c == null) {
            String location = in.optString("location_id");
            JSONObject l = find("locations", "location_id", location);
            if (l == null) {
                r.error(200, 409, "Choose a delivery location first");
                return;
            }
            int id = nextId("customers", "customer_id");
            c = new JSONObject()
                    .put("customer_id", String.valueOf(id))
                    .put("auth_key", "key-" + id + "-" + phone)
                    .put("customer_phn_number", phone)
                    .put("user_id", String.valueOf(id))
                    .put("user_profile_image", "")
                    .put("region_id", l.getString("region_id"))
                    .put("location_id", location)
                    .put("vendor_id", l.getString("vendor_id"))
                    .put("referral_code", "HM" + id)
                    .put("referral_sms", "Join with my referral code HM" + id)
                    .put("CASH_COLLECTION_MIN_LIMIT", db.getJSONObject("settings").getString("CASH_COLLECTION_MIN_LIMIT"))
                    .put("wallet_amount", 0)
                    .put("bottles", new JSONArray());
            db.getJSONArray("customers").put(c);
        }
        c.put("customer_name", in.getString("customer_name").trim());
        c.put("user_name", in.getString("customer_name").trim());
        c.put("customer_email", in.optString("customer_email"));
        c.put("customer_address", in.optString("customer_address"));
        r.message = "Profile saved";
        r.data = customerRecord(c);
    }

    // ---- cash collection ----

    private void cashCollection(JSONObject in, Reply r) throws JSONException {
        if (find("customers", "customer_id", in.optString("customer_id")) == null) {
            r.error(200, 404, "Customer not found");
            return;
        }
        double amount;
        try {
            amount = Double.parseDouble(in.optString("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0 || in.optString("date").isEmpty() || in.optString("time").isEmpty()) {
            r.error(200, 409, "Amount, date and time are needed");
            return;
        }
        db.getJSONArray("cash_collection_requests").put(in);
        r.message = "Request received";
    }

    // ---- delivery preferences ----

    private void preferences(String customerId, Reply r) throws JSONException {
        JSONObject p = find("delivery_preferences", "customer_id", customerId);
        if (p == null) {
            r.error(409, 409, "Delivery Preferences Not Set");
            return;
        }
        r.data = p;
    }

    private void savePreferences(JSONObject in, Reply r) throws JSONException {
        if (find("customers", "customer_id", in.optString("customer_id")) == null) {
            r.error(200, 404, "Customer not found");
            return;
        }
        JSONObject p = find("delivery_preferences", "customer_id", in.getString("customer_id"));
        if (p == null) {
            p = new JSONObject().put("dp_id", String.valueOf(nextId("delivery_preferences", "dp_id")))
                    .put("customer_id", in.getString("customer_id"));
            db.getJSONArray("delivery_preferences").put(p);
        }
        for (String day : DAYS) {
            String slot = in.optString(day + "_dt_id");
            // a day without a slot is kept as null
            p.put(day + "_dt_id", find("delivery_time_slots", "dt_id", slot) == null ? JSONObject.NULL : slot);
        }
        p.put("deliver_through", in.optString("deliver_through"));
        r.message = "Delivery preferences saved";
    }

    // ---- vendors ----

    private void vendor(String vendorId, String locationId, Reply r) throws JSONException {
        JSONObject v = find("vendors", "vendor_id", vendorId);
        JSONObject l = find("locations", "location_id", locationId);
        JSONObject milkman = l == null ? null : find("milkmen", "user_id", l.optString("milkman_id"));
        if (v == null || milkman == null) {
            r.error(200, 404, "Vendor not found for this location");
            return;
        }
        r.data = new JSONObject().put("vendor_details", new JSONArray().put(v)).put("vendor_milkman", milkman);
    }

    // ---- products ----

    private JSONObject packageRow(String packageId) throws JSONException {
        JSONArray products = db.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            JSONObject p = products.getJSONObject(i);
            JSONArray packs = p.getJSONArray("packages");
            for (int j = 0; j < packs.length(); j++) {
                JSONObject pack = packs.getJSONObject(j);
                if (pack.getString("product_package_id").equals(packageId)) {
                    JSONObject brand = find("brands", "brand_id", p.getString("brand_id"));
                    JSONObject category = find("categories", "product_category_id", p.getString("product_category_id"));
                    JSONObject vendor = db.getJSONArray("vendors").getJSONObject(0);
                    return new JSONObject(pack.toString())
                            .put("product_id", p.getString("product_id"))
                            .put("product_name", p.getString("product_name"))
                            .put("product_description", p.getString("product_description"))
                            .put("product_image", p.getString("product_image"))
                            .put("product_thumbs", p.getString("product_thumbs"))
                            .put("product_type", p.getString("product_type"))
                            .put("brand_id", brand.getString("brand_id"))
                            .put("brand_name", brand.getString("brand_name"))
                            .put("product_category_id", category.getString("product_category_id"))
                            .put("product_category_name", category.getString("product_category_name"))
                            .put("vendor_id", vendor.getString("vendor_id"))
                            .put("vendor_name", vendor.getString("vendor_name"))
                            .put("vendor_product_price_id", "vp" + pack.getString("product_package_id"))
                            .put("product_packages_thumbs", p.getString("product_thumbs"))
                            .put("product_attributes", new JSONArray())
                            .put("sample", JSONObject.NULL);
                }
            }
        }
        throw new JSONException("No package " + packageId);
    }

    private List<JSONObject> allPackages() throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray products = db.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            JSONArray packs = products.getJSONObject(i).getJSONArray("packages");
            for (int j = 0; j < packs.length(); j++) rows.add(packageRow(packs.getJSONObject(j).getString("product_package_id")));
        }
        return rows;
    }

    /** A brand's products grouped by category, or a category's grouped by brand: one group a tab. */
    private void products(String viewType, String id, Reply r) throws JSONException {
        boolean brand = "brand".equalsIgnoreCase(viewType);
        String key = brand ? "brand_id" : "product_category_id";
        String groupKey = brand ? "product_category_name" : "brand_name";
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        for (JSONObject row : allPackages()) {
            if (!row.getString(key).equals(id)) continue;
            String group = row.getString(groupKey);
            if (!groups.containsKey(group)) groups.put(group, new JSONArray());
            groups.get(group).put(row);
        }
        if (groups.isEmpty()) {
            r.error(200, 404, "No products found");
            return;
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<String, JSONArray> g : groups.entrySet()) {
            out.put(new JSONObject().put("group_name", g.getKey()).put("products", g.getValue()));
        }
        r.data = out;
    }

    private void home(String locationId, Reply r) throws JSONException {
        if (find("locations", "location_id", locationId) == null) {
            r.error(200, 404, "We do not deliver to this location yet");
            return;
        }
        List<JSONObject> rows = allPackages();
        JSONArray tiles = new JSONArray();
        JSONArray brands = db.getJSONArray("brands");
        for (int i = 0; i < brands.length(); i++) {
            tiles.put(tile(new JSONObject(brands.getJSONObject(i).toString()).put("view_type", "brand").put("view", "grid view"), "brand_id", rows));
        }
        JSONArray categories = db.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            tiles.put(tile(new JSONObject(categories.getJSONObject(i).toString()).put("view_type", "category").put("view", "list view"), "product_category_id", rows));
        }
        r.data = new JSONObject().put("banners", db.getJSONArray("banners")).put("tiles", tiles);
    }

    /** A tile's "price" is the lowest package price among its products. */
    private JSONObject tile(JSONObject tile, String key, List<JSONObject> rows) throws JSONException {
        double lowest = -1;
        for (JSONObject row : rows) {
            if (row.getString(key).equals(tile.getString(key))) {
                double price = row.getDouble("product_price");
                if (lowest < 0 || price < lowest) lowest = price;
            }
        }
        return tile.put("price", lowest < 0 ? "null" : money(lowest));
    }

    // ---- orders ----

    private JSONObject orderRecord(JSONObject o) throws JSONException {
        JSONObject c = find("customers", "customer_id", o.getString("customer_id"));
        JSONObject vendor = find("vendors", "vendor_id", o.getString("vendor_id"));
        JSONArray details = new JSONArray();
        double amount = 0;
        JSONArray items = o.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONObject pack = packageRow(item.getString("product_package_id"));
            int quantity = item.getInt("quantity");
            double price = pack.getDouble("product_price");
            amount += price * quantity + pack.getInt("prepaid_charge") * quantity;
            details.put(new JSONObject()
                    .put("quantity", String.valueOf(quantity))
                    .put("unit_price", money(price))
                    .put("total_price", money(price * quantity))
                    .put("delivery_charge", pack.getString("prepaid_charge"))
                    .put("product_data", new JSONObject().put("product_name", pack.getString("product_name"))
                            .put("brand_name", pack.getString("brand_name")).put("product_thumbs", pack.getString("product_thumbs")))
                    .put("package_data", new JSONObject().put("product_package_name", pack.getString("product_package_name"))
                            .put("product_packages_thumbs", pack.getString("product_thumbs"))));
        }
        return new JSONObject()
                .put("order_id", o.getString("order_id"))
                .put("delivery_date", o.getString("delivery_date"))
                .put("order_status", o.getString("order_status"))
                .put("order_type", o.getString("order_type"))
                .put("order_amount", money(amount))
                .put("vendor_id", vendor.getString("vendor_id"))
                .put("vendor_name", vendor.getString("vendor_name"))
                .put("customer_location", locationName(c.getString("location_id")))
                .put("customer_address_house", c.getString("customer_address"))
                .put("order_details", details);
    }

    private void orders(String customerId, String pageText, Reply r) throws JSONException {
        List<JSONObject> mine = where("orders", "customer_id", customerId);
        // newest first; the dates are yyyy-MM-dd, so text order is date order
        Collections.sort(mine, (a, b) -> b.optString("delivery_date").compareTo(a.optString("delivery_date")));
        int page;
        try {
            page = Integer.parseInt(pageText);
        } catch (NumberFormatException e) {
            page = 0;
        }
        JSONArray out = new JSONArray();
        for (int i = page * ORDERS_PER_PAGE; i >= 0 && i < Math.min(mine.size(), (page + 1) * ORDERS_PER_PAGE); i++) {
            out.put(orderRecord(mine.get(i)));
        }
        r.data = out;
        // the index of the last page: pages count from 0, as the app asks for them
        r.totalPage = Math.max(0, (mine.size() + ORDERS_PER_PAGE - 1) / ORDERS_PER_PAGE - 1);
    }

    private void sendInvoice(JSONObject in, Reply r) throws JSONException {
        JSONObject order = find("orders", "order_id", in.optString("order_id"));
        String email = in.optString("customer_email").replace("%20", " ").trim();
        if (order == null) {
            r.error(200, 404, "Order not found");
            return;
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            r.error(200, 409, "Invalid email address");
            return;
        }
        db.getJSONArray("invoices").put(new JSONObject().put("order_id", order.getString("order_id")).put("customer_email", email));
        r.message = "Invoice sent to " + email;
    }

    // ---- subscriptions ----

    private JSONObject subscriptionRecord(JSONObject s) throws JSONException {
        JSONObject pack = packageRow(s.getString("product_package_id"));
        JSONObject out = new JSONObject(s.toString());
        for (String key : new String[]{"brand_name", "product_category_name", "product_id", "product_name", "product_package_name",
                "product_thumbs", "product_package_mrp", "vendor_id", "vendor_name"}) {
            out.put(key, pack.get(key));
        }
        out.put("unit_price", pack.getString("product_price"));
        out.put("discounted_price", pack.getString("product_price"));
        out.put("delivery_charge", pack.getString("prepaid_charge"));
        out.put("coupons", new JSONArray());
        out.put("coupon_code_id", JSONObject.NULL);
        return out;
    }

    private void subscriptions(String customerId, Reply r) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject s : where("subscriptions", "customer_id", customerId)) out.put(subscriptionRecord(s));
        if (out.length() == 0) {
            r.error(200, 409, "No subscriptions found");
            return;
        }
        r.data = out;
    }

    private void updateSubscriptions(JSONArray updates, Reply r) throws JSONException {
        for (int i = 0; i < updates.length(); i++) {
            JSONObject in = updates.getJSONObject(i);
            JSONObject s = find("subscriptions", "subscription_id", in.optString("subscription_id"));
            if (s == null || !s.getString("customer_id").equals(in.optString("customer_id"))) {
                r.error(200, 404, "Subscription not found");
                return;
            }
            int quantity = in.optInt("quantity", -1);
            if (quantity < 0) {
                r.error(200, 409, "Quantity can not be negative");
                return;
            }
            s.put("quantity", String.valueOf(quantity));
            for (String day : DAYS) {
                if (in.has(day)) s.put(day, String.valueOf(Math.max(0, in.optInt(day))));
            }
            s.put("is_paused", String.valueOf(in.optInt("is_paused")));
            s.put("alternate_day", in.optString("alternate_day", s.getString("alternate_day")));
            s.put("repeat_weekly", in.optBoolean("repeat_weekly") || "1".equals(in.optString("repeat_weekly")) ? "1" : "0");
        }
        r.message = "Subscription updated";
    }
}
