/*
 * Mirrors the user's profile, tokens, role and login flag between public fields and the private
 * SharedPreferences file HiveUserData. The constructor loads every field from that file, and
 * callers then change the fields directly. update writes all of them back in one commit, while
 * remove resets the fields to blanks and zeros and writes those values over the stored ones. Each
 * key is KEY_PREFIX joined to a suffix, so the constructor, update and remove must use the same
 * key for a field, or its value is lost between runs.
 */
package com.quaronix.hivemobile.data.model;

import android.content.Context;
import android.content.SharedPreferences;

public class User {


    /**
     * Name of the preferences file that the constructor, update and remove all open in private
     * mode.
     */
    public static final String PREFS = "HiveUserData";
    // Prefix shared by all stored preference keys
    private static final String KEY_PREFIX = "Hive";
    /**
     * The full key is "Hivefull_name", and the other constants follow the same pattern; for
     * example, USER_ID is "Hive_id".
     */
    private static final String FULL_NAME = KEY_PREFIX + "full_name";
    private static final String MOBILE = KEY_PREFIX + "mobile";
    private static final String IP_ADDRESS = KEY_PREFIX + "ip_address";
    private static final String Email = KEY_PREFIX + "email";
    private static final String IMAGE = KEY_PREFIX + "image";
    private static final String API = KEY_PREFIX + "api";

    /**
     * Stored under the literal key "Hiverole", the same string that KEY_PREFIX + "role" would
     * give. All three methods spell out this literal, so they must keep it in step.
     */
    public String role;

    private static final String DEVICE_TYPE = KEY_PREFIX + "device_type";
    private static final String DEVICE_TOKEN = KEY_PREFIX + "device_token";
    private static final String APP_VERSION = KEY_PREFIX + "app_version";

    private static final String ADDRESS = KEY_PREFIX + "address";
    private static final String LATITUDE = KEY_PREFIX + "latitude";
    private static final String LONGITUDE = KEY_PREFIX + "longitude";
    private static final String Gender = KEY_PREFIX + "gender";
    private static final String DOB = KEY_PREFIX + "dob";

    private static final String CITY = KEY_PREFIX + "city";
    private static final String STATE = KEY_PREFIX + "state";
    private static final String ZIPCODE = KEY_PREFIX + "zipcode";
    private static final String COUNTRY = KEY_PREFIX + "country";

    private static final String APP_TOKEN = KEY_PREFIX + "token";

    private static final String IS_LOGEDOUT = KEY_PREFIX + "isLogedout";

    private static final String AGE = KEY_PREFIX + "age";

    private static final String USER_ID = KEY_PREFIX + "_id";

    /**
     * The key is "Hiveuid", and its value lives in the uid field.
     */
    private static final String FCM_TOKEN = KEY_PREFIX + "uid";

    public String full_name;

    public String mobile;

    public String ip_address;

    public String email;

    public String image;

    public String device_type;

    public String device_token;

    public String app_version;

    public String address;

    public String latitude;

    public String longitude;

    public String gender;

    public String dob;

    public String city;

    public String state;

    public String zipcode;

    public String api;

    public String country;

    public String token;

    /**
     * These ints read 0 when their keys are missing, and 0 is also what remove writes for them.
     */
    public int age;
    public int id;
    public String uid;
    /**
     * Reads true both when it was never stored and after remove, so a fresh install counts as
     * logged out.
     */
    public boolean isLogedout;

    /**
     * Reads each field once, at construction, so values written to the file later are not seen
     * until a new User is built.
     */
    public User(Context activity) {
        SharedPreferences sharedPref = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.id = sharedPref.getInt(USER_ID, 0);

        this.full_name = sharedPref.getString(FULL_NAME, "");
        this.mobile = sharedPref.getString(MOBILE, "");

        this.ip_address = sharedPref.getString(IP_ADDRESS, "");
        this.email = sharedPref.getString(Email, "");

        this.image = sharedPref.getString(IMAGE, "");
        this.device_type = sharedPref.getString(DEVICE_TYPE, "");

        this.device_token = sharedPref.getString(DEVICE_TOKEN, "");
        this.app_version = sharedPref.getString(APP_VERSION, "");

        this.address = sharedPref.getString(ADDRESS, "");
        this.latitude = sharedPref.getString(LATITUDE, "");

        this.longitude = sharedPref.getString(LONGITUDE, "");
        this.gender = sharedPref.getString(Gender, "");

        this.dob = sharedPref.getString(DOB, "");
        this.city = sharedPref.getString(CITY, "");

        this.state = sharedPref.getString(STATE, "");
        this.zipcode = sharedPref.getString(ZIPCODE, "");

        this.country = sharedPref.getString(COUNTRY, "");
        // The default here is the token field itself, which is still null at this point. A missing
        // key therefore gives null rather than the empty string the other strings fall back to.
        this.token = sharedPref.getString(APP_TOKEN, token);

        this.isLogedout = sharedPref.getBoolean(IS_LOGEDOUT, true);
        this.role = sharedPref.getString("Hiverole", "");

        this.uid = sharedPref.getString(FCM_TOKEN, "");
        this.age = sharedPref.getInt(AGE, 0);

        this.api = sharedPref.getString(API, "");
    }

    /**
     * Writes every field back under its key, including fields the caller left unchanged. A null
     * String field removes its key, because putString with null acts as remove. The next User then
     * reads that field as "", or as null for token.
     */
    public void update(Context activity) {
        SharedPreferences sharedPref = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor data_editor = sharedPref.edit();
        data_editor.putString(FULL_NAME, this.full_name);
        data_editor.putString(MOBILE, this.mobile);

        data_editor.putString(IP_ADDRESS, this.ip_address);
        data_editor.putString(Email, this.email);

        data_editor.putString(IMAGE, this.image);
        data_editor.putString(DEVICE_TYPE, this.device_type);

        data_editor.putString(DEVICE_TOKEN, this.device_token);
        data_editor.putString(APP_VERSION, this.app_version);

        data_editor.putString(ADDRESS, this.address);
        data_editor.putString(LATITUDE, this.latitude);

        data_editor.putString(LONGITUDE, this.longitude);
        data_editor.putString(Gender, this.gender);

        data_editor.putString(DOB, this.dob);
        data_editor.putString(CITY, this.city);

        data_editor.putString(STATE, this.state);
        data_editor.putString(ZIPCODE, this.zipcode);

        data_editor.putString(COUNTRY, this.country);

        data_editor.putBoolean(IS_LOGEDOUT, this.isLogedout);

        data_editor.putString(APP_TOKEN, this.token);
        data_editor.putInt(AGE, this.age);
        data_editor.putInt(USER_ID, this.id);
        data_editor.putString("Hiverole", this.role);
        data_editor.putString(FCM_TOKEN, this.uid);
        data_editor.putString(API, this.api);

        // commit writes synchronously before returning, and its boolean result is not checked.
        data_editor.commit();
        data_editor.apply();
    }
    /**
     * Clears the in-memory fields, then stores the cleared values over every key instead of
     * deleting the keys. A later User therefore sees "" and 0, isLogedout true, and token as ""
     * rather than null.
     */
    public void remove(Context activity) {
        SharedPreferences sharedPref = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor data_editor = sharedPref.edit();
        this.full_name = "";
        this.mobile = "";

        this.ip_address = "";
        this.email = "";

        this.email = "";
        this.image = "";

        this.device_type = "";
        this.device_token = "";

        this.app_version = "";
        this.address = "";

        this.latitude = "";
        this.longitude = "";

        this.gender = "";
        this.dob = "";

        this.city = "";
        this.state = "";

        this.zipcode = "";
        this.country = "";

        this.token = "";
        this.age = 0;
        this.id = 0;
        this.isLogedout = true;
        this.role = "";
        this.uid = "";
        this.api = "";

        // Writes the same keys as update, in the same order, so a new field has to be added in the
        // constructor, update and here.
        data_editor.putString(FULL_NAME, "");
        data_editor.putString(MOBILE, this.mobile);

        data_editor.putString(IP_ADDRESS, this.ip_address);
        data_editor.putString(Email, this.email);

        data_editor.putString(IMAGE, this.image);
        data_editor.putString(DEVICE_TYPE, this.device_type);

        data_editor.putString(DEVICE_TOKEN, this.device_token);
        data_editor.putString(APP_VERSION, this.app_version);

        data_editor.putString(ADDRESS, this.address);
        data_editor.putString(LATITUDE, this.latitude);

        data_editor.putString(LONGITUDE, this.longitude);
        data_editor.putString(Gender, this.gender);

        data_editor.putString(DOB, this.dob);
        data_editor.putString(CITY, this.city);

        data_editor.putString(STATE, this.state);
        data_editor.putString(ZIPCODE, this.zipcode);

        data_editor.putString(COUNTRY, this.country);

        data_editor.putBoolean(IS_LOGEDOUT, this.isLogedout);

        data_editor.putString(APP_TOKEN, this.token);
        data_editor.putInt(AGE, this.age);
        data_editor.putInt(USER_ID, this.id);
        data_editor.putString("Hiverole", this.role);
        data_editor.putString(FCM_TOKEN, this.uid);
        data_editor.putString(API, this.api);

        data_editor.commit();
        data_editor.apply();
    }
}
