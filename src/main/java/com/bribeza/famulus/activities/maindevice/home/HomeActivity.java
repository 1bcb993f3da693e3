/*
 * Hosts one HomeFragment and passes back presses and navigation requests on to it. Also exports
 * the sales of the chosen device users and price list, either as a two-sheet .xls workbook or as a
 * products-only .csv file, into a download subfolder on external storage. An export starts with
 * requestStoragePermissions, which records the format in type and then either exports at once or
 * waits for onRequestPermissionsResult to read type back. Both exports merge order product lines
 * by product id through add, run on the calling thread behind a progress dialog that cannot be
 * cancelled, and report the outcome with a toast.
 */
package com.bribeza.famulus.activities.maindevice.home;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.DeviceUsers;
import com.bribeza.famulus.database.model.OrderOptions;
import com.bribeza.famulus.database.model.OrderProducts;
import com.bribeza.famulus.enumeration.MainDeviceView;
import com.bribeza.famulus.json.SoldOption;
import com.bribeza.famulus.json.SoldProduct;
import com.bribeza.famulus.network.ServiceManagement;
import com.bribeza.famulus.utilities.DateTime;
import com.bribeza.famulus.utilities.Shared;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;

/**
 * Every screen action goes through the homeFragment created in onCreate, so the other methods
 * assume onCreate has already run.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Tags the storage permission request, so onRequestPermissionsResult only acts on results that
     * come back with this code.
     */
    private static final int WRITE_STORAGE_PERMISSION_REQUEST_CODE = 2;
    private HomeFragment homeFragment;
    private Context context;
    /**
     * Holds the pending export format between the permission request and its callback: 1 means
     * CSV, 2 means XLS, and any other value exports nothing.
     */
    private int type = 0;
    /**
     * The exports do not read this field; they build their own local user list from Shared.
     */
    private List<Integer> userIds = new ArrayList<>();
    private int priceListId = 0;
    /**
     * Starts as the Users view, the same view onBackPressed returns to.
     */
    private int mainDeviceView = MainDeviceView.Users.ordinal();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);
        context = this;

        // Storage is initialised with the application object before the fragment is created and
        // attached.
        Storage.init(App.get());

        // A boolean resource decides this, so resource qualifiers can lock some configurations to
        // portrait and leave others free to rotate.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        homeFragment = new HomeFragment();

        // Only className and view are passed on to the fragment. With no extras the fragment gets
        // no arguments at all, and a missing view key reads as 0 through Bundle.getInt.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Bundle args = new Bundle();
            args.putString("className", bundle.getString("className"));
            args.putInt("view", bundle.getInt("view"));

            homeFragment.setArguments(args);
        }

        // commitNow attaches the fragment synchronously, so it is already added when onCreate
        // returns and later calls through homeFragment reach it.
        getSupportFragmentManager().beginTransaction().replace(R.id.mainContent, homeFragment).commitNow();
    }

    /**
     * super is never called, so back never closes this activity. It first dismisses an open
     * command view; otherwise it moves to the Users view with an empty request id and product 0.
     */
    @Override
    public void onBackPressed() {
        if (homeFragment != null) {
            if (homeFragment.isCommandVisible()) {
                homeFragment.dismissCommand();
            } else
                homeFragment.moveTo(MainDeviceView.Users.ordinal(), "", 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new ServiceManagement is built and started on every resume, not only on the first one.
        new ServiceManagement(getApplication()).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    public void selectUserHistory() {
        homeFragment.selectUserHistory();
    }

    /**
     * Switches the fragment to the Command view for the given request and product.
     */
    public void showCommandDialog(String requestId, int productId) {
        homeFragment.moveTo(MainDeviceView.Command.ordinal(), requestId, productId);
    }

    /**
     * Returns the held list itself, so changes made by a caller show up here.
     */
    public List<Integer> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<Integer> userIds) {
        this.userIds = userIds;
    }

    public int getPriceListId() {
        return priceListId;
    }

    /**
     * The exports take the price list from homeFragment.getSelectedPriceListId, not from this
     * value.
     */
    public void setPriceListId(int listId) {
        priceListId = listId;
    }

    // Adds the order product's quantity and price to the sold product with the same id, or appends a new one.
    private List<SoldProduct> add(List<SoldProduct> list, OrderProducts orderProducts) {
        // Merges by product id: with an entry {id 7, quantity 2, amount 10} and an order line {id
        // 7, quantity 1, price 5}, the entry becomes quantity 3 and amount 15. The amount sums
        // each line's price as stored, with no multiplication by quantity. Name, extra info and
        // order id come from the first line seen for that product, and the same list object is
        // returned.
        boolean added = false;

        for (SoldProduct soldProduct : list) {
            if (soldProduct.getProductId() == orderProducts.getProductId()) {
                soldProduct.setQuantity(soldProduct.getQuantity() + orderProducts.getQuantity());
                soldProduct.setAmount(soldProduct.getAmount() + orderProducts.getPrice());
                added = true;
            }
        }
        if (!added) {
            SoldProduct soldProduct = new SoldProduct();
            soldProduct.setProductId(orderProducts.getProductId());
            soldProduct.setProductName(orderProducts.getName());
            soldProduct.setExtraInfo(orderProducts.getExtraInfo());
            soldProduct.setQuantity(orderProducts.getQuantity());
            soldProduct.setAmount(orderProducts.getPrice());
            soldProduct.setOrderId(orderProducts.getOrderId());

            // The category name is looked up only when a product is first added, once per distinct
            // product.
            String categoryName = App.get().getDatabaseManager().getCategoriesDao().getCategoryName(orderProducts.getCategoryId());
            soldProduct.setCategoryName(categoryName);

            list.add(soldProduct);
        }
        return list;
    }

    /**
     * Builds an .xls workbook with a products sheet of merged sales and an options sheet with one
     * row per order option line, then writes it to the export folder.
     */
    public void generateXLS() {
        SweetAlertDialog loadingDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.setCancelable(false);
        loadingDialog.setTitleText(getString(R.string.maindevice_export));
        loadingDialog.setContentText(getString(R.string.maindevice_export_xls));
        loadingDialog.show();

        List<SoldProduct> soldProducts = new ArrayList<>();
        List<SoldOption> soldOptions = new ArrayList<>();

        List<Integer> userIds = new ArrayList<>();
        // An empty selection means every device user known to the DAO. Otherwise the shared
        // selection list is used as it is.
        if (Shared.selectedDeviceUsers.size() == 0) {
            List<DeviceUsers> deviceUsersList = App.get().getDatabaseManager().getDeviceUsersDao().get();

            for (DeviceUsers deviceUser : deviceUsersList) {
                userIds.add(deviceUser.getUserId());
            }
        } else {
            userIds = Shared.selectedDeviceUsers;
        }
        // Both queries use the same user ids and the fragment's selected price list, so the two
        // sheets cover the same sales.
        List<OrderProducts> lstOrderProducts = App.get().getDatabaseManager().getOrderProductsDao().getDeviceSales(userIds, homeFragment.getSelectedPriceListId());
        List<OrderOptions> lstOrderOptions = App.get().getDatabaseManager().getOrderOptionsDao().getDeviceSales(userIds, homeFragment.getSelectedPriceListId());

        if (lstOrderProducts.size() > 0) {
            // Each product ends up as exactly one row, because add folds repeated product ids into
            // one entry.
            for (OrderProducts orderProducts : lstOrderProducts) {
                soldProducts = add(soldProducts, orderProducts);
            }
        }

        // HSSFWorkbook writes the binary .xls format, which matches the file extension used below.
        // Both sheets are created up front, so the options sheet exists even when it stays empty.
        HSSFWorkbook workbook = new HSSFWorkbook();

        HSSFSheet sheetProducts = workbook.createSheet(getString(R.string.product_title));
        HSSFSheet sheetOptions = workbook.createSheet(getString(R.string.option));

        // The header font is bold 12 point; the body font below is the same size but not bold.
        Font font = workbook.createFont();
        font.setFontHeightInPoints((short) 12);
        font.setColor(IndexedColors.BLACK.getIndex());
        font.setBoldweight(Font.BOLDWEIGHT_BOLD);

        Font fontBody = workbook.createFont();
        fontBody.setFontHeightInPoints((short) 12);
        fontBody.setColor(IndexedColors.BLACK.getIndex());

        HSSFCellStyle headerStyle = workbook.createCellStyle();
        headerStyle.setFont(font);

        HSSFCellStyle bodyStyle = workbook.createCellStyle();
        bodyStyle.setFont(fontBody);

        // Header row 0 fixes the column order quantity, category, product, extra info, unit price,
        // total; the body rows fill cells in the same order.
        HSSFRow rowhead = sheetProducts.createRow(0);
        HSSFCell cellHeadQuantity = rowhead.createCell(0);
        HSSFCell cellHeadCategory = rowhead.createCell(1);
        HSSFCell cellHeadProduct = rowhead.createCell(2);
        HSSFCell cellHeadExtraInfo = rowhead.createCell(3);
        HSSFCell cellHeadPrice = rowhead.createCell(4);
        HSSFCell cellHeadAmount = rowhead.createCell(5);

        cellHeadQuantity.setCellStyle(headerStyle);
        cellHeadCategory.setCellStyle(headerStyle);
        cellHeadProduct.setCellStyle(headerStyle);
        cellHeadExtraInfo.setCellStyle(headerStyle);
        cellHeadPrice.setCellStyle(headerStyle);
        cellHeadAmount.setCellStyle(headerStyle);

        cellHeadQuantity.setCellValue(getString(R.string.maindevice_export_quantity));
        cellHeadCategory.setCellValue(getString(R.string.maindevice_export_category));
        cellHeadProduct.setCellValue(getString(R.string.maindevice_export_product));
        cellHeadExtraInfo.setCellValue(getString(R.string.maindevice_export_extra_info));
        cellHeadPrice.setCellValue(getString(R.string.maindevice_export_price));
        cellHeadAmount.setCellValue(getString(R.string.maindevice_export_total));

        // i is the next free row index. With 3 products the body fills rows 1 to 3, and the grand
        // total row lands on row 4.
        int i = 1;
        double grandTotalProducts = 0;

        for (SoldProduct soldProduct : soldProducts) {
            HSSFRow rowBody = sheetProducts.createRow(i);
            HSSFCell cellBodyQuantity = rowBody.createCell(0);
            HSSFCell cellBodyCategory = rowBody.createCell(1);
            HSSFCell cellBodyProduct = rowBody.createCell(2);
            HSSFCell cellBodyExtraInfo = rowBody.createCell(3);
            HSSFCell cellBodyPrice = rowBody.createCell(4);
            HSSFCell cellBodyAmount = rowBody.createCell(5);

            cellBodyQuantity.setCellStyle(bodyStyle);
            cellBodyCategory.setCellStyle(bodyStyle);
            cellBodyProduct.setCellStyle(bodyStyle);
            cellBodyExtraInfo.setCellStyle(bodyStyle);
            cellBodyPrice.setCellStyle(bodyStyle);
            cellBodyAmount.setCellStyle(bodyStyle);

            cellBodyQuantity.setCellValue(soldProduct.getQuantity());
            cellBodyCategory.setCellValue(soldProduct.getCategoryName());
            cellBodyProduct.setCellValue(soldProduct.getProductName());
            cellBodyExtraInfo.setCellValue(soldProduct.getExtraInfo());
            // The unit price is read from the current product record, one DAO lookup per row, so
            // it can differ from the prices summed into the amount.
            cellBodyPrice.setCellValue(App.get().getDatabaseManager().getProductsDao().get(soldProduct.getProductId()).getPrice());
            cellBodyAmount.setCellValue(soldProduct.getAmount());

            grandTotalProducts = grandTotalProducts + soldProduct.getAmount();

            i++;
        }

        // The grand total only uses the price and total columns, with the label under price and
        // the sum under total. It is written even with no products, on row 1 with a total of 0.
        HSSFRow rowGrandTotalProduct = sheetProducts.createRow(i);
        HSSFCell totalProduct = rowGrandTotalProduct.createCell(4);
        HSSFCell totalAmountProduct = rowGrandTotalProduct.createCell(5);

        totalProduct.setCellStyle(headerStyle);
        totalAmountProduct.setCellStyle(headerStyle);

        totalProduct.setCellValue(getString(R.string.maindevice_export_grand_total));
        totalAmountProduct.setCellValue(grandTotalProducts);

        // With no option lines the options sheet keeps only its name and gets no header or totals.
        if (lstOrderOptions.size() > 0) {
            // Unlike products, options are not merged, so the same option sold twice gives two
            // rows.
            for (OrderOptions orderOptions : lstOrderOptions) {
                SoldOption soldOption = new SoldOption();
                soldOption.setOptionId(orderOptions.getOptionId());
                soldOption.setOptionName(orderOptions.getName());
                soldOption.setAmount(orderOptions.getPrice());
                // The option's current unit price comes from the options DAO, one lookup per line.
                soldOption.setOptionPrice(App.get().getDatabaseManager().getOptionsDao().get(orderOptions.getOptionId()).getPrice());
                soldOption.setExtraInfo(orderOptions.getExtraInfo());
                soldOption.setQuantity(orderOptions.getQuantity());

                soldOptions.add(soldOption);
            }
            // The options sheet has five columns and no category, so its price and total sit one
            // column further left than on the products sheet.
            HSSFRow rowOptionHead = sheetOptions.createRow(0);
            HSSFCell cellOptionQuantity = rowOptionHead.createCell(0);
            HSSFCell cellOptionName = rowOptionHead.createCell(1);
            HSSFCell cellOptionExtraInfo = rowOptionHead.createCell(2);
            HSSFCell cellOptionPrice = rowOptionHead.createCell(3);
            HSSFCell cellOptionAmount = rowOptionHead.createCell(4);

            cellOptionQuantity.setCellStyle(headerStyle);
            cellOptionName.setCellStyle(headerStyle);
            cellOptionExtraInfo.setCellStyle(headerStyle);
            cellOptionPrice.setCellStyle(headerStyle);
            cellOptionAmount.setCellStyle(headerStyle);

            cellOptionQuantity.setCellValue(getString(R.string.maindevice_export_quantity));
            cellOptionName.setCellValue(getString(R.string.maindevice_export_name));
            cellOptionExtraInfo.setCellValue(getString(R.string.maindevice_export_extra_info));
            cellOptionPrice.setCellValue(getString(R.string.maindevice_export_price));
            cellOptionAmount.setCellValue(getString(R.string.maindevice_export_total));

            // i is reset so the option rows start just below their own header.
            i = 1;
            double grandTotalOptions = 0;

            for (SoldOption soldOption : soldOptions) {
                HSSFRow rowOptionBody = sheetOptions.createRow(i);
                HSSFCell cellOptionQuantityBody = rowOptionBody.createCell(0);
                HSSFCell cellOptionNameBody = rowOptionBody.createCell(1);
                HSSFCell cellOptionExtraInfoBody = rowOptionBody.createCell(2);
                HSSFCell cellOptionPriceBody = rowOptionBody.createCell(3);
                HSSFCell cellOptionAmountBody = rowOptionBody.createCell(4);

                cellOptionQuantityBody.setCellStyle(bodyStyle);
                cellOptionNameBody.setCellStyle(bodyStyle);
                cellOptionExtraInfoBody.setCellStyle(bodyStyle);
                cellOptionPriceBody.setCellStyle(bodyStyle);
                cellOptionAmountBody.setCellStyle(bodyStyle);

                cellOptionQuantityBody.setCellValue(soldOption.getQuantity());
                cellOptionNameBody.setCellValue(soldOption.getOptionName());
                cellOptionExtraInfoBody.setCellValue(soldOption.getExtraInfo());
                cellOptionPriceBody.setCellValue(soldOption.getOptionPrice());
                cellOptionAmountBody.setCellValue(soldOption.getAmount());

                grandTotalOptions = grandTotalOptions + soldOption.getAmount();

                i++;
            }
            // The options grand total row is placed directly after the last option row, with the
            // label in the price column.
            HSSFRow rowGrandTotalOption = sheetOptions.createRow(i);
            HSSFCell totalOption = rowGrandTotalOption.createCell(3);
            HSSFCell totalAmountOption = rowGrandTotalOption.createCell(4);

            totalOption.setCellStyle(headerStyle);
            totalAmountOption.setCellStyle(headerStyle);

            totalOption.setCellValue(getString(R.string.maindevice_export_grand_total));
            totalAmountOption.setCellValue(grandTotalOptions);
        }

        try {
            // If the folder cannot be created, opening the file below throws and the catch shows
            // the failure toast.
            File directory = new File(Environment.getExternalStorageDirectory() + "/Download/Famulus/");
            if (!directory.exists()) {
                directory.mkdirs();
            }

            String fileName;
            // A positive mDeviceUserId names the file after that user, otherwise a fixed prefix is
            // used. The timestamp comes from DateTime.fileName.
            if (Shared.mDeviceUserId > 0) {
                fileName = App.get().getDatabaseManager().getDeviceUsersDao().getUser(Shared.mDeviceUserId).getName() + "_" + DateTime.fileName.format(new Date()) + ".xls";
            } else
                fileName = "MainDevice_" + DateTime.fileName.format(new Date()) + ".xls";

            // try-with-resources closes the stream even when workbook.write throws.
            try (FileOutputStream outputStream = new FileOutputStream(Environment.getExternalStorageDirectory() + "/Download/Famulus/" + fileName)) {
                workbook.write(outputStream);
                outputStream.close();
            }

            // The success text has a "[1]" placeholder, which is replaced by the full path of the
            // written file.
            Toast.makeText(context, getString(R.string.maindevice_export_success).replace("[1]", Environment.getExternalStorageDirectory() + "/Download/Famulus/" + fileName), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, getString(R.string.maindevice_export_not_success), Toast.LENGTH_LONG).show();
        }

        loadingDialog.dismissWithAnimation();
    }


    /**
     * Writes only the merged product rows as comma-separated text with no totals row; options are
     * not exported.
     */
    public void generateCSV() {
        SweetAlertDialog loadingDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.setCancelable(false);
        loadingDialog.setTitleText(getString(R.string.maindevice_export));
        loadingDialog.setContentText(getString(R.string.maindevice_export_csv));
        loadingDialog.show();

        // The whole CSV is built as one string in memory and written in a single call.
        List<SoldProduct> soldProducts = new ArrayList<>();

        List<Integer> userIds = new ArrayList<>();
        if (Shared.selectedDeviceUsers.size() == 0) {
            List<DeviceUsers> deviceUsersList = App.get().getDatabaseManager().getDeviceUsersDao().get();

            for (DeviceUsers deviceUser : deviceUsersList) {
                userIds.add(deviceUser.getUserId());
            }
        } else {
            userIds = Shared.selectedDeviceUsers;
        }
        List<OrderProducts> lstOrderProducts = App.get().getDatabaseManager().getOrderProductsDao().getDeviceSales(userIds, homeFragment.getSelectedPriceListId());

        if (lstOrderProducts.size() > 0) {
            for (OrderProducts orderProducts : lstOrderProducts) {
                soldProducts = add(soldProducts, orderProducts);
            }
        }

        // The header matches the XLS products sheet column for column, and lines end with CRLF.
        String csv = getString(R.string.maindevice_export_quantity) + ",";
        csv += getString(R.string.maindevice_export_category) + ",";
        csv += getString(R.string.maindevice_export_product) + ",";
        csv += getString(R.string.maindevice_export_extra_info) + ",";
        csv += getString(R.string.maindevice_export_price) + ",";
        csv += getString(R.string.maindevice_export_total);

        csv += "\r\n";

        for (SoldProduct soldProduct : soldProducts) {
            csv += soldProduct.getQuantity() + ",";
            // Commas inside values become periods so they cannot split a field. String.valueOf
            // turns a null category into the text "null".
            csv += String.valueOf(soldProduct.getCategoryName()).replace(",", ".") + ",";
            csv += soldProduct.getProductName().replace(",", ".") + ",";
            csv += soldProduct.getExtraInfo().replace(",", ".") + ",";
            // As in the XLS export, the unit price comes from the current product record, not from
            // the sold lines.
            csv += String.valueOf(App.get().getDatabaseManager().getProductsDao().get(soldProduct.getProductId()).getPrice()).replace(",", ".") + ",";
            csv += String.valueOf(soldProduct.getAmount()).replace(",", ".");

            csv += "\r\n";
        }
        // Same folder and naming rule as the XLS export, with a .csv extension. This part runs
        // before the try, so the catch below does not cover it.
        File directory = new File(Environment.getExternalStorageDirectory() + "/Download/Famulus/");
        if (!directory.exists()) {
            directory.mkdirs();
        }

        String fileName;
        if (Shared.mDeviceUserId > 0) {
            fileName = App.get().getDatabaseManager().getDeviceUsersDao().getUser(Shared.mDeviceUserId).getName() + "_" + DateTime.fileName.format(new Date()) + ".csv";
        } else
            fileName = "MainDevice_" + DateTime.fileName.format(new Date()) + ".csv";

        try {
            File csvFile = new File(Environment.getExternalStorageDirectory() + "/Download/Famulus/" + fileName);
            // createNewFile only returns false when the file already exists. FileWriter is not in
            // append mode, so an existing file is overwritten.
            csvFile.createNewFile();
            try (FileWriter fileWriter = new FileWriter(csvFile);
                 BufferedWriter bufferedWriter = new BufferedWriter(fileWriter)) {
                bufferedWriter.write(csv);

                bufferedWriter.flush();
                bufferedWriter.close();

                fileWriter.close();
            }

            Toast.makeText(context, getString(R.string.maindevice_export_success).replace("[1]", Environment.getExternalStorageDirectory() + "/Download/Famulus/" + fileName), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, getString(R.string.maindevice_export_not_success), Toast.LENGTH_LONG).show();
        }

        loadingDialog.dismissWithAnimation();
    }

    /**
     * type is stored before the check, so the permission callback knows which export to run. When
     * permission is already granted, the export runs at once.
     */
    public void requestStoragePermissions(int type) {
        this.type = type;

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous; the export only happens later, in
            // onRequestPermissionsResult, if the user grants it.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_STORAGE_PERMISSION_REQUEST_CODE);
        } else {
            if (type == 1) {
                generateCSV();
            }
            if (type == 2) {
                generateXLS();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == WRITE_STORAGE_PERMISSION_REQUEST_CODE) {
            // Only the first result is checked, since only one permission was requested. A denial
            // or an empty result array exports nothing and shows no message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (type == 1) {
                    generateCSV();
                }
                if (type == 2) {
                    generateXLS();
                }
            }
        }
    }

    /**
     * Holds an ordinal of MainDeviceView that other code sets and reads; nothing shown here
     * switches views from it.
     */
    public int getMainDeviceView() {
        return mainDeviceView;
    }

    public void setMainDeviceView(int mainDeviceView) {
        this.mainDeviceView = mainDeviceView;
    }
}
