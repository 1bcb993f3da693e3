/*
 * Builds printer-ready receipt text as one string of segments, each ended by a pipe, where short
 * numeric tokens such as "10|" or "22|" are interleaved with text and line breaks. A single shared
 * StringBuilder is emptied at the start of each public make method and then filled in a fixed
 * order: header with date, event name and user, a title, product lines rendered from fixed-width
 * templates, a dashed total, and a footer. Callers first load state through the setters, such as
 * date, table, order id, sold-product maps, unpaid orders, device user and history type. They then
 * call the matching make method, which reads that state plus the database through App. Because the
 * builder is reused, each result must be taken before the next make call.
 */
package com.bribeza.famulus.printer;

import android.content.Context;

import com.bribeza.famulus.R;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.database.model.CashRegisterCounter;
import com.bribeza.famulus.database.model.Categories;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.Options;
import com.bribeza.famulus.database.model.OrderOptions;
import com.bribeza.famulus.database.model.Orders;
import com.bribeza.famulus.database.model.Printers;
import com.bribeza.famulus.database.model.Products;
import com.bribeza.famulus.enumeration.HistoryType;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.json.PaymentOptions;
import com.bribeza.famulus.json.PaymentReceipt;
import com.bribeza.famulus.json.PaymentReceiptProducts;
import com.bribeza.famulus.json.PrintCategory;
import com.bribeza.famulus.json.SoldOption;
import com.bribeza.famulus.json.SoldProduct;
import com.bribeza.famulus.json.UnPaidOrder;
import com.bribeza.famulus.utilities.DateTime;
import com.bribeza.famulus.utilities.Localization;
import com.bribeza.famulus.utilities.Shared;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Column widths are instance fields, so a width change made by one make method stays in effect for
 * later calls on the same object.
 */
public class PrintOrder {
	/**
	 * Passed to every String.format("%.2f") call, so the decimal separator of all prices follows
	 * the app's locale.
	 */
	private Locale locale = null;
	/**
	 * Shared output buffer; each public make method clears it first, so the string returned by an
	 * earlier call is the only copy of that earlier receipt.
	 */
	private StringBuilder receipt = new StringBuilder();
	/**
	 * Substituted for the [no] placeholder in the table heading of makeReceipt when the event user
	 * is not a cashier.
	 */
	private String table = "";
	private List<PrintCategory> listCategory = new ArrayList<PrintCategory>();
    private Context mContext = null;
    /**
     * In cashier mode makeReceipt passes this id to the cash register counter DAO to get the
     * number printed in the heading.
     */
    private long orderId = 0;
    private int printType = 0;
    /**
     * -1 makes makeOrderHistoryList print the plain order-history title; any other value is
     * compared with HistoryType.Single.ordinal() to pick the single-order or multiple-order title.
     */
    private int historyType = -1;
    private String tableId = "";
    /**
     * Must be in the format of DateTime.sdfUTCDateTime, because makeReceipt and
     * makeProductPerTicketReceipt parse it and rethrow any ParseException.
     */
    private String date = "";
    private int count = 0;
    /**
     * Right-aligns quantities: with width 4, quantity 12 becomes "  12". A product line is
     * quantity 4 + " x " 3 + name 31 + space 1 + price 8 = 47 characters.
     */
    private int quantityCharSize = 4;
    private int productNameSize2 = 17;
    private int productNameSize = 31;
    private int productPriceSize = 8;
    /**
     * Price width for per-ticket lines, where the quantity field is only one character wide: 1 + 3
     * + 31 + 1 + 11 keeps the line at 47 characters.
     */
    private int productPerTicketPriceSize = 11;
    /**
     * Width the history totals are right-aligned in: an 8-character amount text gets 4 leading
     * spaces.
     */
    private int productTotalCharSize = 12;
    /**
     * Width the "total" label is padded to in history sections before the amount column starts.
     */
    private int historyTotalSpace = 12;
    /**
     * setOrderIdList appends to this list rather than replacing it; a single-order history print
     * reads only its first element.
     */
    private List<Long> orderIdList = new ArrayList<Long>();
    /**
     * Placeholders are filled with String.replace, so a product name that itself contains
     * "[price]" would also be replaced in the [price] step that follows.
     */
    private String productTemplate = "[quantity] x [name] [price]";
    /**
     * [1] becomes an indent instead of a quantity, so option lines sit under the product name.
     */
    private String optionTemplate = "[1] [name] [price]";
    private Events event;
    /**
     * Substituted into the [1] placeholder of the first-order footer line; that footer block is
     * printed only when this is non-null and non-empty.
     */
    private String firstOrder = "";
    private String lastOrder = "";
    /**
     * Empty value makes the history header show the main device with all devices and switches to
     * the wider 5/29/9 column set.
     */
    private String deviceUser = "";
    private List<String> categories = new ArrayList<String>();
    /**
     * Keyed by category name; the categories list fixes print order, and names in the list without
     * an entry here are skipped.
     */
    private Map<String, List<SoldProduct>> categoryProducts = new HashMap<String, List<SoldProduct>>();
    private List<SoldOption> options = new ArrayList<SoldOption>();
    private List<String> cancelledCategories = new ArrayList<String>();
    private Map<String, List<SoldProduct>> cancelledCategoryProducts = new HashMap<String, List<SoldProduct>>();
    private List<SoldOption> cancelledOptions = new ArrayList<SoldOption>();
    /**
     * Rows are grouped by consecutive order id: makeUnpaidReceipts starts a new receipt each time
     * the id differs from the previous row.
     */
    private List<UnPaidOrder> unPaidOrders = new ArrayList<UnPaidOrder>();
    /**
     * Left null until setPaymentReceipts is called, unlike the other collections, which start
     * empty.
     */
    private List<PaymentReceipt> paymentReceipts;
    private List<String> unPaidCategories = new ArrayList<String>();
    private Map<String, List<SoldProduct>> unPaidCategoryProducts = new HashMap<String, List<SoldProduct>>();
    private List<String> onlineCategories = new ArrayList<String>();
    private Map<String, List<SoldProduct>> onlineCategoryProducts = new HashMap<String, List<SoldProduct>>();
    private List<SoldOption> onlineOptions = new ArrayList<SoldOption>();
	/**
	 * The locale and the event row are read once here, so later changes to the stored event are
	 * not seen by this instance.
	 */
	public PrintOrder(Context context) {
        mContext = context;
        locale = Localization.getLocale(context);
        event = App.get().getDatabaseManager().getEventsDao().get();
	}

    public List<PrintCategory> getListCategory() {
        return listCategory;
    }

    /**
     * Replaces the list reference; the caller's list is used directly and later add calls append
     * to it.
     */
    public void setListCategory(List<PrintCategory> listCategory) {
        this.listCategory = listCategory;
    }

    public void add(PrintCategory printCategory){
        listCategory.add(printCategory);
    }

	/**
	 * Builds the test page into the shared buffer and returns its text.
	 */
	public String getTestPrint(Printers printer){
		makeTestPrint(printer);
		return receipt.toString();
	}

	/**
	 * Returns the same list object as getListCategory.
	 */
	public List<PrintCategory> getPrintCategories(){
		return listCategory;
	}

	/**
	 * Renders one category ticket from a PrintCategory: optional copy banner, header, table or
	 * cashier bon heading, category name, one line per product with its description and options,
	 * and a total summed from product and option prices times quantity. Returns an empty string
	 * when the category has no products.
	 */
	public String makeReceipt(PrintCategory printCategory) throws ParseException {
		// clear any previous receipt
		if (receipt.length() > 0) {
			receipt.delete(0, receipt.length());
		}

		// if copy order
		if(printCategory.isCopyOrder()){
			receipt.append("10|");
			receipt.append("21|");
			receipt.append(mContext.getString(R.string.client_copy));
			receipt.append("\n\n|");
		}

		// header
		receipt.append("22|");
		double categoryTotal = 0;
		String categoryTotalStr = "";
		String orderTable = mContext.getString(R.string.order_table);
		String mTable = "";
        // Cashier devices have no table, so the heading shows the cashier label and the stored bon
        // counter for orderId. Waiter devices get the order_table string with [no] replaced by the
        // table and every colon removed.
        if(event.getUserType()== UserType.CASHIER.ordinal()){
            int cashierCounter = App.get().getDatabaseManager().getCashRegisterCounterDao().get(orderId);
            mTable = mContext.getString(R.string.cashier)+" Bon "+cashierCounter;
        }else{
            mTable = orderTable.replace("[no]", table).replace(":", "");
        }
		String waiterName = event.getDeviceUserName();
		
		// for duplicate
		receipt.append("10|");
		if(printCategory.getDuplicated()){
			receipt.append("21|");
			receipt.append(mContext.getString(R.string.duplicate_category));
			receipt.append("\n\n|");
		}
		
		// header
		receipt.append("22|");
		// Reformats the stored UTC date string into the receipt date format; a malformed date
		// aborts the whole receipt with ParseException.
		receipt.append(DateTime.sdfReceiptDateTime.format(DateTime.sdfUTCDateTime.parse(getDate())));
		receipt.append("\n|");
		receipt.append(event.getName());
		receipt.append("\n|");
        if(event.getUserType() == UserType.WAITER.ordinal()) receipt.append(mContext.getString(R.string.waiter));
        else receipt.append(mContext.getString(R.string.cashier_register));
        receipt.append(": ");
		receipt.append(waiterName);
		receipt.append("\n\n|");
		
		// table number
		receipt.append("11|");
		receipt.append("21|");
		receipt.append(mTable);
		receipt.append("\n\n|");

		// category name
		receipt.append("31|");
		receipt.append("21|");
		receipt.append(printCategory.getName());
		receipt.append("\n\n|");

		// Loop foods of category
		for(PrintProduct product:printCategory.getProducts()){

			// product name
			receipt.append("31|");
			receipt.append("22|");
			// Replace [quantity] in template
			String productName = product.getName()+" "+product.getExtraInfo();
			// Pads the quantity on the left to quantityCharSize: with width 4, quantity 3 becomes
			// "   3".
			String defaultReceipt = productTemplate.replace("[quantity]", Shared.repeat(" ", quantityCharSize - String.valueOf(product.getQuantity()).length()) + String.valueOf(product.getQuantity()));
			// truncate names longer than productNameSize
			if(productName.length() > productNameSize){
				productName = productName.substring(0, productNameSize - 2) + ".";
			}
			// Replace [name] in template
			defaultReceipt = defaultReceipt.replace("[name]", productName + Shared.repeat(" ", productNameSize - productName.length()));
			// Replace [price] in template
			String pricePerProduct = String.format(locale, "%.2f", product.getQuantity() * product.getPrice());
			defaultReceipt = defaultReceipt.replace("[price]", Shared.repeat(" ", productPriceSize - pricePerProduct.length()) + pricePerProduct);
			
			// add it to category total
			categoryTotal += product.getQuantity() * product.getPrice();
			
			// add product to receipt
			receipt.append(defaultReceipt);
			receipt.append("\n|");
			boolean newLine = false;
			// if has description
			if(product.getDescription().trim().length() > 0){
				receipt.append("22|");
				receipt.append("30|");
				receipt.append(Shared.repeat(" ", quantityCharSize + 3));
				String description = product.getDescription().trim();
				if(description.length() > productNameSize){
					description = description.substring(0, productNameSize - 4) + "...";
				}
				receipt.append(description);
				receipt.append("\n|");
				newLine = true;
			}
			
			// if has option
			if(product.getOptions().size() > 0){
				receipt.append("22|");
				receipt.append("30|");
				for (PrintOption option : product.getOptions()) {
					defaultReceipt = optionTemplate;
					
					String optionName = option.getName()+" "+option.getExtraInfo();
					
					// Replace [1] in template
					defaultReceipt = defaultReceipt.replace("[1]", Shared.repeat(" ", quantityCharSize - 1 + 3));
					if(defaultReceipt.length() > productNameSize){
						defaultReceipt = defaultReceipt.substring(0, productNameSize - 4) + "...";
					}
					// Replace [name] in template
					defaultReceipt = defaultReceipt.replace("[name]", optionName + Shared.repeat(" ", productNameSize - optionName.length()));
					// Replace [price] in template
					pricePerProduct = String.format(locale, "%.2f", product.getQuantity() * option.getPrice());
					defaultReceipt = defaultReceipt.replace("[price]", Shared.repeat(" ", productPriceSize - pricePerProduct.length()) + pricePerProduct);
					
					// add it to category total
					categoryTotal += product.getQuantity() * option.getPrice();
					
					// add product to receipt
					receipt.append(defaultReceipt);
					receipt.append("\n|");
				}
				newLine = true;
			}
			
			// Adds an empty segment after a product that printed a description or options,
			// separating it from the next product.
			if(newLine){
				receipt.append("|");
            }
		}

		receipt.append("\n\n|");
		// total
		receipt.append("12|");
		// The dashed rule is three characters longer than the total text: a 13-character total
		// text gets 16 dashes.
		categoryTotalStr = mContext.getString(R.string.total)+": "+String.format(locale, "%.2f", categoryTotal) + "€";
		receipt.append(Shared.repeat("-", categoryTotalStr.length() + 3));
		receipt.append("\n|");
		// category total
		receipt.append("30|");
		receipt.append(categoryTotalStr);
		receipt.append("\n\n|");

		receipt.append("10|");
		receipt.append("31|");
		// Receipt footer
		receipt.append(mContext.getString(R.string.receipt_footer));
		receipt.append("\n|");
		receipt.append(mContext.getString(R.string.receipt_footer2));
		receipt.append("\n|");

		receipt.append("41|");
		receipt.append("42|");

		// if nothing to print then make receipt size zero
		// receipt size may be more than zero because of printer name and others
		if(printCategory.getProducts().size() == 0){
			receipt.setLength(0);
		}

		return receipt.toString();
	}
	 
	/**
	 * Builds a payment receipt for one PaymentReceipt, using its table and product list instead of
	 * the date and table fields. The layout and total rules match makeReceipt, but the header
	 * shows the current time and the cashier heading has no bon counter.
	 */
	public String makePaymentReceipt(PaymentReceipt paymentReceipt) throws ParseException {
		// clear any previous receipt
		if (receipt.length() > 0) {
			receipt.delete(0, receipt.length());
		}

		double categoryTotal = 0;
		String categoryTotalStr = "";
		String orderTable = mContext.getString(R.string.order_table);
		String mTable = "";
        if(event.getUserType()== UserType.CASHIER.ordinal()){
            mTable = mContext.getString(R.string.cashier);
        }else{
            mTable = orderTable.replace("[no]", paymentReceipt.getTable()).replace(":", "");
        }
		String waiterName = event.getDeviceUserName();
		
		// header
		receipt.append("10|");
		// Uses the current device time, not the stored date field.
		receipt.append(DateTime.sdfReceiptDateTime.format(new Date()));
		receipt.append("\n|");
		receipt.append(event.getName());
		receipt.append("\n|");
        if(event.getUserType() == UserType.WAITER.ordinal()) receipt.append(mContext.getString(R.string.waiter));
        else receipt.append(mContext.getString(R.string.cashier_register));
        receipt.append(": ");
		receipt.append(waiterName);
		receipt.append("\n\n|");
		
		// table number
		receipt.append("11|");
		receipt.append("21|");
		// The heading joins the table or cashier label with the payment title.
		receipt.append(mTable+" "+mContext.getString(R.string.payment_title));
		receipt.append("\n\n|");

		// Loop foods of category
		for(PaymentReceiptProducts product:paymentReceipt.getProducts()){

			// product name
			receipt.append("31|");
			receipt.append("22|");
			// Replace [quantity] in template
			String productName = product.getProductName()+" "+product.getExtraInfo();
			String defaultReceipt = productTemplate.replace("[quantity]", Shared.repeat(" ", quantityCharSize - String.valueOf(product.getQuantity()).length()) + String.valueOf(product.getQuantity()));
			// truncate names longer than productNameSize
			if(productName.length() > productNameSize){
				productName = productName.substring(0, productNameSize - 2) + ".";
			}
			// Replace [name] in template
			defaultReceipt = defaultReceipt.replace("[name]", productName + Shared.repeat(" ", productNameSize - productName.length()));
			// Replace [price] in template
			String pricePerProduct = String.format(locale, "%.2f", product.getQuantity() * product.getPrice());
			defaultReceipt = defaultReceipt.replace("[price]", Shared.repeat(" ", productPriceSize - pricePerProduct.length()) + pricePerProduct);
			
			// add it to category total
			categoryTotal += product.getQuantity() * product.getPrice();
			
			// add product to receipt
			receipt.append(defaultReceipt);
			receipt.append("\n|");
			boolean newLine = false;
			// if has description
			if(product.getDescription() != null && product.getDescription().trim().length() > 0){
				receipt.append("22|");
				receipt.append("30|");
				receipt.append(Shared.repeat(" ", quantityCharSize + 3));
				String description = product.getDescription().trim();
				if(description.length() > productNameSize){
					description = description.substring(0, productNameSize - 4) + "...";
				}
				receipt.append(description);
				receipt.append("\n|");
				newLine = true;
			}
			
			// if has option
			if(product.getOptions().size() > 0){
				receipt.append("22|");
				receipt.append("30|");
				for (PaymentOptions option : product.getOptions()) {
					defaultReceipt = optionTemplate;
					
					String optionName = option.getName()+" "+option.getExtraInfo();
					
					// Replace [1] in template
					defaultReceipt = defaultReceipt.replace("[1]", Shared.repeat(" ", quantityCharSize - 1 + 3));
					if(defaultReceipt.length() > productNameSize){
						defaultReceipt = defaultReceipt.substring(0, productNameSize - 4) + "...";
					}
					// Replace [name] in template
					defaultReceipt = defaultReceipt.replace("[name]", optionName + Shared.repeat(" ", productNameSize - optionName.length()));
					// Replace [price] in template
					pricePerProduct = String.format(locale, "%.2f", product.getQuantity() * option.getPrice());
					defaultReceipt = defaultReceipt.replace("[price]", Shared.repeat(" ", productPriceSize - pricePerProduct.length()) + pricePerProduct);
					
					// add it to category total
					categoryTotal += product.getQuantity() * option.getPrice();
					
					// add product to receipt
					receipt.append(defaultReceipt);
					receipt.append("\n|");
				}
				newLine = true;
			}
			
			if(newLine){
				receipt.append("|");
		    }
		}
		receipt.append("\n\n|");
		// total
		receipt.append("12|");
		categoryTotalStr = mContext.getString(R.string.total)+": "+String.format(locale, "%.2f", categoryTotal) + "€";
		receipt.append(Shared.repeat("-", categoryTotalStr.length() + 3));
		receipt.append("\n|");
		// category total
		receipt.append("30|");
		receipt.append(categoryTotalStr);
		receipt.append("\n\n|");

		receipt.append("10|");
		receipt.append("31|");
		// Receipt footer
		receipt.append(mContext.getString(R.string.receipt_footer));
		receipt.append("\n|");
		receipt.append(mContext.getString(R.string.receipt_footer2));
		receipt.append("\n|");

		receipt.append("41|");
		receipt.append("42|");

		return receipt.toString();
	}
	
	/**
	 * Prints a single-product coupon with its own running number, always for quantity 1. The
	 * category name heads the ticket, and a total block appears only when the product has options.
	 */
	public String makeProductPerTicketReceipt(String categoryName, PrintProduct printProduct, boolean duplicated) throws ParseException {
		// clear any previous receipt
		if (receipt.length() > 0) {
			receipt.delete(0, receipt.length());
		}

		double categoryTotal = 0;
		// header
		String waiterName = event.getDeviceUserName();

        receipt.append("22|");
		
		receipt.append("31|");
		
		receipt.append("10|");

		// current coupon number; the stored counter is advanced for the next ticket
		CashRegisterCounter cashRegisterCounter = App.get().getDatabaseManager().getCashRegisterCounterDao().get();
		int counter = 1;
		boolean doInsert = false;
		if(cashRegisterCounter == null){
			cashRegisterCounter = new CashRegisterCounter();
			cashRegisterCounter.setCounter(2);
			doInsert = true;
		}else {
			counter = cashRegisterCounter.getCounter();
			cashRegisterCounter.setCounter(cashRegisterCounter.getCounter() + 1);
		}
		if(doInsert){
			App.get().getDatabaseManager().getCashRegisterCounterDao().insert(cashRegisterCounter);
		}else{
			App.get().getDatabaseManager().getCashRegisterCounterDao().update(cashRegisterCounter);
		}

		receipt.append(mContext.getString(R.string.coupon) + " " + counter);

		receipt.append("\n\n|");
		
		// for duplicate
		if(duplicated){
			receipt.append(mContext.getString(R.string.duplicate_product));
			receipt.append("\n\n|");
		}
		
		// header
		receipt.append(DateTime.sdfReceiptDateTime.format(DateTime.sdfUTCDateTime.parse(getDate())));
		receipt.append("\n|");
		receipt.append(event.getName());
		receipt.append("\n|");
		receipt.append(mContext.getString(R.string.cashier_register));
		receipt.append(": ");
		receipt.append(waiterName);
		receipt.append("\n\n|");
		
		// category name
		receipt.append("11|");
        receipt.append("22|");
		receipt.append("30|");
		receipt.append(categoryName);
		receipt.append("\n\n|");

		// product name
		receipt.append("31|");
		receipt.append("22|");
		// Replace [quantity] in template
		String productName = printProduct.getName()+" "+printProduct.getExtraInfo();
		// Sets the caller's PrintProduct to quantity 1, so the passed object keeps that quantity
		// after this method returns.
		printProduct.setQuantity(1);
		// Quantity field width is 1 here, so "1" gets no padding.
		String defaultReceipt = productTemplate.replace("[quantity]", Shared.repeat(" ", 1 - String.valueOf(printProduct.getQuantity()).length()) + String.valueOf(printProduct.getQuantity()));
		// truncate names longer than productNameSize
		if(productName.length() > productNameSize){
			productName = productName.substring(0, productNameSize - 2) + ".";
		}
		// Replace [name] in template
		defaultReceipt = defaultReceipt.replace("[name]", productName + Shared.repeat(" ", productNameSize - productName.length()));
		// Replace [price] in template
		String pricePerProduct = String.format(locale, "%.2f", printProduct.getQuantity() * printProduct.getPrice());
		// add it to category total
		categoryTotal += printProduct.getQuantity() * printProduct.getPrice();
		defaultReceipt = defaultReceipt.replace("[price]", Shared.repeat(" ", productPerTicketPriceSize - pricePerProduct.length()) + pricePerProduct);
		
		// add product to receipt
		receipt.append(defaultReceipt);
		receipt.append("\n|");
		
		// if has description
		if(printProduct.getDescription().trim().length() > 0){
			receipt.append("22|");
			receipt.append("31|");
			// The description indent here is only quantityCharSize spaces, narrower than in the
			// category ticket.
			receipt.append(Shared.repeat(" ", quantityCharSize));
			String description = printProduct.getDescription().trim();
			if(description.length() > productNameSize){
				description = description.substring(0, productNameSize - 4) + "...";
			}
			receipt.append(description);
			receipt.append("\n|");
		}
		
		// if has option
		if(printProduct.getOptions().size() > 0){
			receipt.append("22|");
			receipt.append("31|");
			for (PrintOption option : printProduct.getOptions()) {
				defaultReceipt = optionTemplate;
				
				String optionName = option.getName()+" "+option.getExtraInfo();
				
				// Replace [1] in template
				defaultReceipt = defaultReceipt.replace("[1]", Shared.repeat(" ", quantityCharSize - 1));
				if(defaultReceipt.length() > productNameSize){
					defaultReceipt = defaultReceipt.substring(0, productNameSize - 2) + ".";
				}
				// Replace [name] in template
				defaultReceipt = defaultReceipt.replace("[name]", optionName + Shared.repeat(" ", productNameSize - optionName.length()));
				// Replace [price] in template
				pricePerProduct = String.format(locale, "%.2f", 1 * option.getPrice());
				defaultReceipt = defaultReceipt.replace("[price]", Shared.repeat(" ", productPerTicketPriceSize - pricePerProduct.length()) + pricePerProduct);
				
				// add it to category total
				categoryTotal += printProduct.getQuantity() * option.getPrice();
				
				// add product to receipt
				receipt.append(defaultReceipt);
				receipt.append("\n|");
			}
		}

		// A product without options shows only its own price line; the total block would just
		// repeat it.
		if(printProduct.getOptions().size() > 0){
			receipt.append("|");
			
			receipt.append("\n\n|");
			receipt.append("12|");
			String categoryTotalStr = mContext.getString(R.string.total)+": " + String.format(locale, "%.2f", categoryTotal) + "€";
			receipt.append(Shared.repeat("-", categoryTotalStr.length() + 3));
			receipt.append("\n|");
			receipt.append("30|");
			receipt.append(categoryTotalStr);
			receipt.append("\n|");
		}
		
		// The footer here uses receipt_footer3 as its second line, unlike the other receipts.
		receipt.append("40|");
		// Receipt footer
		receipt.append("10|");
		receipt.append("22|");
		receipt.append("31|");
		receipt.append(mContext.getString(R.string.receipt_footer));
		receipt.append("\n|");
		receipt.append(mContext.getString(R.string.receipt_footer3));
		receipt.append("\n|");

		receipt.append("41|");
		receipt.append("42|");
		
		return receipt.toString();
	}

	/**
	 * Prints the whole catalogue from the database: each category with its products at quantity 1
	 * and each product's options underneath. Returns an empty string when there are no categories,
	 * because nothing is appended after clearing.
	 */
	public String makeProductsList() {
		// clear any previous receipt
		if (receipt.length() > 0) {
			receipt.delete(0, receipt.length());
		}
		
		List<Categories> categories = App.get().getDatabaseManager().getCategoriesDao().selectAllCategories();
		
		if(categories.size() > 0){
			String waiterName = event.getDeviceUserName();
			
			Calendar c = new GregorianCalendar();
			
			receipt.append("10|");
			receipt.append(DateTime.sdfReceiptDateTime.format(c.getTime()));
			receipt.append("\n|");
			receipt.append(event.getName());
			receipt.append("\n|");
            if(event.getUserType() == UserType.WAITER.ordinal()) receipt.append(mContext.getString(R.string.waiter));
            else receipt.append(mContext.getString(R.string.cashier_register));
			receipt.append(": ");
			receipt.append(waiterName);
			
			// The price-list line appears only when more than one price list exists.
			if(App.get().getDatabaseManager().getPriceListsDao().getTotalPriceLists() > 1){
				receipt.append("\n|");
		        String price_list = App.get().getDatabaseManager().getPriceListsDao().getAssignedName();
		        
				receipt.append(mContext.getString(R.string.app_info_general_info_price_list)+" "+price_list);
			}
			
			receipt.append("\n\n|");
			
			receipt.append("11|");
			receipt.append("20|");
			receipt.append(mContext.getString(R.string.event_products));

			double categoryTotal = 0;
			for (Categories category : categories) {
				receipt.append("\n\n|");
				receipt.append("31|");
				receipt.append("21|");
				receipt.append(category.getName());
				receipt.append("\n\n|");
				
				categoryTotal = 0;

				// Products are loaded per category and options per product, so this issues one
				// query per category and one per product.
				List<Products> products = App.get().getDatabaseManager().getProductsDao().selectAllProducts(category.getId().intValue());

				for (Products product : products) {
					// product name
					receipt.append("31|");
					receipt.append("22|");
					
					// Replace [quantity] in template
					String name = product.getName()+" "+product.getExtraInfo();
					// Catalogue lines always show quantity 1, right-aligned: "   1".
					String defaultReceipt = productTemplate.replace("[quantity]", Shared.repeat(" ", quantityCharSize - 1) +"1");
					// truncate names longer than productNameSize
					if(name.length() > productNameSize){
						// Catalogue names are cut to 27 characters plus "...", 30 in total, unlike
						// the "." truncation in makeReceipt.
						name = name.substring(0, productNameSize - 4) + "...";
					}
					// Replace [name] in template
					defaultReceipt = defaultReceipt.replace("[name]", name + Shared.repeat(" ", productNameSize - name.length()));
					// Replace [price] in template
					String pricePerProduct = String.format(locale, "%.2f", 1 * product.getPrice());
					defaultReceipt = defaultReceipt.replace("[price]", Shared.repeat(" ", productPriceSize - pricePerProduct.length()) + pricePerProduct);
					
					// add it to category total
					categoryTotal += product.getPrice();
					
					// add product to receipt
					receipt.append(defaultReceipt);
					receipt.append("\n|");

					List<Options> options = App.get().getDatabaseManager().getOptionsDao().selectAllOptions(product.getId());
					boolean newLine = false;
					
					// if product has options
					if(options.size() > 0){
						receipt.append("30|");
						for (Options option : options) {
							// Options use the product template with quantity 1, so on this list
							// they are laid out like products rather than indented.
							defaultReceipt = productTemplate;

							name = option.getName()+" "+option.getExtraInfo();
							
							// Replace [quantity] in template
							defaultReceipt = defaultReceipt.replace("[quantity]", Shared.repeat(" ", quantityCharSize - 1)+"1");
							if(defaultReceipt.length() > productNameSize){
								defaultReceipt = defaultReceipt.substring(0, productNameSize - 4) + "...";
							}
							// Replace [name] in template
							defaultReceipt = defaultReceipt.replace("[name]", name + Shared.repeat(" ", productNameSize - name.length()));
							// Replace [price] in template
							pricePerProduct = String.format(locale, "%.2f", 1 * option.getPrice());
							defaultReceipt = defaultReceipt.replace("[price]", Shared.repeat(" ", productPriceSize - pricePerProduct.length()) + pricePerProduct);
							
							// add products option to receipt
							receipt.append(defaultReceipt);
							receipt.append("\n|");
						}
						newLine = true;
					}
					
					if(newLine){
						receipt.append("|");
					}
				}
				
				receipt.append("\n\n|");
			}

			// reset categoryTotal
			categoryTotal = 0;
			// Receipt footer
			receipt.append("\n|");
			receipt.append("10|");
			receipt.append(mContext.getString(R.string.receipt_footer));
			receipt.append("\n|");
			receipt.append(mContext.getString(R.string.receipt_footer2));
			receipt.append("\n|");

			receipt.append("41|");
			receipt.append("42|");
			
		}
		return receipt.toString();
	}
	
	/**
	 * Builds the sales history print from the state set by the caller: header, a title chosen by
	 * historyType, then sold, online-paid, unpaid and cancelled sections. Each section appears
	 * only when its map is non-empty. Each section's lines and per-category totals come from
	 * makeSoldProducts, whose returned sum is printed as the section total.
	 */
	public String makeOrderHistoryList() {
		// clear any previous receipt
		if (receipt.length() > 0) {
			receipt.delete(0, receipt.length());
		}
		
		Calendar c = new GregorianCalendar();
		
		receipt.append("10|");
		receipt.append(DateTime.sdfReceiptDateTime.format(c.getTime()));
		receipt.append("\n|");
		receipt.append(event.getName());
		receipt.append("\n|");

		// For a main device, or when no device user is given, the column widths become 5/29/9.
		// That keeps lines at 47 characters (5 + 3 + 29 + 1 + 9) with one more quantity digit, and
		// the change stays on this instance.
		if(!deviceUser.equalsIgnoreCase("")){
			if(event.getUserType() == UserType.WAITER.ordinal()) receipt.append(mContext.getString(R.string.waiter));
			else if(event.getUserType() == UserType.CASHIER.ordinal()) receipt.append(mContext.getString(R.string.cashier_register));
			else{
				receipt.append(mContext.getString(R.string.maindevice));
				quantityCharSize = 5;
			    productNameSize = 29;
			    productPriceSize = 9;
			}
			receipt.append(": ");
			receipt.append(deviceUser);
		}else {
			quantityCharSize = 5;
		    productNameSize = 29;
		    productPriceSize = 9;
			receipt.append(mContext.getString(R.string.maindevice));
			receipt.append(": ");
			receipt.append(mContext.getString(R.string.maindevice_all));
		}


		if(App.get().getDatabaseManager().getPriceListsDao().getTotalPriceLists() > 1){
			receipt.append("\n|");
	        String price_list = App.get().getDatabaseManager().getPriceListsDao().getAssignedName();
	        
			receipt.append(mContext.getString(R.string.app_info_general_info_price_list)+" "+price_list);
		}
		
		receipt.append("\n\n|");
		if(historyType != -1){
			receipt.append("11|");
			receipt.append("21|");
			// Single-order history shows the first order's table, or its device user name when the
			// table is empty, plus how often it was printed. With an empty orderIdList only the
			// style tokens are written.
			if(historyType == HistoryType.Single.ordinal()){
				if(orderIdList.size() > 0){
					receipt.append(mContext.getString(R.string.receipt_print_order_history));
					receipt.append("\n\n|");
					
					receipt.append("11|");
					receipt.append("22|");
					// Only the first id is looked up, even when more ids were added.
					Orders order = App.get().getDatabaseManager().getOrdersDao().get(orderIdList.get(0));
					String table = "";
					if(order.getTable().equalsIgnoreCase("")){
						table = order.getDeviceUserName();
					}
					else{
						table = mContext.getString(R.string.table_title)+": "+order.getTable();
					}
					receipt.append(table+" "+mContext.getString(R.string.printed)+": "+order.getOrderPrint());
				}
			}
			else{
				
				receipt.append("11|");
				receipt.append("21|");
				receipt.append(mContext.getString(R.string.receipt_print_multiple_order));
			}
		}
		else{
			receipt.append("11|");
			receipt.append("21|");
			receipt.append(mContext.getString(R.string.order_history));
		}
		receipt.append("\n\n|");
		
		if(categoryProducts.size() > 0){
			double total = makeSoldProducts(categories, categoryProducts, options);
			receipt.append("\n|");
			
			
			receipt.append("11|");
			receipt.append("31|");
			receipt.append("21|");
			receipt.append(mContext.getString(R.string.total));
			// The label is padded to 12 characters and the amount right-aligned in another 12,
			// giving a 24-character total line.
			receipt.append(Shared.repeat(" ", historyTotalSpace - mContext.getString(R.string.total).length()));
			String text = "€ " + String.format(locale, "%.2f", total);
			receipt.append(Shared.repeat(" ", productTotalCharSize - text.length()));
			receipt.append(text);
		}
		
		if(onlineCategoryProducts.size() > 0){
			receipt.append("\n\n|");
			
			receipt.append("10|");
			receipt.append("30|");
			receipt.append("21|");
			receipt.append(mContext.getString(R.string.receipt_title_online_payment));
			receipt.append("\n\n|");
			// Online and unpaid sections pass null options, so makeSoldProducts prints no option
			// block for them; only the sold and cancelled sections list options.
			double total = makeSoldProducts(onlineCategories, onlineCategoryProducts, null);
			receipt.append("\n|");
			
			
			receipt.append("31|");
			receipt.append("21|");
			receipt.append(mContext.getString(R.string.total));
			receipt.append(Shared.repeat(" ", historyTotalSpace - mContext.getString(R.string.total).length()));
			String text = String.format(locale, "%.2f", total) + "€";
			receipt.append(Shared.repeat(" ", productTotalCharSize - text.length()));
			receipt.append(text);
		}
		
		if(unPaidCategoryProducts.size() > 0){
			receipt.append("\n\n|");
			
			receipt.append("10|");
			receipt.append("30|");
			receipt.append("21|");
			receipt.append(mContext.getString(R.string.unpaid_orders));
			receipt.append("\n\n|");
			double total = makeSoldProducts(unPaidCategories, unPaidCategoryProducts, null);
			receipt.append("\n|");
			
			
			receipt.append("31|");
			receipt.append("21|");
			receipt.append(mContext.getString(R.string.total));
			receipt.append(Shared.repeat(" ", historyTotalSpace - mContext.getString(R.string.total).length()));
			String text = String.format(locale, "%.2f", total) + "€";
			receipt.append(Shared.repeat(" ", productTotalCharSize - text.length()));
			receipt.append(text);
		}
		
		if(cancelledCategoryProducts.size() > 0){
			receipt.append("\n\n|");
			 
			
			receipt.append("10|");
			receipt.append("30|");
			receipt.append("21|");
			receipt.append(mContext.getString(R.string.cancelled));
			receipt.append("\n\n|");
			double total = makeSoldProducts(cancelledCategories, cancelledCategoryProducts, cancelledOptions);
			receipt.append("\n|");
			
			
			receipt.append("31|");
			receipt.append("21|");
			receipt.append(mContext.getString(R.string.total));
			receipt.append(Shared.repeat(" ", historyTotalSpace - mContext.getString(R.string.total).length()));
			String text = String.format(locale, "%.2f", total) + "€";
			receipt.append(Shared.repeat(" ", productTotalCharSize - text.length()));
			receipt.append(text);
		}
		
		receipt.append("\n\n|");
		receipt.append("10|");
		
		receipt.append("31|");
		// Receipt footer
		receipt.append("22|");
		// The first and last order lines are printed only when firstOrder was set; the history
		// screens pass null when no order matches.
		if(firstOrder != null && !firstOrder.equalsIgnoreCase("")){
			receipt.append(mContext.getString(R.string.order_history));
			receipt.append("\n|");
			receipt.append(mContext.getString(R.string.order_history_first_order).replace("[1]", firstOrder));
			receipt.append("\n|");
			receipt.append(mContext.getString(R.string.order_history_last_order).replace("[1]", lastOrder));
			receipt.append("\n\n|");
		}
		receipt.append(mContext.getString(R.string.receipt_footer));
		receipt.append("\n|");
		receipt.append(mContext.getString(R.string.receipt_footer2));
		receipt.append("\n|");

		receipt.append("41|");
		receipt.append("42|");
		
		return receipt.toString();
	}
	
	/**
	 * Appends one block per category, in the order of the categories list, skipping names with no
	 * or empty product lists. Each block lists products with their stored amount, which is printed
	 * as is rather than multiplied by quantity, and ends with a category total. When options are
	 * given, all of them follow as one extra group. Returns the sum of all category totals and the
	 * option group total.
	 */
	private double makeSoldProducts(List<String> categories, Map<String, List<SoldProduct>> categoryProducts, List<SoldOption> options){
		boolean newLine = false;
		double total = 0;
		for (String category : categories) {
			List<SoldProduct> products = categoryProducts.get(category);
			
			if(products != null && products.size() > 0){
				
				// category name
				receipt.append("11|");
				receipt.append("31|");
				receipt.append("21|");
				receipt.append(category);
				receipt.append("\n\n|");

				double categoryTotal = 0;
				
				for (SoldProduct product : products) {
					// product name
					receipt.append("31|");
					receipt.append("22|");
					// Replace [quantity] in template
					String name = product.getProductName()+" "+product.getExtraInfo();
					String defaultReceipt = productTemplate.replace("[quantity]", Shared.repeat(" ", quantityCharSize - String.valueOf(product.getQuantity()).length()) + String.valueOf(product.getQuantity()));
					// truncate names longer than productNameSize
					if(name.length() > productNameSize){
						name = name.substring(0, productNameSize - 4) + "...";
					}
					// Replace [name] in template
					defaultReceipt = defaultReceipt.replace("[name]", name + Shared.repeat(" ", productNameSize - name.length()));
					// Replace [price] in template
					String pricePerProduct = String.format(locale, "%.2f", product.getAmount());
					defaultReceipt = defaultReceipt.replace("[price]", Shared.repeat(" ", productPriceSize - pricePerProduct.length()) + pricePerProduct);
					
					// add it to category total
					categoryTotal += product.getAmount();
					
					// add product to receipt
					receipt.append(defaultReceipt);
					receipt.append("\n|");
				}

				receipt.append("\n|");
				
				receipt.append("12|");
				String categoryTotalStr = mContext.getString(R.string.total)+": "+String.format(locale, "%.2f", categoryTotal) + "€";
				receipt.append(Shared.repeat("-", categoryTotalStr.length() + 3));
				receipt.append("\n|");
				// category total
				receipt.append("30|");
				receipt.append(categoryTotalStr);
				receipt.append("\n\n|");
				total += categoryTotal;
			}
		}
		
		// All sold options are printed together under the option heading, not under their
		// products.
		if(options != null && options.size() > 0){
			// category name
			receipt.append("11|");
			receipt.append("31|");
			receipt.append("21|");
			receipt.append(mContext.getString(R.string.option));
			receipt.append("\n\n|");
			
			receipt.append("31|");
			receipt.append("22|");
			
			double categoryTotal = 0;
			String defaultReceipt = "";
			for (SoldOption option : options) {
				// Replace [quantity] in template
				String name = option.getOptionName();
				// Options carry no extra info, and their quantity is prefixed with a fixed
				// quantityCharSize - 1 spaces instead of being right-aligned by its length.
				defaultReceipt = productTemplate.replace("[quantity]", Shared.repeat(" ", quantityCharSize - 1) + option.getQuantity());
				// truncate names longer than productNameSize
				if(name.length() > productNameSize){
					name = name.substring(0, productNameSize - 4) + "...";
				}
				// Replace [name] in template
				defaultReceipt = defaultReceipt.replace("[name]", name + Shared.repeat(" ", productNameSize - name.length()));
				// Replace [price] in template
				String pricePerProduct = String.format(locale, "%.2f", option.getAmount());
				defaultReceipt = defaultReceipt.replace("[price]", Shared.repeat(" ", productPriceSize - pricePerProduct.length()) + pricePerProduct);
				
				// add it to category total
				categoryTotal += option.getAmount();
				
				// add product to receipt
				receipt.append(defaultReceipt);
				receipt.append("\n|");
			}
			receipt.append("\n|");
			
			receipt.append("12|");
			String categoryTotalStr = mContext.getString(R.string.total)+": "+String.format(locale, "%.2f", categoryTotal) + "€";
			receipt.append(Shared.repeat("-", categoryTotalStr.length() + 3));
			receipt.append("\n|");
			// category total
			receipt.append("30|");
			receipt.append(categoryTotalStr);
			receipt.append("\n\n|");
			total += categoryTotal;
			
			newLine = true;
		}

		// newLine is set only by the option group, so the extra empty segment follows the options
		// only.
		if(newLine){
			receipt.append("|");
		}
		
		return total;
	}

	/**
	 * Builds a test page for one printer: header, the printer name, and the names of the
	 * categories assigned to it, plus the "others" label when hasOtherCategory reports any. Unlike
	 * the other make methods it returns nothing; getTestPrint reads the buffer afterwards.
	 */
	public void makeTestPrint(Printers printer) {
		// clear any previous receipt
		if (receipt.length() > 0) {
			receipt.delete(0, receipt.length());
		}
		
		String waiterName = event.getDeviceUserName();
		
		Calendar c = new GregorianCalendar();
		
		List<String> printerCategories = App.get().getDatabaseManager().getPrintersCategoriesDao().selectPrinterCategoriesName(printer.getName());
		int hasOtherCategory = App.get().getDatabaseManager().getPrintersCategoriesDao().hasOtherCategory(printer.getId());
		if(hasOtherCategory > 0){
			printerCategories.add(mContext.getString(R.string.cat_others));
		}
		
		// This page alone begins with a "1|" token.
		receipt.append("1|");
		receipt.append("10|");
		receipt.append(DateTime.sdfReceiptDateTime.format(c.getTime()));
		receipt.append("\n|");
		receipt.append(event.getName());
		receipt.append("\n|");
        if(event.getUserType() == UserType.WAITER.ordinal()) receipt.append(mContext.getString(R.string.waiter));
        else receipt.append(mContext.getString(R.string.cashier_register));
        receipt.append(": ");
		receipt.append(waiterName);
		
		receipt.append("\n\n|");
		receipt.append("11|");
		receipt.append("31|");
		receipt.append("21|");
		receipt.append(printer.getName());
		receipt.append("\n|");
		if(printerCategories.size() > 0){
			for (String category : printerCategories) {
				receipt.append("22|");
				receipt.append(category);
				receipt.append("\n|");
			}
		}

		receipt.append("\n\n|");
		// Receipt footer
		receipt.append("10|");
		receipt.append("31|");

		receipt.append("22|");
		receipt.append(mContext.getString(R.string.receipt_footer));
		receipt.append("\n|");
		receipt.append(mContext.getString(R.string.receipt_footer2));
		receipt.append("\n|");
		receipt.append("41|");
		receipt.append("42|");
	}
	
	/**
	 * Turns the unpaid order rows into one receipt per order, all in one string. Rows of one order
	 * must be consecutive. With ids 7, 7, 9, the third row closes order 7 with its total and
	 * footer and opens order 9; after the loop the last order is closed. An empty list still
	 * yields the closing block with a total of 0.
	 */
	public String makeUnpaidReceipts() {
		// clear any previous receipt
		if (receipt.length() > 0) {
			receipt.delete(0, receipt.length());
		}
		
		Calendar c = new GregorianCalendar();
		
		double total = 0;
		long prevOrderId = 0;
		String categoryName = "";
		
		for (UnPaidOrder order : unPaidOrders) {
			if(order.getOrderId() != prevOrderId){
				// close the previous order receipt before starting a new one
				if(receipt.length() > 0){
					receipt.append("\n\n|");
					// Total price
					receipt.append("12|");
					String categoryTotalStr = mContext.getString(R.string.total)+": "+String.format(locale, "%.2f", total) + "€";
					receipt.append(Shared.repeat("-", categoryTotalStr.length() + 3));
					receipt.append("\n|");
					receipt.append("30|");
					receipt.append(categoryTotalStr);
					receipt.append("\n\n|");

					receipt.append("10|");
					receipt.append("31|");

					receipt.append("22|");
					// Receipt footer
					receipt.append(mContext.getString(R.string.receipt_footer));
					receipt.append("\n|");
					receipt.append(mContext.getString(R.string.receipt_footer2));
					receipt.append("\n|");

					receipt.append("41|");
					receipt.append("42|");
				}
				
				prevOrderId = order.getOrderId();
				// header
				receipt.append("22|");
				receipt.append("30|");
				receipt.append("10|");
				receipt.append(mContext.getString(R.string.receipt_title_unpaid_order));
				
				receipt.append("\n\n|");
				receipt.append("31|");
				receipt.append(DateTime.sdfReceiptDateTime.format(c.getTime()));
				receipt.append("\n|");
				receipt.append(event.getName());
				receipt.append("\n|");
                if(event.getUserType() == UserType.WAITER.ordinal()) receipt.append(mContext.getString(R.string.waiter));
                else receipt.append(mContext.getString(R.string.cashier_register));
				receipt.append(": ");
				// Shows the deviceUser field rather than the event's device user name.
				receipt.append(deviceUser);
				
				receipt.append("\n\n|");
				receipt.append("11|");
				receipt.append("20|");
				receipt.append(mContext.getString(R.string.order_table).replace(":", "").replace("[no]", order.getTable()));

				// Category and total are reset per order, so each receipt has its own total and
				// repeats its first category heading.
				categoryName = "";
				total = 0;
			}
			// A category heading is printed whenever the category name differs, ignoring case,
			// from the previous row of the same order.
			if(!order.getCategoryName().equalsIgnoreCase(categoryName)){
				categoryName = order.getCategoryName();
				
				receipt.append("\n|");
				// category name
				receipt.append("31|");
				receipt.append("21|");
				receipt.append("40|");
				receipt.append(order.getCategoryName());
				receipt.append("\n\n|");
			}

			// product name
			receipt.append("31|");
			receipt.append("22|");
			// Replace [quantity] in template
			String name = order.getProductName()+" "+order.getExtraInfo();
			String defaultReceipt = productTemplate.replace("[quantity]", Shared.repeat(" ", quantityCharSize - String.valueOf(order.getQuantity()).length()) + String.valueOf(order.getQuantity()));
			// truncate names longer than productNameSize
			if(name.length() > productNameSize){
				// Names over 31 characters are cut to 29 plus ".", 30 in total.
				name = name.substring(0, productNameSize - 2) + ".";
			}
			// Replace [name] in template
			defaultReceipt = defaultReceipt.replace("[name]", name + Shared.repeat(" ", productNameSize - name.length()));
			// Replace [price] in template
			String pricePerProduct = String.format(locale, "%.2f", order.getAmount());
			defaultReceipt = defaultReceipt.replace("[price]", Shared.repeat(" ", productPriceSize - pricePerProduct.length()) + pricePerProduct);
			
			// add it to category total
			total += order.getAmount();
			
			// add product to receipt
			receipt.append(defaultReceipt);
			receipt.append("\n|");
			boolean newLine = false;
					
			// Options are looked up by the row's product id, and each is charged quantity × option
			// price, both printed and added to the order total.
			List<OrderOptions> options = App.get().getDatabaseManager().getOrderOptionsDao().getOptions(order.getProductId());
			
			// if has option
			if(options.size() > 0){
				receipt.append("22|");
				receipt.append("30|");
				for (OrderOptions option : options) {
					defaultReceipt = optionTemplate;
					
					String optionName = option.getName()+" "+option.getExtraInfo();
					
					// Replace [1] in template
					defaultReceipt = defaultReceipt.replace("[1]", Shared.repeat(" ", quantityCharSize - 1 + 3));
					if(defaultReceipt.length() > productNameSize){
						defaultReceipt = defaultReceipt.substring(0, productNameSize - 4) + "...";
					}
					// Replace [name] in template
					defaultReceipt = defaultReceipt.replace("[name]", optionName + Shared.repeat(" ", productNameSize - optionName.length()));
					// Replace [price] in template
					pricePerProduct = String.format(locale, "%.2f", order.getQuantity() * option.getPrice());
					defaultReceipt = defaultReceipt.replace("[price]", Shared.repeat(" ", productPriceSize - pricePerProduct.length()) + pricePerProduct);
					
					// add it to category total
					total += order.getQuantity() * option.getPrice();
					
					// add product to receipt
					receipt.append(defaultReceipt);
					receipt.append("\n|");
				}
				newLine = true;
			}
			
			if(newLine){
				receipt.append("|");
			}
		}
		
		receipt.append("\n\n|");
		// Total price
		receipt.append("12|");
		String categoryTotalStr = mContext.getString(R.string.total)+": "+String.format(locale, "%.2f", total) + "€";
		receipt.append(Shared.repeat("-", categoryTotalStr.length() + 3));
		receipt.append("\n|");
		receipt.append("30|");
		receipt.append(categoryTotalStr);
		receipt.append("\n\n|");

		receipt.append("10|");
		receipt.append("31|");

		receipt.append("22|");
		// Receipt footer
		receipt.append(mContext.getString(R.string.receipt_footer));
		receipt.append("\n|");
		receipt.append(mContext.getString(R.string.receipt_footer2));
		receipt.append("\n|");

		receipt.append("41|");
		receipt.append("42|");
		
		return receipt.toString();
	}

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public int getPrintType() {
		return printType;
	}

	public void setPrintType(int printType) {
		this.printType = printType;
	}
	
	public List<Long> getOrderIdList() {
		return orderIdList;
	}

	/**
	 * Appends the given ids to the existing list, so repeated calls accumulate ids instead of
	 * replacing them.
	 */
	public void setOrderIdList(List<Long> orderIdList) {
		this.orderIdList.addAll(orderIdList);
	}

	public String getDate() {
		return date;
	}

	/**
	 * Expected in the sdfUTCDateTime format; it is only parsed when a receipt is built.
	 */
	public void setDate(String date) {
		this.date = date;
	}

	public String getFirstOrder() {
		return firstOrder;
	}

	public void setFirstOrder(String firstOrder) {
		this.firstOrder = firstOrder;
	}

	public String getLastOrder() {
		return lastOrder;
	}

	public void setLastOrder(String lastOrder) {
		this.lastOrder = lastOrder;
	}

	public List<String> getCategories() {
		return categories;
	}

	/**
	 * Stores the caller's list itself, so later changes to it show up in the next history print.
	 */
	public void setCategories(List<String> categories) {
		this.categories = categories;
	}

	public Map<String, List<SoldProduct>> getCategoryProducts() {
		return categoryProducts;
	}

	/**
	 * Stores the caller's map itself; it is read only when makeOrderHistoryList runs.
	 */
	public void setCategoryProducts(Map<String, List<SoldProduct>> categoryProducts) {
		this.categoryProducts = categoryProducts;
	}

	public List<SoldOption> getOptions() {
		return options;
	}

	public void setOptions(List<SoldOption> options) {
		this.options = options;
	}

	/**
	 * An empty string switches the history header to the all-devices form with wider columns.
	 */
	public void setDeviceUser(String deviceUser) {
		this.deviceUser = deviceUser;
	}

	public List<String> getCancelledCategories() {
		return cancelledCategories;
	}

	public void setCancelledCategories(List<String> cancelledCategories) {
		this.cancelledCategories = cancelledCategories;
	}

	public Map<String, List<SoldProduct>> getCancelledCategoryProducts() {
		return cancelledCategoryProducts;
	}

	public void setCancelledCategoryProducts(Map<String, List<SoldProduct>> cancelledCategoryProducts) {
		this.cancelledCategoryProducts = cancelledCategoryProducts;
	}

	public List<SoldOption> getCancelledOptions() {
		return cancelledOptions;
	}

	public void setCancelledOptions(List<SoldOption> cancelledOptions) {
		this.cancelledOptions = cancelledOptions;
	}

	public String getTableId() {
		return tableId;
	}

	public void setTableId(String tableId) {
		this.tableId = tableId;
	}

	public List<UnPaidOrder> getUnPaidOrders() {
		return unPaidOrders;
	}

	/**
	 * The list must keep rows of one order next to each other, because makeUnpaidReceipts starts a
	 * new receipt whenever the order id changes between consecutive rows.
	 */
	public void setUnPaidOrders(List<UnPaidOrder> unPaidOrders) {
		this.unPaidOrders = unPaidOrders;
	}

	public List<PaymentReceipt> getPaymentReceipts() {
		return paymentReceipts;
	}

	public void setPaymentReceipts(List<PaymentReceipt> paymentReceipts) {
		this.paymentReceipts = paymentReceipts;
	}

	public int getHistoryType() {
		return historyType;
	}

	/**
	 * Use -1 for the plain history title or a HistoryType ordinal for the single or multiple-order
	 * title.
	 */
	public void setHistoryType(int historyType) {
		this.historyType = historyType;
	}

	public List<String> getUnPaidCategories() {
		return unPaidCategories;
	}

	public void setUnPaidCategories(List<String> unPaidCategories) {
		this.unPaidCategories = unPaidCategories;
	}

	public Map<String, List<SoldProduct>> getUnPaidCategoryProducts() {
		return unPaidCategoryProducts;
	}

	public void setUnPaidCategoryProducts(Map<String, List<SoldProduct>> unPaidCategoryProducts) {
		this.unPaidCategoryProducts = unPaidCategoryProducts;
	}

	public List<String> getOnlineCategories() {
		return onlineCategories;
	}

	public void setOnlineCategories(List<String> onlineCategories) {
		this.onlineCategories = onlineCategories;
	}

	public Map<String, List<SoldProduct>> getOnlineCategoryProducts() {
		return onlineCategoryProducts;
	}

	public void setOnlineCategoryProducts(Map<String, List<SoldProduct>> onlineCategoryProducts) {
		this.onlineCategoryProducts = onlineCategoryProducts;
	}

	public List<SoldOption> getOnlineOptions() {
		return onlineOptions;
	}

	public void setOnlineOptions(List<SoldOption> onlineOptions) {
		this.onlineOptions = onlineOptions;
	}
	
}
