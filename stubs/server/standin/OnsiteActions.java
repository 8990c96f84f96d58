/*
 * Part of the stand-in for the company's repair-management server (see Backend): the on-site
 * repair calls.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the company server's on-site repair: the worker's on-site orders (step "6" of
 * OrderActions), the worker's one draft of a new on-site order, and the barcodes of the parts
 * fitted (material traces: a part's old barcode and the new one, per order item).
 *
 * onsiteDrafts: {UserName, and the posted RepairOrderInfoById as it came}.
 * materialTraces: {MaterialTraceId, RepairOrderItemId, OldTraceNum, NewTraceNum, CreateUser, CreateDate}.
 *
 * | Action                         | Objects          | Does                                                        |
 * |--------------------------------|------------------|-------------------------------------------------------------|
 * | GetWorkerOnSiteRepairOrderList | orders           | the worker's on-site orders at (stepnum, state), newest     |
 * |                                |                  | first: (6,0) to complete, (6,1) completed, (4,0) awaiting   |
 * |                                |                  | the manager's check                                         |
 * | GetOnSiteRepairOrderById       | orders           | order id with its items and their attachments               |
 * | RepairOnSite                   | orders           | an order at step 6 0: items' used quantities and new items, |
 * |                                | materialTraces   | vehicle and time fee saved; State 11 completes it (6 1,     |
 * |                                |                  | FinishDate, the manager checks: 4 0), 12 sends it back (6 2,|
 * |                                |                  | 4 0, Remark kept as Reason), 13 asks for a transfer (15 0,  |
 * |                                |                  | Remark kept as Reason)                                      |
 * | GetTempRepairOrderByUserName   | onsiteDrafts     | the user's draft, or no result                              |
 * | SaveRepairTaskTemp             | onsiteDrafts     | keeps the posted form as the user's draft (one per user)    |
 * | CreateRepairTaskOnSite         | orders, tasks    | an order of the user at step 6 0 with the chosen Auditor,   |
 * |                                | onsiteDrafts     | items with ids, and its task (a new number), as a claimed   |
 * |                                | materialTraces   | request's: TaskType 0, State 2, claimed by the user; the    |
 * |                                |                  | user's draft dropped                                        |
 * | GetVehicleNumberByTraceNum     | materialTraces   | {VehicleNumber, Werks} of the order whose part was fitted   |
 * |                                |                  | with new barcode TraceNum; empty when none was              |
 * | GetMaterialTraceList           | materialTraces   | {RepairOrderItemId, ItemList} the traces of item id         |
 * | SaveMaterialTrace              | materialTraces   | adds the rows with MaterialTraceId 0, updates the others    |
 * | DeleteMaterialTraceById        | materialTraces   | removes the trace Id (none is removed when there is none)   |
 * | GetMaterialTraceRecordList     | materialTraces   | the history of barcode OldTraceNum, newest first: each      |
 * |                                |                  | {OldNumHistory, NewNumHistory} back from the part fitted    |
 */
class OnsiteActions {
    static final String DRAFTS = "onsiteDrafts";
    static final String TRACES = "materialTraces";

    static void register(Map<String, Actions.Action> table, Store store) {
        table.put("GetWorkerOnSiteRepairOrderList", (q, b, u) -> WorkOrderActions.rows(store, q.get("stepnum"),
                q.get("state"), o -> Actions.involvesWorker(o, u) && WorkOrderActions.steps(o).has("6")));
        table.put("GetOnSiteRepairOrderById", (q, b, u) -> WorkOrderActions.detail(store,
                WorkOrderActions.order(store, q.get("id"))));
        table.put("RepairOnSite", (q, b, u) -> {
            JsonObject in = b.getAsJsonObject();
            JsonObject order = WorkOrderActions.order(store, Store.text(in, "RepairOrderId"));
            JsonObject steps = WorkOrderActions.steps(order);
            if (!"0".equals(Store.text(steps, "6")) || !Actions.involvesWorker(order, u)) {
                throw new Actions.Fail("工单不在待完成状态");
            }
            saveRepair(store, order, in, u);
            switch (Store.text(in, "State")) {
                case "11":
                    steps.addProperty("6", "1");
                    steps.addProperty("4", "0");
                    order.addProperty("FinishDate", WorkOrderActions.now());
                    if (!Actions.blank(Store.text(in, "NextMaintainRemindDate"))) {
                        order.addProperty("NextMaintainRemindDate", Store.text(in, "NextMaintainRemindDate"));
                    }
                    WorkOrderActions.process(store, order, "维修完成", u);
                    break;
                case "12":
                    steps.addProperty("6", "2");
                    steps.addProperty("4", "0");
                    order.addProperty("Reason", Store.text(in, "Remark"));
                    WorkOrderActions.process(store, order, "现场维修退回", u);
                    break;
                case "13":
                    steps.addProperty("15", "0");
                    order.addProperty("Reason", Store.text(in, "Remark"));
                    WorkOrderActions.process(store, order, "申请转单", u);
                    break;
                default:
                    throw new Actions.Fail("State " + Store.text(in, "State") + " is not supported");
            }
            return null;
        });
        table.put("GetTempRepairOrderByUserName", (q, b, u) -> {
            for (JsonObject draft : store.where(DRAFTS, d -> Store.text(d, "UserName").equals(u))) {
                JsonObject copy = draft.deepCopy();
                copy.remove("UserName");
                boolean attached = copy.has("AttachmentList") && copy.get("AttachmentList").isJsonArray()
                        && copy.getAsJsonArray("AttachmentList").size() > 0;
                copy.addProperty("IsAttachment", attached ? 1 : 0);
                return copy;
            }
            return JsonNull.INSTANCE;
        });
        table.put("SaveRepairTaskTemp", (q, b, u) -> {
            JsonObject draft = b.getAsJsonObject().deepCopy();
            draft.addProperty("UserName", u);
            dropDraft(store, u);
            store.all(DRAFTS).add(draft);
            return null;
        });
        table.put("CreateRepairTaskOnSite", (q, b, u) -> {
            JsonObject in = b.getAsJsonObject();
            if (Actions.blank(Store.text(in, "Auditor"))) {
                throw new Actions.Fail("请选择审核人");
            }
            JsonObject order = new JsonObject();
            String id = store.newId();
            order.addProperty("RepairOrderId", id);
            for (String field : new String[]{"Customer", "TimeFee", "PlanDate", "IsPicking", "Auditor"}) {
                if (in.has(field) && !in.get(field).isJsonNull()) {
                    order.add(field, in.get(field).deepCopy());
                }
            }
            if (in.has("RepairVehicle") && in.get("RepairVehicle").isJsonObject()) {
                JsonObject vehicle = in.getAsJsonObject("RepairVehicle").deepCopy();
                vehicle.addProperty("RepairVehicleId", store.newId());
                order.add("RepairVehicle", vehicle);
            }
            order.addProperty("CreateDate", WorkOrderActions.now());
            order.addProperty("Applicant", u);
            JsonArray workers = new JsonArray();
            workers.add(u);
            order.add("Workers", workers);
            for (JsonObject user : store.where("users", p -> Store.text(p, "UserName").equals(u))) {
                order.addProperty("OrgId", Store.text(user, "OrgId"));
            }
            JsonObject steps = new JsonObject();
            steps.addProperty("6", "0");
            order.add("Steps", steps);
            order.addProperty("State", "0");
            order.add("ItemList", new JsonArray());
            JsonObject items = new JsonObject();
            items.add("ItemList", in.has("ItemList") && in.get("ItemList").isJsonArray()
                    ? in.getAsJsonArray("ItemList") : new JsonArray());
            saveItems(store, order, items, u);
            WorkOrderActions.keepNew(store, in.deepCopy(), id, 3, u);
            WorkOrderActions.process(store, order, "现场维修登记", u);
            // the request made on site, as a claimed request: the user's, passed and claimed by the user
            JsonObject task = TaskActions.newTask(store, u);
            for (String field : new String[]{"Customer", "RepairVehicle", "TimeFee", "PlanDate", "IsPicking", "Auditor"}) {
                if (order.has(field)) {
                    task.add(field, order.get(field).deepCopy());
                }
            }
            task.addProperty("TaskType", "0");
            task.addProperty("State", "2");
            task.addProperty("RepairWorker", u);
            OrderActions.claims(task, u);
            task.getAsJsonObject("Claims").addProperty(u, "1");
            order.addProperty("RepairTaskId", Store.text(task, "RepairTaskId"));
            order.addProperty("RepairTaskNum", Store.text(task, "RepairTaskNum"));
            store.all("orders").add(order);
            dropDraft(store, u);
            return null;
        });
        table.put("GetVehicleNumberByTraceNum", (q, b, u) -> {
            JsonObject found = new JsonObject();
            String number = q.get("TraceNum");
            for (JsonObject trace : store.where(TRACES, t -> !Actions.blank(number) && number.equals(Store.text(t, "NewTraceNum")))) {
                JsonObject order = orderOfItem(store, Store.text(trace, "RepairOrderItemId"));
                if (order != null && order.has("RepairVehicle")) {
                    String vehicle = Store.text(order.getAsJsonObject("RepairVehicle"), "VehicleNum");
                    found.addProperty("VehicleNumber", vehicle);
                    for (JsonObject v : store.where("vehicles", v -> Store.text(v, "FORKLIFT_NUM").equalsIgnoreCase(vehicle))) {
                        found.addProperty("Werks", Store.text(v, "MADE_IN_WERK"));
                    }
                }
            }
            return found;
        });
        table.put("GetMaterialTraceList", (q, b, u) -> {
            JsonObject list = new JsonObject();
            list.addProperty("RepairOrderItemId", q.get("id"));
            JsonArray rows = new JsonArray();
            for (JsonObject trace : store.where(TRACES, t -> Store.text(t, "RepairOrderItemId").equals(q.get("id")))) {
                rows.add(row(trace));
            }
            list.add("ItemList", rows);
            return list;
        });
        table.put("SaveMaterialTrace", (q, b, u) -> {
            JsonObject in = b.getAsJsonObject();
            String item = Store.text(in, "RepairOrderItemId");
            if (Actions.blank(item)) {
                throw new Actions.Fail("RepairOrderItemId is missing");
            }
            saveTraces(store, item, in.getAsJsonArray("ItemList"), u);
            return null;
        });
        table.put("DeleteMaterialTraceById", (q, b, u) -> {
            String id = Store.text(b.getAsJsonObject(), "Id");
            store.all(TRACES).asList().removeIf(t -> id.equals(Store.text(t.getAsJsonObject(), "MaterialTraceId")));
            return null;
        });
        table.put("GetMaterialTraceRecordList", (q, b, u) -> {
            JsonArray records = new JsonArray();
            Set<String> seen = new HashSet<>();
            String number = q.get("OldTraceNum");
            while (!Actions.blank(number) && seen.add(number)) {
                final String fitted = number;
                List<JsonObject> traces = store.where(TRACES, t -> fitted.equals(Store.text(t, "NewTraceNum")));
                if (traces.isEmpty()) {
                    break;
                }
                JsonObject trace = traces.get(traces.size() - 1);
                JsonObject record = new JsonObject();
                record.addProperty("OldNumHistory", Store.text(trace, "OldTraceNum"));
                record.addProperty("NewNumHistory", fitted);
                records.add(record);
                number = Store.text(trace, "OldTraceNum");
            }
            return records;
        });
    }

    /** What the worker's form changes on the order: vehicle, time fee and the items. */
    private static void saveRepair(Store store, JsonObject order, JsonObject in, String user) throws Actions.Fail {
        JsonObject rest = in.deepCopy();
        rest.remove("ItemList");
        WorkOrderActions.saveWork(store, order, rest, user);
        saveItems(store, order, in, user);
    }

    /**
     * The posted items: a known one takes the posted values that are set (the used quantity, and
     * the others the form sends), a new one is added with an id; their picked files and barcodes
     * are kept under the item's id.
     */
    private static void saveItems(Store store, JsonObject order, JsonObject in, String user) throws Actions.Fail {
        if (!in.has("ItemList") || !in.get("ItemList").isJsonArray()) {
            return;
        }
        if (!order.has("ItemList")) {
            order.add("ItemList", new JsonArray());
        }
        JsonArray items = order.getAsJsonArray("ItemList");
        for (JsonElement e : in.getAsJsonArray("ItemList")) {
            JsonObject posted = e.getAsJsonObject().deepCopy();
            String id = Store.text(posted, "RepairOrderItemId");
            JsonObject item = null;
            for (JsonElement i : items) {
                if (!Actions.blank(id) && id.equals(Store.text(i.getAsJsonObject(), "RepairOrderItemId"))) {
                    item = i.getAsJsonObject();
                }
            }
            if (item == null) {
                id = store.newId();
                item = new JsonObject();
                item.addProperty("RepairOrderItemId", id);
                items.add(item);
            }
            WorkOrderActions.keepNew(store, posted, id, 4, user);
            if (posted.has("TraceItemList") && posted.get("TraceItemList").isJsonArray()) {
                saveTraces(store, id, posted.getAsJsonArray("TraceItemList"), user);
            }
            posted.remove("TraceItemList");
            posted.remove("RepairOrderItemId");
            for (Map.Entry<String, JsonElement> field : posted.entrySet()) {
                if (!field.getValue().isJsonNull()) {
                    item.add(field.getKey(), field.getValue());
                }
            }
        }
    }

    private static void saveTraces(Store store, String item, JsonArray rows, String user) throws Actions.Fail {
        if (rows == null) {
            return;
        }
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            String id = Store.text(row, "MaterialTraceId");
            JsonObject trace;
            if (Actions.blank(id) || "0".equals(id)) {
                trace = new JsonObject();
                trace.addProperty("MaterialTraceId", store.newId());
                trace.addProperty("RepairOrderItemId", item);
                trace.addProperty("CreateUser", user);
                trace.addProperty("CreateDate", WorkOrderActions.now());
                store.all(TRACES).add(trace);
            } else {
                trace = store.find(TRACES, "MaterialTraceId", id);
            }
            trace.addProperty("OldTraceNum", Store.text(row, "OldTraceNum"));
            trace.addProperty("NewTraceNum", Store.text(row, "NewTraceNum"));
        }
    }

    private static JsonObject row(JsonObject trace) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"MaterialTraceId", "OldTraceNum", "NewTraceNum"}) {
            row.addProperty(field, Store.text(trace, field));
        }
        return row;
    }

    private static JsonObject orderOfItem(Store store, String item) {
        for (JsonObject order : store.where("orders", o -> o.has("ItemList"))) {
            for (JsonElement i : order.getAsJsonArray("ItemList")) {
                if (item.equals(Store.text(i.getAsJsonObject(), "RepairOrderItemId"))) {
                    return order;
                }
            }
        }
        return null;
    }

    private static void dropDraft(Store store, String user) {
        store.all(DRAFTS).asList().removeIf(d -> Store.text(d.getAsJsonObject(), "UserName").equals(user));
    }
}
