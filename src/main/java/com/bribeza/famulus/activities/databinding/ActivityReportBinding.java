/*
 * Gives typed access to the views of the activity_report layout, so callers reach each report
 * field through a named member instead of looking it up by id. Either inflate overload turns the
 * layout into a view tree and passes its root to bind. bind looks up every required child under
 * that root and checks each one for null, and only when all are present does it call the private
 * constructor, which stores them in final fields. A missing child stops bind with a
 * NullPointerException naming the id's resource, so no instance ever holds a null view. The root
 * that getRoot returns is the same object bind received, so the layout's top element must be a
 * LinearLayout.
 */
package com.bribeza.famulus.activities.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribeza.famulus.activities.R;

/**
 * Each instance is tied to the one view tree it was bound from, and its references never change
 * after bind returns, though the views themselves stay mutable. A fresh inflation of the layout
 * needs a new instance from inflate or bind.
 */
public final class ActivityReportBinding implements ViewBinding {
  /**
   * Top view of the layout as passed to bind; it is private and reached only through getRoot. bind
   * casts its argument to LinearLayout only in the final return, so a layout whose top element is
   * another class fails with ClassCastException after every child lookup has already succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * First of the nine ISV-prefixed TextViews. bind finds them under ids written with an
   * underscore, such as R.id.ISV_amount, so for this group the field name and the id name differ,
   * and a missing one is reported by its id name, not its field name.
   */
  @NonNull
  public final TextView ISVAmount;

  @NonNull
  public final TextView ISVClientId;

  @NonNull
  public final TextView ISVClientSecret;

  @NonNull
  public final TextView ISVClientTransactionId;

  @NonNull
  public final TextView ISVCurrencyCode;

  @NonNull
  public final TextView ISVCustomerTrns;

  @NonNull
  public final TextView ISVMerchantId;

  @NonNull
  public final TextView ISVMerchantSourceCode;

  @NonNull
  public final TextView ISVSourceCode;

  /**
   * From here on each field name matches its R.id name exactly, e.g. accountNumbertTxt is found
   * under R.id.accountNumbertTxt. Renaming an id in the layout therefore breaks the matching R.id
   * reference in bind at compile time until that reference is updated.
   */
  @NonNull
  public final TextView accountNumbertTxt;

  @NonNull
  public final TextView actionTxt;

  @NonNull
  public final TextView activationCodeTxt;

  @NonNull
  public final TextView addQRCode;

  @NonNull
  public final TextView addressTxt;

  @NonNull
  public final TextView aidTxt;

  @NonNull
  public final TextView amountTxt;

  @NonNull
  public final TextView applicationVersion;

  @NonNull
  public final TextView authorisationCodeTxt;

  @NonNull
  public final TextView batchIdTxt;

  @NonNull
  public final TextView batchNameTxt;

  @NonNull
  public final TextView billPaymentTokenTxt;

  /**
   * One of five fields that is not declared as a plain TextView. bind assigns each lookup to a
   * local of the field's class, so if the layout puts a different view class under this id, the
   * assignment fails with ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final Button btnPayVivaWallet;

  @NonNull
  public final TextView businessDescriptionEnabled;

  @NonNull
  public final TextView businessDescriptionTxt;

  @NonNull
  public final TextView businessDescriptionType;

  @NonNull
  public final TextView cardExpirationDate;

  @NonNull
  public final TextView cardTypeTxt;

  @NonNull
  public final TextView cardholderName;

  @NonNull
  public final TextView cardholderNameExpirationDateFlags;

  @NonNull
  public final TextView cardholderReceiptPAN;

  @NonNull
  public final TextView cardholderReceiptText;

  @NonNull
  public final TextView clientTransactionIdTxt;

  @NonNull
  public final TextView commandTxt;

  @NonNull
  public final TextView currency;

  @NonNull
  public final TextView customerTrnsTxt;

  @NonNull
  public final TextView dateTxt;

  @NonNull
  public final TextView entryMode;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView fullNameTxt;

  /**
   * Declared as ImageView, so its lookup in bind carries the same type requirement as the Button.
   * Changing the element type in the layout means changing this field, the constructor parameter
   * and the local in bind together.
   */
  @NonNull
  public final ImageView imageViewStatus;

  @NonNull
  public final TextView installmentsTxt;

  @NonNull
  public final TextView isBarcodeEnabled;

  @NonNull
  public final TextView isCustomerReceiptEnabled;

  @NonNull
  public final TextView isMerchantReceiptEnabled;

  /**
   * Both LinearLayout fields are children found beneath rootView, separate from rootView itself
   * even though they share its class.
   */
  @NonNull
  public final LinearLayout linearLayoutStatus;

  @NonNull
  public final LinearLayout linearLayoutVivaStatus;

  /**
   * First of fourteen loyalty-prefixed TextViews. Like every field here each one is required, so a
   * layout that leaves out any one of them cannot be bound at all, whatever the screen later
   * shows.
   */
  @NonNull
  public final TextView loyaltyExtraMessage;

  @NonNull
  public final TextView loyaltyFinalAmount;

  @NonNull
  public final TextView loyaltyLogoUrl;

  @NonNull
  public final TextView loyaltyMerchant;

  @NonNull
  public final TextView loyaltyPacketNo;

  @NonNull
  public final TextView loyaltyPaymentAmount;

  @NonNull
  public final TextView loyaltyPointsCollected;

  @NonNull
  public final TextView loyaltyPointsNewBalance;

  @NonNull
  public final TextView loyaltyPointsPrevBalance;

  @NonNull
  public final TextView loyaltyPointsRedeemed;

  @NonNull
  public final TextView loyaltyProgramId;

  @NonNull
  public final TextView loyaltyRedemptionAmount;

  @NonNull
  public final TextView loyaltyTerminal;

  @NonNull
  public final TextView loyaltyTransactionNo;

  @NonNull
  public final TextView merchantIDTxt;

  @NonNull
  public final TextView merchantReceiptPAN;

  @NonNull
  public final TextView merchantReceiptText;

  @NonNull
  public final TextView msgTxt;

  @NonNull
  public final TextView needsSignature;

  @NonNull
  public final TextView newBalance;

  @NonNull
  public final TextView oldBalance;

  @NonNull
  public final TextView orderCodeTxt;

  @NonNull
  public final TextView printAddressOnReceipt;

  @NonNull
  public final TextView printLogoOnMerchantReceipt;

  @NonNull
  public final TextView printVATOnMerchantReceipt;

  @NonNull
  public final TextView referenceNumberTxt;

  @NonNull
  public final TextView rrnTxt;

  /**
   * A ScrollView found beneath the root, not the root itself. getRoot still returns the
   * LinearLayout, and this field gives direct access to the scroll container.
   */
  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final TextView shortOrderCodeTxt;

  @NonNull
  public final TextView sourceTerminalIdTxt;

  @NonNull
  public final TextView statusTxt;

  @NonNull
  public final TextView terminalSerialNumber;

  @NonNull
  public final TextView textViewDescription;

  @NonNull
  public final TextView textViewStatus;

  @NonNull
  public final TextView tidCodeTxt;

  @NonNull
  public final TextView tipAmountTxt;

  @NonNull
  public final TextView transactionIdTxt;

  @NonNull
  public final TextView transactionReceiptAcquirerZone;

  @NonNull
  public final TextView transactionTypeTxt;

  @NonNull
  public final TextView vatNumberTxt;

  @NonNull
  public final TextView verificationMethodTxt;

  /**
   * Last field. Fields, constructor parameters, assignments and bind's argument list all follow
   * the same order, so a new view has to be added at matching positions in all four places.
   */
  @NonNull
  public final TextView virtualIdTxt;

  /**
   * Private, so bind is the only way to create an instance, and every argument has already passed
   * bind's null check. Most parameters share the type TextView, so two of them swapped here or in
   * bind's call still compile and silently wire a field to the wrong view.
   */
  private ActivityReportBinding(@NonNull LinearLayout rootView, @NonNull TextView ISVAmount,
      @NonNull TextView ISVClientId, @NonNull TextView ISVClientSecret,
      @NonNull TextView ISVClientTransactionId, @NonNull TextView ISVCurrencyCode,
      @NonNull TextView ISVCustomerTrns, @NonNull TextView ISVMerchantId,
      @NonNull TextView ISVMerchantSourceCode, @NonNull TextView ISVSourceCode,
      @NonNull TextView accountNumbertTxt, @NonNull TextView actionTxt,
      @NonNull TextView activationCodeTxt, @NonNull TextView addQRCode,
      @NonNull TextView addressTxt, @NonNull TextView aidTxt, @NonNull TextView amountTxt,
      @NonNull TextView applicationVersion, @NonNull TextView authorisationCodeTxt,
      @NonNull TextView batchIdTxt, @NonNull TextView batchNameTxt,
      @NonNull TextView billPaymentTokenTxt, @NonNull Button btnPayVivaWallet,
      @NonNull TextView businessDescriptionEnabled, @NonNull TextView businessDescriptionTxt,
      @NonNull TextView businessDescriptionType, @NonNull TextView cardExpirationDate,
      @NonNull TextView cardTypeTxt, @NonNull TextView cardholderName,
      @NonNull TextView cardholderNameExpirationDateFlags, @NonNull TextView cardholderReceiptPAN,
      @NonNull TextView cardholderReceiptText, @NonNull TextView clientTransactionIdTxt,
      @NonNull TextView commandTxt, @NonNull TextView currency, @NonNull TextView customerTrnsTxt,
      @NonNull TextView dateTxt, @NonNull TextView entryMode, @NonNull TextView errorText,
      @NonNull TextView fullNameTxt, @NonNull ImageView imageViewStatus,
      @NonNull TextView installmentsTxt, @NonNull TextView isBarcodeEnabled,
      @NonNull TextView isCustomerReceiptEnabled, @NonNull TextView isMerchantReceiptEnabled,
      @NonNull LinearLayout linearLayoutStatus, @NonNull LinearLayout linearLayoutVivaStatus,
      @NonNull TextView loyaltyExtraMessage, @NonNull TextView loyaltyFinalAmount,
      @NonNull TextView loyaltyLogoUrl, @NonNull TextView loyaltyMerchant,
      @NonNull TextView loyaltyPacketNo, @NonNull TextView loyaltyPaymentAmount,
      @NonNull TextView loyaltyPointsCollected, @NonNull TextView loyaltyPointsNewBalance,
      @NonNull TextView loyaltyPointsPrevBalance, @NonNull TextView loyaltyPointsRedeemed,
      @NonNull TextView loyaltyProgramId, @NonNull TextView loyaltyRedemptionAmount,
      @NonNull TextView loyaltyTerminal, @NonNull TextView loyaltyTransactionNo,
      @NonNull TextView merchantIDTxt, @NonNull TextView merchantReceiptPAN,
      @NonNull TextView merchantReceiptText, @NonNull TextView msgTxt,
      @NonNull TextView needsSignature, @NonNull TextView newBalance,
      @NonNull TextView oldBalance, @NonNull TextView orderCodeTxt,
      @NonNull TextView printAddressOnReceipt, @NonNull TextView printLogoOnMerchantReceipt,
      @NonNull TextView printVATOnMerchantReceipt, @NonNull TextView referenceNumberTxt,
      @NonNull TextView rrnTxt, @NonNull ScrollView scrollView2,
      @NonNull TextView shortOrderCodeTxt, @NonNull TextView sourceTerminalIdTxt,
      @NonNull TextView statusTxt, @NonNull TextView terminalSerialNumber,
      @NonNull TextView textViewDescription, @NonNull TextView textViewStatus,
      @NonNull TextView tidCodeTxt, @NonNull TextView tipAmountTxt,
      @NonNull TextView transactionIdTxt, @NonNull TextView transactionReceiptAcquirerZone,
      @NonNull TextView transactionTypeTxt, @NonNull TextView vatNumberTxt,
      @NonNull TextView verificationMethodTxt, @NonNull TextView virtualIdTxt) {
    // Stores the root exactly as passed, and getRoot hands this same object back.
    this.rootView = rootView;
    // Each assignment pairs a parameter with the field of the same name. What ties a field to its
    // view is only the argument position bind uses when calling this constructor.
    this.ISVAmount = ISVAmount;
    this.ISVClientId = ISVClientId;
    this.ISVClientSecret = ISVClientSecret;
    this.ISVClientTransactionId = ISVClientTransactionId;
    this.ISVCurrencyCode = ISVCurrencyCode;
    this.ISVCustomerTrns = ISVCustomerTrns;
    this.ISVMerchantId = ISVMerchantId;
    this.ISVMerchantSourceCode = ISVMerchantSourceCode;
    this.ISVSourceCode = ISVSourceCode;
    this.accountNumbertTxt = accountNumbertTxt;
    this.actionTxt = actionTxt;
    this.activationCodeTxt = activationCodeTxt;
    this.addQRCode = addQRCode;
    this.addressTxt = addressTxt;
    this.aidTxt = aidTxt;
    this.amountTxt = amountTxt;
    this.applicationVersion = applicationVersion;
    this.authorisationCodeTxt = authorisationCodeTxt;
    this.batchIdTxt = batchIdTxt;
    this.batchNameTxt = batchNameTxt;
    this.billPaymentTokenTxt = billPaymentTokenTxt;
    this.btnPayVivaWallet = btnPayVivaWallet;
    this.businessDescriptionEnabled = businessDescriptionEnabled;
    this.businessDescriptionTxt = businessDescriptionTxt;
    this.businessDescriptionType = businessDescriptionType;
    this.cardExpirationDate = cardExpirationDate;
    this.cardTypeTxt = cardTypeTxt;
    this.cardholderName = cardholderName;
    this.cardholderNameExpirationDateFlags = cardholderNameExpirationDateFlags;
    this.cardholderReceiptPAN = cardholderReceiptPAN;
    this.cardholderReceiptText = cardholderReceiptText;
    this.clientTransactionIdTxt = clientTransactionIdTxt;
    this.commandTxt = commandTxt;
    this.currency = currency;
    this.customerTrnsTxt = customerTrnsTxt;
    this.dateTxt = dateTxt;
    this.entryMode = entryMode;
    this.errorText = errorText;
    this.fullNameTxt = fullNameTxt;
    this.imageViewStatus = imageViewStatus;
    this.installmentsTxt = installmentsTxt;
    this.isBarcodeEnabled = isBarcodeEnabled;
    this.isCustomerReceiptEnabled = isCustomerReceiptEnabled;
    this.isMerchantReceiptEnabled = isMerchantReceiptEnabled;
    this.linearLayoutStatus = linearLayoutStatus;
    this.linearLayoutVivaStatus = linearLayoutVivaStatus;
    this.loyaltyExtraMessage = loyaltyExtraMessage;
    this.loyaltyFinalAmount = loyaltyFinalAmount;
    this.loyaltyLogoUrl = loyaltyLogoUrl;
    this.loyaltyMerchant = loyaltyMerchant;
    this.loyaltyPacketNo = loyaltyPacketNo;
    this.loyaltyPaymentAmount = loyaltyPaymentAmount;
    this.loyaltyPointsCollected = loyaltyPointsCollected;
    this.loyaltyPointsNewBalance = loyaltyPointsNewBalance;
    this.loyaltyPointsPrevBalance = loyaltyPointsPrevBalance;
    this.loyaltyPointsRedeemed = loyaltyPointsRedeemed;
    this.loyaltyProgramId = loyaltyProgramId;
    this.loyaltyRedemptionAmount = loyaltyRedemptionAmount;
    this.loyaltyTerminal = loyaltyTerminal;
    this.loyaltyTransactionNo = loyaltyTransactionNo;
    this.merchantIDTxt = merchantIDTxt;
    this.merchantReceiptPAN = merchantReceiptPAN;
    this.merchantReceiptText = merchantReceiptText;
    this.msgTxt = msgTxt;
    this.needsSignature = needsSignature;
    this.newBalance = newBalance;
    this.oldBalance = oldBalance;
    this.orderCodeTxt = orderCodeTxt;
    this.printAddressOnReceipt = printAddressOnReceipt;
    this.printLogoOnMerchantReceipt = printLogoOnMerchantReceipt;
    this.printVATOnMerchantReceipt = printVATOnMerchantReceipt;
    this.referenceNumberTxt = referenceNumberTxt;
    this.rrnTxt = rrnTxt;
    this.scrollView2 = scrollView2;
    this.shortOrderCodeTxt = shortOrderCodeTxt;
    this.sourceTerminalIdTxt = sourceTerminalIdTxt;
    this.statusTxt = statusTxt;
    this.terminalSerialNumber = terminalSerialNumber;
    this.textViewDescription = textViewDescription;
    this.textViewStatus = textViewStatus;
    this.tidCodeTxt = tidCodeTxt;
    this.tipAmountTxt = tipAmountTxt;
    this.transactionIdTxt = transactionIdTxt;
    this.transactionReceiptAcquirerZone = transactionReceiptAcquirerZone;
    this.transactionTypeTxt = transactionTypeTxt;
    this.vatNumberTxt = vatNumberTxt;
    this.verificationMethodTxt = verificationMethodTxt;
    this.virtualIdTxt = virtualIdTxt;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers get the layout's top
   * element without a cast. If inflate attached it, that element already sits inside the given
   * parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    // No lookup happens here; the value was fixed when bind created the instance.
    return rootView;
  }

  /**
   * Inflates without a parent, so the returned tree is attached nowhere and the caller decides
   * where it goes. With a null parent, LayoutInflater cannot resolve the root element's layout_
   * attributes against a container.
   */
  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing false here matters: with true, the three-argument form would call addView on the
    // null parent.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it directly.
   * When false, parent only lets LayoutInflater build layout parameters for the new root.
   */
  @NonNull
  public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching. When LayoutInflater attaches,
    // it returns the parent instead of the new root, and bind needs the layout's own root, so
    // attachment is done by hand below.
    View root = inflater.inflate(R.layout.activity_report, parent, false);
    // Adds the root as the last child of parent before bind runs. If bind then throws for a
    // missing view, the new root has already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // The lookups do not depend on attachment, so binding the attached or the detached root yields
    // the same fields.
    return bind(root);
  }

  /**
   * Accepts any tree already inflated from this layout and either returns a complete binding or
   * throws; it never returns one with holes. The checks run in field order, so the reported id is
   * the first absent one in that order, not necessarily the only one.
   */
  @NonNull
  public static ActivityReportBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first view that is missing.
    int id;
    // The labeled block lets each failed check jump straight past the return to the error code.
    // Reaching the return inside the block means every lookup found its view; falling out of the
    // block means id still holds the constant of the view that was not found.
    missingId: {
      // Example: if the layout lacks only R.id.ISV_amount, this first check fails, id keeps that
      // constant, and the exception names ISV_amount rather than the field ISVAmount.
      id = R.id.ISV_amount;
      TextView ISVAmount = ViewBindings.findChildViewById(rootView, id);
      if (ISVAmount == null) {
        break missingId;
      }

      // Every block repeats the same steps: record the id, look it up, break on null. Recording
      // the id before the lookup is what leaves it available to the error path after the break.
      id = R.id.ISV_clientId;
      TextView ISVClientId = ViewBindings.findChildViewById(rootView, id);
      if (ISVClientId == null) {
        break missingId;
      }

      id = R.id.ISV_clientSecret;
      TextView ISVClientSecret = ViewBindings.findChildViewById(rootView, id);
      if (ISVClientSecret == null) {
        break missingId;
      }

      id = R.id.ISV_clientTransactionId;
      TextView ISVClientTransactionId = ViewBindings.findChildViewById(rootView, id);
      if (ISVClientTransactionId == null) {
        break missingId;
      }

      id = R.id.ISV_currencyCode;
      TextView ISVCurrencyCode = ViewBindings.findChildViewById(rootView, id);
      if (ISVCurrencyCode == null) {
        break missingId;
      }

      id = R.id.ISV_customerTrns;
      TextView ISVCustomerTrns = ViewBindings.findChildViewById(rootView, id);
      if (ISVCustomerTrns == null) {
        break missingId;
      }

      id = R.id.ISV_merchantId;
      TextView ISVMerchantId = ViewBindings.findChildViewById(rootView, id);
      if (ISVMerchantId == null) {
        break missingId;
      }

      id = R.id.ISV_merchantSourceCode;
      TextView ISVMerchantSourceCode = ViewBindings.findChildViewById(rootView, id);
      if (ISVMerchantSourceCode == null) {
        break missingId;
      }

      id = R.id.ISV_sourceCode;
      TextView ISVSourceCode = ViewBindings.findChildViewById(rootView, id);
      if (ISVSourceCode == null) {
        break missingId;
      }

      // If the nine ISV views exist but R.id.accountNumbertTxt does not, the nine earlier checks
      // pass, id is overwritten with this constant, and control leaves the block at the break just
      // below.
      id = R.id.accountNumbertTxt;
      TextView accountNumbertTxt = ViewBindings.findChildViewById(rootView, id);
      if (accountNumbertTxt == null) {
        break missingId;
      }

      id = R.id.actionTxt;
      TextView actionTxt = ViewBindings.findChildViewById(rootView, id);
      if (actionTxt == null) {
        break missingId;
      }

      id = R.id.activationCodeTxt;
      TextView activationCodeTxt = ViewBindings.findChildViewById(rootView, id);
      if (activationCodeTxt == null) {
        break missingId;
      }

      id = R.id.addQRCode;
      TextView addQRCode = ViewBindings.findChildViewById(rootView, id);
      if (addQRCode == null) {
        break missingId;
      }

      id = R.id.addressTxt;
      TextView addressTxt = ViewBindings.findChildViewById(rootView, id);
      if (addressTxt == null) {
        break missingId;
      }

      id = R.id.aidTxt;
      TextView aidTxt = ViewBindings.findChildViewById(rootView, id);
      if (aidTxt == null) {
        break missingId;
      }

      id = R.id.amountTxt;
      TextView amountTxt = ViewBindings.findChildViewById(rootView, id);
      if (amountTxt == null) {
        break missingId;
      }

      id = R.id.applicationVersion;
      TextView applicationVersion = ViewBindings.findChildViewById(rootView, id);
      if (applicationVersion == null) {
        break missingId;
      }

      id = R.id.authorisationCodeTxt;
      TextView authorisationCodeTxt = ViewBindings.findChildViewById(rootView, id);
      if (authorisationCodeTxt == null) {
        break missingId;
      }

      id = R.id.batchIdTxt;
      TextView batchIdTxt = ViewBindings.findChildViewById(rootView, id);
      if (batchIdTxt == null) {
        break missingId;
      }

      id = R.id.batchNameTxt;
      TextView batchNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (batchNameTxt == null) {
        break missingId;
      }

      id = R.id.billPaymentTokenTxt;
      TextView billPaymentTokenTxt = ViewBindings.findChildViewById(rootView, id);
      if (billPaymentTokenTxt == null) {
        break missingId;
      }

      // The local is declared as Button to match the field. The generic lookup is cast to the
      // local's type at this assignment, so a view of another class under this id fails here,
      // before the null check.
      id = R.id.btnPayVivaWallet;
      Button btnPayVivaWallet = ViewBindings.findChildViewById(rootView, id);
      if (btnPayVivaWallet == null) {
        break missingId;
      }

      id = R.id.businessDescriptionEnabled;
      TextView businessDescriptionEnabled = ViewBindings.findChildViewById(rootView, id);
      if (businessDescriptionEnabled == null) {
        break missingId;
      }

      id = R.id.businessDescriptionTxt;
      TextView businessDescriptionTxt = ViewBindings.findChildViewById(rootView, id);
      if (businessDescriptionTxt == null) {
        break missingId;
      }

      id = R.id.businessDescriptionType;
      TextView businessDescriptionType = ViewBindings.findChildViewById(rootView, id);
      if (businessDescriptionType == null) {
        break missingId;
      }

      id = R.id.cardExpirationDate;
      TextView cardExpirationDate = ViewBindings.findChildViewById(rootView, id);
      if (cardExpirationDate == null) {
        break missingId;
      }

      id = R.id.cardTypeTxt;
      TextView cardTypeTxt = ViewBindings.findChildViewById(rootView, id);
      if (cardTypeTxt == null) {
        break missingId;
      }

      id = R.id.cardholderName;
      TextView cardholderName = ViewBindings.findChildViewById(rootView, id);
      if (cardholderName == null) {
        break missingId;
      }

      id = R.id.cardholderNameExpirationDateFlags;
      TextView cardholderNameExpirationDateFlags = ViewBindings.findChildViewById(rootView, id);
      if (cardholderNameExpirationDateFlags == null) {
        break missingId;
      }

      id = R.id.cardholderReceiptPAN;
      TextView cardholderReceiptPAN = ViewBindings.findChildViewById(rootView, id);
      if (cardholderReceiptPAN == null) {
        break missingId;
      }

      id = R.id.cardholderReceiptText;
      TextView cardholderReceiptText = ViewBindings.findChildViewById(rootView, id);
      if (cardholderReceiptText == null) {
        break missingId;
      }

      id = R.id.clientTransactionIdTxt;
      TextView clientTransactionIdTxt = ViewBindings.findChildViewById(rootView, id);
      if (clientTransactionIdTxt == null) {
        break missingId;
      }

      id = R.id.commandTxt;
      TextView commandTxt = ViewBindings.findChildViewById(rootView, id);
      if (commandTxt == null) {
        break missingId;
      }

      id = R.id.currency;
      TextView currency = ViewBindings.findChildViewById(rootView, id);
      if (currency == null) {
        break missingId;
      }

      id = R.id.customerTrnsTxt;
      TextView customerTrnsTxt = ViewBindings.findChildViewById(rootView, id);
      if (customerTrnsTxt == null) {
        break missingId;
      }

      id = R.id.dateTxt;
      TextView dateTxt = ViewBindings.findChildViewById(rootView, id);
      if (dateTxt == null) {
        break missingId;
      }

      id = R.id.entryMode;
      TextView entryMode = ViewBindings.findChildViewById(rootView, id);
      if (entryMode == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.fullNameTxt;
      TextView fullNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (fullNameTxt == null) {
        break missingId;
      }

      // ImageView lookup. As with the Button, a view of another class under this id throws
      // ClassCastException on this line.
      id = R.id.imageViewStatus;
      ImageView imageViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageViewStatus == null) {
        break missingId;
      }

      id = R.id.installmentsTxt;
      TextView installmentsTxt = ViewBindings.findChildViewById(rootView, id);
      if (installmentsTxt == null) {
        break missingId;
      }

      id = R.id.isBarcodeEnabled;
      TextView isBarcodeEnabled = ViewBindings.findChildViewById(rootView, id);
      if (isBarcodeEnabled == null) {
        break missingId;
      }

      id = R.id.isCustomerReceiptEnabled;
      TextView isCustomerReceiptEnabled = ViewBindings.findChildViewById(rootView, id);
      if (isCustomerReceiptEnabled == null) {
        break missingId;
      }

      id = R.id.isMerchantReceiptEnabled;
      TextView isMerchantReceiptEnabled = ViewBindings.findChildViewById(rootView, id);
      if (isMerchantReceiptEnabled == null) {
        break missingId;
      }

      // Containers are checked the same way as text fields. findChildViewById searches the whole
      // tree beneath rootView, so nested views need no separate lookup inside these layouts.
      id = R.id.linearLayoutStatus;
      LinearLayout linearLayoutStatus = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutStatus == null) {
        break missingId;
      }

      id = R.id.linearLayoutVivaStatus;
      LinearLayout linearLayoutVivaStatus = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutVivaStatus == null) {
        break missingId;
      }

      // Each of the fourteen loyalty lookups below is required like any other. The check depends
      // only on the layout's contents, not on what data the screen will show.
      id = R.id.loyaltyExtraMessage;
      TextView loyaltyExtraMessage = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyExtraMessage == null) {
        break missingId;
      }

      id = R.id.loyaltyFinalAmount;
      TextView loyaltyFinalAmount = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyFinalAmount == null) {
        break missingId;
      }

      id = R.id.loyaltyLogoUrl;
      TextView loyaltyLogoUrl = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyLogoUrl == null) {
        break missingId;
      }

      id = R.id.loyaltyMerchant;
      TextView loyaltyMerchant = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyMerchant == null) {
        break missingId;
      }

      id = R.id.loyaltyPacketNo;
      TextView loyaltyPacketNo = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyPacketNo == null) {
        break missingId;
      }

      id = R.id.loyaltyPaymentAmount;
      TextView loyaltyPaymentAmount = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyPaymentAmount == null) {
        break missingId;
      }

      id = R.id.loyaltyPointsCollected;
      TextView loyaltyPointsCollected = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyPointsCollected == null) {
        break missingId;
      }

      id = R.id.loyaltyPointsNewBalance;
      TextView loyaltyPointsNewBalance = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyPointsNewBalance == null) {
        break missingId;
      }

      id = R.id.loyaltyPointsPrevBalance;
      TextView loyaltyPointsPrevBalance = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyPointsPrevBalance == null) {
        break missingId;
      }

      id = R.id.loyaltyPointsRedeemed;
      TextView loyaltyPointsRedeemed = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyPointsRedeemed == null) {
        break missingId;
      }

      id = R.id.loyaltyProgramId;
      TextView loyaltyProgramId = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyProgramId == null) {
        break missingId;
      }

      id = R.id.loyaltyRedemptionAmount;
      TextView loyaltyRedemptionAmount = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyRedemptionAmount == null) {
        break missingId;
      }

      id = R.id.loyaltyTerminal;
      TextView loyaltyTerminal = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyTerminal == null) {
        break missingId;
      }

      id = R.id.loyaltyTransactionNo;
      TextView loyaltyTransactionNo = ViewBindings.findChildViewById(rootView, id);
      if (loyaltyTransactionNo == null) {
        break missingId;
      }

      id = R.id.merchantIDTxt;
      TextView merchantIDTxt = ViewBindings.findChildViewById(rootView, id);
      if (merchantIDTxt == null) {
        break missingId;
      }

      id = R.id.merchantReceiptPAN;
      TextView merchantReceiptPAN = ViewBindings.findChildViewById(rootView, id);
      if (merchantReceiptPAN == null) {
        break missingId;
      }

      id = R.id.merchantReceiptText;
      TextView merchantReceiptText = ViewBindings.findChildViewById(rootView, id);
      if (merchantReceiptText == null) {
        break missingId;
      }

      id = R.id.msgTxt;
      TextView msgTxt = ViewBindings.findChildViewById(rootView, id);
      if (msgTxt == null) {
        break missingId;
      }

      id = R.id.needsSignature;
      TextView needsSignature = ViewBindings.findChildViewById(rootView, id);
      if (needsSignature == null) {
        break missingId;
      }

      id = R.id.newBalance;
      TextView newBalance = ViewBindings.findChildViewById(rootView, id);
      if (newBalance == null) {
        break missingId;
      }

      id = R.id.oldBalance;
      TextView oldBalance = ViewBindings.findChildViewById(rootView, id);
      if (oldBalance == null) {
        break missingId;
      }

      id = R.id.orderCodeTxt;
      TextView orderCodeTxt = ViewBindings.findChildViewById(rootView, id);
      if (orderCodeTxt == null) {
        break missingId;
      }

      id = R.id.printAddressOnReceipt;
      TextView printAddressOnReceipt = ViewBindings.findChildViewById(rootView, id);
      if (printAddressOnReceipt == null) {
        break missingId;
      }

      id = R.id.printLogoOnMerchantReceipt;
      TextView printLogoOnMerchantReceipt = ViewBindings.findChildViewById(rootView, id);
      if (printLogoOnMerchantReceipt == null) {
        break missingId;
      }

      id = R.id.printVATOnMerchantReceipt;
      TextView printVATOnMerchantReceipt = ViewBindings.findChildViewById(rootView, id);
      if (printVATOnMerchantReceipt == null) {
        break missingId;
      }

      id = R.id.referenceNumberTxt;
      TextView referenceNumberTxt = ViewBindings.findChildViewById(rootView, id);
      if (referenceNumberTxt == null) {
        break missingId;
      }

      id = R.id.rrnTxt;
      TextView rrnTxt = ViewBindings.findChildViewById(rootView, id);
      if (rrnTxt == null) {
        break missingId;
      }

      // The scroll container is found beneath rootView like any other child. The root itself is
      // never looked up; it is used directly in the cast at the return.
      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.shortOrderCodeTxt;
      TextView shortOrderCodeTxt = ViewBindings.findChildViewById(rootView, id);
      if (shortOrderCodeTxt == null) {
        break missingId;
      }

      id = R.id.sourceTerminalIdTxt;
      TextView sourceTerminalIdTxt = ViewBindings.findChildViewById(rootView, id);
      if (sourceTerminalIdTxt == null) {
        break missingId;
      }

      id = R.id.statusTxt;
      TextView statusTxt = ViewBindings.findChildViewById(rootView, id);
      if (statusTxt == null) {
        break missingId;
      }

      id = R.id.terminalSerialNumber;
      TextView terminalSerialNumber = ViewBindings.findChildViewById(rootView, id);
      if (terminalSerialNumber == null) {
        break missingId;
      }

      id = R.id.textViewDescription;
      TextView textViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescription == null) {
        break missingId;
      }

      id = R.id.textViewStatus;
      TextView textViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatus == null) {
        break missingId;
      }

      id = R.id.tidCodeTxt;
      TextView tidCodeTxt = ViewBindings.findChildViewById(rootView, id);
      if (tidCodeTxt == null) {
        break missingId;
      }

      id = R.id.tipAmountTxt;
      TextView tipAmountTxt = ViewBindings.findChildViewById(rootView, id);
      if (tipAmountTxt == null) {
        break missingId;
      }

      id = R.id.transactionIdTxt;
      TextView transactionIdTxt = ViewBindings.findChildViewById(rootView, id);
      if (transactionIdTxt == null) {
        break missingId;
      }

      id = R.id.transactionReceiptAcquirerZone;
      TextView transactionReceiptAcquirerZone = ViewBindings.findChildViewById(rootView, id);
      if (transactionReceiptAcquirerZone == null) {
        break missingId;
      }

      id = R.id.transactionTypeTxt;
      TextView transactionTypeTxt = ViewBindings.findChildViewById(rootView, id);
      if (transactionTypeTxt == null) {
        break missingId;
      }

      id = R.id.vatNumberTxt;
      TextView vatNumberTxt = ViewBindings.findChildViewById(rootView, id);
      if (vatNumberTxt == null) {
        break missingId;
      }

      id = R.id.verificationMethodTxt;
      TextView verificationMethodTxt = ViewBindings.findChildViewById(rootView, id);
      if (verificationMethodTxt == null) {
        break missingId;
      }

      // Last check. Once it passes, every local is non-null, which is what the constructor's
      // @NonNull parameters rely on.
      id = R.id.virtualIdTxt;
      TextView virtualIdTxt = ViewBindings.findChildViewById(rootView, id);
      if (virtualIdTxt == null) {
        break missingId;
      }

      // The cast of rootView to LinearLayout happens only here, after all lookups. Arguments match
      // the constructor position by position, so inserting a view means inserting it at the same
      // position in both lists.
      return new ActivityReportBinding((LinearLayout) rootView, ISVAmount, ISVClientId,
          ISVClientSecret, ISVClientTransactionId, ISVCurrencyCode, ISVCustomerTrns, ISVMerchantId,
          ISVMerchantSourceCode, ISVSourceCode, accountNumbertTxt, actionTxt, activationCodeTxt,
          addQRCode, addressTxt, aidTxt, amountTxt, applicationVersion, authorisationCodeTxt,
          batchIdTxt, batchNameTxt, billPaymentTokenTxt, btnPayVivaWallet,
          businessDescriptionEnabled, businessDescriptionTxt, businessDescriptionType,
          cardExpirationDate, cardTypeTxt, cardholderName, cardholderNameExpirationDateFlags,
          cardholderReceiptPAN, cardholderReceiptText, clientTransactionIdTxt, commandTxt, currency,
          customerTrnsTxt, dateTxt, entryMode, errorText, fullNameTxt, imageViewStatus,
          installmentsTxt, isBarcodeEnabled, isCustomerReceiptEnabled, isMerchantReceiptEnabled,
          linearLayoutStatus, linearLayoutVivaStatus, loyaltyExtraMessage, loyaltyFinalAmount,
          loyaltyLogoUrl, loyaltyMerchant, loyaltyPacketNo, loyaltyPaymentAmount,
          loyaltyPointsCollected, loyaltyPointsNewBalance, loyaltyPointsPrevBalance,
          loyaltyPointsRedeemed, loyaltyProgramId, loyaltyRedemptionAmount, loyaltyTerminal,
          loyaltyTransactionNo, merchantIDTxt, merchantReceiptPAN, merchantReceiptText, msgTxt,
          needsSignature, newBalance, oldBalance, orderCodeTxt, printAddressOnReceipt,
          printLogoOnMerchantReceipt, printVATOnMerchantReceipt, referenceNumberTxt, rrnTxt,
          scrollView2, shortOrderCodeTxt, sourceTerminalIdTxt, statusTxt, terminalSerialNumber,
          textViewDescription, textViewStatus, tidCodeTxt, tipAmountTxt, transactionIdTxt,
          transactionReceiptAcquirerZone, transactionTypeTxt, vatNumberTxt, verificationMethodTxt,
          virtualIdTxt);
    }
    // Reached only after a break. getResourceName turns the int id into a package:type/entry
    // string, e.g. one ending in id/accountNumbertTxt when that view is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers never receive a partial binding. The message
    // carries the full resource name, so the missing view can be found in the layout by name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
