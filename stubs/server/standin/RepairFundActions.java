/*
 * Part of the stand-in for the company's repair-management server (see Backend): the repair-fund
 * and invoice calls.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Iterator;
import java.util.Map;

/**
 * Stands in for the server's repair-fund receipts (返修费用单) and repair-order invoices (发票).
 * A repair fund {RepairFundId, RepairOrderId, TotalFund, ItemList} is what the customer owes for
 * an order; its ItemList holds the payment lines {RepairFundItemId, Fund, FundMethod 1 cash /
 * 2 cheque / 3 acceptance bill, ReceiptNo, ModifyDate}. Paid and unpaid come from the lines: a
 * fund is settled (State 1) once they cover TotalFund, else open (State 0). An order's invoice is
 * step 13 of its Steps: "0" to invoice, "1" invoiced.
 *
 * | Action                     | Objects             | Does                                                      |
 * |----------------------------|---------------------|-----------------------------------------------------------|
 * | GetRepairFundList          | repairFunds, orders | the funds of State (0 open, 1 settled), with the order's  |
 * |                            |                     | task number, customer and finish date                     |
 * | GetRepairFundById          | repairFunds         | fund Id: TotalFund, AlreadyFund (sum of the lines), lines |
 * | CreateRepairFundItem       | repairFunds         | adds a payment line to fund RepairFundId; Fund must be a  |
 * |                            |                     | number                                                    |
 * | DeleteRepairFundItemById   | repairFunds         | removes payment line Id                                   |
 * | GetRepiarOrderInvoiceList  | orders              | the orders whose Steps[StepNum] is State                  |
 * | GetRepairOrderInvoiceById  | orders, repairFunds | order Id with its items' used and settlement quantities   |
 * |                            |                     | (UsedQuantity, the worker's on completion) and settlement |
 * |                            |                     | unit price (Price); Fund =                                |
 * |                            |                     | what its repair fund's lines have paid                    |
 * | SaveRepairOrderInvoiceById | orders              | Steps["13"] of order Id from "0" to State                 |
 */
class RepairFundActions {
    private static final String INVOICE_STEP = "13";

    static void register(Map<String, Actions.Action> table, Store store) {
        table.put("GetRepairFundList", (q, b, u) -> {
            JsonArray rows = new JsonArray();
            for (JsonObject fund : store.where("repairFunds", f -> state(f).equals(q.get("State")))) {
                JsonObject order = store.find("orders", "RepairOrderId", Store.text(fund, "RepairOrderId"));
                JsonObject row = new JsonObject();
                row.addProperty("RepairFundId", Store.text(fund, "RepairFundId"));
                for (String field : new String[]{"RepairTaskId", "RepairTaskNum", "Customer", "FinishDate"}) {
                    row.add(field, order.get(field));
                }
                rows.add(row);
            }
            return rows;
        });
        table.put("GetRepairFundById", (q, b, u) -> {
            JsonObject fund = store.find("repairFunds", "RepairFundId", q.get("Id"));
            JsonObject detail = new JsonObject();
            detail.addProperty("RepairFundId", Store.text(fund, "RepairFundId"));
            detail.addProperty("TotalFund", amount(Store.number(fund, "TotalFund")));
            detail.addProperty("AlreadyFund", amount(paid(fund)));
            detail.add("ItemList", fund.getAsJsonArray("ItemList"));
            return detail;
        });
        table.put("CreateRepairFundItem", (q, b, u) -> {
            JsonObject in = b.getAsJsonObject();
            JsonObject fund = store.find("repairFunds", "RepairFundId", Store.text(in, "RepairFundId"));
            double fundAmount;
            try {
                fundAmount = Double.parseDouble(Store.text(in, "Fund"));
            } catch (NumberFormatException e) {
                throw new Actions.Fail("金额格式不正确");
            }
            JsonObject line = new JsonObject();
            line.addProperty("RepairFundItemId", store.newId());
            line.addProperty("Fund", amount(fundAmount));
            line.addProperty("FundMethod", (int) Store.number(in, "FundMethod"));
            line.addProperty("ReceiptNo", Store.text(in, "ReceiptNo"));
            line.addProperty("ModifyDate", LocalDateTime.now().format(TaskActions.TIME));
            fund.getAsJsonArray("ItemList").add(line);
            return null;
        });
        table.put("DeleteRepairFundItemById", (q, b, u) -> {
            String id = Store.text(b.getAsJsonObject(), "Id");
            for (JsonObject fund : store.where("repairFunds", f -> true)) {
                for (Iterator<JsonElement> it = fund.getAsJsonArray("ItemList").iterator(); it.hasNext(); ) {
                    if (id.equals(Store.text(it.next().getAsJsonObject(), "RepairFundItemId"))) {
                        it.remove();
                        return null;
                    }
                }
            }
            throw new Actions.Fail("收款明细 " + id + " 不存在");
        });
        table.put("GetRepiarOrderInvoiceList", (q, b, u) -> {
            JsonArray rows = new JsonArray();
            for (JsonObject order : store.where("orders", o -> o.has("Steps") && q.get("State") != null
                    && q.get("State").equals(Store.text(o.getAsJsonObject("Steps"), q.get("StepNum"))))) {
                JsonObject row = new JsonObject();
                for (String field : new String[]{"RepairOrderId", "RepairTaskNum", "CreateDate"}) {
                    row.add(field, order.get(field));
                }
                row.addProperty("CName", Store.text(order.getAsJsonObject("Customer"), "CName"));
                row.addProperty("RepairWorker", workers(store, order));
                rows.add(row);
            }
            return rows;
        });
        table.put("GetRepairOrderInvoiceById", (q, b, u) -> {
            JsonObject order = store.find("orders", "RepairOrderId", q.get("Id"));
            JsonObject detail = new JsonObject();
            for (String field : new String[]{"RepairOrderId", "RepairTaskNum", "Customer", "CreateDate", "RepairVehicle"}) {
                detail.add(field, order.get(field));
            }
            detail.addProperty("CName", Store.text(order.getAsJsonObject("Customer"), "CName"));
            detail.addProperty("RepairWorker", workers(store, order));
            detail.addProperty("TimeFee", amount(Store.number(order, "TimeFee")));
            JsonArray items = new JsonArray();
            if (order.has("ItemList")) {
                for (JsonElement e : order.getAsJsonArray("ItemList")) {
                    JsonObject item = e.getAsJsonObject().deepCopy();
                    item.addProperty("RepairType", Store.text(item, "RepairType"));
                    item.addProperty("SettlementType", Store.text(item, "SettlementType"));
                    item.addProperty("Used_quantity", amount(Store.number(item, "UsedQuantity")));
                    item.addProperty("Settlement_quantity", amount(Store.number(item, "UsedQuantity")));
                    item.addProperty("Settlement_unit_price", Store.number(item, "Price"));
                    items.add(item);
                }
            }
            detail.add("ItemList", items);
            double fund = 0;
            for (JsonObject f : store.where("repairFunds",
                    f -> Store.text(f, "RepairOrderId").equals(Store.text(order, "RepairOrderId")))) {
                fund += paid(f);
            }
            detail.addProperty("Fund", amount(fund));
            return detail;
        });
        table.put("SaveRepairOrderInvoiceById", (q, b, u) -> {
            JsonObject in = b.getAsJsonObject();
            JsonObject order = store.find("orders", "RepairOrderId", Store.text(in, "Id"));
            JsonObject steps = order.getAsJsonObject("Steps");
            if (steps == null || !"0".equals(Store.text(steps, INVOICE_STEP))) {
                throw new Actions.Fail("该单不在待开票状态");
            }
            steps.addProperty(INVOICE_STEP, Store.text(in, "State"));
            return null;
        });
    }

    private static double paid(JsonObject fund) {
        double paid = 0;
        for (JsonElement line : fund.getAsJsonArray("ItemList")) {
            paid += Store.number(line.getAsJsonObject(), "Fund");
        }
        return paid;
    }

    /** "1": the lines cover the total; "0": something is still owed. */
    private static String state(JsonObject fund) {
        return paid(fund) >= Store.number(fund, "TotalFund") ? "1" : "0";
    }

    /** The real names of the order's workers, comma-joined. */
    private static String workers(Store store, JsonObject order) {
        StringBuilder names = new StringBuilder();
        if (order.has("Workers")) {
            for (JsonElement w : order.getAsJsonArray("Workers")) {
                names.append(names.length() == 0 ? "" : ",").append(w.getAsString());
            }
        }
        return TaskActions.realNames(store, names.toString());
    }

    /** An amount as the app shows it: 1050, 37.5. */
    private static String amount(double value) {
        BigDecimal d = BigDecimal.valueOf(value).stripTrailingZeros();
        return d.scale() < 0 ? d.setScale(0).toPlainString() : d.toPlainString();
    }
}
