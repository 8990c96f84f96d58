/*
 * Part of the stand-in for the company's repair-management server (see Backend): the work orders
 * of workers, managers and branches.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The repair orders worked on by the worker, the manager and the branch (steps: OrderActions).
 * "Items saved": the posted fields of the vehicle and of each item are set over the stored ones.
 *
 * | Action                     | Objects | Does                                                                 |
 * |----------------------------|---------|----------------------------------------------------------------------|
 * | GetWorkerRepairOrderList   | orders  | the worker's orders at (stepnum, state), newest first                |
 * | ApplyRepairOrder           | orders  | the worker's parts application: items saved, step 3 done, step 4 0   |
 * | GetRepairOrderById         | orders  | order id with its items and their attachments                        |
 * | GetManagerRepairOrderList  | orders  | the manager's orders at (StepNum, state), CreateDate in Sdate..Edate |
 * | AuditRepairOrderById       | orders  | the manager's audit: items saved; State 1 approves step 4 and starts |
 * |                            |         | the next steps (afterApproval), 2 rejects it with Reason, 0 saves    |
 * | GetRefuseRepairOrderById   | orders  | order Id as returned by its later step (Reason, AuditDate), with     |
 * |                            |         | AuditState 2 when step 9, 10 or 11 returned it                       |
 * | HandleRefuseRepairOrderById| orders  | the manager's rework: items saved, the returned step pending again   |
 * | GetBranchRepairOrderList   | orders  | orders at (StepNum, State) for a branch manager                      |
 * | GetBranchRepairOrderById   | orders  | as GetRepairOrderById                                                |
 * | AuditBranchThreeGuarantee  | orders  | step 10: State 1 done (then afterApproval), 2 returned with Reason   |
 */
class WorkOrderActions {

    static void register(Map<String, Actions.Action> table, Store store) {
        table.put("GetWorkerRepairOrderList", (q, b, u) -> rows(store, q.get("stepnum"), q.get("state"),
                o -> Actions.involvesWorker(o, u)));
        table.put("ApplyRepairOrder", (q, b, u) -> {
            JsonObject in = b.getAsJsonObject();
            JsonObject order = order(store, Store.text(in, "RepairOrderId"));
            saveWork(store, order, in, u);
            steps(order).addProperty("3", "1");
            steps(order).addProperty("4", "0");
            process(store, order, "申请故障件", u);
            return null;
        });
        table.put("GetRepairOrderById", (q, b, u) -> detail(store, order(store, q.get("id"))));
        table.put("GetBranchRepairOrderById", (q, b, u) -> detail(store, order(store, q.get("id"))));
        table.put("GetManagerRepairOrderList", (q, b, u) -> rows(store, q.get("StepNum"), q.get("state"),
                o -> u != null && u.equals(Store.text(o, "Auditor")) && inDates(o, q.get("Sdate"), q.get("Edate"))));
        table.put("AuditRepairOrderById", (q, b, u) -> {
            JsonObject in = b.getAsJsonObject();
            JsonObject order = order(store, Store.text(in, "Id"));
            saveWork(store, order, in, u);
            switch (Store.text(in, "State")) {
                case "1":
                    steps(order).addProperty("4", "1");
                    process(store, order, "工单审核通过", u);
                    afterApproval(order);
                    break;
                case "2":
                    steps(order).addProperty("4", "2");
                    order.addProperty("Reason", Store.text(in, "Reason"));
                    order.addProperty("AuditDate", now());
                    process(store, order, "工单驳回", u);
                    break;
                default:
                    break;
            }
            return null;
        });
        table.put("GetRefuseRepairOrderById", (q, b, u) -> {
            JsonObject order = detail(store, order(store, q.get("Id")));
            for (String step : new String[]{"9", "10", "11"}) {
                if ("2".equals(Store.text(steps(order), step))) {
                    // the rework screen shows the reason and date of an order a later step returned
                    order.addProperty("AuditState", "2");
                }
            }
            return order;
        });
        table.put("HandleRefuseRepairOrderById", (q, b, u) -> {
            JsonObject in = b.getAsJsonObject();
            String id = Store.text(in, "RepairOrderId").isEmpty() ? Store.text(in, "Id") : Store.text(in, "RepairOrderId");
            JsonObject order = order(store, id);
            saveWork(store, order, in, u);
            for (String step : new String[]{"9", "10", "11"}) {
                if ("2".equals(Store.text(steps(order), step))) {
                    steps(order).addProperty(step, "0");
                }
            }
            process(store, order, "工单重新提交", u);
            return null;
        });
        table.put("GetBranchRepairOrderList", (q, b, u) -> rows(store, q.get("StepNum"), q.get("State"),
                o -> TaskActions.people(store, "branchManager").toString().contains("\"" + u + "\"")));
        table.put("AuditBranchThreeGuarantee", (q, b, u) -> {
            JsonObject in = b.getAsJsonObject();
            JsonObject order = order(store, Store.text(in, "Id"));
            if (!"0".equals(Store.text(steps(order), "10"))) {
                throw new Actions.Fail("工单不在待审核状态");
            }
            if ("1".equals(Store.text(in, "State"))) {
                steps(order).addProperty("10", "1");
                process(store, order, "三包审核通过", u);
                afterApproval(order);
            } else {
                steps(order).addProperty("10", "2");
                order.addProperty("Reason", Store.text(in, "Reason"));
                order.addProperty("AuditDate", now());
                process(store, order, "三包审核驳回", u);
            }
            return null;
        });
    }

    /**
     * The steps after an approval: parts applied for but not yet repaired go to the repair (and
     * their parts to the warehouse); a repair done goes to the branch when it has outlet-warranty
     * parts and that audit is not done, else to the invoice and the archive.
     */
    static void afterApproval(JsonObject order) {
        JsonObject steps = steps(order);
        boolean hasItems = order.has("ItemList") && order.getAsJsonArray("ItemList").size() > 0;
        if (!"1".equals(Store.text(steps, "6"))) {
            steps.addProperty("6", "0");
            if (hasItems && !steps.has("W")) {
                steps.addProperty("W", "0");
            }
            return;
        }
        boolean outletWarranty = false;
        if (hasItems) {
            for (JsonElement i : order.getAsJsonArray("ItemList")) {
                outletWarranty |= "3".equals(Store.text(i.getAsJsonObject(), "RepairType"));
            }
        }
        if (outletWarranty && !"1".equals(Store.text(steps, "10"))) {
            steps.addProperty("10", "0");
            return;
        }
        steps.addProperty("13", "0");
        steps.addProperty("16", "0");
        if ("1".equals(Store.text(steps, "W"))) {
            steps.addProperty("14", "0");
        }
    }

    static JsonObject order(Store store, String id) throws Actions.Fail {
        return store.find("orders", "RepairOrderId", id);
    }

    static JsonObject steps(JsonObject order) {
        if (!order.has("Steps")) {
            order.add("Steps", new JsonObject());
        }
        return order.getAsJsonObject("Steps");
    }

    /** The orders at (step, state) that pass filter, newest first, each a row of that state. */
    static JsonArray rows(Store store, String step, String state, Predicate<JsonObject> filter) {
        List<JsonObject> orders = store.where("orders", o -> o.has("Steps") && state != null
                && state.equals(Store.text(o.getAsJsonObject("Steps"), step)) && filter.test(o));
        orders.sort(Comparator.comparing((JsonObject o) -> Store.text(o, "CreateDate")).reversed());
        JsonArray rows = new JsonArray();
        for (JsonObject o : orders) {
            JsonObject row = o.deepCopy();
            row.addProperty("State", state);
            row.remove("AuditState");
            rows.add(row);
        }
        return rows;
    }

    static boolean inDates(JsonObject order, String from, String to) {
        String date = Store.text(order, "CreateDate");
        return (Actions.blank(from) || date.compareTo(from) >= 0)
                && (Actions.blank(to) || date.substring(0, Math.min(10, date.length())).compareTo(to) <= 0);
    }

    /** The order with its attachments (type 3) and its items' (type 4), and IsAttachment flags. */
    static JsonObject detail(Store store, JsonObject order) {
        JsonObject copy = order.deepCopy();
        JsonArray attachments = Attachments.of(store, Store.text(order, "RepairOrderId"), 3);
        copy.add("AttachmentList", attachments);
        copy.addProperty("IsAttachment", attachments.size() > 0 ? 1 : 0);
        if (copy.has("ItemList")) {
            for (JsonElement e : copy.getAsJsonArray("ItemList")) {
                JsonObject item = e.getAsJsonObject();
                JsonArray itemAttachments = Attachments.of(store, Store.text(item, "RepairOrderItemId"), 4);
                item.add("AttachmentList", itemAttachments);
                item.addProperty("IsAttachment", itemAttachments.size() > 0 ? 1 : 0);
            }
        }
        return copy;
    }

    /**
     * Saves what a worker's or manager's form posts: the vehicle's fields, time fee, the items (their
     * posted fields over the stored ones; new ones get ids, their picked files are kept) less the
     * deleted ones, and the order's new attachments.
     */
    static void saveWork(Store store, JsonObject order, JsonObject in, String user) throws Actions.Fail {
        if (in.has("RepairVehicle") && in.get("RepairVehicle").isJsonObject()) {
            order.add("RepairVehicle", merged(order.get("RepairVehicle"), in.getAsJsonObject("RepairVehicle")));
        }
        if (in.has("TimeFee") && !in.get("TimeFee").isJsonNull()) {
            order.add("TimeFee", in.get("TimeFee"));
        }
        if (in.has("ItemList") && in.get("ItemList").isJsonArray()) {
            JsonArray items = new JsonArray();
            for (JsonElement e : in.getAsJsonArray("ItemList")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                if (Actions.blank(Store.text(item, "RepairOrderItemId")) || "0".equals(Store.text(item, "RepairOrderItemId"))) {
                    item.addProperty("RepairOrderItemId", store.newId());
                }
                keepNew(store, item, Store.text(item, "RepairOrderItemId"), 4, user);
                JsonElement stored = null;
                for (JsonElement i : order.has("ItemList") ? order.getAsJsonArray("ItemList") : new JsonArray()) {
                    if (Store.text(i.getAsJsonObject(), "RepairOrderItemId").equals(Store.text(item, "RepairOrderItemId"))) {
                        stored = i;
                    }
                }
                items.add(merged(stored, item));
            }
            order.add("ItemList", items);
        }
        if (in.has("DelItemList") && in.get("DelItemList").isJsonArray() && order.has("ItemList")) {
            for (JsonElement id : in.getAsJsonArray("DelItemList")) {
                JsonArray items = order.getAsJsonArray("ItemList");
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (id.getAsString().equals(Store.text(items.get(i).getAsJsonObject(), "RepairOrderItemId"))) {
                        items.remove(i);
                    }
                }
            }
        }
        keepNew(store, in, Store.text(order, "RepairOrderId"), 3, user);
    }

    /** The stored object with the posted fields that are set over it: what a form doesn't post stays. */
    static JsonObject merged(JsonElement stored, JsonObject posted) {
        JsonObject merged = stored != null && stored.isJsonObject() ? stored.getAsJsonObject().deepCopy() : new JsonObject();
        for (Map.Entry<String, JsonElement> field : posted.entrySet()) {
            if (!field.getValue().isJsonNull()) {
                merged.add(field.getKey(), field.getValue());
            }
        }
        return merged;
    }

    /** Keeps the not yet stored attachments of holder's AttachmentList under fkId; drops the list. */
    static void keepNew(Store store, JsonObject holder, String fkId, int type, String user) throws Actions.Fail {
        if (holder.has("AttachmentList") && holder.get("AttachmentList").isJsonArray()) {
            for (JsonElement a : holder.getAsJsonArray("AttachmentList")) {
                if (Store.number(a.getAsJsonObject(), "AttachmentId") == 0) {
                    Attachments.keep(store, a.getAsJsonObject(), fkId, type, user);
                }
            }
        }
        holder.remove("AttachmentList");
        holder.remove("IsAttachment");
    }

    /** A step of the order's progress, for the applicant's list. */
    static void process(Store store, JsonObject order, String stepName, String user) {
        if (!order.has("Process")) {
            order.add("Process", new JsonArray());
        }
        JsonObject step = new JsonObject();
        step.addProperty("StepName", stepName);
        step.addProperty("Operator", TaskActions.realNames(store, user == null ? "" : user));
        step.addProperty("OperateDate", now());
        order.getAsJsonArray("Process").add(step);
    }

    static String now() {
        return LocalDateTime.now().format(TaskActions.TIME);
    }
}
