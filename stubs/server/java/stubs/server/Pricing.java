// Stand-in for the backend's cart pricing: prices one restaurant's posted cart from the catalogue (api.md §6.3).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Pricing works out the whole result in its constructor. It turns each JSON object in "products"
 * into a Line, adds the line totals into subTotal and the non-negative quantities into count, and
 * applies the coupon only when couponError returns null. For delivery orders it adds the
 * restaurant's delivery charge, then records restaurant and minimum-order warnings. Any order_type
 * other than "pickup" is priced as delivery. Line checks go through problem, which keeps only the
 * first message, so cartProblem names the earliest failure in posting order. An unknown product
 * still gives a Line with total 0. totals() lists the computed figures afterwards.
 */
final class Pricing {

    static final class Choice {
        Catalogue.Option option;
        Catalogue.OptionValue value;
    }

    static final class Line {
        String productId;
        Catalogue.Product product;
        int quantity;
        long unit, total;
        boolean stock;
        List<Choice> choices = new ArrayList<>();
    }

    final Catalogue catalogue;
    final Catalogue.Restaurant restaurant;
    final String orderType, lang;
    final List<Line> lines = new ArrayList<>();
    long subTotal, discount, deliveryCharge, total;
    int count;
    Catalogue.Coupon coupon;
    /** A problem with a product line (unknown, out of stock, options, quantity). */
    String cartProblem;
    /** A problem with the restaurant: closed, busy, or the service not offered. */
    String restaurantProblem;
    /** The minimum order amount (delivery) not reached. */
    String minimumProblem;

    /** restaurant must not be null. */
    Pricing(Catalogue catalogue, Catalogue.Restaurant restaurant, JsonObject body, String lang) {
        this.catalogue = catalogue;
        this.restaurant = restaurant;
        this.lang = lang;
        this.orderType = "pickup".equals(BackendServer.str(body.get("order_type"))) ? "pickup" : "delivery";
        JsonElement products = body.get("products");
        if (products != null && products.isJsonArray()) {
            for (JsonElement e : products.getAsJsonArray()) {
                if (e.isJsonObject()) lines.add(line(e.getAsJsonObject()));
            }
        }
        for (Line l : lines) {
            subTotal += l.total;
            count += Math.max(l.quantity, 0);
        }
        String code = BackendServer.str(body.get("coupon"));
        if (!code.isEmpty() && couponError(catalogue, code, restaurant.restaurantId, subTotal, lang) == null) {
            coupon = catalogue.coupon(code);
            discount = discount(coupon, subTotal);
        }
        if ("delivery".equals(orderType)) deliveryCharge = Catalogue.cents(restaurant.deliveryCharge);
        total = subTotal - discount + deliveryCharge;
        String rname = name(restaurant.name, restaurant.nameArabic);
        String status = Catalogue.status(restaurant, LocalDateTime.now());
        if ("closed".equals(status)) restaurantProblem = rname + " is closed now";
        else if ("busy".equals(status)) restaurantProblem = rname + " is busy now, please try again later";
        else if ("delivery".equals(orderType) && !restaurant.delivery) restaurantProblem = rname + " does not offer delivery";
        else if ("pickup".equals(orderType) && !restaurant.pickup) restaurantProblem = rname + " does not offer pickup";
        long minimum = Catalogue.cents(restaurant.minimumAmount);
        if ("delivery".equals(orderType) && subTotal < minimum) minimumProblem = "Minimum order is " + catalogue.money(minimum);
    }

    /** The order-level warning (restaurant first, then minimum), or null. */
    String warning() {
        return restaurantProblem != null ? restaurantProblem : minimumProblem;
    }

    private Line line(JsonObject in) {
        Line l = new Line();
        l.productId = BackendServer.str(in.get("product_id"));
        l.product = Catalogue.product(restaurant, l.productId);
        try {
            l.quantity = Integer.parseInt(BackendServer.str(in.get("quantity")).trim());
        } catch (NumberFormatException e) {
            l.quantity = 0;
        }
        Catalogue.Product p = l.product;
        if (p == null) {
            problem("This product is not available from " + name(restaurant.name, restaurant.nameArabic));
            return l;
        }
        l.stock = p.stock;
        String pname = name(p.name, p.nameArabic);
        if (!p.stock) problem(pname + " is out of stock");
        if (l.quantity < Math.max(p.minimum, 1)) problem("The minimum quantity of " + pname + " is " + Math.max(p.minimum, 1));
        JsonObject chosen = in.has("option") && in.get("option").isJsonObject() ? in.getAsJsonObject("option") : new JsonObject();
        for (String key : chosen.keySet()) {
            if (option(p, key) == null) problem(pname + " has no option " + key);
        }
        long unit = Catalogue.cents(p.special != null ? p.special : p.price);
        for (Catalogue.Option o : p.options) {
            List<String> ids = ids(chosen.get(o.productOptionId));
            String oname = name(o.name, o.nameArabic);
            if (ids.isEmpty() && o.required) problem("Please choose " + oname + " for " + pname);
            if ("radio".equals(o.type) && ids.size() > 1) problem("Choose only one " + oname + " for " + pname);
            if ("checkbox".equals(o.type) && !ids.isEmpty()) {
                if (o.maximumLimit > 0 && ids.size() > o.maximumLimit) problem("Choose at most " + o.maximumLimit + " " + oname + " for " + pname);
                if (o.minimumLimit > 0 && ids.size() < o.minimumLimit) problem("Choose at least " + o.minimumLimit + " " + oname + " for " + pname);
            }
            for (String id : ids) {
                Catalogue.OptionValue v = null;
                for (Catalogue.OptionValue x : o.values) {
                    if (x.productOptionValueId.equals(id)) v = x;
                }
                if (v == null) {
                    problem(oname + " " + id + " is not available for " + pname);
                    continue;
                }
                Choice c = new Choice();
                c.option = o;
                c.value = v;
                l.choices.add(c);
                unit += Catalogue.cents(v.price);
            }
        }
        l.unit = unit;
        l.total = unit * Math.max(l.quantity, 0);
        return l;
    }

    private static Catalogue.Option option(Catalogue.Product p, String productOptionId) {
        for (Catalogue.Option o : p.options) {
            if (o.productOptionId.equals(productOptionId)) return o;
        }
        return null;
    }

    private static List<String> ids(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : (JsonArray) e) {
                if (!BackendServer.str(x).isEmpty()) out.add(BackendServer.str(x));
            }
        } else if (!BackendServer.str(e).isEmpty()) {
            out.add(BackendServer.str(e));
        }
        return out;
    }

    private void problem(String message) {
        if (cartProblem == null) cartProblem = message;
    }

    private String name(String english, String arabic) {
        return Catalogue.loc(english, arabic, lang);
    }

    /** null when the coupon is valid for this restaurant and sub-total, else the reason. */
    static String couponError(Catalogue catalogue, String code, String restaurantId, long subTotal, String lang) {
        Catalogue.Coupon c = code == null ? null : catalogue.coupon(code);
        if (c == null) return "Coupon is invalid or expired";
        if (c.restaurantId != null && !c.restaurantId.isEmpty() && !c.restaurantId.equals(restaurantId)) {
            Catalogue.Restaurant r = catalogue.restaurant(c.restaurantId);
            return "This coupon is only valid at " + (r == null ? "another restaurant" : Catalogue.loc(r.name, r.nameArabic, lang));
        }
        long minimum = Catalogue.cents(c.minimumTotal);
        if (subTotal < minimum) return "This coupon needs a sub-total of at least " + catalogue.money(minimum);
        return null;
    }

    static long discount(Catalogue.Coupon c, long subTotal) {
        long d = "percent".equals(c.type) ? Math.round(subTotal * c.discount / 100.0) : Catalogue.cents(c.discount);
        return Math.min(d, subTotal);
    }

    /** Sub-Total first, grand Total last (the client relies on both positions). */
    List<String[]> totals() {
        List<String[]> t = new ArrayList<>();
        t.add(new String[]{"Sub-Total", catalogue.money(subTotal)});
        if (coupon != null) t.add(new String[]{"Coupon (" + coupon.code + ")", catalogue.money(-discount)});
        if ("delivery".equals(orderType)) t.add(new String[]{"Delivery Charge", catalogue.money(deliveryCharge)});
        t.add(new String[]{"Total", catalogue.money(total)});
        return t;
    }
}
