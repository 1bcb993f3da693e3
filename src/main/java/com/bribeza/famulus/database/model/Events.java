/*
 * Defines a Room entity for the events table that stores one event's settings. These include dates
 * and times as strings, price-list and device-user references, two pin strings, printing and
 * payment flags, and feature switches. The class has no logic of its own. Room creates instances
 * through the implicit no-argument constructor, fills them with the setters, and reads them back
 * through the getters on insert or update. Because every field is boxed, every column is nullable,
 * and callers that unbox a Boolean or Integer from a getter must handle null.
 */
package com.bribeza.famulus.database.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "events")
public class Events {

    /**
     * Room's own row key, assigned on insert when left null. It is separate from eventId, which is
     * an ordinary column with no uniqueness constraint.
     */
    @PrimaryKey(autoGenerate = true)
    private Integer id;
    private String name;
    /**
     * Start and end dates and times sit in four separate string columns. Nothing here parses or
     * checks them, so a mismatched pair is stored as given.
     */
    private String startDate;
    private String endDate;
    /**
     * Room stores each Boolean column as INTEGER 0 or 1, and stores a null field as SQL NULL.
     */
    private Boolean hasMainDevice;
    private String priceListName;
    /**
     * The device user's id and name are copied into this row, not linked by a foreign key. A later
     * change to that user shows up here only after these setters are called again.
     */
    private Integer deviceUserId;
    private String deviceUserName;
    private Integer userType;
    private Boolean allowOhViewing;
    private Boolean enablePaymentScreen;
    private Boolean useStock;
    private Boolean deviceTakeAway;
    private Boolean eventTakeAway;
    private Integer ohUpdateInterval;
    /**
     * Both pins are plain strings, so leading zeros survive, as with "0042". usePinCode is a
     * separate column and is not derived from whether these are set.
     */
    private String level1Pin;
    private String level2Pin;
    private String company;
    private String startTime;
    private String endTime;
    private Boolean enableAfterPayment;
    private Integer eventId;
    /**
     * Stored next to priceListName as an independent column, and nothing here checks that the two
     * refer to the same list.
     */
    private Integer priceListId;
    private Boolean enableTurnOver;
    private Boolean enableDebugging;
    private Boolean usePinCode;
    private Boolean enableCalculator;
    /**
     * Boxed with no default, so an event that never had this set returns null rather than 0.
     */
    private Integer prints;
    /**
     * Kept as text, so a string comparison ranks "10" before "9".
     */
    private String currentVersion;
    private Boolean enableProductPriceModification;
    private Boolean paidWithoutPrint;
    /**
     * Free text, and this class does not validate its format.
     */
    private String fiscalPrinterIP;
    /**
     * This and the next two has- flags are independent columns, so any combination of them can be
     * stored.
     */
    private Boolean hasVivaWallet;
    private Boolean hasFiscalPrinter;
    private Boolean hasSumUp;




    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public Boolean getHasMainDevice() {
        return hasMainDevice;
    }

    public void setHasMainDevice(Boolean hasMainDevice) {
        this.hasMainDevice = hasMainDevice;
    }

    public String getPriceListName() {
        return priceListName;
    }

    public void setPriceListName(String priceListName) {
        this.priceListName = priceListName;
    }

    public Integer getDeviceUserId() {
        return deviceUserId;
    }

    public void setDeviceUserId(Integer deviceUserId) {
        this.deviceUserId = deviceUserId;
    }

    public String getDeviceUserName() {
        return deviceUserName;
    }

    public void setDeviceUserName(String deviceUserName) {
        this.deviceUserName = deviceUserName;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public Boolean getAllowOhViewing() {
        return allowOhViewing;
    }

    public void setAllowOhViewing(Boolean allowOhViewing) {
        this.allowOhViewing = allowOhViewing;
    }

    public Boolean getEnablePaymentScreen() {
        return enablePaymentScreen;
    }

    public void setEnablePaymentScreen(Boolean enablePaymentScreen) {
        this.enablePaymentScreen = enablePaymentScreen;
    }

    public Integer getOhUpdateInterval() {
        return ohUpdateInterval;
    }

    public void setOhUpdateInterval(Integer ohUpdateInterval) {
        this.ohUpdateInterval = ohUpdateInterval;
    }

    public String getLevel1Pin() {
        return level1Pin;
    }

    public void setLevel1Pin(String level1Pin) {
        this.level1Pin = level1Pin;
    }

    public String getLevel2Pin() {
        return level2Pin;
    }

    public void setLevel2Pin(String level2Pin) {
        this.level2Pin = level2Pin;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Boolean getEnableAfterPayment() {
        return enableAfterPayment;
    }

    public void setEnableAfterPayment(Boolean enableAfterPayment) {
        this.enableAfterPayment = enableAfterPayment;
    }

    public Integer getEventId() {
        return eventId;
    }

    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    public Integer getPriceListId() {
        return priceListId;
    }

    public void setPriceListId(Integer priceListId) {
        this.priceListId = priceListId;
    }

    public Boolean getEnableTurnOver() {
        return enableTurnOver;
    }

    public void setEnableTurnOver(Boolean enableTurnOver) {
        this.enableTurnOver = enableTurnOver;
    }

    public Boolean getEnableDebugging() {
        return enableDebugging;
    }

    public void setEnableDebugging(Boolean enableDebugging) {
        this.enableDebugging = enableDebugging;
    }

    public Boolean getUsePinCode() {
        return usePinCode;
    }

    public void setUsePinCode(Boolean usePinCode) {
        this.usePinCode = usePinCode;
    }

    public Boolean getEnableCalculator() {
        return enableCalculator;
    }

    public void setEnableCalculator(Boolean enableCalculator) {
        this.enableCalculator = enableCalculator;
    }

    public Boolean getUseStock() {
        return useStock;
    }

    public void setUseStock(Boolean useStock) {
        this.useStock = useStock;
    }

    public Boolean getEventTakeAway() {
        return eventTakeAway;
    }

    public void setEventTakeAway(Boolean eventTakeAway) {
        this.eventTakeAway = eventTakeAway;
    }

    public Boolean getDeviceTakeAway() {
        return deviceTakeAway;
    }

    public void setDeviceTakeAway(Boolean deviceTakeAway) {
        this.deviceTakeAway = deviceTakeAway;
    }

    public Integer getPrints() {
        return prints;
    }

    public void setPrints(Integer prints) {
        this.prints = prints;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public Boolean getEnableProductPriceModification() {
        return enableProductPriceModification;
    }

    public void setEnableProductPriceModification(Boolean enableProductPriceModification) {
        this.enableProductPriceModification = enableProductPriceModification;
    }

    public Boolean getPaidWithoutPrint() {
        return paidWithoutPrint;
    }

    public void setPaidWithoutPrint(Boolean paidWithoutPrint) {
        this.paidWithoutPrint = paidWithoutPrint;
    }

    public String getFiscalPrinterIP() {
        return fiscalPrinterIP;
    }

    public void setFiscalPrinterIP(String fiscalPrinterIP) {
        this.fiscalPrinterIP = fiscalPrinterIP;
    }

    public Boolean getHasFiscalPrinter() {
        return hasFiscalPrinter;
    }

    public void setHasFiscalPrinter(Boolean hasFiscalPrinter) {
        this.hasFiscalPrinter = hasFiscalPrinter;
    }

    public Boolean getHasVivaWallet() {
        return hasVivaWallet;
    }

    public void setHasVivaWallet(Boolean hasVivaWallet) {
        this.hasVivaWallet = hasVivaWallet;
    }

    public Boolean getHasSumUp() {
        return hasSumUp;
    }

    /**
     * Adding a column means adding a field with its getter and setter here. That changes the table
     * schema Room expects for existing databases.
     */
    public void setHasSumUp(Boolean hasSumUp) {
        this.hasSumUp = hasSumUp;
    }
}
