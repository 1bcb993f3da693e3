/*
 * Takes a card payment through the SumUp reader API for an amount passed in the intent, then
 * records it against the local order. One second after start it opens the SumUp login, and
 * onActivityResult chains a successful login into a EUR checkout. A successful payment parses the
 * stored "opcti" string and marks products, categories and the order as paid. A failed login or
 * payment shows a failure state and a retry button that starts the login again. After success, a 3
 * s delay leads to tables, categories or product mode if the order is fully paid, and to
 * PrintOrderActivity otherwise.
 */
package com.bribeza.famulus.activities.sum_up;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.category.CategoryActivity;
import com.bribeza.famulus.activities.payment.PrintOrderActivity;
import com.bribeza.famulus.activities.productmode.ProductModeActivity;
import com.bribeza.famulus.activities.table.TableActivity;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.OrderCategories;
import com.bribeza.famulus.database.model.OrderProducts;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.enumeration.ViewMode;
import com.bribeza.famulus.utilities.Shared;
import com.sumup.merchant.reader.api.SumUpAPI;
import com.sumup.merchant.reader.api.SumUpLogin;
import com.sumup.merchant.reader.api.SumUpPayment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SumUpActivity extends AppCompatActivity {

    /**
     * Request codes used to tell the login result from the payment result in onActivityResult.
     */
    private static final int REQUEST_CODE_LOGIN = 1;
    private static final int REQUEST_CODE_PAYMENT = 2;
    private static final int REQUEST_CODE_CARD_READER_PAGE = 4;


    ImageView imageViewStatus;

    TextView textViewStatus;
    TextView textViewDescription;

    Button btnPaySumUp;

    /**
     * Decimal string from the intent; checkout passes it to new BigDecimal, so it must be a valid
     * number such as "12.50".
     */
    String amount = "";
    /**
     * Copied from Storage "opcti", and only when the intent has extras. The format is one origin
     * character followed by "orderId|paymentType|productId:qty;...".
     */
    String clientTransactionId = "";
    int paymentType = 0;
    /**
     * Chooses where to go after a successful payment. It starts true, so if parsing fails the flow
     * still leads to the table, category or product screen.
     */
    boolean isOrderPaidFully = true;
    long orderId = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sum_up);

        imageViewStatus = (ImageView) findViewById(R.id.imageViewStatus);
        textViewStatus = (TextView) findViewById(R.id.textViewStatus);
        textViewDescription = (TextView) findViewById(R.id.textViewDescription);
        btnPaySumUp = (Button) findViewById(R.id.btnPaySumUp);

        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            amount = bundle.getString("amount", "");
            clientTransactionId = Storage.get("opcti", "");
        }

        //Login to SumUp
        imageViewStatus.setVisibility(View.INVISIBLE);
        textViewStatus.setText(getString(R.string.online_payment_sum_up_default_message));

        final SumUpLogin sumupLogin = SumUpLogin.builder("YOUR_SUMUP_AFFILIATE_KEY").build();

        // The first login attempt is opened 1000 ms after creation; postDelayed on a view runs the
        // runnable on the UI thread.
        imageViewStatus.postDelayed(new Runnable() {
            @Override
            public void run() {
                SumUpAPI.openLoginActivity(SumUpActivity.this, sumupLogin, REQUEST_CODE_LOGIN);
            }
        }, 1000);


        // Tapping the status reveals linearLayoutVivaStatus only while the retry button is
        // visible, which happens after a failed login or payment.
        findViewById(R.id.textViewStatus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(btnPaySumUp.getVisibility() == View.VISIBLE){
                    findViewById(R.id.linearLayoutVivaStatus).setVisibility(View.VISIBLE);
                }
            }
        });


        findViewById(R.id.btnPaySumUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                imageViewStatus.setVisibility(View.INVISIBLE);
                textViewStatus.setText(getString(R.string.online_payment_sum_up_default_message));

                textViewDescription.setText("");

                // Hidden while an attempt runs so it cannot start a second login; it reappears
                // only after a login or payment failure.
                findViewById(R.id.btnPaySumUp).setVisibility(View.GONE);

                imageViewStatus.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SumUpAPI.openLoginActivity(SumUpActivity.this, sumupLogin, REQUEST_CODE_LOGIN);
                    }
                }, 1000);
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_LOGIN:
                // A null result intent counts as code 0 and takes the failure branch.
                int result_code_login = data != null ? data.getExtras().getInt("smp-result-code") : 0;
                // 1: logged in, 11: already logged in
                if(result_code_login == 1 || result_code_login == 11){

                    // Checkout starts 1000 ms after login succeeds, for the full amount in EUR.
                    // SumUp's own result screens are skipped, so this activity shows the outcome.
                    textViewStatus.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final SumUpPayment payment = SumUpPayment.builder()
                                    .total(new BigDecimal(amount))
                                    .currency(SumUpPayment.Currency.EUR)
                                    .skipFailedScreen()
                                    .skipSuccessScreen()
                                    .build();

                            SumUpAPI.checkout(SumUpActivity.this, payment, REQUEST_CODE_PAYMENT);
                        }
                    }, 1000);
                }else{
                    imageViewStatus.setVisibility(View.VISIBLE);
                    imageViewStatus.setBackgroundResource(R.drawable.payment_failure);
                    textViewStatus.setText(getString(R.string.online_payment_failure));
                    textViewDescription.setText(getString(R.string.online_payment_login_failure));
                    btnPaySumUp.setVisibility(View.VISIBLE);
                    btnPaySumUp.setText(getString(R.string.online_payment_retry_pay_online, amount));
                }
                break;

            case REQUEST_CODE_PAYMENT:
                // A payment result with no data is treated as a failure and offers a retry.
                if (data != null) {
                    int result_code_payment = data.getExtras().getInt("smp-result-code");
                    imageViewStatus.setVisibility(View.VISIBLE);
                    if(result_code_payment == 1){

                        imageViewStatus.setBackgroundResource(R.drawable.payment_success);
                        textViewStatus.setText(getString(R.string.online_payment_success));
                        textViewDescription.setText(getString(R.string.online_payment_success_description));
                        btnPaySumUp.setVisibility(View.GONE);


                        // charAt(0) sits outside the try, so opcti must hold at least one
                        // character here. That character decides the origin sent to
                        // PrintOrderActivity, and substring(1) strips it before parsing.
                        char c = clientTransactionId.charAt(0);
                        String s = String.valueOf(c);

                        clientTransactionId = clientTransactionId.substring(1);


                        try {

                            // A limit of 3 keeps the product list whole in keys[2]. For example
                            // "o42|1|7:2;9:1" gives orderId 42, paymentType 1 and products
                            // "7:2;9:1".
                            String[] keys = clientTransactionId.split("\\|", 3);
                            // A missing or non-numeric field throws and is caught below, leaving
                            // orderId and isOrderPaidFully as they were.
                            if(keys.length > 0) {

                                orderId = Long.parseLong(keys[0]);
                                paymentType = Integer.parseInt(keys[1]);


                                // Type 1 pays individual products: each productId:quantity pair
                                // goes to addPaidQuantity, and the order is closed only once no
                                // unpaid category remains. Any other type marks the whole order,
                                // its categories and products as paid and online-paid.
                                if (paymentType == 1) {
                                    // Without a product list nothing is recorded, and
                                    // isOrderPaidFully keeps its earlier value.
                                    if (keys.length > 2) {
                                        String oOrderProductId = keys[2];
                                        String[] products = oOrderProductId.split(";");
                                        if (products.length > 0) {
                                            for (String l : products) {
                                                String[] product_split = l.split(":");
                                                int productId = Integer.parseInt(product_split[0]);
                                                int quantity = Integer.parseInt(product_split[1]);
                                                // Each "productId:quantity" entry adds to that
                                                // product's paid quantity; for "7:2;9:1" product 7
                                                // gets 2 and product 9 gets 1.
                                                App.get().getDatabaseManager().getOrderProductsDao().addPaidQuantity(productId, quantity);
                                            }
                                        }

                                        //Check if order paid! and close it!

                                        if (isOrderPaidFully(orderId)) {
                                            // Only the order itself is marked paid here.
                                            // Categories were marked paid inside isOrderPaidFully
                                            // and products through their paid quantities, so those
                                            // only get the online-paid flag.
                                            Shared.clearSession();
                                            App.get().getDatabaseManager().getOrdersDao().orderPaid(orderId);
                                            App.get().getDatabaseManager().getOrdersDao().orderOnlinePaid(orderId);
                                            App.get().getDatabaseManager().getOrderCategoriesDao().orderOnlinePaid(orderId);
                                            App.get().getDatabaseManager().getOrderProductsDao().orderOnlinePaid(orderId);

                                            isOrderPaidFully = true;

                                            // After removal, a later run of this screen reads an
                                            // empty opcti.
                                            Storage.remove("opcti");

                                        } else {
                                            // Items are still unpaid, so the delayed step below
                                            // opens PrintOrderActivity for this order instead of
                                            // closing it.
                                            isOrderPaidFully = false;
                                        }
                                    }
                                } else {

                                    // A whole-order payment marks the order, its categories and
                                    // its products as both paid and online-paid.
                                    isOrderPaidFully = true;
                                    Shared.clearSession();

                                    App.get().getDatabaseManager().getOrdersDao().orderPaid(orderId);
                                    App.get().getDatabaseManager().getOrderCategoriesDao().orderPaid(orderId);
                                    App.get().getDatabaseManager().getOrderProductsDao().orderPaid(orderId);


                                    App.get().getDatabaseManager().getOrdersDao().orderOnlinePaid(orderId);
                                    App.get().getDatabaseManager().getOrderCategoriesDao().orderOnlinePaid(orderId);
                                    App.get().getDatabaseManager().getOrderProductsDao().orderOnlinePaid(orderId);

                                    Storage.remove("opcti");

                                }
                            }

                        }catch (Exception ex){
                            // A parse or database failure is only logged; the success screen stays
                            // and the delayed navigation still runs.
                            ex.printStackTrace();
                        }

                        // After 3000 ms: when fully paid, a waiter returns to TableActivity and
                        // other users go to the screen for their view mode; otherwise
                        // PrintOrderActivity opens with the orderId. The activity finishes in
                        // every case.
                        imageViewStatus.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Events events = App.get().getDatabaseManager().getEventsDao().get();
                                if (isOrderPaidFully == true){
                                    if (events.getUserType() == UserType.WAITER.ordinal()) {
                                        Intent intent = new Intent(SumUpActivity.this, TableActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }else{
                                        int viewMode = Storage.get("vm", ViewMode.Category.ordinal());
                                        if(viewMode == ViewMode.Category.ordinal()) {
                                            Intent intent = new Intent(SumUpActivity.this, CategoryActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                        }else{
                                            Intent intent = new Intent(SumUpActivity.this, ProductModeActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                        }
                                    }

                                }else{
                                    Bundle bundle = new Bundle();
                                    bundle.putLong("orderId", orderId);
                                    // An 'o' origin marks the payment as started from an order,
                                    // and any other character marks it as started from history.
                                    if(s.charAt(0) == 'o') {
                                        bundle.putString("activity", "order");
                                    }else {
                                        bundle.putString("activity", "history");
                                    }

                                    Intent intent = new Intent(SumUpActivity.this, PrintOrderActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }

                                finish();
                            }
                        }, 3000);

                    }else{
                        // Any result code other than 1 shows the failure state; the retry button
                        // starts again from login.
                        imageViewStatus.setBackgroundResource(R.drawable.payment_failure);
                        textViewStatus.setText(getString(R.string.online_payment_failure));
                        textViewDescription.setText(getString(R.string.online_payment_failure_description));

                        btnPaySumUp.setVisibility(View.VISIBLE);
                        btnPaySumUp.setText(getString(R.string.online_payment_retry_pay_online, amount));
                    }
                } else {
                    imageViewStatus.setVisibility(View.VISIBLE);
                    imageViewStatus.setBackgroundResource(R.drawable.payment_failure);
                    textViewStatus.setText(getString(R.string.online_payment_failure));
                    textViewDescription.setText(getString(R.string.online_payment_failure_description));

                    btnPaySumUp.setVisibility(View.VISIBLE);
                    btnPaySumUp.setText(getString(R.string.online_payment_retry_pay_online, amount));
                }
                break;
            default:
                break;
        }
    }


    /**
     * For each unpaid category, loads its products and marks the category paid only if every
     * product's paid count equals its quantity. It returns true when no unpaid category remains.
     * Calling it therefore writes to the database. Example: products with quantity/paid 2/2 and
     * 1/0 leave the category unpaid, so the result is false.
     */
    private boolean isOrderPaidFully(long orderId){
        List<OrderCategories> listOC = App.get().getDatabaseManager().getOrderCategoriesDao().getUnPaid(orderId);
        List<OrderProducts> listOP = new ArrayList<>();

        for (OrderCategories l : listOC){

            listOP = App.get().getDatabaseManager().getOrderProductsDao().getCategoryProducts(orderId, l.getCategoryId());
            boolean allPaidOP = false;

            for (OrderProducts l2 : listOP) {
                // Paid must equal quantity exactly; a single mismatch stops the scan for this
                // category.
                if (l2.getQuantity().intValue() == l2.getPaid().intValue()) {
                    allPaidOP = true;
                } else {
                    allPaidOP = false;
                    break;
                }
            }

            // A category with no products leaves allPaidOP false, so it is not marked paid.
            if (allPaidOP == true) {
                App.get().getDatabaseManager().getOrderCategoriesDao().categoryPaid(orderId, l.getCategoryId());
            }
        }

        // Counts again after the categoryPaid updates above, so categories closed in this pass are
        // included.
        return App.get().getDatabaseManager().getOrderCategoriesDao().countUnpaid(orderId) == 0;
    }

    /**
     * Back works only while the retry button is visible, that is after a failed login or payment;
     * during an attempt or after success it is ignored.
     */
    @Override
    public void onBackPressed() {
        if(btnPaySumUp.getVisibility() == View.VISIBLE) {
            finish();
        }
    }
}
