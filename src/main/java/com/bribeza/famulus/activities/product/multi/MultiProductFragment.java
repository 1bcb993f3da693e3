/*
 * Edits several entries of one product, each held by a MultiProductItemFragment child inside
 * llContent. When the view is created it reads the product from its arguments and loads the event.
 * Waiter users get their table from Storage, and an empty table clears the session and opens
 * TableActivity. It then rebuilds the children, one per stored Session for the product or a single
 * empty one. saveSession turns the children back into Session rows: it inserts new ones, updates
 * changed ones and deletes those whose quantity is zero. The back and forward buttons save first
 * and then navigate. The options menu shows a pending-orders badge and notification dialogs fed by
 * LiveData from MultiProductViewModel.
 */
package com.bribeza.famulus.activities.product.multi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.order.OrderActivity;
import com.bribeza.famulus.activities.product.ProductActivity;
import com.bribeza.famulus.activities.productmode.ProductModeActivity;
import com.bribeza.famulus.activities.table.TableActivity;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.Notifications;
import com.bribeza.famulus.database.model.Products;
import com.bribeza.famulus.database.model.Session;
import com.bribeza.famulus.dialog.DialogUtil;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.enumeration.ViewMode;
import com.bribeza.famulus.menus.MainMenu;
import com.bribeza.famulus.network.ServiceManagement;
import com.bribeza.famulus.utilities.Shared;
import com.bribeza.famulus.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

public class MultiProductFragment extends Fragment {
    private String categoryName = "";
    private Products productData = null;
    private Bundle bundle = new Bundle();
    private TextView txtTable,textCartItemCount ;
    private Button btnBack = null, btnForward = null, btnAdd = null;
    private LinearLayout llContent = null;
    /**
     * Children in the order they were added; a child's index here equals the position given
     * through setPosition, and saveSession walks this list.
     */
    private List<MultiProductItemFragment> multiProductList = new ArrayList<>();
    /**
     * Table number for waiter users, read from Storage key "table".
     */
    private String table = "";
    private MainMenu mainMenu;
    private Events event;
    private MultiProductActivity multiProductActivity;
    /**
     * Overwritten in setupBadge by the count from the orders DAO.
     */
    private int mCartItemCount = 0;
    private MultiProductViewModel mViewModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        multiProductActivity = (MultiProductActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        multiProductActivity = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These observers are registered with this fragment as owner in initMenuObservables and
        // are removed here.
        if (mViewModel != null && mViewModel.getGenericMessage().hasObservers()) {
            mViewModel.getGenericMessage().removeObservers(this);
        }

        if (mViewModel != null && mViewModel.getOrders().hasObservers()) {
            mViewModel.getOrders().removeObservers(this);
        }

        if (mViewModel != null && mViewModel.getPendingOrders().hasObservers()) {
            mViewModel.getPendingOrders().removeObservers(this);
        }

        categoryName = null;
        productData = null;
        bundle = null;
        txtTable = null;
        btnBack = null;
        btnForward = null;
        btnAdd = null;
        llContent = null;
        multiProductList.clear();
        multiProductList = null;
        table = null;
        event = null;
        mainMenu = null;
        mViewModel = null;
        textCartItemCount = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_multi_product, container, false);
        txtTable = (TextView) view.findViewById(R.id.txtTable);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        btnForward = (Button) view.findViewById(R.id.btnForward);
        btnAdd = (Button) view.findViewById(R.id.btnAdd);
        llContent = (LinearLayout) view.findViewById(R.id.llContent);

        // Each tap of btnAdd appends another empty entry.
        btnAdd.setVisibility(View.VISIBLE);
        btnAdd.setOnClickListener(btnAdd_onClick);

        btnBack.setOnClickListener(btnBack_onClick);
        btnForward.setOnClickListener(btnForward_onClick);

        // Enables onCreateOptionsMenu, where the badge view and the observers are set up.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This local bundle shadows the field; its values are copied into this.bundle, which
        // addProduct passes as the arguments of every child.
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryName = bundle.getString("categoryName");
            int nProductId = bundle.getInt("productId");
            productData = App.get().getDatabaseManager().getProductsDao().get(nProductId);
            this.bundle.putString("categoryName", categoryName);
            this.bundle.putInt("productId", nProductId);
        }

        event = App.get().getDatabaseManager().getEventsDao().get();

        // Waiters see the order_table string with its "[no]" placeholder replaced by the table. If
        // the table is empty, the session is cleared and TableActivity is started, but this method
        // still goes on. Other users see the device user name.
        if (event.getUserType() == UserType.WAITER.ordinal()) {
            table = Storage.get("table", "");
            if (table.equalsIgnoreCase("")) {
                Shared.clearSession();
                startActivity(new Intent(getActivity(), TableActivity.class));
            }
            String sText = getString(R.string.order_table).replace("[no]", table);
            txtTable.setText(sText);
        } else {
            txtTable.setText(event.getDeviceUserName());
        }

        // Removes any child fragments already attached, such as ones the framework restores after
        // recreation, so rebuilding from the database does not duplicate entries.
        FragmentTransaction removeTransaction = getChildFragmentManager().beginTransaction();
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            removeTransaction.remove(fragment);
        }
        removeTransaction.commitNow();

        // One child per stored session; with none, a single empty entry is added so the screen
        // always has at least one row.
        List<Session> list = App.get().getDatabaseManager().getSessionDao().getProductSessions(productData.getId());
        if (list.size() > 0) {
            for (Session session : list) {
                addProduct(session);
            }
        } else {
            addProduct(null);
        }
        list.clear();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to this fragment.
        mViewModel = new ViewModelProvider(this).get(MultiProductViewModel.class);

        new ServiceManagement(App.get()).start();

        // The main-device IP warning appears only when both "has_main_device" and "ewmdip" are
        // true. Saving "wmdip" as true afterwards keeps it from showing again while that flag
        // stays set.
        if (Storage.get("has_main_device", false) && Storage.get("ewmdip", false)) {
            if (!Storage.get("wmdip", false)) {
                Utils.showAlert(getActivity(), getString(R.string.maindevice), getString(R.string.maindevice_wrong_ip), SweetAlertDialog.WARNING_TYPE);
                Storage.save("wmdip", true);
            }
        }
    }

    /**
     * A null session means a new, empty entry.
     */
    private void addProduct(Session session) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        MultiProductItemFragment multiProductItemFragment = new MultiProductItemFragment();
        multiProductItemFragment.setSession(session);
        multiProductItemFragment.setArguments(bundle);
        // The tag is the product name plus a 1-based count, for example "Cola2" for the second
        // child.
        transaction.add(R.id.llContent, multiProductItemFragment, productData.getName() + (multiProductList.size() + 1));
        // commit runs later, while the list add and setPosition below happen at once.
        transaction.commit();
        multiProductList.add(multiProductItemFragment);
        // The position is the 0-based index, so the second child gets 1.
        multiProductItemFragment.setPosition(multiProductList.size() - 1);
    }

    /**
     * A child with no session creates a row only when its quantity is above zero; with quantity
     * zero nothing is written. A child with a session deletes that row by id at quantity zero and
     * otherwise updates its quantity, description and options.
     */
    public void saveSession() {
        List<Session> sessionList = new ArrayList<>();
        for (MultiProductItemFragment multiProductItemFragment : multiProductList) {
            Session session = multiProductItemFragment.getSession();
            // Accumulates the option ids for this child; it starts empty for each child because it
            // is declared inside the loop.
            String s = "";
            if (session == null) {
                if (multiProductItemFragment.getQuantity() > 0) {
                    session = new Session();
                    session.setCategoryId(productData.getCategoryId());
                    session.setCategoryName(categoryName);
                    session.setProductId(productData.getId());
                    session.setProductName(productData.getName());
                    session.setExtraInfo(productData.getExtraInfo());
                    session.setProductPrice(productData.getPrice());
                    session.setQuantity(multiProductItemFragment.getQuantity());
                    session.setDescription(multiProductItemFragment.getDescription());

                    //Product Options
                    session.setProductOptions("");
                    // Option ids are joined with a leading "|" that substring(1) drops, so ids 3
                    // and 8 give "|3|8" and then "3|8". An empty option list stores "".
                    if (multiProductItemFragment.getOptionId().size() > 0) {
                        for (int i : multiProductItemFragment.getOptionId()) {
                            s += "|" + i;
                        }
                        session.setProductOptions(s.substring(1));
                    }
                    sessionList.add(session);
                }
            } else {
                if (multiProductItemFragment.getQuantity() == 0) {
                    App.get().getDatabaseManager().getSessionDao().delete(session.getId());
                } else {
                    session.setQuantity(multiProductItemFragment.getQuantity());
                    session.setDescription(multiProductItemFragment.getDescription());
                    //Product Options
                    session.setProductOptions("");
                    if (multiProductItemFragment.getOptionId().size() > 0) {
                        for (int i : multiProductItemFragment.getOptionId()) {
                            s += "|" + i;
                        }
                        session.setProductOptions(s.substring(1));
                    }

                    App.get().getDatabaseManager().getSessionDao().update(session);
                }
            }
        }
        // New rows are inserted together in one call, and only when there is at least one.
        if (sessionList.size() > 0) {
            App.get().getDatabaseManager().getSessionDao().insert(sessionList);
        }
        sessionList.clear();
    }

    private View.OnClickListener btnBack_onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The flag is set before saving so the activity's onPause does not save again.
            multiProductActivity.setActivityChanged(true);
            saveSession();
            // Routes by view mode in the same way as the activity's onBackPressed, but passes the
            // categoryName from the arguments instead of looking it up.
            if (Storage.get("vm", ViewMode.Category.ordinal()) == ViewMode.Category.ordinal()) {
                Intent intent = new Intent(getActivity(), ProductActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("categoryId", productData.getCategoryId());
                bundle.putString("categoryName", categoryName);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), ProductModeActivity.class);
                startActivity(intent);
            }
            getActivity().finish();
        }
    };

    private View.OnClickListener btnForward_onClick = view -> {
        multiProductActivity.setActivityChanged(true);
        saveSession();
        // Moves on to OrderActivity only if the session DAO reports more than zero products;
        // otherwise it shows an error dialog and stays here.
        if (App.get().getDatabaseManager().getSessionDao().getProducts() > 0) {
            Intent intent = new Intent(getActivity(), OrderActivity.class);
            startActivity(intent);
            getActivity().finish();
        } else {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
            sweetAlertDialog.setTitleText(getString(R.string.product_err_no_product));
            sweetAlertDialog.show();
        }
    };

    private View.OnClickListener btnAdd_onClick = view -> addProduct(null);

    private void initMenuObservables() {
        mViewModel.getPendingOrders().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // A null value counts as 0, though setupBadge then replaces it with the DAO count.
                mCartItemCount = integer == null ? 0 : integer;
                setupBadge();
            }
        });

        mViewModel.getGenericMessage().observe(this, new Observer<List<Notifications>>() {
            @Override
            public void onChanged(List<Notifications> notificationsList) {
                {
                    // Each notification marked for display is shown as a dialog and its id
                    // collected; the collected ids are then dismissed in one call. Notifications
                    // not marked for display are left unchanged.
                    if (notificationsList != null && notificationsList.size() > 0) {
                        List<Integer> notificationIds = new ArrayList<>();
                        for (Notifications notifications : notificationsList) {
                            if (notifications.getDisplay()) {
                                notificationIds.add(notifications.getId());
                                // message is stored as "title|text"
                                String[] m = notifications.getMessage().split("\\|");
                                DialogUtil.showAlert(getActivity(), m[0], m[1], SweetAlertDialog.SUCCESS_TYPE);
                            }
                        }
                        if (notificationIds.size() > 0) {
                            App.get().getDatabaseManager().getNotificationsDao().dismiss(notificationIds);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // mainMenu is used later by onOptionsItemSelected and setupBadge, so both depend on this
        // method having run.
        mainMenu = new MainMenu(getActivity(), menu);

        // Hides the menu entries that do not apply on this screen.
        menu.findItem(R.id.action_printing_mode).setVisible(false);
        menu.findItem(R.id.action_normal_printing).setVisible(false);
        menu.findItem(R.id.action_one_product_per_ticket).setVisible(false);
        menu.findItem(R.id.action_category).setVisible(false);
        menu.findItem(R.id.action_printer_setting).setVisible(false);
        menu.findItem(R.id.action_sync_settings).setVisible(false);
        menu.findItem(R.id.action_rescue_mode).setVisible(false);
        menu.findItem(R.id.action_update_event).setVisible(false);
        menu.findItem(R.id.action_order_history).setVisible(false);

        menu.findItem(R.id.action_view_mode).setVisible(false);
        menu.findItem(R.id.action_update_event).setVisible(false);
        menu.findItem(R.id.action_print_products).setVisible(false);
        menu.findItem(R.id.action_logout).setVisible(false);
        menu.findItem(R.id.action_info).setVisible(false);
        menu.findItem(R.id.action_print_history).setVisible(false);

        final MenuItem menuItem = menu.findItem(R.id.action_alert);
        View actionView = menuItem.getActionView();

        textCartItemCount = (TextView) actionView.findViewById(R.id.cart_badge);
        // The observers run after textCartItemCount is bound, so setupBadge can apply the
        // current value.
        initMenuObservables();
        // A custom action view takes the click itself, so the click is forwarded to
        // onOptionsItemSelected by hand.
        actionView.setOnClickListener(view -> onOptionsItemSelected(menuItem));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        mainMenu.handleMainMenu(item);
        return super.onOptionsItemSelected(item);

    }

    private void setupBadge() {
        if (textCartItemCount != null) {
            // The number shown comes from the orders DAO, not from the LiveData value that
            // triggered this call.
            mCartItemCount = App.get().getDatabaseManager().getOrdersDao().getTotalPendingOrders();
            // At zero both the badge and the whole alert item are hidden; otherwise the count is
            // shown, for example "3".
            if (mCartItemCount == 0) {
                textCartItemCount.setVisibility(View.GONE);
                mainMenu.hide(R.id.action_alert);
            } else {
                textCartItemCount.setText(String.valueOf(mCartItemCount));
                mainMenu.show(R.id.action_alert);
                textCartItemCount.setVisibility(View.VISIBLE);
            }
        }
    }
}
