/*
 * Holds the user details a login reply carries under ReturnValue: identity, picture reference,
 * country, time zone ids, currency and date formats, roles, modules and permissions. Gson fills
 * the public fields by matching each JSON key to its @SerializedName. The getters and setters read
 * and write those same fields, so code can use either route. No field carries @Expose, so a Gson
 * instance set to exclude unannotated fields leaves every one at its default.
 */
package com.quaronix.hivemobile.api.log_in;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReturnValue {

    /**
     * Empty no-argument constructor that Gson can instantiate through. Any key missing from the
     * JSON leaves its field at the Java default, such as 0 for CountryId, false for
     * AllowPasswordChange and null for the lists.
     */
    public ReturnValue(){

    }
    @SerializedName("Id")
    public int id;
    @SerializedName("FirstName")
    public String firstName;
    @SerializedName("LastName")
    public String lastName;
    @SerializedName("EmailAddress")
    public String emailAddress;
    @SerializedName("PictureRef")
    public String pictureRef;
    @SerializedName("CountryId")
    public int countryId;
    /**
     * Typed Object, so Gson picks the runtime type from the JSON value. Null stays null, a number
     * becomes a Double, a string a String and an object a map. Callers must check the type before
     * casting, and the same holds for deviceCode.
     */
    @SerializedName("PositionId")
    public Object positionId;
    @SerializedName("TimeZoneId")
    public String timeZoneId;
    @SerializedName("TimeZoneName")
    public String timeZoneName;
    @SerializedName("DatabaseTimeZoneId")
    public String databaseTimeZoneId;
    @SerializedName("DatabaseTimeZoneIdANA")
    public String databaseTimeZoneIdANA;
    @SerializedName("TimeZoneIdIANA")
    public String timeZoneIdIANA;
    /**
     * Fully qualified, but it names the CurrencyFormat class in this same package, which the
     * getter and setter below use by simple name.
     */
    @SerializedName("CurrencyFormat")
    public com.quaronix.hivemobile.api.log_in.CurrencyFormat currencyFormat;
    @SerializedName("DateFormat")
    public com.quaronix.hivemobile.api.log_in.DateFormat dateFormat;
    @SerializedName("MeasurementSystemId")
    public int measurementSystemId;
    /**
     * Roles, Modules, ReportModules, PermissionGroups and Permissions arrive as JSON arrays of
     * integers. A missing or null key leaves the list null rather than empty.
     */
    @SerializedName("Roles")
    public List<Integer> roles;
    @SerializedName("AuthorizationTypeId")
    public int authorizationTypeId;
    @SerializedName("DeviceCode")
    public Object deviceCode;
    @SerializedName("AllowPasswordChange")
    public boolean allowPasswordChange;
    @SerializedName("DebugSessionRequests")
    public boolean debugSessionRequests;
    @SerializedName("Modules")
    public List<Integer> modules;
    @SerializedName("ReportModules")
    public List<Integer> reportModules;
    @SerializedName("PermissionGroups")
    public List<Integer> permissionGroups;
    @SerializedName("Permissions")
    public List<Integer> permissions;
    @SerializedName("PermissionNames")
    public List<String> permissionNames;
    @SerializedName("CompanyName")
    public String companyName;

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * what every later reader of this object sees.
     */
    public List<Integer> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<Integer> permissions) {
        this.permissions = permissions;
    }

    public List<Integer> getModules() {
        return modules;
    }

    public void setModules(List<Integer> modules) {
        this.modules = modules;
    }

    public List<Integer> getPermissionGroups() {
        return permissionGroups;
    }

    public void setPermissionGroups(List<Integer> permissionGroups) {
        this.permissionGroups = permissionGroups;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public List<Integer> getReportModules() {
        return reportModules;
    }

    public void setReportModules(List<Integer> reportModules) {
        this.reportModules = reportModules;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPictureRef() {
        return pictureRef;
    }

    public void setPictureRef(String pictureRef) {
        this.pictureRef = pictureRef;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public Object getPositionId() {
        return positionId;
    }

    public void setPositionId(Object positionId) {
        this.positionId = positionId;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public String getTimeZoneName() {
        return timeZoneName;
    }

    public void setTimeZoneName(String timeZoneName) {
        this.timeZoneName = timeZoneName;
    }

    public String getTimeZoneIdIANA() {
        return timeZoneIdIANA;
    }

    public void setTimeZoneIdIANA(String timeZoneIdIANA) {
        this.timeZoneIdIANA = timeZoneIdIANA;
    }

    public String getDatabaseTimeZoneId() {
        return databaseTimeZoneId;
    }

    public void setDatabaseTimeZoneId(String databaseTimeZoneId) {
        this.databaseTimeZoneId = databaseTimeZoneId;
    }

    /**
     * DatabaseTimeZoneIdANA is a separate key from TimeZoneIdIANA above, and each maps to its own
     * field.
     */
    public String getDatabaseTimeZoneIdANA() {
        return databaseTimeZoneIdANA;
    }

    public void setDatabaseTimeZoneIdANA(String databaseTimeZoneIdANA) {
        this.databaseTimeZoneIdANA = databaseTimeZoneIdANA;
    }

    /**
     * Returns the nested object Gson built from the CurrencyFormat key, or null if the reply had
     * none. getDateFormat behaves the same way.
     */
    public CurrencyFormat getCurrencyFormat() {
        return currencyFormat;
    }

    public void setCurrencyFormat(CurrencyFormat currencyFormat) {
        this.currencyFormat = currencyFormat;
    }

    public DateFormat getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(DateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    public int getMeasurementSystemId() {
        return measurementSystemId;
    }

    public void setMeasurementSystemId(int measurementSystemId) {
        this.measurementSystemId = measurementSystemId;
    }

    public int getAuthorizationTypeId() {
        return authorizationTypeId;
    }

    public void setAuthorizationTypeId(int authorizationTypeId) {
        this.authorizationTypeId = authorizationTypeId;
    }

    public Object getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(Object deviceCode) {
        this.deviceCode = deviceCode;
    }

    /**
     * Boolean fields are read with the is prefix. JSON false and an absent key both read as false.
     */
    public boolean isAllowPasswordChange() {
        return allowPasswordChange;
    }

    public void setAllowPasswordChange(boolean allowPasswordChange) {
        this.allowPasswordChange = allowPasswordChange;
    }

    public boolean isDebugSessionRequests() {
        return debugSessionRequests;
    }

    public void setDebugSessionRequests(boolean debugSessionRequests) {
        this.debugSessionRequests = debugSessionRequests;
    }

    public List<String> getPermissionNames() {
        return permissionNames;
    }

    public void setPermissionNames(List<String> permissionNames) {
        this.permissionNames = permissionNames;
    }

    public List<Integer> getRoles() {
        return roles;
    }

    /**
     * Renders the role ids with the list's own toString. For a Gson-built ArrayList holding 3 and
     * 7 this yields "[3, 7]", and an empty list gives "[]". A null roles field throws
     * NullPointerException.
     */
    public String getRolesToString() {
        return roles.toString();
    }

    public void setRoles(List<Integer> roles) {
        this.roles = roles;
    }


}
