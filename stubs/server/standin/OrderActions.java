/*
 * Part of the stand-in for the company's repair-management server (see Backend): the audit and
 * claim of repair tasks and the steps of repair orders.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Audit and claim of repair tasks, and the repair orders they make.
 *
 * An order keeps a state per step in Steps {"3": "0", ...}; the list of (step, state) holds the
 * orders whose Steps[step] is state. The steps:
 * - "3"  parts applied for by the worker: 0 not applied, 1 applied
 * - "4"  the manager's audit of the work order: 0 pending, 1 approved, 2 rejected
 * - "6"  the worker's on-site repair: 0 to complete, 1 completed, 2 sent back
 * - "9", "10", "11" later audits (quality, branch warranty, technical service): 0 pending, 1 done,
 *        2 returned to the manager
 * - "12" the order closed: 4
 * - "13" invoice: 0 to invoice, 1 invoiced
 * - "14" write-off of the parts used: 0 pending, 1 done
 * - "15" transfer to another worker: 0 pending, 1 approved, 4 cancelled
 * - "16" archive: 0 to archive, 1 archived
 * - "W"  parts to issue from the warehouse: 0 to issue, 1 issued
 * An order's other fields: RepairOrderId, RepairTaskId, RepairTaskNum, Customer, RepairVehicle,
 * TimeFee, ItemList (RepairOrderItemId, FaultClass, MaterialName, MaterialNum, Price, ApplyAmount,
 * PlanAmount, Unit, RepairType 1 non-warranty / 2 company / 3 outlet warranty, SettlementType),
 * CreateDate, FinishDate, Applicant, Auditor (the manager), Workers, OrgId, Process (the steps
 * done, for the applicant's progress list).
 *
 * | Action                 | Objects      | Does                                                                     |
 * |------------------------|--------------|--------------------------------------------------------------------------|
 * | GetAuditRepairTaskList | tasks        | StepNum 1: requests the user audits (state 0 pending, 1 passed, 2 not    |
 * |                        |              | passed); StepNum 2: tasks given to the worker (0 to claim, 1 handled);   |
 * |                        |              | newest first                                                             |
 * | AuditRepairTaskById    | tasks        | State 1: passed, RepairWorker get it to claim; State 2: not passed       |
 * | ConfirmRepairTaskById  | tasks,orders | the worker's claim handled; State 1 makes the worker's order: step 3     |
 * |                        |              | when the task is picking parts, else step 6; a dispatch task is then     |
 * |                        |              | State 2 (dispatched), or 3 (returned) on a refusal                       |
 */
class OrderActions {
    /** Task state of a request under the manager's audit state. */
    private static final Map<String, String> AUDIT_STATE = Map.of("0", "1", "1", "2", "2", "3");

    static void register(Map<String, Actions.Action> table, Store store) {
        table.put("GetAuditRepairTaskList", (q, b, u) -> {
            String state = q.get("state");
            List<JsonObject> tasks = "1".equals(q.get("StepNum"))
                    ? store.where("tasks", t -> "0".equals(Store.text(t, "TaskType"))
                            && u != null && u.equals(Store.text(t, "Auditor"))
                            && Store.text(t, "State").equals(AUDIT_STATE.get(state)))
                    : store.where("tasks", t -> t.has("Claims")
                            && state != null && state.equals(Store.text(t.getAsJsonObject("Claims"), u)));
            tasks.sort(Comparator.comparing((JsonObject t) -> Store.text(t, "CreateDate")).reversed());
            return Actions.list(tasks);
        });
        table.put("AuditRepairTaskById", (q, b, u) -> {
            JsonObject in = b.getAsJsonObject();
            JsonObject task = store.find("tasks", "RepairTaskId", Store.text(in, "Id"));
            if (!"1".equals(Store.text(task, "State")) || !Store.text(task, "Auditor").equals(u)) {
                throw new Actions.Fail("任务不在待审核状态");
            }
            if ("1".equals(Store.text(in, "State"))) {
                if (Actions.blank(Store.text(in, "RepairWorker"))) {
                    throw new Actions.Fail("请选择维修工");
                }
                task.addProperty("State", "2");
                task.addProperty("RepairWorker", Store.text(in, "RepairWorker"));
                claims(task, Store.text(in, "RepairWorker"));
            } else {
                task.addProperty("State", "3");
                task.addProperty("Reason", Store.text(in, "Reason"));
            }
            return null;
        });
        table.put("ConfirmRepairTaskById", (q, b, u) -> {
            JsonObject in = b.getAsJsonObject();
            JsonObject task = store.find("tasks", "RepairTaskId", Store.text(in, "Id"));
            JsonObject claims = task.getAsJsonObject("Claims");
            if (claims == null || !"0".equals(Store.text(claims, u))) {
                throw new Actions.Fail("任务不在待领取状态");
            }
            claims.addProperty(u, "1");
            boolean dispatch = "1".equals(Store.text(task, "TaskType"));
            if ("1".equals(Store.text(in, "State"))) {
                store.all("orders").add(newOrder(store, task, u));
                if (dispatch) {
                    task.addProperty("State", "2");
                }
            } else {
                task.addProperty("Reason", Store.text(in, "Reason"));
                if (dispatch) {
                    task.addProperty("State", "3");
                }
            }
            return null;
        });
    }

    /** Each worker of the comma list gets the task to claim. */
    static void claims(JsonObject task, String workers) {
        JsonObject claims = new JsonObject();
        for (String worker : workers.split(",")) {
            if (!worker.isEmpty()) {
                claims.addProperty(worker, "0");
            }
        }
        task.add("Claims", claims);
    }

    static JsonObject newOrder(Store store, JsonObject task, String worker) {
        JsonObject order = new JsonObject();
        order.addProperty("RepairOrderId", store.newId());
        for (String field : new String[]{"RepairTaskId", "RepairTaskNum", "Customer", "RepairVehicle", "TimeFee",
                "PlanDate", "IsPicking", "ItemList", "MaintainRemindId"}) {
            if (task.has(field)) {
                order.add(field, task.get(field).deepCopy());
            }
        }
        order.addProperty("CreateDate", LocalDateTime.now().format(TaskActions.TIME));
        order.addProperty("Applicant", Store.text(task, "CreateUser"));
        order.addProperty("Auditor", "0".equals(Store.text(task, "TaskType")) ? Store.text(task, "Auditor") : Store.text(task, "CreateUser"));
        JsonArray workers = new JsonArray();
        workers.add(worker);
        order.add("Workers", workers);
        JsonObject steps = new JsonObject();
        steps.addProperty("1".equals(Store.text(task, "IsPicking")) ? "3" : "6", "0");
        order.add("Steps", steps);
        order.addProperty("State", "0");
        order.add("Process", new JsonArray());
        return order;
    }
}
