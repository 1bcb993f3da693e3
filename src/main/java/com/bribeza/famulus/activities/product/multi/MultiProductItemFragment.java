/*
 * Shows one product row in a multi-product list: the product's name and extra info, loaded from
 * the database by the "productId" argument, plus a quantity counter and a summary of chosen
 * options and a free-text note. The row's state lives in the quantity, description and optionId
 * fields and is exposed through public getters. restoreSession copies a stored Session into those
 * fields, and the option dialog rewrites them on confirm; in both cases addOptions then rebuilds
 * the summary views. onViewCreated reads session and position, so both must be set before the view
 * is created to take effect there.
 */
package com.bribeza.famulus.activities.product.multi;

import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.bribeza.famulus.activities.App;
import com.bribeza.famulus.activities.R;
import com.bribeza.famulus.database.model.Options;
import com.bribeza.famulus.database.model.Products;
import com.bribeza.famulus.database.model.Session;
import com.bribeza.famulus.utilities.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiProductItemFragment extends Fragment {
    private TextView txtProduct = null;
    private TextView txtExtraInfo = null;
    private TextView txtMoreOption = null;
    private LinearLayout llOption = null;
    private RelativeLayout rlElement = null;
    private ElegantNumberButton ebtnQuantity = null;
    private Products productData = null;
    private List<Options> options = null;
    private int quantity = 0;
    private int position = 0;
    /**
     * Starts empty rather than null, so the length checks in restoreSession and addOptions work
     * before any session or dialog sets it.
     */
    private String description = "";
    /**
     * Ids of the chosen options, filled either by parsing the session string or from the checked
     * boxes when the dialog is confirmed.
     */
    private List<Integer> optionId = new ArrayList<>();

    private Session session = null;

    /**
     * Detaches the three listeners and drops the view and data references. The lists are cleared
     * before being nulled, so afterwards the description and option-id getters return null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        txtMoreOption.setOnClickListener(null);
        llOption.setOnClickListener(null);
        ebtnQuantity.setOnValueChangeListener(null);

        txtProduct = null;
        txtExtraInfo = null;
        txtMoreOption = null;
        llOption = null;
        ebtnQuantity = null;
        productData = null;

        options.clear();
        options = null;

        description = null;

        optionId.clear();
        optionId = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_multi_product_item, container, false);

        txtProduct = view.findViewById(R.id.txtProduct);
        txtExtraInfo = view.findViewById(R.id.txtProductExtraInfo);
        txtMoreOption = view.findViewById(R.id.txtMoreOption);
        ebtnQuantity = view.findViewById(R.id.ebtnQuantity);
        llOption = view.findViewById(R.id.llOptions);
        rlElement = view.findViewById(R.id.rlElement);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // make sure the variables aren't reset when rotating the device
        setRetainInstance(true);

        // The counter's inner text view gets the button as its tag, so code holding only that text
        // view can reach the ElegantNumberButton.
        TextView txtQuantityValue = ebtnQuantity.findViewById(R.id.number_counter);
        txtQuantityValue.setTag(ebtnQuantity);

        Bundle args = getArguments();
        if (args != null) {
            // Falls back to id 0 when the argument is absent.
            int productId = args.getInt("productId", 0);
            productData = App.get().getDatabaseManager().getProductsDao().get(productId);
            txtProduct.setText(productData.getName());
            txtExtraInfo.setText(productData.getExtraInfo());
        }

        // Loads this product's options. The dialog builds its checkboxes in this list's order and
        // maps each checkbox index back through it on confirm, so the list must not change while a
        // dialog is open.
        options = App.get().getDatabaseManager().getOptionsDao().selectAllOptions(productData.getId());

        // Runs after the views are bound and the options are loaded, because it sets the counter
        // and may fill the summary list.
        restoreSession();

        txtMoreOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionDialog();
            }
        });

        llOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionDialog();
            }
        });

        ebtnQuantity.setOnValueChangeListener(new ElegantNumberButton.OnValueChangeListener() {
            @Override
            public void onValueChange(ElegantNumberButton view, int oldValue, int newValue) {
                // The quantity is parsed from the button's displayed number, not taken from
                // newValue.
                setQuantity(Integer.parseInt(view.getNumber()));
            }
        });

        // Alternates row backgrounds: even positions use product_corner_1, odd ones
        // product_corner_2. For example, position 3 gives product_corner_2, and -1 also gives it,
        // since -1 % 2 is -1.
        if (position % 2 == 0) {
            rlElement.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.product_corner_1));
        } else {
            rlElement.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.product_corner_2));
        }
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    /**
     * Only acts when a session was set. The ids are cleared first so the parsed ones replace any
     * earlier ones; for example "3|7" becomes [3, 7]. The pipe is escaped because split takes a
     * regex, where | means alternation.
     */
    public void restoreSession() {
        if (session != null) {
            getOptionId().clear();
            ebtnQuantity.setNumber(String.valueOf(session.getQuantity()));
            setQuantity(session.getQuantity());
            setDescription(session.getDescription());

            // stored option ids are separated by '|'
            if (session.getProductOptions() != null && session.getProductOptions().length() > 0) {
                String[] items = session.getProductOptions().split("\\|");
                int len = items.length;

                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        getOptionId().add(Integer.parseInt(items[i]));
                    }
                }
            }

            // The summary is only built when there is something to show, so an empty session
            // leaves the "more options" link visible.
            if (getOptionId().size() > 0 ||
                getDescription().length() > 0) {
                addOptions();
            }
        }
    }

    /**
     * Applies the same even/odd rule as onViewCreated, for when a row's position changes after its
     * view exists.
     */
    public void showBackground(int position) {
        if (position % 2 == 0) {
            rlElement.setBackgroundResource(R.drawable.product_corner_1);
        } else {
            rlElement.setBackgroundResource(R.drawable.product_corner_2);
        }
    }

    /**
     * Only appends rows: the note comes first, then one row per option id, looked up by id.
     * Callers that rebuild must empty llOption first. Both branches hide the "more options" link
     * and show the list.
     */
    public void addOptions() {
        if (getDescription().length() > 0) {
            txtMoreOption.setVisibility(View.GONE);
            llOption.setVisibility(View.VISIBLE);

            TextView option = new TextView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            option.setClickable(false);
            option.setFocusable(false);
            option.setTextColor(ContextCompat.getColor(getActivity(), R.color.defaultColor));

            option.setText(" - " + getDescription());
            // COMPLEX_UNIT_PX is used because getDimension already returns pixels.
            option.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.default_small_font_size));

            llOption.addView(option, params);
        }

        if (getOptionId().size() > 0) {
            txtMoreOption.setVisibility(View.GONE);
            llOption.setVisibility(View.VISIBLE);

            // Any exception during the lookup ends the loop silently, and the rows added so far
            // stay.
            try {
                for (Integer id : getOptionId()) {
                    String name = App.get().getDatabaseManager().getOptionsDao().get(id).getName();

                    TextView option = new TextView(getActivity());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

                    option.setClickable(false);
                    option.setFocusable(false);
                    option.setTextColor(ContextCompat.getColor(getActivity(), R.color.defaultColor));

                    option.setText(" - " + name);
                    option.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.default_small_font_size));

                    llOption.addView(option, params);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds a new dialog view on each call, with one checkbox per option in the order of options.
     * Each box is pre-checked when its id is in optionId, and the note field is prefilled with the
     * current description.
     */
    public void showOptionDialog() {
        View view = getLayoutInflater().inflate(R.layout.option_item, null);
        LinearLayout llOptions = view.findViewById(R.id.llOptions);
        EditText edtDesc = view.findViewById(R.id.edtDesc);
        ScrollView scrollView = view.findViewById(R.id.scrollView);

        edtDesc.setHorizontallyScrolling(false);
        // These settings together let the note wrap over many lines while the keyboard shows a
        // Done action instead of a newline key.
        edtDesc.setMaxLines(Integer.MAX_VALUE);
        edtDesc.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edtDesc.setRawInputType(InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);

        if (getDescription().length() > 0) {
            edtDesc.setGravity(Gravity.TOP);
            edtDesc.setText(getDescription());
        }

        edtDesc.setOnFocusChangeListener(null);
        // Text sits at the top while the field has focus and is centered when it doesn't.
        edtDesc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edtDesc.setGravity(Gravity.TOP);
                } else {
                    edtDesc.setGravity(Gravity.CENTER);
                }
            }
        });

        if (options.size() > 0) {
            // With more than 8 options (say 9), the scroll view gets a fixed height below the note
            // field so the dialog stays bounded. With 8 or fewer, the layout's own params are
            // kept.
            if (options.size() > 8) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.options_view_height));

                params.addRule(RelativeLayout.BELOW, edtDesc.getId());
                scrollView.setLayoutParams(params);
            }

            for (Options opt : options) {
                CheckBox check = new CheckBox(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                check.setSingleLine();
                check.setTextColor(ContextCompat.getColor(getActivity(), R.color.defaultColor));

                check.setText(opt.getName());

                // The price is appended only when it is nonzero, for example "Milk ( € 0.5 )".
                if (opt.getPrice() != 0.0d) {
                    check.setText(opt.getName() + " ( € " + opt.getPrice() + " )");
                }

                check.setChecked(getOptionId().contains(opt.getId()));
                check.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                // The RTL direction mirrors the checkbox, so the box is drawn on the right of its
                // label.
                check.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                check.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.default_font_size));

                params.setMargins(0,
                        (int) getResources().getDimension(R.dimen.option_element_margin),
                        0,
                        (int) getResources().getDimension(R.dimen.option_element_margin));
                llOptions.addView(check, params);
            }
        }

        new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(productData.getName())
                .setConfirmText(getString(R.string.ok))
                .setCancelText(getString(R.string.cancel))
                .setCustomView(view)
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Rebuilds the selection from scratch. Child i is read against
                        // options.get(i) because llOptions holds only the checkboxes, added in the
                        // same order as options.
                        getOptionId().clear();
                        setDescription(edtDesc.getText().toString().trim());

                        for (int i = 0; i < llOptions.getChildCount(); i++) {
                            CheckBox check = (CheckBox) llOptions.getChildAt(i);
                            Options opt = options.get(i);

                            if (check.isChecked()) {
                                getOptionId().add(opt.getId());
                            } else {
                                getOptionId().remove(opt.getId());
                            }
                        }

                        // Emptied first because addOptions only appends.
                        llOption.removeAllViews();

                        // With no note and no options, the summary is hidden and the link shown
                        // again. Otherwise the summary is rebuilt, and a quantity of 0 is raised
                        // to 1, so choosing options implies at least one item.
                        if (getDescription().equalsIgnoreCase("") &&
                            getOptionId().size() == 0) {
                            llOption.setVisibility(View.GONE);
                            txtMoreOption.setVisibility(View.VISIBLE);
                        } else {
                            addOptions();

                            if (Integer.parseInt(ebtnQuantity.getNumber()) == 0) {
                                ebtnQuantity.setNumber("1");
                                setQuantity(1);
                            }
                        }

                        // The keyboard is hidden on both buttons, since the note field may still
                        // have focus when the dialog closes.
                        UIUtil.hideKeyboard(getActivity(), edtDesc);
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        UIUtil.hideKeyboard(getActivity(), edtDesc);
                        sDialog.cancel();
                    }
                })
                .show();
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Integer> getOptionId() {
        return optionId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
