/*
 * Part of the stand-in for the company's repair-management server (see Backend): the objects it
 * keeps in memory.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The stand-in's objects: named collections of JSON objects, seeded from seed.json.
 */
public class Store {
    private final JsonObject data;
    private long nextId = 1000;

    Store(JsonObject seed) {
        data = seed;
    }

    public JsonArray all(String collection) {
        if (!data.has(collection)) {
            data.add(collection, new JsonArray());
        }
        return data.getAsJsonArray(collection);
    }

    List<JsonObject> where(String collection, Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : all(collection)) {
            if (filter.test(e.getAsJsonObject())) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    JsonObject find(String collection, String idField, String id) throws Actions.Fail {
        for (JsonObject o : where(collection, o -> id != null && id.equals(text(o, idField)))) {
            return o;
        }
        throw new Actions.Fail(collection + " " + id + " not found");
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    /** A field as text, "" when absent or null. */
    static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double number(JsonObject o, String field) {
        String t = text(o, field);
        try {
            return t.isEmpty() ? 0 : Double.parseDouble(t);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
