/*
 * Stand-in for the company's server's transfer approval (转单审批) and archive (归档) of repair
 * orders: the manager's lists, the order read by id, and the manager's handling.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The orders' steps as OrderActions tells them: "15" transfer (0 pending, 1 approved, 4
 * cancelled), "16" archive (0 to archive, 1 archived), "12" closed (4). The lists hold the orders
 * of the signed-in manager (their Auditor), newest first.
 *
 * | Action                            | Objects      | Does                                                    |
 * |-----------------------------------|--------------|---------------------------------------------------------|
 * | GetManagerTransferRepairOrderList | orders       | the manager's orders with Steps[StepNum] = state        |
 * | GetTransferRepairOrderById        | orders       | order id, when Steps["15"] = state (state 4 also takes  |
 * |                                   |              | a closed order, Steps["12"] = 4), with its attachments  |
 * | HandleTransferRepairOrderById     | orders,tasks | State 1, a pending transfer: Steps["15"] = 1, the order |
 * |                                   |              | leaves the worker's on-site step ("6" removed) and its  |
 * |                                   |              | task is given to claim (Claims 0) to every other worker |
 * |                                   |              | of the users; State 4: a pending transfer is cancelled, |
 * |                                   |              | Steps["15"] = 4 (the worker goes on with the repair),   |
 * |                                   |              | else the order is closed, Steps["12"] = 4, its open     |
 * |                                   |              | steps (at 0, and 9-11 returned at 2) removed            |
 * | GetManagerArchiveRepairOrderList  | orders       | the manager's orders with Steps[stepnum] = State        |
 * | GetArchiveRepairOrderById         | orders       | order id with its attachments                           |
 * | HandleArchiveRepairOrderById      | orders       | an order to archive (Steps["16"] = 0) is archived: 1    |
 *
 * Attachments of an order read by id: AttachmentList and IsAttachment of the order (type 3) and
 * of each item (type 4).
 */
class TransferArchiveActions {

    static void register(Map<String, Actions.Action> table, Store store) {
        table.put("GetManagerTransferRepairOrderList", (q, b, u) -> atStep(store, u, q.get("StepNum"), q.get("state")));
        table.put("GetTransferRepairOrderById", (q, b, u) -> {
            JsonObject order = store.find("orders", "RepairOrderId", q.get("id"));
            String state = q.get("state");
            if (Actions.blank(state) || !(state.equals(step(order, "15")) || "4".equals(state) && "4".equals(step(order, "12")))) {
                throw new Actions.Fail("单据不在该状态");
            }
            return detail(store, order);
        });
        table.put("HandleTransferRepairOrderById", (q, b, u) -> {
            JsonObject in = b.getAsJsonObject();
            JsonObject order = managersOrder(store, Store.text(in, "RepairOrderId"), u);
            JsonObject steps = order.getAsJsonObject("Steps");
            boolean pending = "0".equals(step(order, "15"));
            switch (Store.text(in, "State")) {
                case "1":
                    if (!pending) {
                        throw new Actions.Fail("单据不在待转单状态");
                    }
                    JsonObject task = store.find("tasks", "RepairTaskId", Store.text(order, "RepairTaskId"));
                    steps.addProperty("15", "1");
                    steps.remove("6");
                    if (!task.has("Claims")) {
                        task.add("Claims", new JsonObject());
                    }
                    for (JsonObject user : store.where("users", p -> p.getAsJsonArray("Roles").contains(new JsonPrimitive("worker"))
                            && !order.getAsJsonArray("Workers").contains(p.get("UserName")))) {
                        task.getAsJsonObject("Claims").addProperty(Store.text(user, "UserName"), "0");
                    }
                    return null;
                case "4":
                    if (!pending) {
                        // closing ends the order's open steps: the pending ones, and those returned to the manager
                        steps.entrySet().removeIf(s -> "0".equals(s.getValue().getAsString())
                                || "2".equals(s.getValue().getAsString()) && List.of("9", "10", "11").contains(s.getKey()));
                    }
                    steps.addProperty(pending ? "15" : "12", "4");
                    return null;
                default:
                    throw new Actions.Fail("State " + Store.text(in, "State") + " 无效");
            }
        });
        table.put("GetManagerArchiveRepairOrderList", (q, b, u) -> atStep(store, u, q.get("stepnum"), q.get("State")));
        table.put("GetArchiveRepairOrderById", (q, b, u) -> detail(store, store.find("orders", "RepairOrderId", q.get("id"))));
        table.put("HandleArchiveRepairOrderById", (q, b, u) -> {
            JsonObject order = managersOrder(store, Store.text(b.getAsJsonObject(), "RepairOrderId"), u);
            if (!"0".equals(step(order, "16"))) {
                throw new Actions.Fail("单据不在待归档状态");
            }
            order.getAsJsonObject("Steps").addProperty("16", "1");
            return null;
        });
    }

    private static String step(JsonObject order, String step) {
        return order.has("Steps") ? Store.text(order.getAsJsonObject("Steps"), step) : "";
    }

    private static JsonArray atStep(Store store, String user, String step, String state) {
        List<JsonObject> orders = store.where("orders", o -> user != null && user.equals(Store.text(o, "Auditor"))
                && state != null && !state.isEmpty() && state.equals(step(o, step)));
        orders.sort(Comparator.comparing((JsonObject o) -> Store.text(o, "CreateDate")).reversed());
        return Actions.list(orders);
    }

    private static JsonObject managersOrder(Store store, String id, String user) throws Actions.Fail {
        JsonObject order = store.find("orders", "RepairOrderId", id);
        if (!Store.text(order, "Auditor").equals(user)) {
            throw new Actions.Fail("不是该单据的审核人");
        }
        return order;
    }

    /** A copy of order with the attachments of the order and of its items. */
    private static JsonObject detail(Store store, JsonObject order) {
        JsonObject copy = order.deepCopy();
        attach(copy, Attachments.of(store, Store.text(order, "RepairOrderId"), 3));
        if (copy.has("ItemList")) {
            for (JsonElement item : copy.getAsJsonArray("ItemList")) {
                JsonObject i = item.getAsJsonObject();
                attach(i, Attachments.of(store, Store.text(i, "RepairOrderItemId"), 4));
            }
        }
        return copy;
    }

    private static void attach(JsonObject o, JsonArray attachments) {
        o.add("AttachmentList", attachments);
        o.addProperty("IsAttachment", attachments.size() > 0 ? 1 : 0);
    }
}
