/*
 * Part of the stand-in for the company's repair-management server (see Backend): the repair-task
 * calls, the people, the SAP look-up.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Repair tasks (requests, TaskType "0", and dispatch tasks, TaskType "1"), the people who handle
 * them and the vehicles they are for:
 *
 * | Action                    | Objects        | Does                                                                  |
 * |---------------------------|----------------|-----------------------------------------------------------------------|
 * | GetRepairTaskList         | tasks          | the user's tasks of state and taskType, newest first; pIndex pages 10 |
 * | CreateRepairTask          | tasks          | a new task (numbered after the highest WX number of tasks and orders),|
 * |                           |                | or the user's draft/returned one updated; State = state; new          |
 * |                           |                | attachments kept; a dispatch task keeps its workers (Auditor) as      |
 * |                           |                | RepairWorker, and submitted goes to them to claim                     |
 * | DeleteRepairTaskById      | tasks          | removes the user's draft Id                                           |
 * | GetRepairTaskById         | tasks          | task id, with AuditorName and its attachments (type 2)                |
 * | GetDispatchRepairTaskById | tasks          | the same                                                              |
 * | GetRepairManagerList      | users          | the repair managers, the one the user chose as auditor checked        |
 * | GetRepairWorkerList       | users          | the workers                                                           |
 * | BaseRequestSAP            | vehicles       | the asked SAP fields and tables of the vehicle FORKLIFT_NUM           |
 * | GetCustomerByVehicle      | tasks,vehicles | the customer of the vehicle's latest task, else its SAP customer      |
 * | SaveRepairVehicleWerks    | vehicleWerks   | stores the vehicle's plant                                            |
 */
class TaskActions {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int PAGE = 10;

    static void register(Map<String, Actions.Action> table, Store store) {
        table.put("GetRepairTaskList", (q, b, u) -> {
            List<JsonObject> tasks = store.where("tasks", t -> u != null && u.equals(Store.text(t, "CreateUser"))
                    && Store.text(t, "State").equals(q.get("state")) && Store.text(t, "TaskType").equals(q.get("taskType")));
            tasks.sort(Comparator.comparing((JsonObject t) -> Store.text(t, "CreateDate")).reversed());
            if (!Actions.blank(q.get("pIndex"))) {
                int from = (Integer.parseInt(q.get("pIndex")) - 1) * PAGE;
                tasks = tasks.subList(Math.min(from, tasks.size()), Math.min(from + PAGE, tasks.size()));
            }
            return Actions.list(tasks);
        });
        table.put("CreateRepairTask", (q, b, u) -> {
            JsonObject in = b.getAsJsonObject();
            String id = Store.text(in, "RepairTaskId");
            JsonObject task;
            if (id.isEmpty() || "0".equals(id)) {
                task = newTask(store, u);
            } else {
                task = store.find("tasks", "RepairTaskId", id);
                if (!Store.text(task, "CreateUser").equals(u) || !"03".contains(Store.text(task, "State"))) {
                    throw new Actions.Fail("任务" + id + "不能修改");
                }
            }
            String state = Store.text(in, "state");
            if ("1".equals(state) && Actions.blank(Store.text(in, "Auditor"))) {
                throw new Actions.Fail("请选择审核人");
            }
            for (String field : new String[]{"TaskType", "Customer", "RepairVehicle", "TimeFee", "PlanDate", "IsPicking",
                    "Auditor", "Reason", "ItemList", "MaintainRemindId"}) {
                if (in.has(field) && !in.get(field).isJsonNull()) {
                    task.add(field, in.get(field));
                }
            }
            task.addProperty("State", state);
            if ("1".equals(Store.text(task, "TaskType"))) {
                // a dispatch task's chosen workers, where its screens read them; submitted, it
                // waits for them to claim it
                task.addProperty("RepairWorker", Store.text(task, "Auditor"));
                if ("1".equals(state)) {
                    OrderActions.claims(task, Store.text(task, "Auditor"));
                }
            }
            if (in.has("AttachmentList") && in.get("AttachmentList").isJsonArray()) {
                // files picked before the task had an id come with it
                for (JsonElement a : in.getAsJsonArray("AttachmentList")) {
                    if (Store.number(a.getAsJsonObject(), "AttachmentId") == 0) {
                        Attachments.keep(store, a.getAsJsonObject(), Store.text(task, "RepairTaskId"), 2, u);
                    }
                }
            }
            return new com.google.gson.JsonPrimitive(Store.text(task, "RepairTaskId"));
        });
        table.put("DeleteRepairTaskById", (q, b, u) -> {
            JsonObject task = store.find("tasks", "RepairTaskId", Store.text(b.getAsJsonObject(), "Id"));
            if (!Store.text(task, "CreateUser").equals(u) || !"0".equals(Store.text(task, "State"))) {
                throw new Actions.Fail("只能删除自己未提交的任务");
            }
            store.all("tasks").remove(task);
            return null;
        });
        Actions.Action byId = (q, b, u) -> withNames(store, store.find("tasks", "RepairTaskId", q.get("id")));
        table.put("GetRepairTaskById", byId);
        table.put("GetDispatchRepairTaskById", byId);
        table.put("GetRepairManagerList", (q, b, u) -> {
            // the repair-request auditor the user chose in the settings comes checked
            JsonArray managers = people(store, "repairManager");
            String chosen = RecordActions.chosenAuditor(store, u, "1");
            for (JsonElement m : managers) {
                if (chosen.equals(Store.text(m.getAsJsonObject(), "UserName"))) {
                    m.getAsJsonObject().addProperty("Checked", "1");
                }
            }
            return managers;
        });
        table.put("GetRepairWorkerList", (q, b, u) -> people(store, "worker"));
        table.put("BaseRequestSAP", (q, b, u) -> sap(store, b.getAsJsonObject()));
        table.put("GetCustomerByVehicle", (q, b, u) -> {
            String number = q.get("vehicleNumber");
            return store.where("tasks", t -> t.has("RepairVehicle") && t.get("RepairVehicle").isJsonObject()
                            && number != null && number.equals(Store.text(t.getAsJsonObject("RepairVehicle"), "VehicleNum")))
                    .stream().max(Comparator.comparing(t -> Store.text(t, "CreateDate")))
                    .map(t -> t.get("Customer"))
                    .orElseGet(() -> {
                        JsonObject customer = new JsonObject();
                        for (JsonObject v : store.where("vehicles", v -> number != null && number.equals(Store.text(v, "FORKLIFT_NUM")))) {
                            customer.addProperty("CName", Store.text(v, "CUSTNAME"));
                            customer.addProperty("LinkMan", Store.text(v, "LINKMAN"));
                            customer.addProperty("Mobile", Store.text(v, "TELEPHONE"));
                            customer.addProperty("Address", Store.text(v, "ADDRESS"));
                        }
                        return customer;
                    });
        });
        table.put("SaveRepairVehicleWerks", (q, b, u) -> {
            store.all("vehicleWerks").add(b);
            return null;
        });
    }

    /** A new task of user, numbered after the highest request number of the tasks and orders. */
    static JsonObject newTask(Store store, String user) {
        int highest = 0;
        for (String collection : new String[]{"tasks", "orders"}) {
            for (JsonObject o : store.where(collection, t -> Store.text(t, "RepairTaskNum").matches("WX\\d+"))) {
                highest = Math.max(highest, Integer.parseInt(Store.text(o, "RepairTaskNum").substring(2)));
            }
        }
        JsonObject task = new JsonObject();
        task.addProperty("RepairTaskId", store.newId());
        task.addProperty("RepairTaskNum", String.format("WX%04d", highest + 1));
        task.addProperty("CreateUser", user);
        task.addProperty("CreateDate", LocalDateTime.now().format(TIME));
        store.all("tasks").add(task);
        return task;
    }

    /** The task with the real names of its auditors and its attachments. */
    static JsonObject withNames(Store store, JsonObject task) {
        JsonObject copy = task.deepCopy();
        copy.addProperty("AuditorName", realNames(store, Store.text(task, "Auditor")));
        JsonArray attachments = Attachments.of(store, Store.text(task, "RepairTaskId"), 2);
        copy.add("AttachmentList", attachments);
        copy.addProperty("IsAttachment", attachments.size() > 0 ? "1" : "0");
        return copy;
    }

    /** "a,b" to the users' real names, "张三,李四". */
    static String realNames(Store store, String userNames) {
        return java.util.Arrays.stream(userNames.split(","))
                .map(n -> store.where("users", p -> p.get("UserName").getAsString().equals(n)).stream()
                        .map(p -> Store.text(p, "RealName")).findFirst().orElse(n))
                .filter(n -> !n.isEmpty()).collect(Collectors.joining(","));
    }

    static JsonArray people(Store store, String role) {
        JsonArray list = new JsonArray();
        for (JsonObject p : store.where("users", p -> p.getAsJsonArray("Roles").toString().contains("\"" + role + "\""))) {
            JsonObject worker = new JsonObject();
            worker.addProperty("UserName", Store.text(p, "UserName"));
            worker.addProperty("RealName", Store.text(p, "RealName"));
            worker.addProperty("Checked", "0");
            list.add(worker);
        }
        return list;
    }

    /** The SAP function's asked fields and tables (a list, in the order asked) for the vehicle; empty ones for an unknown vehicle. */
    static JsonObject sap(Store store, JsonObject request) {
        String number = Store.text(request.getAsJsonObject("ImportParameter"), "FORKLIFT_NUM");
        JsonObject vehicle = store.where("vehicles", v -> Store.text(v, "FORKLIFT_NUM").equalsIgnoreCase(number))
                .stream().findFirst().orElse(new JsonObject());
        JsonObject out = new JsonObject();
        JsonObject fields = new JsonObject();
        if (request.has("OutField") && !request.get("OutField").isJsonNull()) {
            for (JsonElement f : request.getAsJsonArray("OutField")) {
                fields.addProperty(f.getAsString(), Store.text(vehicle, f.getAsString()));
            }
        }
        JsonArray tables = new JsonArray();
        if (request.has("OutTable") && !request.get("OutTable").isJsonNull()) {
            for (String name : request.getAsJsonObject("OutTable").keySet()) {
                tables.add(vehicle.has(name) ? vehicle.get(name) : new JsonArray());
            }
        }
        out.add("OutField", fields);
        out.add("OutTable", tables);
        return out;
    }
}
