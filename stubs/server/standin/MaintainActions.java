/*
 * Stand-in for the maintenance calendar of the company's server (MaintenanceDispatchService's
 * calls): the reminders that a vehicle is due for maintenance (保养提醒), kept in
 * store.all("maintainReminds") in the shape the detail screen reads (MaintainRemindId,
 * RemindDate, Customer, RepairVehicle, SaleManName, SaleManPhone, DeliveryDate, EffectivePeriod,
 * TTLWarrantyTime, WarrantyPeriod, UseTimePeriod, WorkHours, WorkDay, FreeTimes).
 *
 * | Action                 | Objects         | Does                                                      |
 * |------------------------|-----------------|-----------------------------------------------------------|
 * | GetMaintainListByMonth | maintainReminds | per day of month Date ("yyyy-M") with reminders: RemindDate |
 * |                        |                 | and Count                                                 |
 * | GetMaintainListByDay   | maintainReminds | those of day Date ("yyyy-MM-dd"): Id, VehicleNumber,      |
 * |                        |                 | VehicleType, Customer                                     |
 * | GetMaintainById        | maintainReminds | the reminder of id                                        |
 * | SaveMaintainById       | maintainReminds | sets RemindDate and Customer of reminder Id               |
 * | DeleteMaintainById     | maintainReminds | removes reminder Id                                       |
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Map;
import java.util.TreeMap;

class MaintainActions {
    static final String COLLECTION = "maintainReminds";
    private static final String ID = "MaintainRemindId";

    static void register(Map<String, Actions.Action> table, Store store) {
        table.put("GetMaintainListByMonth", (q, b, u) -> {
            String[] month = text(q, "Date").split("-");
            if (month.length != 2) {
                throw new Actions.Fail("Date " + q.get("Date") + " is not a month");
            }
            Map<String, Integer> days = new TreeMap<>();
            for (JsonObject r : store.where(COLLECTION, r -> day(r) != null)) {
                LocalDate day = day(r);
                if (String.valueOf(day.getYear()).equals(month[0]) && String.valueOf(day.getMonthValue()).equals(month[1])) {
                    days.merge(day.toString(), 1, Integer::sum);
                }
            }
            JsonArray list = new JsonArray();
            days.forEach((day, count) -> {
                JsonObject o = new JsonObject();
                o.addProperty("RemindDate", day);
                o.addProperty("Count", count);
                list.add(o);
            });
            return list;
        });
        table.put("GetMaintainListByDay", (q, b, u) -> {
            LocalDate day = date(text(q, "Date"));
            JsonArray list = new JsonArray();
            for (JsonObject r : store.where(COLLECTION, r -> day.equals(day(r)))) {
                JsonObject vehicle = r.has("RepairVehicle") ? r.getAsJsonObject("RepairVehicle") : new JsonObject();
                JsonObject o = new JsonObject();
                o.add("Id", r.get(ID));
                o.addProperty("VehicleNumber", Store.text(vehicle, "VehicleNum"));
                o.addProperty("VehicleType", Store.text(vehicle, "VehicleType"));
                o.add("Customer", r.get("Customer"));
                list.add(o);
            }
            return list;
        });
        table.put("GetMaintainById", (q, b, u) -> store.find(COLLECTION, ID, q.get("id")));
        table.put("SaveMaintainById", (q, b, u) -> {
            JsonObject in = b.getAsJsonObject();
            JsonObject reminder = store.find(COLLECTION, ID, Store.text(in, "Id"));
            date(Store.text(in, "RemindDate"));
            reminder.add("RemindDate", in.get("RemindDate"));
            if (in.has("Customer") && in.get("Customer").isJsonObject()) {
                reminder.add("Customer", in.get("Customer"));
            }
            return null;
        });
        table.put("DeleteMaintainById", (q, b, u) -> {
            JsonObject reminder = store.find(COLLECTION, ID, Store.text(b.getAsJsonObject(), "Id"));
            store.all(COLLECTION).remove(reminder);
            return null;
        });
    }

    private static String text(Map<String, String> query, String key) {
        return query.get(key) == null ? "" : query.get(key);
    }

    /** The reminder's day, null when it has none. */
    private static LocalDate day(JsonObject reminder) {
        try {
            return date(Store.text(reminder, "RemindDate"));
        } catch (Actions.Fail e) {
            return null;
        }
    }

    /** The day of "yyyy-MM-dd" (a time after it is ignored). */
    private static LocalDate date(String text) throws Actions.Fail {
        try {
            return LocalDate.parse(text.length() > 10 ? text.substring(0, 10) : text);
        } catch (DateTimeParseException e) {
            throw new Actions.Fail("日期" + text + "有误");
        }
    }
}
