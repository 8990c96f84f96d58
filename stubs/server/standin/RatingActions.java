/*
 * Stand-in for the company's server's customer ratings: the rating screen of the repair modules
 * posts SaveCustomerRating here.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

/**
 * Customer ratings:
 *
 * | Action             | Objects         | Does                                                          |
 * |--------------------|-----------------|---------------------------------------------------------------|
 * | SaveCustomerRating | customerRatings | stores Score (1 to 5) and Comment with the user and the time |
 */
class RatingActions {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(Map<String, Actions.Action> table, Store store) {
        table.put("SaveCustomerRating", (q, b, u) -> {
            JsonObject in = b != null && b.isJsonObject() ? b.getAsJsonObject() : new JsonObject();
            double score = Store.number(in, "Score");
            if (score < 1 || score > 5) {
                throw new Actions.Fail("评分应为1到5");
            }
            JsonObject rating = new JsonObject();
            String id = store.newId();
            rating.addProperty("CustomerRatingId", id);
            rating.addProperty("Score", (int) score);
            rating.addProperty("Comment", Store.text(in, "Comment"));
            rating.addProperty("CreateUser", u);
            rating.addProperty("CreateDate", LocalDateTime.now().format(TIME));
            store.all("customerRatings").add(rating);
            return (JsonElement) new JsonPrimitive(id);
        });
    }
}
