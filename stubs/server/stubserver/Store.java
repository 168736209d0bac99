/*
 * Stands in for the app's backend server's database: the in-memory store of the server
 * replacement, loaded afresh from the classpath resource /stubserver/seed.json on every start.
 * Time fields of the orders in the seed (submitTime, endTime, flow updateTime, urge createDatetime)
 * are minutes relative to the load time; load() turns them into epoch milliseconds.
 */
package stubserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class Store {

    public static class Update {
        public int versionCode;
        public String description;
    }

    public static class City {
        public int id;
        public String cityName;
    }

    public static class Product {
        public int id;
        public int cityId;
        public String name;
        public int logoPicId;
        public String productQuota;
        public String productMonthRates;
        public String productDeadline;
        public String productClass;
        public String productMechanism;
        public String productDescp;
        public String productDescp3;
        public String productDescp4;
        public String productWay;
        public String productConditionAge;
        public String productConditionCity;
        public String productConditionType;
        public String productConditionFam;
        public String productCallInfo;
        public String productCallInfoNotes;
        public String productMaterail;
        public String productMaterailNotes;
    }

    public static class Banner {
        public int id;
        public int cityId;
        public int picId;
        public String title;
        /** False: the banner opens no page; otherwise the page is served at wap/banner-ID.html. */
        public boolean hasPage;
    }

    /** A message shown on the home hint strip (alert type 3). */
    public static class Notice {
        public int cityId;
        public String message;
    }

    /**
     * A user. typeId 1 = internet user (submits own loan requests, urges them); 2 = platform
     * salesman, 3 = channel, 4 = director of a branch (handles pending orders, reassigns); types
     * 2 to 4 are brokers: they grab orders from the hall, accept, refuse and submit orders.
     */
    public static class User {
        public int id;
        public String phone;
        public int typeId;
        public String name;
        public int sex;
        public int cityId;
        public int branchId;
        /** 0 = disabled account. */
        public int invalid = 1;
        public int userPicId;
        public List<Integer> lifePicIds = new ArrayList<>();
        public String mainBusiness = "";
        public String introduction = "";
        public String interest = "";
        public String constellation = "";
        public int serviceCustomer;
        public int totalAmount;
        /** Ids of the brokers this user follows. */
        public List<Integer> follows = new ArrayList<>();

        public boolean isBroker() {
            return typeId >= 2 && typeId <= 4;
        }
    }

    /** A picture; seeded ones have a colour and are drawn on request, uploaded ones have data. */
    public static class Pic {
        public int id;
        public String color;
        public transient byte[] data;
    }

    /** A picture of an order; type 100 = ID front, 200 = ID back, 300 = house deed. */
    public static class OrderPic {
        public int id;
        public int type;

        public OrderPic() {
        }

        public OrderPic(int id, int type) {
            this.id = id;
            this.type = type;
        }
    }

    public static class Urge {
        public String message;
        public long createDatetime;
    }

    public static class Flow {
        public long updateTime;
        public String mark;
    }

    /**
     * A loan order. status 1 = waiting acceptance, 2 = waiting payout, 3 = paid, 4 = refused.
     * brokerId 0 = no broker yet (in the order hall of its city).
     */
    public static class Order {
        public int id;
        public String loanCode;
        /** The internet user who submitted it, 0 if a broker did. */
        public int userId;
        public int brokerId;
        public int cityId;
        public int productId;
        public long amount;
        public int deadline;
        public String borrowerName = "";
        public String borrowerMobile = "";
        public int borrowerSex = 1;
        public String houseInfo = "";
        public String message = "";
        public int status = 1;
        /** 1 = a broker refused it and the director has not agreed yet; 2 = refusal final. */
        public int refuseState;
        /** 1 = submitted for a chosen broker. */
        public int isAppoint;
        /** 1 = reassigned by a director. */
        public int isReassign;
        /** 1 = an urge the broker has not looked at yet. */
        public int urgeMessage;
        public long submitTime;
        /** Deadline for accepting or refusing. */
        public long endTime;
        public String jindiaoDate = "";
        /** The "me" badges for paid / refused orders were hidden after this order was seen. */
        public boolean loanSeen;
        public boolean refuseSeen;
        public List<OrderPic> pics = new ArrayList<>();
        public List<Urge> urges = new ArrayList<>();
        /** Flow steps, oldest first. */
        public List<Flow> flow = new ArrayList<>();
    }

    public Update update;
    public List<City> cities = new ArrayList<>();
    public List<Product> products = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();
    public List<User> users = new ArrayList<>();
    public List<Pic> pics = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();

    /** A fresh store from the seed. */
    public static Store load() {
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream("/stubserver/seed.json"),
                StandardCharsets.UTF_8)) {
            Store store = new Gson().fromJson(reader, Store.class);
            long now = System.currentTimeMillis();
            for (Order o : store.orders) {
                o.submitTime = now + o.submitTime * 60000L;
                o.endTime = now + o.endTime * 60000L;
                for (Urge urge : o.urges) {
                    urge.createDatetime = now + urge.createDatetime * 60000L;
                }
                for (Flow f : o.flow) {
                    f.updateTime = now + f.updateTime * 60000L;
                }
            }
            return store;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- look-ups

    private static <T> T find(List<T> list, Predicate<T> test) {
        for (T t : list) {
            if (test.test(t)) {
                return t;
            }
        }
        return null;
    }

    public City city(int id) {
        return find(cities, c -> c.id == id);
    }

    public String cityName(int id) {
        City c = city(id);
        return c == null ? "" : c.cityName;
    }

    public Product product(int id) {
        return find(products, p -> p.id == id);
    }

    public String productName(int id) {
        Product p = product(id);
        return p == null ? "" : p.name;
    }

    public User user(int id) {
        return find(users, u -> u.id == id);
    }

    public User userByPhone(String phone) {
        return find(users, u -> u.phone.equals(phone));
    }

    public Order order(int id) {
        return find(orders, o -> o.id == id);
    }

    public Order orderByCode(String loanCode) {
        return find(orders, o -> o.loanCode.equals(loanCode));
    }

    public Pic pic(int id) {
        return find(pics, p -> p.id == id);
    }

    // ---------------------------------------------------------------- writes

    public int nextUserId() {
        return users.stream().mapToInt(u -> u.id).max().orElse(0) + 1;
    }

    public int nextOrderId() {
        return orders.stream().mapToInt(o -> o.id).max().orElse(0) + 1;
    }

    /** Keeps uploaded picture bytes under a new id. */
    public int addPic(byte[] data) {
        Pic pic = new Pic();
        pic.id = pics.stream().mapToInt(p -> p.id).max().orElse(0) + 1;
        pic.data = data;
        pics.add(pic);
        return pic.id;
    }

    /** Adds a flow step to the order, stamped now. */
    public void addFlow(Order order, String mark) {
        Flow f = new Flow();
        f.updateTime = System.currentTimeMillis();
        f.mark = mark;
        order.flow.add(f);
    }

    /** The latest flow step's mark, or "". */
    public static String mark(Order order) {
        return order.flow.isEmpty() ? "" : order.flow.get(order.flow.size() - 1).mark;
    }

    /** The latest flow step's time, or the submit time. */
    public static long flowTime(Order order) {
        return order.flow.isEmpty() ? order.submitTime : order.flow.get(order.flow.size() - 1).updateTime;
    }
}
