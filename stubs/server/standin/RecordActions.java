/*
 * Stand-in for the server's repair-record search, report 4 (product quality), the applicants'
 * auditor settings, the organisation tree and the users' location trace. Records and report are
 * computed from the stored orders. "ByRole": a user sees the orders of his organisation and of
 * those under it. An order's organisation is its OrgId, else its applicant's; its vehicle is its
 * RepairVehicle, else its task's; its number is its RepairOrderNum, else "WXD" + its id. A filter
 * that is blank, "null" or "-1" is not applied.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

/**
 * | Action                               | Objects                    | Does                                                     |
 * |--------------------------------------|----------------------------|----------------------------------------------------------|
 * | GetOrgList                           | orgs                       | every organisation (OrgId, OrgName, OrgNum, OrderNo,     |
 * |                                      |                            | ParentId)                                                |
 * | GetRepairOrderReportListByRole       | orders, users, orgs, tasks,| the user's orders under OrgId (and the orgs below it) of |
 * |                                      | vehicles                   | State (0 open, 1 finished), RepairState (the step it is  |
 * |                                      |                            | at), numbers, customer, vehicle and its type, worker,    |
 * |                                      |                            | part repair/settlement type, CreateDate range; newest    |
 * |                                      |                            | first                                                    |
 * | GetRepairOrderReportDetailByIdByRole | orders, attachments        | order Id: header, its Process as AuditList, its parts    |
 * | GetReportProductQualityList          | orders, faultItems,        | the user's fault parts (orders under orgId, customer,    |
 * |                                      | vehicles                   | vehicle, fromTime..endTime) counted per xAxis: fault-    |
 * |                                      |                            | Class, vehicleType (MATNR) or month                      |
 * | GetApplicantAuditorSetting           | auditorSettings, users,    | per setting, the users of its Role, Checked "1" for the  |
 * |                                      | applicantAuditors          | one the user chose                                       |
 * | SaveApplicantAuditor                 | applicantAuditors          | the user's auditor per RelationType (the last one wins)  |
 * | SaveUserTraceRecord                  | userTraces                 | keeps the posted record with the user and the time       |
 */
class RecordActions {
    /** The names of the steps of an order (Steps). */
    private static final Map<String, String> STEPS = Map.ofEntries(Map.entry("3", "申请故障件"),
            Map.entry("4", "维修经理审核"), Map.entry("6", "现场维修"), Map.entry("9", "三包审核"),
            Map.entry("10", "分公司三包审核"), Map.entry("11", "三包审核"), Map.entry("12", "关单"),
            Map.entry("13", "开票"), Map.entry("14", "销账"), Map.entry("15", "转单"), Map.entry("16", "归档"));
    private static final Map<String, String> REPAIR_TYPES = Map.of("1", "非三包", "2", "股份三包", "3", "网点三包");
    private static final Map<String, String> SETTLEMENT_TYPES = Map.of("1", "实物", "2", "货币");

    static void register(Map<String, Actions.Action> table, Store store) {
        table.put("GetOrgList", (q, b, u) -> store.all("orgs"));
        table.put("GetRepairOrderReportListByRole", (q, b, u) -> {
            List<JsonObject> orders = store.where("orders", o -> visible(store, o, u) && matches(store, o, q));
            orders.sort(Comparator.comparing((JsonObject o) -> Store.text(o, "CreateDate")).reversed());
            JsonArray rows = new JsonArray();
            for (JsonObject o : orders) {
                rows.add(header(store, o));
            }
            return rows;
        });
        table.put("GetRepairOrderReportDetailByIdByRole", (q, b, u) -> {
            JsonObject order = store.find("orders", "RepairOrderId", q.get("Id"));
            if (!visible(store, order, u)) {
                throw new Actions.Fail("维修单" + q.get("Id") + "不在你的组织内");
            }
            JsonObject detail = header(store, order);
            detail.addProperty("RepairTaskId", Store.text(order, "RepairTaskId"));
            JsonArray audits = new JsonArray();
            for (JsonElement e : array(order, "Process")) {
                JsonObject step = e.getAsJsonObject();
                JsonObject audit = new JsonObject();
                audit.addProperty("Auditor", Store.text(step, "Operator"));
                audit.addProperty("CreateDate", Store.text(step, "OperateDate"));
                audit.addProperty("AuditContent", Store.text(step, "StepName")
                        + (Store.text(step, "Remark").isEmpty() ? "" : "：" + Store.text(step, "Remark")));
                audits.add(audit);
            }
            detail.add("AuditList", audits);
            JsonArray parts = new JsonArray();
            for (JsonElement e : array(order, "ItemList")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject part = new JsonObject();
                for (String field : new String[]{"RepairOrderItemId", "FaultClass", "MaterialNum", "MaterialName", "Unit",
                        "ApplyAmount", "UsedQuantity", "OutStorageQuantity", "ReturnQuantity", "IsReturnOldMaterial",
                        "MaterialNumOfComp", "MaterialNameOfComp"}) {
                    part.addProperty(field, Store.text(item, field));
                }
                part.addProperty("RepairOrderId", Store.text(order, "RepairOrderId"));
                part.addProperty("RepairTypeEx", REPAIR_TYPES.getOrDefault(Store.text(item, "RepairType"), ""));
                part.addProperty("SettlementTypeEx", SETTLEMENT_TYPES.getOrDefault(Store.text(item, "SettlementType"), ""));
                part.addProperty("IsAttachment", Attachments.of(store, Store.text(item, "RepairOrderItemId"), 4).size() > 0 ? 1 : 0);
                parts.add(part);
            }
            detail.add("ItemList", parts);
            return detail;
        });
        table.put("GetReportProductQualityList", (q, b, u) -> quality(store, q, u));
        table.put("GetApplicantAuditorSetting", (q, b, u) -> {
            JsonArray settings = new JsonArray();
            for (JsonElement e : store.all("auditorSettings")) {
                JsonObject setting = e.getAsJsonObject();
                String chosen = chosenAuditor(store, u, Store.text(setting, "RelationType"));
                JsonArray items = TaskActions.people(store, Store.text(setting, "Role"));
                for (JsonElement p : items) {
                    JsonObject person = p.getAsJsonObject();
                    person.addProperty("Checked", Store.text(person, "UserName").equals(chosen) ? "1" : "0");
                }
                JsonObject out = new JsonObject();
                out.addProperty("RelationType", Store.text(setting, "RelationType"));
                out.addProperty("SettingName", Store.text(setting, "SettingName"));
                out.add("ItemList", items);
                settings.add(out);
            }
            return settings;
        });
        table.put("SaveApplicantAuditor", (q, b, u) -> {
            if (u == null || u.isEmpty()) {
                throw new Actions.Fail("未登录");
            }
            for (JsonElement e : array(b.getAsJsonObject(), "List")) {
                JsonObject choice = e.getAsJsonObject();
                String type = Store.text(choice, "RelationType");
                String auditor = Store.text(choice, "Auditor");
                JsonObject setting = store.find("auditorSettings", "RelationType", type);
                if (store.where("users", p -> auditor.equals(Store.text(p, "UserName"))
                        && p.getAsJsonArray("Roles").toString().contains("\"" + Store.text(setting, "Role") + "\"")).isEmpty()) {
                    throw new Actions.Fail(auditor + "不能做" + Store.text(setting, "SettingName"));
                }
                store.all("applicantAuditors").remove(store.where("applicantAuditors", a -> u.equals(Store.text(a, "UserName"))
                        && type.equals(Store.text(a, "RelationType"))).stream().findFirst().orElse(new JsonObject()));
                JsonObject saved = new JsonObject();
                saved.addProperty("UserName", u);
                saved.addProperty("RelationType", type);
                saved.addProperty("Auditor", auditor);
                store.all("applicantAuditors").add(saved);
            }
            return null;
        });
        table.put("SaveUserTraceRecord", (q, b, u) -> {
            JsonObject trace = b.getAsJsonObject().deepCopy();
            trace.addProperty("ReceivedFrom", u);
            trace.addProperty("ReceivedTime", LocalDateTime.now().format(TaskActions.TIME));
            store.all("userTraces").add(trace);
            return null;
        });
    }

    static String chosenAuditor(Store store, String user, String relationType) {
        return store.where("applicantAuditors", a -> Store.text(a, "UserName").equals(user)
                && relationType.equals(Store.text(a, "RelationType"))).stream()
                .map(a -> Store.text(a, "Auditor")).findFirst().orElse("");
    }

    private static JsonArray array(JsonObject o, String field) {
        return o.has(field) && o.get(field).isJsonArray() ? o.getAsJsonArray(field) : new JsonArray();
    }

    private static boolean set(String filter) {
        return !Actions.blank(filter) && !"-1".equals(filter);
    }

    private static boolean contains(String value, String filter) {
        return !set(filter) || value.toUpperCase().contains(filter.trim().toUpperCase());
    }

    /** The ids of org and of the organisations below it. */
    private static Set<String> orgTree(Store store, String org) {
        Set<String> ids = new TreeSet<>();
        ids.add(org);
        for (int size = 0; size != ids.size(); ) {
            size = ids.size();
            for (JsonObject o : store.where("orgs", o -> ids.contains(Store.text(o, "ParentId")))) {
                ids.add(Store.text(o, "OrgId"));
            }
        }
        return ids;
    }

    private static String orgOf(Store store, JsonObject order) {
        if (!Store.text(order, "OrgId").isEmpty()) {
            return Store.text(order, "OrgId");
        }
        String applicant = Store.text(order, "Applicant");
        return store.where("users", p -> applicant.equals(Store.text(p, "UserName"))).stream()
                .map(p -> Store.text(p, "OrgId")).findFirst().orElse("");
    }

    private static boolean visible(Store store, JsonObject order, String user) {
        String org = store.where("users", p -> Store.text(p, "UserName").equals(user)).stream()
                .map(p -> Store.text(p, "OrgId")).findFirst().orElse(null);
        return org != null && orgTree(store, org).contains(orgOf(store, order));
    }

    private static String vehicleOf(Store store, JsonObject order) {
        JsonElement vehicle = order.get("RepairVehicle");
        if (vehicle == null || !vehicle.isJsonObject()) {
            String task = Store.text(order, "RepairTaskId");
            vehicle = store.where("tasks", t -> task.equals(Store.text(t, "RepairTaskId"))).stream()
                    .map(t -> t.get("RepairVehicle")).filter(v -> v != null && v.isJsonObject()).findFirst().orElse(null);
        }
        return vehicle == null ? "" : Store.text(vehicle.getAsJsonObject(), "VehicleNum");
    }

    private static String vehicleType(Store store, String number) {
        return store.where("vehicles", v -> Store.text(v, "FORKLIFT_NUM").equalsIgnoreCase(number)).stream()
                .map(v -> Store.text(v, "MATNR")).findFirst().orElse("");
    }

    private static String customerOf(JsonObject order) {
        JsonElement customer = order.get("Customer");
        return customer != null && customer.isJsonObject() ? Store.text(customer.getAsJsonObject(), "CName") : Store.text(order, "CName");
    }

    private static boolean finished(JsonObject order) {
        return !Store.text(order, "FinishDate").isEmpty();
    }

    /** The step the order waits in (state "0"), else the last one it went through. */
    private static String step(JsonObject order) {
        String last = "";
        if (order.has("Steps") && order.get("Steps").isJsonObject()) {
            for (Map.Entry<String, JsonElement> s : order.getAsJsonObject("Steps").entrySet()) {
                if ("0".equals(s.getValue().getAsString())) {
                    return s.getKey();
                }
                last = s.getKey();
            }
        }
        return last;
    }

    private static boolean inDates(String date, String from, String end) {
        String day = date.length() >= 10 ? date.substring(0, 10) : date;
        return (!set(from) || day.compareTo(from) >= 0) && (!set(end) || day.compareTo(end) <= 0);
    }

    private static boolean anyItem(JsonObject order, String field, String filter) {
        if (!set(filter)) {
            return true;
        }
        for (JsonElement e : array(order, "ItemList")) {
            if (filter.equals(Store.text(e.getAsJsonObject(), field))) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(Store store, JsonObject o, Map<String, String> q) {
        String vehicle = vehicleOf(store, o);
        return (!set(q.get("OrgId")) || orgTree(store, q.get("OrgId")).contains(orgOf(store, o)))
                && (!set(q.get("State")) || q.get("State").equals(finished(o) ? "1" : "0"))
                && (!set(q.get("RepairState")) || q.get("RepairState").equals(step(o)))
                && contains(number(o), q.get("RepairOrderNum"))
                && contains(Store.text(o, "RepairTaskNum"), q.get("RepairTaskNum"))
                && contains(customerOf(o), q.get("CustomerName"))
                && contains(vehicle, q.get("VehicleNumber"))
                && contains(vehicleType(store, vehicle), q.get("VehicleType"))
                && (!set(q.get("RepairWorker")) || array(o, "Workers").toString().contains("\"" + q.get("RepairWorker") + "\""))
                && anyItem(o, "RepairType", q.get("RepairType"))
                && anyItem(o, "SettlementType", q.get("SettlementType"))
                && inDates(Store.text(o, "CreateDate"), q.get("CreateDateStart"), q.get("CreateDateEnd"));
    }

    private static String number(JsonObject order) {
        return Store.text(order, "RepairOrderNum").isEmpty() ? "WXD" + Store.text(order, "RepairOrderId")
                : Store.text(order, "RepairOrderNum");
    }

    /** The fields of a row of the search. */
    private static JsonObject header(Store store, JsonObject o) {
        JsonObject row = new JsonObject();
        String org = orgOf(store, o);
        row.addProperty("RepairOrderId", Store.text(o, "RepairOrderId"));
        row.addProperty("RepairOrderNum", number(o));
        row.addProperty("RepairTaskNum", Store.text(o, "RepairTaskNum"));
        row.addProperty("OrgName", store.where("orgs", g -> org.equals(Store.text(g, "OrgId"))).stream()
                .map(g -> Store.text(g, "OrgName")).findFirst().orElse(""));
        row.addProperty("VehicleNumber", vehicleOf(store, o));
        row.addProperty("CustomerName", customerOf(o));
        row.addProperty("CreateDate", Store.text(o, "CreateDate"));
        row.addProperty("State", finished(o) ? "已完工" : STEPS.getOrDefault(step(o), "待处理"));
        return row;
    }

    /** Report 4: the fault parts of the user's orders, counted per fault class, vehicle type or month. */
    private static JsonObject quality(Store store, Map<String, String> q, String user) throws Actions.Fail {
        String axis = q.get("xAxis");
        if (!"faultClass".equals(axis) && !"vehicleType".equals(axis) && !"month".equals(axis)) {
            throw new Actions.Fail("xAxis " + axis + " is not supported");
        }
        Predicate<JsonObject> filter = o -> visible(store, o, user)
                && (!set(q.get("orgId")) || orgTree(store, q.get("orgId")).contains(orgOf(store, o)))
                && contains(customerOf(o), q.get("customerName"))
                && contains(vehicleOf(store, o), q.get("vehicleNumber"))
                && inDates(Store.text(o, "CreateDate"), q.get("fromTime"), q.get("endTime"));
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject o : store.where("orders", filter)) {
            for (JsonElement e : array(o, "ItemList")) {
                String label;
                if ("month".equals(axis)) {
                    label = Store.text(o, "CreateDate").length() >= 7 ? Store.text(o, "CreateDate").substring(0, 7) : "";
                } else if ("vehicleType".equals(axis)) {
                    label = vehicleType(store, vehicleOf(store, o));
                } else {
                    String fault = Store.text(e.getAsJsonObject(), "FaultClass");
                    label = store.where("faultItems", f -> fault.equals(Store.text(f, "SItemId"))).stream()
                            .map(f -> Store.text(f, "SText")).findFirst().orElse(fault);
                }
                counts.merge(label.isEmpty() ? "未知" : label, 1, Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> bars = new ArrayList<>(counts.entrySet());
        bars.sort("month".equals(axis) ? Map.Entry.comparingByKey()
                : Map.Entry.<String, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
        JsonObject data = new JsonObject();
        data.addProperty("Title", "故障次数");
        JsonArray x = new JsonArray();
        JsonArray y = new JsonArray();
        for (Map.Entry<String, Integer> bar : bars) {
            x.add(bar.getKey());
            y.add(bar.getValue());
        }
        data.add("XAxis", x);
        data.add("YAxis", y);
        return data;
    }
}
