// Stand-in for the app's web service, which can't be had here: reads one call's `request` JSON.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;

/**
 * The JSON object a screen sent, read leniently: the app sends ids as numbers, as 3.0 (a Double
 * tag), as strings ("12" typed in a field) or leaves them out (org.json drops null values).
 * A value that cannot be read as the wanted type ends the call with a {@link Refusal}.
 */
final class Req {
    /** A call the service refuses: the message goes back in Messages with OperationStatus "Failed". */
    static final class Refusal extends RuntimeException {
        Refusal(String message) { super(message); }
    }

    final JsonObject json;

    Req(JsonObject json) { this.json = json == null ? new JsonObject() : json; }

    static Req parse(String text) {
        if (text == null || text.isBlank()) return new Req(null);
        try {
            JsonElement e = JsonParser.parseString(text);
            if (!e.isJsonObject()) throw new Refusal("The request must be a JSON object");
            return new Req(e.getAsJsonObject());
        } catch (RuntimeException e) {
            if (e instanceof Refusal) throw e;
            throw new Refusal("The request is not valid JSON: " + e.getMessage());
        }
    }

    /** The value of key, looked up in the request and then in a Filters object if one was sent. */
    JsonElement get(String key) {
        JsonElement e = json.get(key);
        if ((e == null || e.isJsonNull()) && json.get("Filters") instanceof JsonObject f) e = f.get(key);
        return e == null || e.isJsonNull() ? null : e;
    }

    boolean has(String key) { return get(key) != null; }

    int integer(String key) { return (int) Math.round(number(key)); }

    double number(String key) { return number(get(key), key); }

    static double number(JsonElement e, String key) {
        if (e == null || e.isJsonNull()) return 0;
        if (e.isJsonPrimitive()) {
            var p = e.getAsJsonPrimitive();
            if (p.isBoolean()) return p.getAsBoolean() ? 1 : 0;
            String s = p.getAsString().trim();
            if (s.isEmpty()) return 0;
            try { return Double.parseDouble(s); } catch (NumberFormatException ignored) { }
        }
        throw new Refusal(key + " must be a number, not " + e);
    }

    boolean bool(String key) { return bool(get(key)); }

    static boolean bool(JsonElement e) {
        if (e == null || !e.isJsonPrimitive()) return false;
        var p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isNumber()) return p.getAsDouble() != 0;
        return p.getAsString().trim().equalsIgnoreCase("true") || p.getAsString().trim().equals("1");
    }

    /** A string value; numbers come back without a trailing ".0". Absent gives null. */
    String str(String key) { return str(get(key)); }

    static String str(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            double d = e.getAsDouble();
            return d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf((long) d) : String.valueOf(d);
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Ids sent as a list [1, 2]; anything else gives none. */
    List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        if (get("Ids") instanceof JsonArray a) for (JsonElement x : a) ids.add((int) Math.round(number(x, "Ids")));
        return ids;
    }

    /** The search text: the first non-empty string of Names[] or Text (a list or a string). */
    String text() {
        for (String key : new String[] {"Names", "Text"}) {
            JsonElement e = get(key);
            if (e instanceof JsonArray a) {
                for (JsonElement x : a) if (str(x) != null && !str(x).isBlank()) return str(x).trim();
            } else if (str(e) != null && !str(e).isBlank()) return str(e).trim();
        }
        return "";
    }

    /** Objects of a list value, e.g. StockItemAttributes or Attributes; absent or not a list gives null. */
    List<JsonObject> objects(String key) {
        if (!(get(key) instanceof JsonArray a)) return null;
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement x : a) if (x.isJsonObject()) list.add(x.getAsJsonObject());
        return list;
    }

    /** The list of strings under key (the lookup Names). */
    List<String> strings(String key) {
        List<String> list = new ArrayList<>();
        if (get(key) instanceof JsonArray a) for (JsonElement x : a) if (str(x) != null) list.add(str(x));
        return list;
    }
}
