// Stand-in for the backend's store catalogue: the static data of stubs/server/data/catalogue.json (read with Gson).
package stubs.server;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Catalogue {

    String currency = "£";
    List<Country> countries = new ArrayList<>();
    List<Cuisine> cuisines = new ArrayList<>();
    List<Driver> drivers = new ArrayList<>();
    List<Restaurant> restaurants = new ArrayList<>();
    List<Coupon> coupons = new ArrayList<>();
    List<Banner> banners = new ArrayList<>();
    List<Info> information = new ArrayList<>();
    List<SeedReview> reviews = new ArrayList<>();

    static final class Country { String countryId, name, nameArabic; List<Governorate> governorates = new ArrayList<>(); }
    static final class Governorate { String governorateId, name, nameArabic; List<Area> areas = new ArrayList<>(); }
    static final class Area { String areaId, name, nameArabic; double lat, lng; }
    static final class Cuisine { String cuisineId, name, nameArabic; }
    static final class Driver { String driverId, name, photo, mobile, whatsapp; }
    static final class Hours { String start, end; }
    static final class PaymentMethod { String paymentMethodId, name; }
    static final class Coupon { String code, name, type, restaurantId = ""; double discount, minimumTotal; }
    static final class Banner { String bannerId, image; int sortOrder; }
    static final class Info { String informationId, title, titleArabic, description, descriptionArabic; }
    static final class SeedReview { String restaurantId, productId, author, text, dateAdded; int rating; }

    static final class Restaurant {
        String restaurantId, name, nameArabic, description, descriptionArabic, image, logo, address, telephone, driverId;
        double lat, lng, deliveryRadiusKm, deliveryCharge, minimumAmount, rating;
        int preparingTime, deliveryTime, sortOrder;
        boolean delivery, pickup, isNew, busy, featured;
        List<String> cuisines = new ArrayList<>();
        Map<String, Hours> workingHours = new LinkedHashMap<>();
        List<PaymentMethod> paymentMethods = new ArrayList<>();
        List<Section> sections = new ArrayList<>();
    }

    static final class Section { String sectionId, name, nameArabic, image; List<Product> products = new ArrayList<>(); }

    static final class Product {
        String productId, name, nameArabic, description = "", descriptionArabic, image, model = "", productType = "";
        String deliveryNote = "", itemNote = "";
        double price, rating;
        Double special;
        int minimum = 1;
        boolean stock = true, featured, isNew, priceOnSelection;
        List<Option> options = new ArrayList<>();
        transient Restaurant restaurant;
        transient Section section;
    }

    static final class Option {
        String productOptionId, optionId, name, nameArabic, type;
        boolean required;
        int minimumLimit, maximumLimit;
        List<OptionValue> values = new ArrayList<>();
    }

    static final class OptionValue { String productOptionValueId, optionValueId, name, nameArabic; double price; }

    static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};

    static Catalogue load(Path file) throws java.io.IOException {
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            Catalogue c = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create().fromJson(in, Catalogue.class);
            for (Restaurant r : c.restaurants) {
                for (Section s : r.sections) {
                    for (Product p : s.products) {
                        p.restaurant = r;
                        p.section = s;
                    }
                }
            }
            return c;
        }
    }

    Restaurant restaurant(String id) {
        for (Restaurant r : restaurants) {
            if (r.restaurantId.equals(id)) return r;
        }
        return null;
    }

    Product product(String id) {
        for (Restaurant r : restaurants) {
            Product p = product(r, id);
            if (p != null) return p;
        }
        return null;
    }

    static Product product(Restaurant r, String id) {
        for (Section s : r.sections) {
            for (Product p : s.products) {
                if (p.productId.equals(id)) return p;
            }
        }
        return null;
    }

    Cuisine cuisine(String id) {
        for (Cuisine c : cuisines) {
            if (c.cuisineId.equals(id)) return c;
        }
        return null;
    }

    Driver driver(String id) {
        for (Driver d : drivers) {
            if (d.driverId.equals(id)) return d;
        }
        return drivers.isEmpty() ? null : drivers.get(0);
    }

    Coupon coupon(String code) {
        for (Coupon c : coupons) {
            if (c.code.equalsIgnoreCase(code.trim())) return c;
        }
        return null;
    }

    /** "open", "closed" or "busy" at the given time, from the busy flag and the day's working hours. */
    static String status(Restaurant r, LocalDateTime now) {
        if (r.busy) return "busy";
        Hours h = r.workingHours.get(DAYS[now.getDayOfWeek().getValue() - 1]);
        if (h == null || h.start == null || h.end == null) return "closed";
        LocalTime t = now.toLocalTime().withNano(0), start = LocalTime.parse(h.start), end = LocalTime.parse(h.end);
        boolean open = start.isAfter(end) ? !t.isBefore(start) || !t.isAfter(end) : !t.isBefore(start) && !t.isAfter(end);
        return open ? "open" : "closed";
    }

    String cuisineNames(Restaurant r, String lang) {
        StringBuilder sb = new StringBuilder();
        for (String id : r.cuisines) {
            Cuisine c = cuisine(id);
            if (c == null) continue;
            if (sb.length() > 0) sb.append(", ");
            sb.append(loc(c.name, c.nameArabic, lang));
        }
        return sb.toString();
    }

    static String loc(String english, String arabic, String lang) {
        return "2".equals(lang) && arabic != null && !arabic.isEmpty() ? arabic : (english == null ? "" : english);
    }

    /** Money as the client reads it: currency prefix and two decimals, e.g. "£12.50". */
    String money(long cents) {
        return (cents < 0 ? "-" : "") + currency + String.format(Locale.US, "%d.%02d", Math.abs(cents) / 100, Math.abs(cents) % 100);
    }

    static long cents(double amount) {
        return Math.round(amount * 100);
    }

    /** Great-circle distance in km. */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
