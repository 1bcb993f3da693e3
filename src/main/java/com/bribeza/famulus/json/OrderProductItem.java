/*
 * Carries one order product line between screens as a Parcelable: its category, product, price and
 * quantity, plus a chosen quantity, a print sequence and its options. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, because a Parcel has no field names.
 * CREATOR is how Android rebuilds the object from that stream. The @Ignore marks tell Room to skip
 * selectedQuantity, optionsList and the Parcel constructor when it builds objects of this class
 * from query rows.
 */
package com.bribeza.famulus.json;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Ignore;

import com.bribeza.famulus.database.model.OrderOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * An unpaid product line offered for payment, with the quantity chosen to pay. Parcelable, as
 * the payment dialog gets the chosen lines in its arguments.
 */
public class OrderProductItem implements Parcelable {

    private Integer id;
    private Long orderId;
    private Integer categoryId;
    private String categoryName;
    private Integer productId;
    private String productName;
    private String extraInfo;
    private Double price;
    /**
     * Nothing in this class keeps selectedQuantity within 0..quantity, so whoever sets it must.
     */
    private Integer quantity;
    private int printSeq;
    @Ignore
    private int selectedQuantity;
    @Ignore
    private List<OrderOptions> optionsList = new ArrayList<>();

    public OrderProductItem() {
    }

    @Ignore
    protected OrderProductItem(Parcel in) {
        // readValue(null) restores the boxed values that writeValue wrote, including null, which
        // writeInt could not carry.
        id = (Integer) in.readValue(null);
        orderId = (Long) in.readValue(null);
        categoryId = (Integer) in.readValue(null);
        categoryName = in.readString();
        productId = (Integer) in.readValue(null);
        productName = in.readString();
        extraInfo = in.readString();
        price = (Double) in.readValue(null);
        quantity = (Integer) in.readValue(null);
        selectedQuantity = in.readInt();
        printSeq = in.readInt();
        // Appends into the list that the field initializer already made. Each element was written
        // with writeValue, so OrderOptions must be a type a Parcel can write, such as a
        // Parcelable.
        in.readList(optionsList, OrderOptions.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(orderId);
        dest.writeValue(categoryId);
        dest.writeString(categoryName);
        dest.writeValue(productId);
        dest.writeString(productName);
        dest.writeString(extraInfo);
        dest.writeValue(price);
        dest.writeValue(quantity);
        // Must stay in step with the constructor above: moving or adding a field on one side only
        // shifts every later read.
        dest.writeInt(selectedQuantity);
        dest.writeInt(printSeq);
        dest.writeList(optionsList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this exact public static final field named CREATOR to rebuild items, for
     * example from the payment dialog's arguments.
     */
    public static final Creator<OrderProductItem> CREATOR = new Creator<OrderProductItem>() {
        @Override
        public OrderProductItem createFromParcel(Parcel in) {
            return new OrderProductItem(in);
        }

        @Override
        public OrderProductItem[] newArray(int size) {
            return new OrderProductItem[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public int getSelectedQuantity() {
        return selectedQuantity;
    }

    public void setSelectedQuantity(int selectedQuantity) {
        this.selectedQuantity = selectedQuantity;
    }

    public void setPrintSeq(int printSeq) {
        this.printSeq = printSeq;
    }

    /**
     * Returns the list itself, so changes made through it alter this item.
     */
    public List<OrderOptions> getOptionsList() {
        return optionsList;
    }

    public void setOptionsList(List<OrderOptions> optionsList) {
        this.optionsList = optionsList;
    }
}
