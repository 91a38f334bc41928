// Stand-in for the backend's database: customers, keys, addresses, orders, reviews, wishlist and chats, kept in memory.
package stubs.server;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * State keeps every record in in-memory maps, lists and sets, with no persistence. Ids come from
 * counters that rise with each creation (customers, addresses and chats from 1, orders from 1001),
 * so an id is never reused. The constructor copies the catalogue's seed reviews and turns a null
 * product id into an empty string. issueKey maps 16 SecureRandom bytes, written as 32 hex
 * characters, to a customer id. Wishlist entries are stored as "customerId/productId" strings in
 * one shared set.
 */
final class State {

    static final class Customer {
        String id, firstname, lastname, email, telephone, password, fax = "", groupId = "1", addressId = "0";
        String facebookId = "", pushId = "", deviceType = "";
    }

    static final class Address {
        String id, customerId, firstname, lastname, address1, address2, houseNumber, telephone, latitude, longitude;
    }

    static final class OrderLine {
        String productId, name, model;
        int quantity, rating;
        long unit, total;
        List<String[]> options = new ArrayList<>();
    }

    static final class Delivery {
        Catalogue.Driver driver;
        String pickupAddress, deliveryAddress;
        double pickupLat, pickupLng, deliveryLat, deliveryLng;
        int step;
    }

    static final class Order {
        String id, customerId, restaurantId, restaurantName, orderType, deliveryType, dateDelivery, comment;
        String paymentAddress, paymentMethod, telephone;
        double latitude, longitude;
        int statusId;
        boolean storeReviewed;
        LocalDateTime added;
        List<OrderLine> lines = new ArrayList<>();
        List<String[]> totals = new ArrayList<>();
        long total;
        Delivery delivery;
    }

    static final class Review {
        String restaurantId, productId, orderId, customerId, author, text, storeRating, date;
        int rating;
    }

    static final class Chat {
        int id, type;
        String customerId, storeId, message;
        LocalDateTime sent;
    }

    final Map<String, Customer> customers = new HashMap<>();
    final Map<String, String> keys = new HashMap<>();
    final List<Address> addresses = new ArrayList<>();
    final Map<String, Order> orders = new HashMap<>();
    final List<Review> reviews = new ArrayList<>();
    final Set<String> wishlist = new LinkedHashSet<>();
    final List<Chat> chats = new ArrayList<>();
    final List<String> mails = new ArrayList<>();
    private int nextCustomer = 1, nextAddress = 1, nextOrder = 1001, nextChat = 1;
    private final SecureRandom random = new SecureRandom();

    State(Catalogue catalogue) {
        for (Catalogue.SeedReview s : catalogue.reviews) {
            Review r = new Review();
            r.restaurantId = s.restaurantId;
            r.productId = s.productId == null ? "" : s.productId;
            r.author = s.author;
            r.text = s.text;
            r.rating = s.rating;
            r.date = s.dateAdded;
            r.storeRating = "";
            reviews.add(r);
        }
    }

    Customer newCustomer() {
        Customer c = new Customer();
        c.id = String.valueOf(nextCustomer++);
        customers.put(c.id, c);
        return c;
    }

    /** Issues a new key for the customer; older keys stay valid. */
    String issueKey(Customer c) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        keys.put(sb.toString(), c.id);
        return sb.toString();
    }

    Customer byKey(String key) {
        String id = key == null ? null : keys.get(key.trim());
        return id == null ? null : customers.get(id);
    }

    Customer byTelephone(String telephone) {
        for (Customer c : customers.values()) {
            if (c.telephone.equals(telephone.trim())) return c;
        }
        return null;
    }

    Customer byEmail(String email) {
        for (Customer c : customers.values()) {
            if (c.email.equalsIgnoreCase(email.trim())) return c;
        }
        return null;
    }

    Customer byFacebookId(String facebookId) {
        if (facebookId.isEmpty()) return null;
        for (Customer c : customers.values()) {
            if (c.facebookId.equals(facebookId)) return c;
        }
        return null;
    }

    Address newAddress(Customer c) {
        Address a = new Address();
        a.id = String.valueOf(nextAddress++);
        a.customerId = c.id;
        addresses.add(a);
        return a;
    }

    Address address(Customer c, String id) {
        for (Address a : addresses) {
            if (a.customerId.equals(c.id) && a.id.equals(id)) return a;
        }
        return null;
    }

    Order newOrder() {
        Order o = new Order();
        o.id = String.valueOf(nextOrder++);
        orders.put(o.id, o);
        return o;
    }

    Chat newChat() {
        Chat c = new Chat();
        c.id = nextChat++;
        c.sent = LocalDateTime.now();
        chats.add(c);
        return c;
    }

    boolean inWishlist(Customer c, String productId) {
        return c != null && wishlist.contains(c.id + "/" + productId);
    }
}
