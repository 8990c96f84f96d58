/*
 * Part of the stand-in for the company's repair-management server (see Backend): the table of
 * actions the app calls, by name.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What each action does to which object:
 *
 * | Action                  | Objects     | Does                                                              |
 * |-------------------------|-------------|-------------------------------------------------------------------|
 * | GetFaultItemList        | faultItems  | lists those updated after LastUpdateTime (all when none is given) |
 * | GetMyRepairOrderList    | orders      | lists the orders the user applied for, audits or works on         |
 * | GetRepairProcessList    | orders      | the Process steps of order Id                                     |
 * | GetRepairFinishList     | orders      | finished orders per month of CreateDate, fromTime..endTime, orgId |
 * | GetRepairFinishRateList | orders      | finished / all orders per month, in percent                      |
 * | GetRepairProfitList     | orders      | time fee + price x plan amount of the finished orders per month   |
 *
 * The repair tasks: TaskActions; their audit and claim, and the orders: OrderActions; the orders
 * worked on: WorkOrderActions.
 */
class Actions {
    static class Fail extends Exception {
        Fail(String message) {
            super(message);
        }
    }

    interface Action {
        JsonElement run(Map<String, String> query, JsonElement body, String user) throws Fail;
    }

    private final Store store;
    private final Map<String, Action> table = new HashMap<>();

    Actions(Store store) {
        this.store = store;
        table.put("GetFaultItemList", (q, b, u) -> list(store.where("faultItems",
                f -> blank(q.get("LastUpdateTime")) || Store.text(f, "UpdateTime").compareTo(q.get("LastUpdateTime")) > 0)));
        table.put("GetMyRepairOrderList", (q, b, u) -> list(store.where("orders", o -> involves(o, u))));
        table.put("GetRepairProcessList", (q, b, u) -> store.find("orders", "RepairOrderId", q.get("Id")).get("Process"));
        table.put("GetRepairFinishList", (q, b, u) -> chart(q, "维修完成量", false, false));
        table.put("GetRepairFinishRateList", (q, b, u) -> chart(q, "维修完成率(%)", true, false));
        table.put("GetRepairProfitList", (q, b, u) -> chart(q, "维修利润", false, true));
        TaskActions.register(table, store);
        OrderActions.register(table, store);
        WorkOrderActions.register(table, store);
        RatingActions.register(table, store);
        Attachments.register(table, store);
        // dispatch and maintenance calendar
        MaintainActions.register(table, store);

        // repair fund and invoices
        RepairFundActions.register(table, store);

        // record search, report 4, settings, trace
        RecordActions.register(table, store);

        // transfer approval and archive
        TransferArchiveActions.register(table, store);

        // warehouse: parts issue and write-off
        WarehouseActions.register(table, store);

        // on-site repair
        OnsiteActions.register(table, store);

    }

    JsonElement run(String action, Map<String, String> query, JsonElement body, String user) throws Fail {
        Action a = table.get(action);
        if (a == null) {
            throw new Fail("unknown action " + action);
        }
        return a.run(query, body, user);
    }

    static boolean blank(String s) {
        return s == null || s.isEmpty() || "null".equals(s);
    }

    static JsonArray list(List<JsonObject> objects) {
        JsonArray array = new JsonArray();
        objects.forEach(array::add);
        return array;
    }

    static boolean involvesWorker(JsonObject order, String user) {
        return user != null && order.has("Workers") && order.getAsJsonArray("Workers").contains(new JsonPrimitive(user));
    }

    static boolean involves(JsonObject order, String user) {
        if (user == null) {
            return false;
        }
        if (user.equals(Store.text(order, "Applicant")) || user.equals(Store.text(order, "Auditor"))) {
            return true;
        }
        return order.has("Workers") && order.getAsJsonArray("Workers").contains(new JsonPrimitive(user));
    }

    /** A bar per month ("yyyy-MM" of CreateDate) between fromTime and endTime. */
    private JsonElement chart(Map<String, String> q, String title, boolean rate, boolean profit) throws Fail {
        if (!"month".equals(q.get("xAxis"))) {
            throw new Fail("xAxis " + q.get("xAxis") + " is not supported");
        }
        String from = blank(q.get("fromTime")) ? "" : q.get("fromTime");
        String end = blank(q.get("endTime")) ? "9999" : q.get("endTime");
        Map<String, double[]> months = new LinkedHashMap<>();
        store.where("orders", o -> Store.text(o, "CreateDate").compareTo(from) >= 0
                        && Store.text(o, "CreateDate").substring(0, 10).compareTo(end) <= 0
                        && (blank(q.get("orgId")) || q.get("orgId").equals(Store.text(o, "OrgId"))))
                .stream().sorted((a, b) -> Store.text(a, "CreateDate").compareTo(Store.text(b, "CreateDate")))
                .forEach(o -> {
                    double[] m = months.computeIfAbsent(Store.text(o, "CreateDate").substring(0, 7), k -> new double[3]);
                    boolean finished = !Store.text(o, "FinishDate").isEmpty();
                    m[0]++;
                    if (finished) {
                        m[1]++;
                        m[2] += Store.number(o, "TimeFee");
                        if (o.has("ItemList")) {
                            for (JsonElement i : o.getAsJsonArray("ItemList")) {
                                m[2] += Store.number(i.getAsJsonObject(), "Price") * Store.number(i.getAsJsonObject(), "PlanAmount");
                            }
                        }
                    }
                });
        JsonObject data = new JsonObject();
        data.addProperty("Title", title);
        JsonArray x = new JsonArray();
        JsonArray y = new JsonArray();
        months.forEach((month, m) -> {
            x.add(month);
            y.add(rate ? Math.round(m[1] * 1000 / m[0]) / 10.0 : profit ? m[2] : m[1]);
        });
        data.add("XAxis", x);
        data.add("YAxis", y);
        return data;
    }
}
