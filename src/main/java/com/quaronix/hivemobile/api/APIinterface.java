/*
 * Declares the Retrofit service contract for the mobile app's back end. Every method sends an HTTP
 * POST whose form body carries one field named "request". Each one returns a Call whose reply is
 * turned into a response type by whatever converter the Retrofit instance was built with. All
 * methods except the two update-check methods also send a "token" header. Nothing goes over the
 * network until the caller runs the returned Call with execute() or enqueue(). The endpoints are
 * grouped by resource: security and settings, office assets, rooms, floors, inventory categories,
 * types, attributes and stock items, then lookups, autocomplete and update checks.
 */
package com.quaronix.hivemobile.api;

import com.quaronix.hivemobile.api.assets.add.AssetAdd;
import com.quaronix.hivemobile.api.assets.dashboard.AssetDashBoard;
import com.quaronix.hivemobile.api.assets.delete.AssetDelete;
import com.quaronix.hivemobile.api.assets.get.AssetGet;
import com.quaronix.hivemobile.api.assets.search.AssetSearch;
import com.quaronix.hivemobile.api.assets.update.AssetUpdate;
import com.quaronix.hivemobile.api.checkforupdate.CheckForUpdates;
import com.quaronix.hivemobile.api.getlookups.GetLookUps;
import com.quaronix.hivemobile.api.getsuggestions.GetSuggestions;
import com.quaronix.hivemobile.api.inventory.add.InventoryAdd;
import com.quaronix.hivemobile.api.inventory.add.InventoryAttributeAdd;
import com.quaronix.hivemobile.api.inventory.add.InventoryCategoryAdd;
import com.quaronix.hivemobile.api.inventory.add.InventoryTypeAdd;
import com.quaronix.hivemobile.api.inventory.delete.InventoryCategoryDelete;
import com.quaronix.hivemobile.api.inventory.delete.InventoryDelete;
import com.quaronix.hivemobile.api.inventory.delete.InventoryTypeDelete;
import com.quaronix.hivemobile.api.inventory.get.InventoryCategoryGet;
import com.quaronix.hivemobile.api.inventory.get.InventoryGet;
import com.quaronix.hivemobile.api.inventory.get.InventoryTypeGet;
import com.quaronix.hivemobile.api.inventory.search.InventoryAttributeSearch;
import com.quaronix.hivemobile.api.inventory.search.InventoryCategorySearch;
import com.quaronix.hivemobile.api.inventory.search.InventorySearch;
import com.quaronix.hivemobile.api.inventory.search.InventoryTypeSearch;
import com.quaronix.hivemobile.api.inventory.update.InventoryCategoryUpdate;
import com.quaronix.hivemobile.api.inventory.update.InventoryTypeUpdate;
import com.quaronix.hivemobile.api.inventory.update.InventoryUpdate;
import com.quaronix.hivemobile.api.log_in.Login;
import com.quaronix.hivemobile.api.maps.GetMaps;
import com.quaronix.hivemobile.api.rooms.RoomAdd;
import com.quaronix.hivemobile.api.rooms.RoomDelete;
import com.quaronix.hivemobile.api.rooms.RoomGet;
import com.quaronix.hivemobile.api.rooms.RoomSearch;
import com.quaronix.hivemobile.api.rooms.RoomUpdate;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit.create builds the implementation by reading these annotations at runtime, so each
 * method needs its HTTP verb, path and parameter annotations to stay consistent. A path that
 * starts with "/" resolves from the host root of the base URL, which drops any path segment the
 * base URL carries.
 */
public interface APIinterface {

    /**
     * With encoded = true, Retrofit puts the request value into the body without percent-encoding
     * it. The caller must pass a string that is already form-encoded, or characters such as & and
     * = in it will split or corrupt the body.
     */
    @POST("/Security/Login")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<Login> login(@Header("token") String token,@Field(value = "request",encoded = true) String request);

    /**
     * The settings reply is parsed into the same Login type as the login call, so both endpoints
     * share one client-side response shape.
     */
    @POST("/Settings/Get")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<Login> getSettings(@Header("token") String token,@Field(value = "request",encoded = true) String request);


    /**
     * The assignment reply is parsed into AssetAdd, the same type used by addOfficeAsset.
     */
    @POST("/OfficeAsset/Assign")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<AssetAdd> setAssetAssign(@Header("token") String token, @Field(value = "request",encoded = true) String request);

    /**
     * The dashboard is read from an Inventory path, but its reply is parsed into the asset
     * package's AssetDashBoard type.
     */
    @POST("/Inventory/GetDashboard")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<AssetDashBoard> getAssetDashboard(@Header("token") String token, @Field(value = "request",encoded = true) String request);

    /**
     * The OfficeAsset calls from here down choose the operation only by the last path segment.
     * Their arguments travel only inside the request field, so the token and the request string
     * are the whole client-side input.
     */
    @POST("/OfficeAsset/Search")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<AssetSearch> assetSearch(@Header("token") String token,@Field(value = "request",encoded = true) String request);

    @POST("/OfficeAsset/Add")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<AssetAdd> addOfficeAsset(@Header("token") String token,@Field(value = "request",encoded = true) String request);

    @POST("/OfficeAsset/Get")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<AssetGet> getOfficeAsset(@Header("token") String token,@Field(value = "request",encoded = true) String request);

    @POST("/OfficeAsset/Update")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<AssetUpdate> updateOfficeAsset(@Header("token") String token,@Field(value = "request",encoded = true) String request);

    @POST("/OfficeAsset/Delete")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<AssetDelete> deleteOfficeAsset(@Header("token") String token, @Field(value = "request",encoded = true) String request);

    /**
     * The room endpoints follow the same add, search, get, update and delete set as the asset
     * endpoints, and each reply is parsed into its own Room response type.
     */
    @POST("/OfficeRoom/Add")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<RoomAdd> addRoom(@Header("token") String token,@Field(value = "request",encoded = true) String request);

    @POST("/OfficeRoom/Search")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<RoomSearch> searchRoom(@Header("token") String token,@Field(value = "request",encoded = true) String request);

    @POST("  OfficeRoom/Get")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<RoomGet> getRoom(@Header("token") String token, @Field(value = "request",encoded = true) String request);

    @POST("/OfficeRoom/Update")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<RoomUpdate> updateRoom(@Header("token") String token, @Field(value = "request",encoded = true) String request);

    @POST("/OfficeRoom/Delete")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<RoomDelete> deleteRoom(@Header("token") String token, @Field(value = "request",encoded = true) String request);

    /**
     * Floor data is parsed into GetMaps. Like every method here, this returns a fresh Call that
     * can run only once, so a retry needs call.clone() rather than a second execute().
     */
    @POST("/OfficeFloor/Get")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<GetMaps> GetMap(@Header("token") String token, @Field(value = "request",encoded = true) String request);


    /**
     * Inventory categories get a full search, add, get, update and delete set. Each reply is
     * parsed into a category-specific type from the inventory packages.
     */
    @POST("/InventoryStockItemCategory/Search")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<InventoryCategorySearch> searchInventoryCategory(@Header("token") String token,@Field(value = "request",encoded = true) String request);

    @POST("/InventoryStockItemCategory/Add")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<InventoryCategoryAdd> addInventoryCategory(@Header("token") String token, @Field(value = "request",encoded = true) String request);

    @POST("/InventoryStockItemCategory/Get")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<InventoryCategoryGet> getInventoryCategory(@Header("token") String token, @Field(value = "request",encoded = true) String request);

    @POST("/InventoryStockItemCategory/Update")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<InventoryCategoryUpdate> updateInventoryCategory(@Header("token") String token, @Field(value = "request",encoded = true) String request);

    @POST("/InventoryStockItemCategory/Delete")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<InventoryCategoryDelete> deleteInventoryCategory(@Header("token") String token, @Field(value = "request",encoded = true) String request);

    /**
     * Inventory types use the same five operations under their own path prefix, with replies
     * parsed into the InventoryType response classes.
     */
    @POST("/InventoryStockItemType/Search")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<InventoryTypeSearch> searchInventoryType(@Header("token") String token,@Field(value = "request",encoded = true) String request);

    @POST("/InventoryStockItemType/Add")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<InventoryTypeAdd> addInventoryType(@Header("token") String token, @Field(value = "request",encoded = true) String request);

    @POST("/InventoryStockItemType/Get")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<InventoryTypeGet> getInventoryType(@Header("token") String token, @Field(value = "request",encoded = true) String request);

    @POST("/InventoryStockItemType/Update")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded

    Call<InventoryTypeUpdate> updateInventoryType(@Header("token") String token, @Field(value = "request",encoded = true) String request);
    @POST("/InventoryStockItemType/Delete")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<InventoryTypeDelete> deleteInventoryType(@Header("token") String token, @Field(value = "request",encoded = true) String request);

    /**
     * The attribute endpoints mirror the category and type sets under the
     * InventoryStockItemAttribute prefix.
     */
    @POST("/InventoryStockItemAttribute/Search")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<InventoryAttributeSearch> searchInventoryAttribute(@Header("token") String token,@Field(value = "request",encoded = true) String request);

    @POST("/InventoryStockItemAttribute/Add")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<InventoryAttributeAdd> addInventoryAttribute(@Header("token") String token, @Field(value = "request",encoded = true) String request);

    /**
     * The attribute get reply is parsed into InventoryTypeGet, so any field it needs must exist on
     * that class.
     */
    @POST("/InventoryStockItemAttribute/Get")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<InventoryTypeGet> getInventoryAttribute(@Header("token") String token, @Field(value = "request",encoded = true) String request);

    /**
     * The attribute update reply is parsed into InventoryTypeUpdate.
     */
    @POST("/InventoryStockItemAttribute/Update")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded

    Call<InventoryTypeUpdate> updateInventoryAttribute(@Header("token") String token, @Field(value = "request",encoded = true) String request);
    /**
     * The attribute delete reply is parsed into InventoryTypeDelete.
     */
    @POST("/InventoryStockItemAttribute/Delete")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<InventoryTypeDelete> deleteInventoryAttribute(@Header("token") String token, @Field(value = "request",encoded = true) String request);

    /**
     * Stock items are the last inventory group, again with search, add, get, update and delete,
     * each parsed into its own Inventory response type.
     */
    @POST("/InventoryStockItem/Search")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<InventorySearch> searchInventory(@Header("token") String token,@Field(value = "request",encoded = true) String request);

    @POST("/InventoryStockItem/Add")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<InventoryAdd> addInventory(@Header("token") String token, @Field(value = "request",encoded = true) String request);

    @POST("/InventoryStockItem/Get")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<InventoryGet> getInventory(@Header("token") String token, @Field(value = "request",encoded = true) String request);

    @POST("/InventoryStockItem/Update")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded

    Call<InventoryUpdate> updateInventory(@Header("token") String token, @Field(value = "request",encoded = true) String request);
    @POST("/InventoryStockItem/Delete")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<InventoryDelete> deleteInventory(@Header("token") String token, @Field(value = "request",encoded = true) String request);


    /**
     * Lookup data comes from the GetMobile endpoint and is parsed into GetLookUps. As elsewhere,
     * the request string must already be form-encoded.
     */
    @POST("/Lookups/GetMobile")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<GetLookUps> getLookups(@Header("token") String token, @Field(value = "request",encoded = true) String request);

    /**
     * Autocomplete suggestions are parsed into GetSuggestions. Whatever the caller types must be
     * encoded before it is placed in the request field.
     */
    @POST("/AutoComplete/Get")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<GetSuggestions> getSuggestions(@Header("token") String token, @Field(value = "request",encoded = true) String request);


    /**
     * No token header is declared here, so this call needs no token from a login. Its only input
     * is the pre-encoded request string.
     */
    @POST("/Settings/CheckUpdate")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<CheckForUpdates> getFile(@Field(value = "request",encoded = true) String request);


    /**
     * It uses the same path, body field and reply type as getFile and also sends no token header;
     * the two differ only in the method name.
     */
    @POST("/Settings/CheckUpdate")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @FormUrlEncoded
    Call<CheckForUpdates> checkUpdate(@Field(value = "request",encoded = true) String request);

}
