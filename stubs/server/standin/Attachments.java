/*
 * Stand-in for the attachment store of the company's server (hmp_multimediatool's calls): files
 * and text notes of repair tasks (Type 2), orders (3) and order items (4), keyed by FKId, kept in
 * store.all("attachments") with their bytes as base64 in FileContent.
 *
 * | Action              | Objects     | Does                                                            |
 * |---------------------|-------------|-----------------------------------------------------------------|
 * | SaveRepairMediaById | attachments | stores the posted Attachment under its FKId and Type           |
 * | GetAttachmentList   | attachments | lists those of FKId, of Type unless Type is 0, without content |
 * | DeleteRepairMedia   | attachments | removes the one of AttachmentId (body or query)                 |
 * | GetAttachmentFile   | attachments | the one of AttachmentId with its content (its FileUrl)          |
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class Attachments {
    static final String COLLECTION = "attachments";
    /** The path of a stored file, + its AttachmentId. */
    static final String FILE_URL = "/HMP_003/api/GetAttachmentFile?AttachmentId=";
    /** AttachmentType of a text note: Description only, no file. */
    static final int TEXT = 1;

    static void register(Map<String, Actions.Action> table, Store store) {
        table.put("SaveRepairMediaById", (q, b, u) -> {
            JsonObject a = object(b);
            return keep(store, a, Store.text(a, "FKId"), (int) Store.number(a, "Type"), u);
        });
        table.put("GetAttachmentList", (q, b, u) -> {
            String fkId = q.containsKey("FKId") ? q.get("FKId") : q.get("fkId");
            if (Actions.blank(fkId)) {
                throw new Actions.Fail("FKId is missing");
            }
            String type = q.containsKey("Type") ? q.get("Type") : q.get("type");
            try {
                return of(store, fkId, Actions.blank(type) ? 0 : Integer.parseInt(type));
            } catch (NumberFormatException e) {
                throw new Actions.Fail("Type " + type + " is not a number");
            }
        });
        table.put("DeleteRepairMedia", (q, b, u) -> {
            String id = b != null && b.isJsonObject() ? Store.text(b.getAsJsonObject(), "AttachmentId") : q.get("AttachmentId");
            JsonObject stored = store.find(COLLECTION, "AttachmentId", id);
            for (Iterator<JsonElement> i = store.all(COLLECTION).iterator(); i.hasNext(); ) {
                if (i.next() == stored) {
                    i.remove();
                }
            }
            return new JsonPrimitive(id);
        });
        table.put("GetAttachmentFile", (q, b, u) -> {
            JsonObject stored = store.find(COLLECTION, "AttachmentId", q.get("AttachmentId"));
            if (Store.text(stored, "FileContent").isEmpty()) {
                throw new Actions.Fail("attachment " + q.get("AttachmentId") + " has no file");
            }
            return stored;
        });
    }

    private static JsonObject object(JsonElement body) throws Actions.Fail {
        if (body == null || !body.isJsonObject()) {
            throw new Actions.Fail("no attachment posted");
        }
        return body.getAsJsonObject();
    }

    /**
     * Stores a copy of attachment as one of fkId and type, with a new AttachmentId, and returns it
     * without its content. Its file is FileContent (base64), or, when that is empty, the file of
     * the stored attachment its FileUrl names (an attachment posted again with its id reset).
     * Also for the attachments of AttachmentList posted with a parent object.
     */
    static JsonObject keep(Store store, JsonObject attachment, String fkId, int type, String user) throws Actions.Fail {
        if (Actions.blank(fkId)) {
            throw new Actions.Fail("FKId is missing");
        }
        JsonObject a = attachment.deepCopy();
        long id = Long.parseLong(store.newId());
        a.addProperty("AttachmentId", id);
        a.addProperty("FKId", fkId);
        a.addProperty("Type", type);
        a.addProperty("CreateUser", user);
        a.addProperty("CreateTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        if ((int) Store.number(a, "AttachmentType") == TEXT) {
            if (Store.text(a, "Description").isBlank()) {
                throw new Actions.Fail("the text is empty");
            }
            a.remove("FileContent");
            a.remove("FileUrl");
        } else {
            String content = Store.text(a, "FileContent");
            String url = Store.text(a, "FileUrl");
            if (content.isEmpty() && url.startsWith(FILE_URL)) {
                JsonObject source = store.find(COLLECTION, "AttachmentId", url.substring(FILE_URL.length()));
                content = Store.text(source, "FileContent");
            }
            if (content.isEmpty()) {
                throw new Actions.Fail("the file is empty");
            }
            try {
                a.addProperty("FileSize", Base64.getDecoder().decode(content).length);
            } catch (IllegalArgumentException e) {
                throw new Actions.Fail("the file is not base64");
            }
            a.addProperty("FileContent", content);
            a.addProperty("FileUrl", FILE_URL + id);
            if (Store.text(a, "FileName").isBlank()) {
                a.addProperty("FileName", "file" + id);
            }
        }
        store.all(COLLECTION).add(a);
        return withoutContent(a);
    }

    /** The attachments of fkId, of type unless type is 0, oldest first, without content. */
    static JsonArray of(Store store, String fkId, int type) {
        List<JsonObject> found = store.where(COLLECTION, a -> fkId.equals(Store.text(a, "FKId"))
                && (type == 0 || type == (int) Store.number(a, "Type")));
        found.sort(Comparator.comparingDouble(a -> Store.number(a, "AttachmentId")));
        JsonArray list = new JsonArray();
        for (JsonObject a : found) {
            list.add(withoutContent(a));
        }
        return list;
    }

    private static JsonObject withoutContent(JsonObject a) {
        JsonObject copy = a.deepCopy();
        copy.remove("FileContent");
        return copy;
    }
}
