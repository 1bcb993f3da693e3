/*
 * Runs the sign-in screen. login() reads and checks the two fields, shows a progress dialog and
 * hands the credentials to LoginViewModel, with this fragment as the callback. On success,
 * onSuccessLogin stores the session key and a Login row. With a temporary token it opens the next
 * activity directly; otherwise it waits three seconds, fetches event data, passes the result to
 * updateLogin, and onSuccessUpdate opens the next activity. The activity is chosen by the user
 * type in the stored Events row. The view model's showDialog and dialogMessage values are the
 * shared state behind the single progress dialog, so the view model must be created in
 * onActivityCreated before any login starts.
 */
package com.bribeza.famulus.activities.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.activities.category.CategoryActivity;
import com.bribeza.famulus.activities.maindevice.home.HomeActivity;
import com.bribeza.famulus.activities.table.TableActivity;
import com.bribeza.famulus.database.Storage;
import com.bribeza.famulus.database.model.Events;
import com.bribeza.famulus.database.model.Login;
import com.bribeza.famulus.dialog.DialogUtil;
import com.bribeza.famulus.enumeration.UserType;
import com.bribeza.famulus.interfaces.IFetchDataCallBack;
import com.bribeza.famulus.interfaces.ILoginCallBack;
import com.bribeza.famulus.interfaces.IUpdateLoginCallBack;
import com.bribeza.famulus.utilities.Shared;
import com.bribeza.famulus.web.WebManagement;

/**
 * Login fragment. Contains all methods for login on server
 */
public class LoginFragment extends Fragment implements View.OnClickListener, ILoginCallBack, IFetchDataCallBack, IUpdateLoginCallBack {

    // UI Elements
    private EditText edtUsername = null, edtPassword = null;
    private Button btnLogin = null;
    private TextView txtMarker = null, txtVersion = null, txtInfo = null;
    private SwitchCompat swSaveCredentials = null;
    private ImageView imgLogin = null;

    // Variables


    private String username = "", password = "";

    /**
     * Created in onActivityCreated. Its LiveData drive the progress dialog, and every login step
     * goes through it.
     */
    private LoginViewModel loginViewModel;
    /**
     * Created when showDialog turns true, then dismissed and cleared when it turns false. The
     * message observer writes its title, so it must exist before a message is posted.
     */
    private SweetAlertDialog dialog;

// Fragment methods ------------------------------------------------------------------------------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_login, container, false);

        edtUsername = view.findViewById(R.id.edtUsername);
        edtPassword = view.findViewById(R.id.edtPassword);
        btnLogin = view.findViewById(R.id.btnLogin);
        swSaveCredentials = view.findViewById(R.id.swSaveCredentials);
        txtMarker = view.findViewById(R.id.txtMarker);
        txtVersion = view.findViewById(R.id.txtVersion);
        imgLogin = view.findViewById(R.id.imgLogin);
        txtInfo = view.findViewById(R.id.txtInfo);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setup listeners
        btnLogin.setOnClickListener(this);

        // setup marker
        String marker = getString(R.string.login_txt_marker).
                replace("[app_name]", getString(R.string.app_name)).
                replace("[year]", 2018+"");
        // Marks the version label by substring checks on the login URL. The second check runs last
        // and wins if both match; the mark stays empty if neither matches.
        String serverMark = "";

        if(WebManagement.sLoginURL.contains("vendor-server.example"))
            serverMark = " *";
        if(WebManagement.sLoginURL.contains("192.168"))
            serverMark = " L";
        txtVersion.setText(getString(R.string.version) + ": 4.5.8" + serverMark);

        // Tag "0" means the password is hidden and "1" means it is shown. The touch listener reads
        // it on the first tap, so it must be set here.
        edtPassword.setTag("0");
        txtMarker.setText(Shared.fromHtml(marker));

        // setup listeners
        edtPassword.setOnTouchListener(edtPassword_onTouch);
        edtPassword.setOnEditorActionListener(edtPassword_onEditorKeyPress);

        String link = "www.famulus.app",
                textForLink = this.getString(R.string.text_view_info),
                finalLink = "https://www.product-site.example";
        // The info string must contain the link text. Otherwise indexOf returns -1 and the spans
        // below get an invalid start.
        int posAt = textForLink.indexOf(link);

        SpannableString ss = new SpannableString(this.getString(R.string.text_view_info));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openBrowser(finalLink);
            }
        };

        // The click and colour spans cover the same range. For example, posAt 10 with a
        // 15-character link spans characters 10 to 24.
        ss.setSpan(clickableSpan, posAt, posAt + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.colorPrimary)),
                posAt, posAt + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );

        txtInfo.setText(ss, TextView.BufferType.SPANNABLE);
        // Without LinkMovementMethod the ClickableSpan would never receive the tap.
        txtInfo.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment. It must exist before initObservable and before any click
        // reaches login().
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);

        // The observers use getViewLifecycleOwner, which is valid here because the view has
        // already been created.
        initObservable();

        // Prefills from the single stored Login row. The fields come back empty when the save
        // switch was off at the last successful login.
        Login user = App.get().getDatabaseManager().getLoginDao().getUser();
        if(user != null) {
            edtUsername.setText(user.getUsername());
            edtPassword.setText(user.getPassword());
        }
    }

    private void initObservable() {
        loginViewModel.getShowDialog().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bShowDialog) {
                // A null value is ignored. True opens a new non-cancelable progress dialog and
                // false dismisses and clears it.
                if (bShowDialog != null) {
                    if (bShowDialog) {
                        dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                        dialog.setCancelable(false);
                        dialog.show();
                    } else {
                        if (dialog != null) {
                            dialog.dismissWithAnimation();
                            dialog = null;
                        }
                    }
                }
            }
        });

        loginViewModel.getDialogMessage().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String message) {
                // Null or empty messages leave the title unchanged. login() sets showDialog true
                // before posting a message so that the dialog exists here.
                if (message != null && !message.equalsIgnoreCase("")) {
                    dialog.setTitle(message);
                }
            }
        });
    }

// Listeners ---------------------------------------------------------------------------
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnLogin) {
            login();
        }
    }

// Login Callback ---------------------------------------------------------------
    /**
     * Method called on success login.
     */
    @Override
    public void onSuccessLogin(final String sKey) {
        Storage.save("sessionKey", sKey);

        // Deleting before the insert keeps exactly one stored Login row.
        App.get().getDatabaseManager().getLoginDao().delete();

        final Login logData = new Login();
        // The login screen fills them in again after a logout only when the user asked for it.
        logData.setUsername(swSaveCredentials.isChecked() ? username : "");
        logData.setPassword(swSaveCredentials.isChecked() ? password : "");
        // The row starts with success false. getLoginDao().update() is called on both paths that
        // reach the next activity.
        logData.setSuccess(false);

        App.get().getDatabaseManager().getLoginDao().insert(logData);

        // The temporary-token path skips the fetch and update steps and goes straight to the
        // activity chosen from the stored Events row.
        if (sKey.equalsIgnoreCase(getString(R.string.temporary_token))) {
            Storage.save("dak", true);
            Class<?> loginActivity = null;

            App.get().getDatabaseManager().getLoginDao().update();

            Events events = App.get().getDatabaseManager().getEventsDao().get();
            if (events != null) {
                Storage.save("table", "");
                // The user type is compared with enum ordinals. If there is no Events row or no
                // type matches, loginActivity stays null.
                if (events.getUserType() == UserType.WAITER.ordinal())
                    loginActivity = TableActivity.class;
                if (events.getUserType() == UserType.CASHIER.ordinal())
                    loginActivity = CategoryActivity.class;
                if (events.getUserType() == UserType.MAIN_DEVICE.ordinal())
                    loginActivity = HomeActivity.class;
            }
            // Hides the progress dialog before leaving the screen.
            loginViewModel.getShowDialog().setValue(false);

            Shared.isLogout = false;
            Shared.isAppClose = false;

            startActivity(new Intent(getActivity(), loginActivity));
            // Finishing removes the login screen, so Back from the next activity does not return
            // here.
            getActivity().finish();
        } else {
            // Switches the progress title, then posts the fetch 3000 ms later on the password
            // field's handler. The result arrives in onFetchDataSuccess or onFetchDataFailure.
            loginViewModel.getDialogMessage().setValue(getString(R.string.login_fetch_data));
            edtPassword.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loginViewModel.fetchEventData(sKey, LoginFragment.this);
                }
            }, 3000);
        }
    }

    /**
     * Callback method on failure when try to log on server
     */
    @Override
    public void onFailureLogin(String sMessage) {
        loginViewModel.getShowDialog().setValue(false);
        // Drops the key that onSuccessLogin would otherwise have kept from an earlier attempt.
        Storage.remove("sessionKey");

        DialogUtil.showAlert(getActivity(), getString(R.string.login_auth_failed), sMessage, SweetAlertDialog.ERROR_TYPE);
    }

// Fetch data Callback ---------------------------------------------------------------------------
    @Override
    public void onFetchDataSuccess(String sMessage) {
        // Forwards the fetched payload to updateLogin, whose result comes back through
        // onSuccessUpdate.
        loginViewModel.updateLogin(sMessage, this);
    }

    @Override
    public void onFetchDataFailure(String sMessage) {
        loginViewModel.getShowDialog().setValue(false);
        DialogUtil.showAlert(getActivity(), getString(R.string.login_auth_failed), sMessage, SweetAlertDialog.ERROR_TYPE);
    }

// Update login Callback -------------------------------------------------------------------------
    @Override
    public void onSuccessUpdate(boolean bStatus) {
        // False means the update failed, so the dialog is closed and an error alert is shown
        // instead of moving on.
        if(bStatus) {
            Class<?> loginActivity = null;
            App.get().getDatabaseManager().getLoginDao().update();

            Events events = App.get().getDatabaseManager().getEventsDao().get();
            if(events != null) {
                Storage.save("table", "");
                if (events.getUserType() == UserType.WAITER.ordinal())
                    loginActivity = TableActivity.class;
                if (events.getUserType() == UserType.CASHIER.ordinal())
                    loginActivity = CategoryActivity.class;
                if (events.getUserType() == UserType.MAIN_DEVICE.ordinal())
                    loginActivity = HomeActivity.class;
            }
            loginViewModel.getShowDialog().setValue(false);

            Shared.isLogout = false;
            Shared.isAppClose = false;

            startActivity(new Intent(getActivity(), loginActivity));
            getActivity().finish();
        } else {
            loginViewModel.getShowDialog().setValue(false);
            DialogUtil.showAlert(getActivity(), getString(R.string.login_title),
                    getString(R.string.login_auth_failed), SweetAlertDialog.ERROR_TYPE);
        }
    }

// Private Methods -------------------------------------------------------------------------------
    /**
     * Login method. Is called when user present username and password
     * If returned is success, automatically will be redirect to other activity
     * If not, are displayed details about fail reason
     */
    private void login() {
        // The username is trimmed but the password is kept as typed. isValid still rejects a
        // password that is only spaces.
        username = edtUsername.getText().toString().trim();
        password = edtPassword.getText().toString();

        if(isValid()) {
            loginViewModel.getShowDialog().setValue(true);
            loginViewModel.getDialogMessage().setValue(getString(R.string.login_auth));
            loginViewModel.login(username, password, this);
        } else {
            DialogUtil.showAlert(getActivity(), getString(R.string.login_title),
                    getString(R.string.login_err_empty_user_pass), SweetAlertDialog.ERROR_TYPE);
        }
    }

    private boolean isValid() {
        // Re-reads both fields instead of using the stored username and password, and treats
        // whitespace-only input as empty.
        if(edtUsername.getText().toString().trim().equalsIgnoreCase(""))
            return false;
        else if(edtPassword.getText().toString().trim().equalsIgnoreCase(""))
            return false;
        else
            return true;
    }

    /**
     * Used by the clickable span in the info text to open the link in a browser.
     */
    public void openBrowser(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(link));
        startActivity(intent);
    }

// UI -------------------------------------------------------------------------------------------
    // toggles password visibility when the eye icon at the right edge is tapped
    private View.OnTouchListener edtPassword_onTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts only on ACTION_UP. Index 2 of getCompoundDrawables is the right-side icon. With
            // getRight 1000 and an icon 48 wide, a tap counts when the raw X is 952 or more.
            if(event.getAction() == MotionEvent.ACTION_UP) {
               if(event.getRawX() >=  (edtPassword.getRight() - edtPassword.getCompoundDrawables()[2].getBounds().width())) {
                    if(edtPassword.getTag().toString().equalsIgnoreCase("0")) {
                        edtPassword.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.eye_outline,0);
                        // The icon, input type and tag change together, so the tag always matches
                        // what is shown.
                        edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        edtPassword.setTag("1");
                    } else {
                        edtPassword.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.eye,0);
                        edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        edtPassword.setTag("0");
                    }
                    // Consuming the event keeps the field from handling the icon tap as a normal
                    // touch; any other touch returns false and passes through.
                    return true;
                }
            }
            return false;
        }
    };

    private TextView.OnEditorActionListener edtPassword_onEditorKeyPress = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Accepts the GO or DONE keyboard actions, or a hardware Enter key-down. The event is
            // null for plain keyboard actions, hence the null check.
            if(actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                            && event.getAction() == KeyEvent.ACTION_DOWN)) {
                login();
                return true;
            }

            return false;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the view, dialog and view-model references once the fragment is destroyed.
        try {
            imgLogin = null;
            edtUsername = null;
            edtPassword = null;
            btnLogin = null;
            txtMarker = null;
            txtVersion = null;
            swSaveCredentials = null;
            username = null;
            password = null;
            loginViewModel = null;
            dialog = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
