// Stand-in for the app's web service, which can't be had here: the records it serves and what its calls do to them.
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import stub.Req.Refusal;

/**
 * In-memory tables loaded from data.json. Every top-level list there is a table; records are maps
 * keyed like the app's JSON (Id, Name, Code, BuildingId, ...), whole numbers held as Integer.
 *
 * Tables: users (UserName, Password, FirstName, LastName, EmailAddress, Roles, CompanyName),
 * buildings, floors (BuildingId, Svg), rooms, seats (RoomId), employees (Code, FirstName, LastName,
 * EmailAddress), assetGroups, roomGroups, roomCategories, roomTypes (RoomCategoryId),
 * categories (stock item categories), types (StockItemCategoryId, StockItemMethodId), methods,
 * attributes (StockItemTypeId, AttributeLookup = comma-separated choices),
 * stockItems (StockItemCategoryId, StockItemTypeId, CurrentCount, ReorderCount, IsActive),
 * assets (AssetCategoryId, AssetTypeId, GroupId, StockItemId, Tag, StatusId 1 available / 2 assigned,
 * AssignmentType "Employees" with EmployeeId or "Rooms" with BuildingId/FloorId/RoomId/SeatId,
 * Attributes [{AttributeId, Value}]).
 */
final class Store {
    static final String DEFAULT_DATA = "stubs/data.json";

    /** Editable fields per table: name:type (s string, i id/integer, d number, b boolean), ! required, =default. */
    private static final Map<String, String> FIELDS = Map.of(
            "rooms", "Code:s Name:s! Description:s BuildingId:i FloorId:i RoomCategoryId:i RoomTypeId:i GroupId:i"
                    + " Capacity:i SquareFoot:d HasProjector:b HasWhiteboard:b HasPolycom:b",
            "stockItems", "Code:s Name:s! Description:s StockItemCategoryId:i StockItemTypeId:i CurrentCount:i"
                    + " ReorderCount:i IsActive:b=true",
            "categories", "Code:s Name:s!",
            "types", "Code:s Name:s! StockItemCategoryId:i StockItemMethodId:i",
            "attributes", "Code:s Name:s! StockItemTypeId:i! AttributeLookup:s",
            "assets", "Name:s! Tag:s Description:s Notes:s AssetCategoryId:i AssetTypeId:i GroupId:i StockItemId:i"
                    + " StatusId:i=1 PurchaseDate:s");

    /** Id filters a search accepts: request key, or key=record field when a screen names it differently. */
    private static final Map<String, String> FILTERS = Map.of(
            "assets", "CategoryId=AssetCategoryId AssetCategoryId StockItemCategoryId=AssetCategoryId TypeId=AssetTypeId"
                    + " AssetTypeId StockItemTypeId=AssetTypeId BuildingId FloorId RoomId SeatId GroupId EmployeeId StockItemId",
            "rooms", "RoomCategoryId CategoryId=RoomCategoryId RoomTypeId TypeId=RoomTypeId BuildingId FloorId GroupId",
            "stockItems", "StockItemCategoryId CategoryId=StockItemCategoryId StockItemTypeId TypeId=StockItemTypeId",
            "types", "StockItemCategoryId CategoryId=StockItemCategoryId StockItemMethodId MethodId=StockItemMethodId",
            "attributes", "StockItemTypeId TypeId=StockItemTypeId",
            "categories", "");

    /** Lookup name (before any "?Mode=...") -> table and the field that gives ParentValue. */
    private static final Map<String, String> LOOKUPS = Map.ofEntries(
            Map.entry("Buildings", "buildings"), Map.entry("Floors", "floors:BuildingId"),
            Map.entry("Rooms", "rooms:FloorId"), Map.entry("Seats", "seats:RoomId"),
            Map.entry("RoomCategories", "roomCategories"), Map.entry("RoomTypes", "roomTypes:RoomCategoryId"),
            Map.entry("RoomGroups", "roomGroups"), Map.entry("AssetGroups", "assetGroups"),
            Map.entry("StockItemCategories", "categories"), Map.entry("StockItemTypes", "types:StockItemCategoryId"),
            Map.entry("StockItemMethods", "methods"), Map.entry("StockItemAttributes", "attributes:StockItemTypeId"),
            Map.entry("Employees", "employees"));

    private static final Map<String, String> LABELS = Map.ofEntries(
            Map.entry("users", "user"), Map.entry("buildings", "building"), Map.entry("floors", "floor"),
            Map.entry("rooms", "room"), Map.entry("seats", "seat"), Map.entry("employees", "employee"),
            Map.entry("assetGroups", "asset group"), Map.entry("roomGroups", "room group"),
            Map.entry("roomCategories", "room category"), Map.entry("roomTypes", "room type"),
            Map.entry("categories", "stock item category"), Map.entry("types", "stock item type"),
            Map.entry("methods", "issue method"), Map.entry("attributes", "attribute"),
            Map.entry("stockItems", "stock item"), Map.entry("assets", "asset"));

    final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    String currentVersion = "1.1";

    Store(Path file) {
        Map<String, Object> data;
        try {
            data = new Gson().fromJson(Files.readString(file, StandardCharsets.UTF_8),
                    new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read the service data " + file.toAbsolutePath(), e);
        }
        data.forEach((key, value) -> {
            if (value instanceof List<?> list) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Object row : list) rows.add(castMap(normalize(row)));
                tables.put(key, rows);
            } else if (key.equals("CurrentVersion")) currentVersion = String.valueOf(value);
        });
        for (String t : LABELS.keySet()) tables.computeIfAbsent(t, k -> new ArrayList<>());
    }

    /** Gson reads every number as Double; keep whole numbers as Integer so they print as 3, not 3.0. */
    private static Object normalize(Object o) {
        if (o instanceof Double d && d == Math.rint(d) && Math.abs(d) < Integer.MAX_VALUE) return d.intValue();
        if (o instanceof List<?> l) return l.stream().map(Store::normalize).collect(Collectors.toCollection(ArrayList::new));
        if (o instanceof Map<?, ?> m) {
            Map<String, Object> copy = new LinkedHashMap<>();
            m.forEach((k, v) -> copy.put(String.valueOf(k), normalize(v)));
            return copy;
        }
        return o;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object o) { return (Map<String, Object>) o; }

    // ---- records -----------------------------------------------------------------------------

    List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> t = tables.get(name);
        if (t == null) throw new IllegalArgumentException("No table " + name + "; tables: " + tables.keySet());
        return t;
    }

    Map<String, Object> find(String table, int id) {
        if (id <= 0) return null;
        for (Map<String, Object> r : table(table)) if (num(r, "Id") == id) return r;
        return null;
    }

    Map<String, Object> need(String table, int id) {
        Map<String, Object> r = find(table, id);
        if (r == null) throw new Refusal("No " + LABELS.getOrDefault(table, table) + " with Id " + id + ".");
        return r;
    }

    static int num(Map<String, Object> r, String key) {
        return r != null && r.get(key) instanceof Number n ? (int) Math.round(n.doubleValue()) : 0;
    }

    static String text(Map<String, Object> r, String key) {
        return r != null && r.get(key) != null ? String.valueOf(r.get(key)) : null;
    }

    private int nextId(String table) {
        return table(table).stream().mapToInt(r -> num(r, "Id")).max().orElse(0) + 1;
    }

    /** The table an id field points at. */
    static String target(String table, String field) {
        return switch (field) {
            case "BuildingId" -> "buildings";
            case "FloorId" -> "floors";
            case "RoomId" -> "rooms";
            case "SeatId" -> "seats";
            case "EmployeeId" -> "employees";
            case "RoomCategoryId" -> "roomCategories";
            case "RoomTypeId" -> "roomTypes";
            case "StockItemCategoryId", "AssetCategoryId" -> "categories";
            case "StockItemTypeId", "AssetTypeId" -> "types";
            case "StockItemMethodId" -> "methods";
            case "StockItemId" -> "stockItems";
            case "GroupId" -> table.equals("rooms") ? "roomGroups" : "assetGroups";
            default -> null;
        };
    }

    private record Field(String name, char type, boolean required, Object fallback) { }

    private static List<Field> fields(String table) {
        List<Field> list = new ArrayList<>();
        for (String spec : FIELDS.get(table).split(" ")) {
            String[] nd = spec.split("=", 2);
            String[] nt = nd[0].split(":");
            char type = nt[1].charAt(0);
            Object fallback = switch (type) {
                case 'i' -> nd.length > 1 ? Integer.parseInt(nd[1]) : 0;
                case 'd' -> 0.0;
                case 'b' -> nd.length > 1 && Boolean.parseBoolean(nd[1]);
                default -> "";
            };
            list.add(new Field(nt[0], type, nt[1].endsWith("!"), fallback));
        }
        return list;
    }

    private static Object coerce(Field f, JsonElement e) {
        return switch (f.type) {
            case 'i' -> (int) Math.round(Req.number(e, f.name));
            case 'd' -> Req.number(e, f.name);
            case 'b' -> Req.bool(e);
            default -> Objects.requireNonNullElse(Req.str(e), "").trim();
        };
    }

    /** A record's child id must sit under its parent id: {table, child id, child table, child's parent field, parent id}. */
    private static final String[][] NESTED = {
            {"rooms", "FloorId", "floors", "BuildingId", "BuildingId"},
            {"rooms", "RoomTypeId", "roomTypes", "RoomCategoryId", "RoomCategoryId"},
            {"stockItems", "StockItemTypeId", "types", "StockItemCategoryId", "StockItemCategoryId"},
            {"assets", "AssetTypeId", "types", "StockItemCategoryId", "AssetCategoryId"}};

    private void checkNesting(String table, Map<String, Object> rec) {
        for (String[] n : NESTED) {
            Map<String, Object> child = n[0].equals(table) ? find(n[2], num(rec, n[1])) : null;
            if (child != null && num(rec, n[4]) > 0 && num(child, n[3]) != num(rec, n[4]))
                throw new Refusal(n[1] + " " + num(rec, n[1]) + " (" + text(child, "Name") + ") is not in " + n[4] + " " + num(rec, n[4]) + ".");
        }
    }

    /** Required fields must be set and every id must name an existing record. */
    private void check(String table, Map<String, Object> values, List<Field> fields) {
        for (Field f : fields) {
            Object v = values.get(f.name);
            if (f.required && (v == null || v.toString().isBlank() || (v instanceof Integer i && i <= 0)))
                throw new Refusal(f.name + " is required.");
        }
        values.forEach((k, v) -> {
            String t = target(table, k);
            if (t != null && v instanceof Integer id && id != 0) need(t, id);
        });
    }

    Map<String, Object> add(String table, Req r) {
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("Id", nextId(table));
        List<Field> fields = fields(table);
        for (Field f : fields) rec.put(f.name, r.has(f.name) ? coerce(f, r.get(f.name)) : f.fallback);
        check(table, rec, fields);
        checkNesting(table, rec);
        table(table).add(rec);
        return rec;
    }

    Map<String, Object> update(String table, Req r) {
        Map<String, Object> rec = need(table, r.integer("Id"));
        Map<String, Object> changes = new LinkedHashMap<>();
        List<Field> sent = fields(table).stream().filter(f -> r.has(f.name)).toList();
        for (Field f : sent) changes.put(f.name, coerce(f, r.get(f.name)));
        check(table, changes, sent);
        Map<String, Object> merged = new LinkedHashMap<>(rec);
        merged.putAll(changes);
        checkNesting(table, merged);
        rec.putAll(changes);
        return rec;
    }

    void delete(String table, Req r) {
        List<Integer> ids = r.ids();
        if (ids.isEmpty()) throw new Refusal("Ids is required.");
        for (int id : ids) need(table, id);
        table(table).removeIf(rec -> ids.contains(num(rec, "Id")));
    }

    // ---- views: a record as the app's models read it ------------------------------------------

    /** The record plus, for each id field, the linked record's Name/Code (BuildingId -> BuildingName, BuildingCode). */
    Map<String, Object> view(String table, Map<String, Object> rec) {
        Map<String, Object> v = new LinkedHashMap<>(rec);
        v.remove("Password");
        for (String key : rec.keySet()) {
            String t = target(table, key);
            if (t == null) continue;
            String prefix = key.substring(0, key.length() - 2);
            Map<String, Object> linked = find(t, num(rec, key));
            String[] parts = t.equals("employees") ? new String[] {"Code", "FirstName", "LastName", "EmailAddress"} : new String[] {"Name", "Code"};
            for (String part : parts) v.put(prefix + part, text(linked, part));
        }
        switch (table) {
            case "rooms" -> {
                v.put("Seats", table("seats").stream().filter(s -> num(s, "RoomId") == num(rec, "Id")).toList());
                v.put("buildingName", v.get("BuildingName"));
                v.put("floorName", v.get("FloorName"));
                v.put("LocationId", num(rec, "BuildingId"));
                v.put("LocationName", v.get("FloorName") == null ? v.get("BuildingName") : v.get("BuildingName") + " / " + v.get("FloorName"));
            }
            case "stockItems" -> {
                Map<String, Object> type = find("types", num(rec, "StockItemTypeId"));
                v.put("StockItemMethodId", num(type, "StockItemMethodId"));
                v.put("StockItemMethodName", text(find("methods", num(type, "StockItemMethodId")), "Name"));
            }
            case "attributes" -> {
                Map<String, Object> type = find("types", num(rec, "StockItemTypeId"));
                v.put("StockItemCategoryId", num(type, "StockItemCategoryId"));
                v.put("StockItemCategoryName", text(find("categories", num(type, "StockItemCategoryId")), "Name"));
            }
            case "assets" -> assetView(rec, v);
            default -> { }
        }
        return v;
    }

    private void assetView(Map<String, Object> rec, Map<String, Object> v) {
        v.put("Category", num(rec, "AssetCategoryId"));
        v.put("Type", num(rec, "AssetTypeId"));
        v.put("StatusName", num(rec, "StatusId") == 2 ? "Assigned" : "Available");
        v.put("EmployeeId", num(rec, "EmployeeId"));
        v.put("BuildingId", num(rec, "BuildingId"));
        v.put("FloorId", num(rec, "FloorId"));
        v.put("RoomId", num(rec, "RoomId") > 0 ? num(rec, "RoomId") : null);
        v.put("SeatId", num(rec, "SeatId") > 0 ? num(rec, "SeatId") : null);
        v.putIfAbsent("AssignmentType", null);
        v.put("DecommissionDate", null);
        v.put("PurchaseDate", Objects.requireNonNullElse(text(rec, "PurchaseDate"), ""));
        v.put("FromStockItemEventId", num(rec, "StockItemId") > 0 ? num(rec, "Id") : 0);
        List<String> names = new ArrayList<>(), codes = new ArrayList<>();
        for (String p : new String[] {"Building", "Floor", "Room", "Seat"}) {
            if (v.get(p + "Name") != null) names.add((String) v.get(p + "Name"));
            if (v.get(p + "Code") != null) codes.add((String) v.get(p + "Code"));
        }
        v.put("LocationName", names.isEmpty() ? null : String.join(" / ", names));
        v.put("LocationCode", codes.isEmpty() ? null : String.join(" / ", codes));
        List<Map<String, Object>> attributes = new ArrayList<>();
        if (rec.get("Attributes") instanceof List<?> list) for (Object o : list) {
            Map<String, Object> a = castMap(o), def = find("attributes", num(a, "AttributeId"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("Id", num(a, "AttributeId"));
            out.put("AttributeId", num(a, "AttributeId"));
            out.put("Name", text(def, "Name"));
            out.put("AttributeLookup", Objects.requireNonNullElse(text(def, "AttributeLookup"), ""));
            out.put("Value", text(a, "Value"));
            attributes.add(out);
        }
        v.put("Attributes", attributes);
    }

    /** In search results an asset's Attributes is one object (data.model.Asset), not a list. */
    private Map<String, Object> searchView(String table, Map<String, Object> rec) {
        Map<String, Object> v = view(table, rec);
        if (table.equals("assets")) {
            List<?> list = (List<?>) v.get("Attributes");
            v.put("Attributes", list.isEmpty() ? null : list.get(0));
        }
        return v;
    }

    // ---- calls -------------------------------------------------------------------------------

    /** Search, Add, Get, Update and Delete for one table; assets have their own Add, Update, Assign. */
    Object crud(String table, String action, Req r) {
        return switch (action) {
            case "search" -> search(table, r);
            case "get" -> view(table, need(table, r.integer("Id")));
            case "add" -> view(table, table.equals("assets") ? addAsset(r) : add(table, r));
            case "update" -> table.equals("assets") ? updateAsset(r) : view(table, update(table, r));
            case "delete" -> { delete(table, r); yield null; }
            case "assign" -> {
                if (!table.equals("assets")) throw new Refusal("Only assets can be assigned.");
                yield view(table, assign(r));
            }
            default -> throw new Refusal("Unknown call " + action + ".");
        };
    }

    Map<String, Object> search(String table, Req r) {
        String text = r.text().toLowerCase();
        List<String> textFields = table.equals("assets") ? List.of("Name", "Tag") : List.of("Name", "Code");
        Map<String, String> filters = new LinkedHashMap<>();
        for (String f : FILTERS.get(table).split(" ")) if (!f.isEmpty()) filters.put(f.split("=")[0], f.substring(f.indexOf('=') + 1));
        String assignment = table.equals("assets") ? Objects.requireNonNullElse(r.str("AssignmentType"), "") : "";
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> rec : table(table)) {
            boolean ok = text.isEmpty() || textFields.stream().anyMatch(f -> text(rec, f) != null && text(rec, f).toLowerCase().contains(text));
            for (var f : filters.entrySet()) if (r.integer(f.getKey()) != 0 && num(rec, f.getValue()) != r.integer(f.getKey())) ok = false;
            if (!assignment.isEmpty() && !assignment.equalsIgnoreCase("Any") && !assignment.equalsIgnoreCase(text(rec, "AssignmentType"))) ok = false;
            if (ok) found.add(searchView(table, rec));
        }
        String sortBy = Objects.requireNonNullElse(r.str("SortBy"), "").trim();
        String key = found.isEmpty() ? "Id" : found.get(0).keySet().stream().filter(k -> k.equalsIgnoreCase(sortBy)).findFirst().orElse("Id");
        found.sort(Comparator.comparing((Map<String, Object> m) -> m.get(key), Store::compareValues).thenComparing(m -> num(m, "Id")));
        int skip = Math.max(0, r.integer("Skip")), limit = r.integer("Limit") > 0 ? r.integer("Limit") : 10;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("HasMore", found.size() > skip + limit);
        out.put("Total", found.size());
        out.put("Items", found.subList(Math.min(skip, found.size()), Math.min(skip + limit, found.size())));
        return out;
    }

    private static int compareValues(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : 1) : -1;
        if (a instanceof Number x && b instanceof Number y) return Double.compare(x.doubleValue(), y.doubleValue());
        return String.CASE_INSENSITIVE_ORDER.compare(a.toString(), b.toString());
    }

    /** Attribute values sent as [{Id or AttributeId, Value}] (AssetAttribute), kept as [{AttributeId, Value}]. */
    private List<Map<String, Object>> attributeValues(List<JsonObject> sent) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject o : sent) {
            int id = (int) Req.number(o.get("AttributeId"), "AttributeId");
            if (id <= 0) id = (int) Req.number(o.get("Id"), "Id");
            need("attributes", id);
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("AttributeId", id);
            a.put("Value", Objects.requireNonNullElse(Req.str(o.get("Value")), ""));
            list.add(a);
        }
        return list;
    }

    /** An asset typed in by name, or issued from a stock item (which takes one from its CurrentCount). */
    private Map<String, Object> addAsset(Req sent) {
        JsonObject j = sent.json.deepCopy();
        for (String[] alias : new String[][] {{"StockItemCategoryId", "AssetCategoryId"}, {"StockItemTypeId", "AssetTypeId"}})
            if (!j.has(alias[1]) && j.has(alias[0])) j.add(alias[1], j.get(alias[0]));
        Req r = new Req(j);
        Map<String, Object> stock = null;
        if (r.bool("FromInventory") || r.integer("StockItemId") > 0) {
            if (r.integer("StockItemId") <= 0) throw new Refusal("StockItemId is required for an asset from inventory.");
            stock = need("stockItems", r.integer("StockItemId"));
            if (num(stock, "CurrentCount") <= 0) throw new Refusal(text(stock, "Name") + " is out of stock.");
            if (Objects.requireNonNullElse(r.str("Name"), "").isBlank()) j.addProperty("Name", text(stock, "Name"));
            if (r.integer("AssetCategoryId") <= 0) j.addProperty("AssetCategoryId", num(stock, "StockItemCategoryId"));
            if (r.integer("AssetTypeId") <= 0) j.addProperty("AssetTypeId", num(stock, "StockItemTypeId"));
        }
        List<JsonObject> sentAttributes = r.objects("StockItemAttributes");
        List<Map<String, Object>> attributes = attributeValues(sentAttributes == null ? List.of() : sentAttributes);
        Map<String, Object> rec = add("assets", r);
        rec.put("Attributes", attributes);
        if (stock != null) stock.put("CurrentCount", num(stock, "CurrentCount") - 1);
        return rec;
    }

    /** Updates the sent fields and, when Attributes is sent, replaces the attribute values; answers like Search. */
    private Map<String, Object> updateAsset(Req r) {
        need("assets", r.integer("Id"));
        List<JsonObject> sent = r.objects("Attributes");
        List<Map<String, Object>> attributes = sent == null ? null : attributeValues(sent);
        Map<String, Object> rec = update("assets", r);
        if (attributes != null) rec.put("Attributes", attributes);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("HasMore", false);
        out.put("Items", List.of(searchView("assets", rec)));
        return out;
    }

    /** AssignmentType "Employees" (EmployeeId) or "Rooms" (BuildingId, FloorId, RoomId, SeatId, each inside the one before). */
    private Map<String, Object> assign(Req r) {
        Map<String, Object> asset = need("assets", r.integer("Id"));
        String type = Objects.requireNonNullElse(r.str("AssignmentType"), "");
        Map<String, Object> to = new LinkedHashMap<>();
        if (type.equalsIgnoreCase("Employees")) {
            if (r.integer("EmployeeId") <= 0) throw new Refusal("EmployeeId is required.");
            to.put("EmployeeId", num(need("employees", r.integer("EmployeeId")), "Id"));
        } else if (type.equalsIgnoreCase("Rooms") || type.equalsIgnoreCase("Seats")) {
            if (r.integer("BuildingId") <= 0) throw new Refusal("BuildingId is required.");
            String[][] chain = {{"BuildingId", "buildings", ""}, {"FloorId", "floors", "BuildingId"},
                                {"RoomId", "rooms", "FloorId"}, {"SeatId", "seats", "RoomId"}};
            for (String[] c : chain) {
                int id = r.integer(c[0]);
                if (id <= 0) break;
                Map<String, Object> place = need(c[1], id);
                if (!c[2].isEmpty() && num(place, c[2]) != (Integer) to.get(c[2]))
                    throw new Refusal(c[0] + " " + id + " (" + text(place, "Name") + ") is not in " + c[2] + " " + to.get(c[2]) + ".");
                to.put(c[0], id);
            }
        } else throw new Refusal("AssignmentType must be Employees or Rooms.");
        for (String k : new String[] {"EmployeeId", "BuildingId", "FloorId", "RoomId", "SeatId"}) asset.remove(k);
        asset.putAll(to);
        asset.put("AssignmentType", type.equalsIgnoreCase("Employees") ? "Employees" : "Rooms");
        asset.put("AssignedDate", Objects.requireNonNullElse(r.str("EventDate"), ""));
        asset.put("StatusId", 2);
        return asset;
    }

    /** Stock item counts: all, those at or under their reorder count but not empty, and the empty ones. */
    Map<String, Object> dashboard() {
        List<Map<String, Object>> items = table("stockItems");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("ItemCount", items.size());
        out.put("ItemRestockCount", items.stream().filter(i -> num(i, "CurrentCount") > 0 && num(i, "CurrentCount") <= num(i, "ReorderCount")).count());
        out.put("ItemNoStockCount", items.stream().filter(i -> num(i, "CurrentCount") <= 0).count());
        return out;
    }

    /** One list per requested name, in order: {Text, Value, ParentValue, Value2, ExtraData}. */
    Map<String, Object> lookups(Req r) {
        List<List<Map<String, Object>>> lists = new ArrayList<>();
        for (String name : r.strings("Names")) {
            String spec = LOOKUPS.get(name.split("\\?")[0].trim());
            List<Map<String, Object>> list = new ArrayList<>();
            if (spec != null) {
                String[] tp = spec.split(":");
                for (Map<String, Object> rec : table(tp[0])) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("Text", rec.containsKey("Name") ? text(rec, "Name") : text(rec, "FirstName") + " " + text(rec, "LastName"));
                    item.put("Value", num(rec, "Id"));
                    item.put("ParentValue", tp.length > 1 ? num(rec, tp[1]) : 0);
                    item.put("Value2", tp[0].equals("attributes") ? Objects.requireNonNullElse(text(rec, "AttributeLookup"), "") : null);
                    Map<String, Object> extra = new LinkedHashMap<>();
                    if (tp[0].equals("types")) extra.put("list", table("attributes").stream()
                            .filter(a -> num(a, "StockItemTypeId") == num(rec, "Id"))
                            .map(a -> {
                                Map<String, Object> e = new LinkedHashMap<>();
                                for (String k : new String[] {"Id", "Name", "AttributeLookup"}) e.put(k, a.get(k));
                                e.putIfAbsent("AttributeLookup", "");
                                return e;
                            }).toList());
                    item.put("ExtraData", extra);
                    list.add(item);
                }
            }
            lists.add(list);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("Items", lists);
        out.put("HasMore", false);
        return out;
    }

    /** Suggestions for Name/Type "Employees" or "InventoryStockItems" matching Text. */
    List<Map<String, Object>> autoComplete(Req r) {
        String kind = r.str("Type") != null ? r.str("Type") : Objects.requireNonNullElse(r.str("Name"), "");
        String text = Objects.requireNonNullElse(r.str("Text"), "").trim().toLowerCase();
        boolean employees = kind.equalsIgnoreCase("Employees");
        if (!employees && !kind.equalsIgnoreCase("InventoryStockItems"))
            throw new Refusal("Unknown auto-complete list " + kind + ".");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> rec : table(employees ? "employees" : "stockItems")) {
            String[] keys = employees ? new String[] {"FirstName", "LastName", "Code", "EmailAddress"} : new String[] {"Name", "Code"};
            boolean match = text.isEmpty();
            for (String k : keys) match |= text(rec, k) != null && text(rec, k).toLowerCase().contains(text);
            if (!match || (!employees && Boolean.FALSE.equals(rec.get("IsActive")))) continue;
            Map<String, Object> item = new LinkedHashMap<>(), extra = new LinkedHashMap<>();
            item.put("Text", employees ? text(rec, "FirstName") + " " + text(rec, "LastName") : text(rec, "Name"));
            item.put("Value", num(rec, "Id"));
            item.put("ParentValue", 0);
            if (!employees) {
                extra.put("CategoryId", num(rec, "StockItemCategoryId"));
                extra.put("CategoryName", text(find("categories", num(rec, "StockItemCategoryId")), "Name"));
                extra.put("TypeId", num(rec, "StockItemTypeId"));
                extra.put("TypeName", text(find("types", num(rec, "StockItemTypeId")), "Name"));
            }
            item.put("ExtraData", extra);
            out.add(item);
            if (out.size() >= 10) break;
        }
        return out;
    }

    /** The floor (FloorId) of a building (Id): a reference that /files/get/ serves as SVG. */
    Map<String, Object> floorPlan(Req r) {
        Map<String, Object> building = need("buildings", r.integer("Id")), floor = need("floors", r.integer("FloorId"));
        if (num(floor, "BuildingId") != num(building, "Id"))
            throw new Refusal("Floor " + text(floor, "Name") + " is not in " + text(building, "Name") + ".");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("Id", num(floor, "Id"));
        out.put("Name", text(floor, "Name"));
        out.put("SVGReference", "floor-" + num(floor, "Id") + ".svg");
        return out;
    }

    /** The SVG behind a floor reference, or null. */
    String svg(String ref) {
        if (!ref.matches("floor-\\d+\\.svg")) return null;
        return text(find("floors", Integer.parseInt(ref.replaceAll("\\D", ""))), "Svg");
    }

    /** True when the sent Version (1.0 or "1.0") is older than the current one. */
    boolean needUpdate(Req r) {
        String sent = Objects.requireNonNullElse(r.str("Version"), "0").trim();
        String[] a = sent.split("\\."), b = currentVersion.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parseOr0(a[i]) : 0, y = i < b.length ? parseOr0(b[i]) : 0;
            if (x != y) return x < y;
        }
        return false;
    }

    private static int parseOr0(String s) {
        try { return Integer.parseInt(s.replaceAll("\\D", "")); } catch (NumberFormatException e) { return 0; }
    }

    /** The user with this name (any case) and exactly this password, or null. */
    Map<String, Object> user(String name, String password) {
        for (Map<String, Object> u : table("users"))
            if (name != null && name.trim().equalsIgnoreCase(text(u, "UserName")) && Objects.equals(password, text(u, "Password"))) return u;
        return null;
    }

    /** The signed-in profile, keyed as api/log_in/ReturnValue declares. */
    Map<String, Object> profile(Map<String, Object> u) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("Id", num(u, "Id"));
        for (String k : new String[] {"FirstName", "LastName", "EmailAddress"}) p.put(k, text(u, k));
        p.put("PictureRef", null);
        p.put("CountryId", 1);
        p.put("PositionId", null);
        p.put("TimeZoneId", "UTC");
        p.put("TimeZoneName", "Coordinated Universal Time");
        p.put("DatabaseTimeZoneId", "UTC");
        p.put("DatabaseTimeZoneIdANA", "Etc/UTC");
        p.put("TimeZoneIdIANA", "Etc/UTC");
        p.put("CurrencyFormat", Map.of("Placement", 0, "Symbol", "$"));
        Map<String, Object> dates = new LinkedHashMap<>();
        for (String[] d : new String[][] {{"DateAndTime", "dd MMM yyyy HH:mm"}, {"DotNetDateAndTime", "dd MMM yyyy HH:mm"},
                {"DotNetMonthText", "MMM yyyy"}, {"DotNetOnlyDate", "dd MMM yyyy"}, {"DotNetOnlyTime", "HH:mm"},
                {"MonthText", "MMM yyyy"}, {"OnlyDate", "dd MMM yyyy"}, {"OnlyTime", "HH:mm"}}) dates.put(d[0], d[1]);
        p.put("DateFormat", dates);
        p.put("MeasurementSystemId", 1);
        p.put("Roles", Objects.requireNonNullElse(u.get("Roles"), List.of()));
        p.put("AuthorizationTypeId", 1);
        p.put("DeviceCode", null);
        p.put("AllowPasswordChange", true);
        p.put("DebugSessionRequests", false);
        for (String k : new String[] {"Modules", "ReportModules", "PermissionGroups", "Permissions", "PermissionNames"}) p.put(k, List.of());
        p.put("CompanyName", text(u, "CompanyName"));
        return p;
    }
}
