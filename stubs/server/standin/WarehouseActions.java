/*
 * Stand-in for the warehouse part of the company's repair-management server: the keeper issues
 * the parts of repair orders as material orders (领料单), the worker confirms receiving them, and
 * the parts used are written off.
 *
 * A repair order's step "W" is its parts issue (0 to issue, 1 all issued), its step "14" the
 * write-off of the parts used (0 pending, 1 done); each item keeps OutStorageQuantity, the
 * quantity issued so far. Material orders are kept in store.all("materialOrders"): MaterialOrderId,
 * MaterialOrderNum, RepairOrderId, RepairTaskId, RepairTaskNum, CName, Workers, RequisitionUser,
 * CreateUser, CreateDate, State (1 issued, 2 received), RequisitionDate, RequisitionTime, and Item,
 * its lines (the repair-order item's fields, AvailableQuantity issued by this order, and
 * OutStorageQuantity, the item's total issued with it).
 *
 * | Action                        | Objects               | Does                                               |
 * |-------------------------------|-----------------------|----------------------------------------------------|
 * | getWareHouseRepairOrderList   | orders                | orders whose step W is state, newest first, with   |
 * |                               |                       | RepairWorker (the workers' names)                  |
 * | GetWareHouseRepairOrderById   | orders                | order id with RepairWorker; each item with         |
 * |                               |                       | AgreeStorageQuantity = issued so far               |
 * | CreateMaterialOrder           | orders,materialOrders | a material order (State 1) of the lines with a     |
 * |                               |                       | quantity; adds them to the items' issued quantity; |
 * |                               |                       | step W 1 once every item is issued in full         |
 * | GetWareHouseMaterialOrderList | materialOrders        | those of state, newest first                       |
 * | GetMaterialOrderById          | materialOrders        | material order id with its lines                   |
 * | GetWorkerMaterialOrderList    | materialOrders        | the user's of state; RepairType 1 those with       |
 * |                               |                       | non-warranty lines, 2 with warranty (2, 3) lines   |
 * | GetWorkerMaterialOrderById    | materialOrders,orders | the repair order of material order id, its items   |
 * |                               |                       | the lines (AgreeStorageQuantity = issued by it)    |
 * | ConfirmMaterialOrder          | materialOrders        | the user's material order Id received: State 2     |
 * | GetCommonCheckRepairOrderList | orders                | orders whose step stepnum is State, of a worker    |
 * | GetCheckRepairOrderList       |                       | matching UserName and a task number matching       |
 * |                               |                       | RepairTaskNum (parts of them; blank: all)          |
 * | GetCheckRepairOrderById       | orders                | order id with RepairWorker; items' Settlement_     |
 * |                               |                       | quantity "0" when none                             |
 * | CheckRepairOrder              | orders                | stores the lines' CheckQuantity, ReturnQuantity,   |
 * |                               |                       | SettlementQuantity on the items; step 14 done      |
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class WarehouseActions {
    static final String MATERIAL_ORDERS = "materialOrders";

    static void register(Map<String, Actions.Action> table, Store store) {
        table.put("getWareHouseRepairOrderList", (q, b, u) -> {
            JsonArray list = new JsonArray();
            for (JsonObject order : newestFirst(store.where("orders", o -> step(o, "W").equals(q.get("state"))))) {
                list.add(withWorkers(store, order));
            }
            return list;
        });
        table.put("GetWareHouseRepairOrderById", (q, b, u) -> {
            JsonObject order = withWorkers(store, store.find("orders", "RepairOrderId", q.get("id")));
            for (JsonElement item : items(order)) {
                item.getAsJsonObject().addProperty("AgreeStorageQuantity", number(Store.number(item.getAsJsonObject(), "OutStorageQuantity")));
            }
            return order;
        });
        table.put("CreateMaterialOrder", (q, b, u) -> createMaterialOrder(store, b.getAsJsonObject(), u));
        table.put("GetWareHouseMaterialOrderList", (q, b, u) -> Actions.list(newestFirst(
                store.where(MATERIAL_ORDERS, m -> Store.text(m, "State").equals(q.get("state"))))));
        table.put("GetMaterialOrderById", (q, b, u) -> store.find(MATERIAL_ORDERS, "MaterialOrderId", q.get("id")));
        table.put("GetWorkerMaterialOrderList", (q, b, u) -> {
            String type = q.get("RepairType");
            return Actions.list(newestFirst(store.where(MATERIAL_ORDERS, m -> Store.text(m, "State").equals(q.get("state"))
                    && m.getAsJsonArray("Workers").contains(new JsonPrimitive(String.valueOf(u)))
                    && (Actions.blank(type) || hasLinesOf(m, type)))));
        });
        table.put("GetWorkerMaterialOrderById", (q, b, u) -> {
            JsonObject material = store.find(MATERIAL_ORDERS, "MaterialOrderId", q.get("id"));
            JsonObject order = withWorkers(store, store.find("orders", "RepairOrderId", Store.text(material, "RepairOrderId")));
            JsonArray lines = new JsonArray();
            for (JsonElement e : material.getAsJsonArray("Item")) {
                JsonObject line = e.getAsJsonObject().deepCopy();
                line.addProperty("AgreeStorageQuantity", Store.text(line, "AvailableQuantity"));
                lines.add(line);
            }
            order.add("ItemList", lines);
            order.addProperty("IsAttachment", Attachments.of(store, Store.text(order, "RepairTaskId"), 2).size() > 0 ? 1 : 0);
            return order;
        });
        table.put("ConfirmMaterialOrder", (q, b, u) -> {
            JsonObject material = store.find(MATERIAL_ORDERS, "MaterialOrderId", Store.text(b.getAsJsonObject(), "Id"));
            if (!"1".equals(Store.text(material, "State"))
                    || !material.getAsJsonArray("Workers").contains(new JsonPrimitive(String.valueOf(u)))) {
                throw new Actions.Fail("领料单不在待领料状态");
            }
            String now = LocalDateTime.now().format(TaskActions.TIME);
            material.addProperty("State", "2");
            material.addProperty("RequisitionUser", TaskActions.realNames(store, u));
            material.addProperty("RequisitionDate", now);
            material.addProperty("RequisitionTime", now);
            process(store, store.find("orders", "RepairOrderId", Store.text(material, "RepairOrderId")), "领料", u, now);
            return null;
        });
        Actions.Action checkList = (q, b, u) -> {
            String user = Actions.blank(q.get("UserName")) ? "" : q.get("UserName");
            String taskNum = Actions.blank(q.get("RepairTaskNum")) ? "" : q.get("RepairTaskNum").toUpperCase();
            JsonArray list = new JsonArray();
            for (JsonObject order : newestFirst(store.where("orders", o -> step(o, q.get("stepnum")).equals(q.get("State"))
                    && Store.text(o, "RepairTaskNum").toUpperCase().contains(taskNum)
                    && (user.isEmpty() || workerMatches(store, o, user))))) {
                JsonObject row = new JsonObject();
                for (String field : new String[]{"RepairOrderId", "RepairOrderNum", "RepairTaskId", "RepairTaskNum", "CreateDate", "AuditState"}) {
                    row.add(field, order.get(field));
                }
                row.addProperty("State", step(order, q.get("stepnum")));
                row.addProperty("RepairWorker", Store.text(withWorkers(store, order), "RepairWorker"));
                list.add(row);
            }
            return list;
        };
        table.put("GetCommonCheckRepairOrderList", checkList);
        table.put("GetCheckRepairOrderList", checkList);
        table.put("GetCheckRepairOrderById", (q, b, u) -> {
            JsonObject order = withWorkers(store, store.find("orders", "RepairOrderId", q.get("id")));
            for (JsonElement item : items(order)) {
                if (Store.text(item.getAsJsonObject(), "Settlement_quantity").isEmpty()) {
                    item.getAsJsonObject().addProperty("Settlement_quantity", "0");
                }
            }
            return order;
        });
        table.put("CheckRepairOrder", (q, b, u) -> {
            JsonObject in = b.getAsJsonObject();
            JsonObject order = store.find("orders", "RepairOrderId", Store.text(in, "RepairOrderId"));
            if (!"0".equals(step(order, "14"))) {
                throw new Actions.Fail("维修单不在待销账状态");
            }
            for (JsonElement e : in.getAsJsonArray("ItemList")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject item = item(order, Store.text(line, "RepairOrderItemId"));
                item.addProperty("CheckQuantity", Store.text(line, "CheckQuantity"));
                item.addProperty("ReturnQuantity", Store.text(line, "ReturnQuantity"));
                item.addProperty("Settlement_quantity", Store.text(line, "SettlementQuantity"));
            }
            order.getAsJsonObject("Steps").addProperty("14", "1");
            process(store, order, "销账", u, LocalDateTime.now().format(TaskActions.TIME));
            return null;
        });
    }

    private static JsonObject createMaterialOrder(Store store, JsonObject in, String user) throws Actions.Fail {
        JsonObject order = store.find("orders", "RepairOrderId", Store.text(in, "RepairOrderId"));
        if (!"0".equals(step(order, "W"))) {
            throw new Actions.Fail("维修单不在待发料状态");
        }
        // check every line before anything is changed
        JsonArray lines = new JsonArray();
        for (JsonElement e : in.getAsJsonArray("ItemList")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = item(order, Store.text(line, "RepairOrderItemId"));
            double quantity;
            try {
                quantity = Double.parseDouble(Store.text(line, "AvailableQuantity"));
            } catch (NumberFormatException ex) {
                throw new Actions.Fail("发料数量有误");
            }
            double left = Store.number(item, "ApplyAmount") - Store.number(item, "OutStorageQuantity");
            if (quantity < 0 || quantity > left) {
                throw new Actions.Fail("发料数量不能大于申请数量减已出库数量");
            }
            if (quantity > 0) {
                JsonObject kept = item.deepCopy();
                for (String field : new String[]{"AvailableQuantity", "Unit", "Price", "MaterialName", "MaterialNum"}) {
                    kept.add(field, line.get(field));
                }
                kept.remove("AttachmentList");
                kept.addProperty("MaterialOrderItemId", store.newId());
                kept.addProperty("OutStorageQuantity", number(Store.number(item, "OutStorageQuantity") + quantity));
                lines.add(kept);
            }
        }
        if (lines.size() == 0) {
            throw new Actions.Fail("没有要发的备件");
        }
        for (JsonElement line : lines) {
            item(order, Store.text(line.getAsJsonObject(), "RepairOrderItemId"))
                    .addProperty("OutStorageQuantity", Store.text(line.getAsJsonObject(), "OutStorageQuantity"));
        }
        boolean all = true;
        for (JsonElement item : items(order)) {
            all &= Store.number(item.getAsJsonObject(), "OutStorageQuantity") >= Store.number(item.getAsJsonObject(), "ApplyAmount");
        }
        if (all) {
            order.getAsJsonObject("Steps").addProperty("W", "1");
        }
        String now = LocalDateTime.now().format(TaskActions.TIME);
        JsonObject material = new JsonObject();
        String id = store.newId();
        material.addProperty("MaterialOrderId", id);
        material.addProperty("MaterialOrderNum", "LL" + id);
        for (String field : new String[]{"RepairOrderId", "RepairTaskId", "RepairTaskNum"}) {
            material.addProperty(field, Store.text(order, field));
        }
        material.add("Workers", order.has("Workers") ? order.get("Workers").deepCopy() : new JsonArray());
        material.addProperty("CName", order.has("Customer") ? Store.text(order.getAsJsonObject("Customer"), "CName") : "");
        material.addProperty("RequisitionUser", Store.text(withWorkers(store, order), "RepairWorker"));
        material.addProperty("CreateUser", user);
        material.addProperty("CreateDate", now);
        material.addProperty("State", "1");
        material.add("Item", lines);
        store.all(MATERIAL_ORDERS).add(material);
        process(store, order, "发料", user, now);
        return null;
    }

    /** The state of the order at step, "" when it has none. */
    private static String step(JsonObject order, String step) {
        return order.has("Steps") && step != null ? Store.text(order.getAsJsonObject("Steps"), step) : "";
    }

    private static JsonArray items(JsonObject order) {
        return order.has("ItemList") ? order.getAsJsonArray("ItemList") : new JsonArray();
    }

    private static JsonObject item(JsonObject order, String id) throws Actions.Fail {
        for (JsonElement item : items(order)) {
            if (Store.text(item.getAsJsonObject(), "RepairOrderItemId").equals(id)) {
                return item.getAsJsonObject();
            }
        }
        throw new Actions.Fail("维修单明细 " + id + " 不存在");
    }

    /** A copy of the order with RepairWorker, its workers' real names. */
    private static JsonObject withWorkers(Store store, JsonObject order) {
        JsonObject copy = order.deepCopy();
        StringBuilder names = new StringBuilder();
        if (order.has("Workers")) {
            for (JsonElement w : order.getAsJsonArray("Workers")) {
                names.append(names.length() > 0 ? "," : "").append(w.getAsString());
            }
        }
        copy.addProperty("RepairWorker", names.length() > 0 ? TaskActions.realNames(store, names.toString()) : "");
        return copy;
    }

    private static boolean workerMatches(Store store, JsonObject order, String text) {
        if (!order.has("Workers")) {
            return false;
        }
        for (JsonElement w : order.getAsJsonArray("Workers")) {
            if (w.getAsString().contains(text) || TaskActions.realNames(store, w.getAsString()).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Type 1: a non-warranty line; type 2: a warranty line (company or outlet). */
    private static boolean hasLinesOf(JsonObject material, String type) {
        for (JsonElement line : material.getAsJsonArray("Item")) {
            String lineType = Store.text(line.getAsJsonObject(), "RepairType");
            if ("1".equals(type) ? "1".equals(lineType) : "2".equals(type) && ("2".equals(lineType) || "3".equals(lineType))) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> objects) {
        objects.sort(Comparator.comparing((JsonObject o) -> Store.text(o, "CreateDate")).reversed());
        return objects;
    }

    private static void process(Store store, JsonObject order, String stepName, String user, String date) {
        if (!order.has("Process")) {
            order.add("Process", new JsonArray());
        }
        JsonObject step = new JsonObject();
        step.addProperty("StepName", stepName);
        step.addProperty("Operator", TaskActions.realNames(store, user));
        step.addProperty("OperateDate", date);
        order.getAsJsonArray("Process").add(step);
    }

    /** A quantity as text: "2" for 2.0, "1.5" for 1.5. */
    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
