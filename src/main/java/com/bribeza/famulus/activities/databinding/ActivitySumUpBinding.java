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
 * ViewBinding binding class for layout activity_sum_up.
 */
public final class ActivitySumUpBinding implements ViewBinding {
  /**
   * Root of the inflated layout, handed back by getRoot. bind casts the view it receives to
   * LinearLayout, so the top-level element of activity_sum_up has to stay a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The binding {@link android.view.View} for {@code @id/ISV_amount} as {@code ISVAmount}.
   *
   */
  @NonNull
  public final TextView ISVAmount;

  /**
   * The binding {@link android.view.View} for {@code @id/ISV_clientId} as {@code ISVClientId}.
   *
   */
  @NonNull
  public final TextView ISVClientId;

  /**
   * The binding {@link android.view.View} for {@code @id/ISV_clientSecret} as
   * {@code ISVClientSecret}.
   *
   */
  @NonNull
  public final TextView ISVClientSecret;

  /**
   * The binding {@link android.view.View} for {@code @id/ISV_clientTransactionId} as
   * {@code ISVClientTransactionId}.
   *
   */
  @NonNull
  public final TextView ISVClientTransactionId;

  /**
   * The binding {@link android.view.View} for {@code @id/ISV_currencyCode} as
   * {@code ISVCurrencyCode}.
   *
   */
  @NonNull
  public final TextView ISVCurrencyCode;

  /**
   * The binding {@link android.view.View} for {@code @id/ISV_customerTrns} as
   * {@code ISVCustomerTrns}.
   *
   */
  @NonNull
  public final TextView ISVCustomerTrns;

  /**
   * The binding {@link android.view.View} for {@code @id/ISV_merchantId} as {@code ISVMerchantId}.
   *
   */
  @NonNull
  public final TextView ISVMerchantId;

  /**
   * The binding {@link android.view.View} for {@code @id/ISV_merchantSourceCode} as
   * {@code ISVMerchantSourceCode}.
   *
   */
  @NonNull
  public final TextView ISVMerchantSourceCode;

  /**
   * The binding {@link android.view.View} for {@code @id/ISV_sourceCode} as {@code ISVSourceCode}.
   *
   */
  @NonNull
  public final TextView ISVSourceCode;

  /**
   * The binding {@link android.view.View} for {@code @id/accountNumbertTxt} as
   * {@code accountNumbertTxt}.
   *
   */
  @NonNull
  public final TextView accountNumbertTxt;

  /**
   * The binding {@link android.view.View} for {@code @id/actionTxt} as {@code actionTxt}.
   *
   */
  @NonNull
  public final TextView actionTxt;

  /**
   * The binding {@link android.view.View} for {@code @id/activationCodeTxt} as
   * {@code activationCodeTxt}.
   *
   */
  @NonNull
  public final TextView activationCodeTxt;

  /**
   * The binding {@link android.view.View} for {@code @id/addQRCode} as {@code addQRCode}.
   *
   */
  @NonNull
  public final TextView addQRCode;

  /**
   * The binding {@link android.view.View} for {@code @id/addressTxt} as {@code addressTxt}.
   *
   */
  @NonNull
  public final TextView addressTxt;

  /**
   * The binding {@link android.view.View} for {@code @id/aidTxt} as {@code aidTxt}.
   *
   */
  @NonNull
  public final TextView aidTxt;

  /**
   * The binding {@link android.view.View} for {@code @id/amountTxt} as {@code amountTxt}.
   *
   */
  @NonNull
  public final TextView amountTxt;

  /**
   * The binding {@link android.view.View} for {@code @id/applicationVersion} as
   * {@code applicationVersion}.
   *
   */
  @NonNull
  public final TextView applicationVersion;

  /**
   * The binding {@link android.view.View} for {@code @id/authorisationCodeTxt} as
   * {@code authorisationCodeTxt}.
   *
   */
  @NonNull
  public final TextView authorisationCodeTxt;

  /**
   * The binding {@link android.view.View} for {@code @id/batchIdTxt} as {@code batchIdTxt}.
   *
   */
  @NonNull
  public final TextView batchIdTxt;

  /**
   * The binding {@link android.view.View} for {@code @id/batchNameTxt} as {@code batchNameTxt}.
   *
   */
  @NonNull
  public final TextView batchNameTxt;

  /**
   * The binding {@link android.view.View} for {@code @id/billPaymentTokenTxt} as
   * {@code billPaymentTokenTxt}.
   *
   */
  @NonNull
  public final TextView billPaymentTokenTxt;

  /**
   * The binding {@link android.view.View} for {@code @id/btnPaySumUp} as {@code btnPaySumUp}.
   *
   */
  @NonNull
  public final Button btnPaySumUp;

  /**
   * The binding {@link android.view.View} for {@code @id/businessDescriptionEnabled} as
   * {@code businessDescriptionEnabled}.
   *
   */
  @NonNull
  public final TextView businessDescriptionEnabled;

  /**
   * The binding {@link android.view.View} for {@code @id/businessDescriptionTxt} as
   * {@code businessDescriptionTxt}.
   *
   */
  @NonNull
  public final TextView businessDescriptionTxt;

  /**
   * The binding {@link android.view.View} for {@code @id/businessDescriptionType} as
   * {@code businessDescriptionType}.
   *
   */
  @NonNull
  public final TextView businessDescriptionType;

  /**
   * The binding {@link android.view.View} for {@code @id/cardExpirationDate} as
   * {@code cardExpirationDate}.
   *
   */
  @NonNull
  public final TextView cardExpirationDate;

  /**
   * The binding {@link android.view.View} for {@code @id/cardTypeTxt} as {@code cardTypeTxt}.
   *
   */
  @NonNull
  public final TextView cardTypeTxt;

  /**
   * The binding {@link android.view.View} for {@code @id/cardholderName} as {@code cardholderName}.
   *
   */
  @NonNull
  public final TextView cardholderName;

  /**
   * The binding {@link android.view.View} for {@code @id/cardholderNameExpirationDateFlags} as
   * {@code cardholderNameExpirationDateFlags}.
   *
   */
  @NonNull
  public final TextView cardholderNameExpirationDateFlags;

  /**
   * The binding {@link android.view.View} for {@code @id/cardholderReceiptPAN} as
   * {@code cardholderReceiptPAN}.
   *
   */
  @NonNull
  public final TextView cardholderReceiptPAN;

  /**
   * The binding {@link android.view.View} for {@code @id/cardholderReceiptText} as
   * {@code cardholderReceiptText}.
   *
   */
  @NonNull
  public final TextView cardholderReceiptText;

  /**
   * The binding {@link android.view.View} for {@code @id/clientTransactionIdTxt} as
   * {@code clientTransactionIdTxt}.
   *
   */
  @NonNull
  public final TextView clientTransactionIdTxt;

  /**
   * The binding {@link android.view.View} for {@code @id/commandTxt} as {@code commandTxt}.
   *
   */
  @NonNull
  public final TextView commandTxt;

  /**
   * The binding {@link android.view.View} for {@code @id/currency} as {@code currency}.
   *
   */
  @NonNull
  public final TextView currency;

  /**
   * The binding {@link android.view.View} for {@code @id/customerTrnsTxt} as {@code customerTrnsTxt}.
   *
   */
  @NonNull
  public final TextView customerTrnsTxt;

  /**
   * The binding {@link android.view.View} for {@code @id/dateTxt} as {@code dateTxt}.
   *
   */
  @NonNull
  public final TextView dateTxt;

  /**
   * The binding {@link android.view.View} for {@code @id/entryMode} as {@code entryMode}.
   *
   */
  @NonNull
  public final TextView entryMode;

  /**
   * The binding {@link android.view.View} for {@code @id/errorText} as {@code errorText}.
   *
   */
  @NonNull
  public final TextView errorText;

  /**
   * The binding {@link android.view.View} for {@code @id/fullNameTxt} as {@code fullNameTxt}.
   *
   */
  @NonNull
  public final TextView fullNameTxt;

  /**
   * The binding {@link android.view.View} for {@code @id/imageViewStatus} as {@code imageViewStatus}.
   *
   */
  @NonNull
  public final ImageView imageViewStatus;

  /**
   * The binding {@link android.view.View} for {@code @id/installmentsTxt} as {@code installmentsTxt}.
   *
   */
  @NonNull
  public final TextView installmentsTxt;

  /**
   * The binding {@link android.view.View} for {@code @id/isBarcodeEnabled} as
   * {@code isBarcodeEnabled}.
   *
   */
  @NonNull
  public final TextView isBarcodeEnabled;

  /**
   * The binding {@link android.view.View} for {@code @id/isCustomerReceiptEnabled} as
   * {@code isCustomerReceiptEnabled}.
   *
   */
  @NonNull
  public final TextView isCustomerReceiptEnabled;

  /**
   * The binding {@link android.view.View} for {@code @id/isMerchantReceiptEnabled} as
   * {@code isMerchantReceiptEnabled}.
   *
   */
  @NonNull
  public final TextView isMerchantReceiptEnabled;

  /**
   * The binding {@link android.view.View} for {@code @id/linearLayoutStatus} as
   * {@code linearLayoutStatus}.
   *
   */
  @NonNull
  public final LinearLayout linearLayoutStatus;

  /**
   * The binding {@link android.view.View} for {@code @id/linearLayoutVivaStatus} as
   * {@code linearLayoutVivaStatus}.
   *
   */
  @NonNull
  public final LinearLayout linearLayoutVivaStatus;

  /**
   * The binding {@link android.view.View} for {@code @id/loyaltyExtraMessage} as
   * {@code loyaltyExtraMessage}.
   *
   */
  @NonNull
  public final TextView loyaltyExtraMessage;

  /**
   * The binding {@link android.view.View} for {@code @id/loyaltyFinalAmount} as
   * {@code loyaltyFinalAmount}.
   *
   */
  @NonNull
  public final TextView loyaltyFinalAmount;

  /**
   * The binding {@link android.view.View} for {@code @id/loyaltyLogoUrl} as {@code loyaltyLogoUrl}.
   *
   */
  @NonNull
  public final TextView loyaltyLogoUrl;

  /**
   * The binding {@link android.view.View} for {@code @id/loyaltyMerchant} as {@code loyaltyMerchant}.
   *
   */
  @NonNull
  public final TextView loyaltyMerchant;

  /**
   * The binding {@link android.view.View} for {@code @id/loyaltyPacketNo} as {@code loyaltyPacketNo}.
   *
   */
  @NonNull
  public final TextView loyaltyPacketNo;

  /**
   * The binding {@link android.view.View} for {@code @id/loyaltyPaymentAmount} as
   * {@code loyaltyPaymentAmount}.
   *
   */
  @NonNull
  public final TextView loyaltyPaymentAmount;

  /**
   * The binding {@link android.view.View} for {@code @id/loyaltyPointsCollected} as
   * {@code loyaltyPointsCollected}.
   *
   */
  @NonNull
  public final TextView loyaltyPointsCollected;

  /**
   * The binding {@link android.view.View} for {@code @id/loyaltyPointsNewBalance} as
   * {@code loyaltyPointsNewBalance}.
   *
   */
  @NonNull
  public final TextView loyaltyPointsNewBalance;

  /**
   * The binding {@link android.view.View} for {@code @id/loyaltyPointsPrevBalance} as
   * {@code loyaltyPointsPrevBalance}.
   *
   */
  @NonNull
  public final TextView loyaltyPointsPrevBalance;

  /**
   * The binding {@link android.view.View} for {@code @id/loyaltyPointsRedeemed} as
   * {@code loyaltyPointsRedeemed}.
   *
   */
  @NonNull
  public final TextView loyaltyPointsRedeemed;

  /**
   * The binding {@link android.view.View} for {@code @id/loyaltyProgramId} as
   * {@code loyaltyProgramId}.
   *
   */
  @NonNull
  public final TextView loyaltyProgramId;

  /**
   * The binding {@link android.view.View} for {@code @id/loyaltyRedemptionAmount} as
   * {@code loyaltyRedemptionAmount}.
   *
   */
  @NonNull
  public final TextView loyaltyRedemptionAmount;

  /**
   * The binding {@link android.view.View} for {@code @id/loyaltyTerminal} as {@code loyaltyTerminal}.
   *
   */
  @NonNull
  public final TextView loyaltyTerminal;

  /**
   * The binding {@link android.view.View} for {@code @id/loyaltyTransactionNo} as
   * {@code loyaltyTransactionNo}.
   *
   */
  @NonNull
  public final TextView loyaltyTransactionNo;

  /**
   * The binding {@link android.view.View} for {@code @id/merchantIDTxt} as {@code merchantIDTxt}.
   *
   */
  @NonNull
  public final TextView merchantIDTxt;

  /**
   * The binding {@link android.view.View} for {@code @id/merchantReceiptPAN} as
   * {@code merchantReceiptPAN}.
   *
   */
  @NonNull
  public final TextView merchantReceiptPAN;

  /**
   * The binding {@link android.view.View} for {@code @id/merchantReceiptText} as
   * {@code merchantReceiptText}.
   *
   */
  @NonNull
  public final TextView merchantReceiptText;

  /**
   * The binding {@link android.view.View} for {@code @id/msgTxt} as {@code msgTxt}.
   *
   */
  @NonNull
  public final TextView msgTxt;

  /**
   * The binding {@link android.view.View} for {@code @id/needsSignature} as {@code needsSignature}.
   *
   */
  @NonNull
  public final TextView needsSignature;

  /**
   * The binding {@link android.view.View} for {@code @id/newBalance} as {@code newBalance}.
   *
   */
  @NonNull
  public final TextView newBalance;

  /**
   * The binding {@link android.view.View} for {@code @id/oldBalance} as {@code oldBalance}.
   *
   */
  @NonNull
  public final TextView oldBalance;

  /**
   * The binding {@link android.view.View} for {@code @id/orderCodeTxt} as {@code orderCodeTxt}.
   *
   */
  @NonNull
  public final TextView orderCodeTxt;

  /**
   * The binding {@link android.view.View} for {@code @id/printAddressOnReceipt} as
   * {@code printAddressOnReceipt}.
   *
   */
  @NonNull
  public final TextView printAddressOnReceipt;

  /**
   * The binding {@link android.view.View} for {@code @id/printLogoOnMerchantReceipt} as
   * {@code printLogoOnMerchantReceipt}.
   *
   */
  @NonNull
  public final TextView printLogoOnMerchantReceipt;

  /**
   * The binding {@link android.view.View} for {@code @id/printVATOnMerchantReceipt} as
   * {@code printVATOnMerchantReceipt}.
   *
   */
  @NonNull
  public final TextView printVATOnMerchantReceipt;

  /**
   * The binding {@link android.view.View} for {@code @id/referenceNumberTxt} as
   * {@code referenceNumberTxt}.
   *
   */
  @NonNull
  public final TextView referenceNumberTxt;

  /**
   * The binding {@link android.view.View} for {@code @id/rrnTxt} as {@code rrnTxt}.
   *
   */
  @NonNull
  public final TextView rrnTxt;

  /**
   * The binding {@link android.view.View} for {@code @id/scrollView2} as {@code scrollView2}.
   *
   */
  @NonNull
  public final ScrollView scrollView2;

  /**
   * The binding {@link android.view.View} for {@code @id/shortOrderCodeTxt} as
   * {@code shortOrderCodeTxt}.
   *
   */
  @NonNull
  public final TextView shortOrderCodeTxt;

  /**
   * The binding {@link android.view.View} for {@code @id/sourceTerminalIdTxt} as
   * {@code sourceTerminalIdTxt}.
   *
   */
  @NonNull
  public final TextView sourceTerminalIdTxt;

  /**
   * The binding {@link android.view.View} for {@code @id/statusTxt} as {@code statusTxt}.
   *
   */
  @NonNull
  public final TextView statusTxt;

  /**
   * The binding {@link android.view.View} for {@code @id/terminalSerialNumber} as
   * {@code terminalSerialNumber}.
   *
   */
  @NonNull
  public final TextView terminalSerialNumber;

  /**
   * The binding {@link android.view.View} for {@code @id/textViewDescription} as
   * {@code textViewDescription}.
   *
   */
  @NonNull
  public final TextView textViewDescription;

  /**
   * The binding {@link android.view.View} for {@code @id/textViewStatus} as {@code textViewStatus}.
   *
   */
  @NonNull
  public final TextView textViewStatus;

  /**
   * The binding {@link android.view.View} for {@code @id/tidCodeTxt} as {@code tidCodeTxt}.
   *
   */
  @NonNull
  public final TextView tidCodeTxt;

  /**
   * The binding {@link android.view.View} for {@code @id/tipAmountTxt} as {@code tipAmountTxt}.
   *
   */
  @NonNull
  public final TextView tipAmountTxt;

  /**
   * The binding {@link android.view.View} for {@code @id/transactionIdTxt} as {@code transactionIdTxt}.
   *
   */
  @NonNull
  public final TextView transactionIdTxt;

  /**
   * The binding {@link android.view.View} for {@code @id/transactionReceiptAcquirerZone} as
   * {@code transactionReceiptAcquirerZone}.
   *
   */
  @NonNull
  public final TextView transactionReceiptAcquirerZone;

  /**
   * The binding {@link android.view.View} for {@code @id/transactionTypeTxt} as
   * {@code transactionTypeTxt}.
   *
   */
  @NonNull
  public final TextView transactionTypeTxt;

  /**
   * The binding {@link android.view.View} for {@code @id/vatNumberTxt} as {@code vatNumberTxt}.
   *
   */
  @NonNull
  public final TextView vatNumberTxt;

  /**
   * The binding {@link android.view.View} for {@code @id/verificationMethodTxt} as
   * {@code verificationMethodTxt}.
   *
   */
  @NonNull
  public final TextView verificationMethodTxt;

  /**
   * The binding {@link android.view.View} for {@code @id/virtualIdTxt} as {@code virtualIdTxt}.
   *
   */
  @NonNull
  public final TextView virtualIdTxt;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view, so each field
   * is set once and none is null. Almost every parameter is a TextView, so the compiler will not
   * catch two of them swapped between this list and the call in bind. Keep both in the same order
   * as the field declarations.
   */
  private ActivitySumUpBinding(@NonNull LinearLayout rootView, @NonNull TextView ISVAmount,
      @NonNull TextView ISVClientId, @NonNull TextView ISVClientSecret,
      @NonNull TextView ISVClientTransactionId, @NonNull TextView ISVCurrencyCode,
      @NonNull TextView ISVCustomerTrns, @NonNull TextView ISVMerchantId,
      @NonNull TextView ISVMerchantSourceCode, @NonNull TextView ISVSourceCode,
      @NonNull TextView accountNumbertTxt, @NonNull TextView actionTxt,
      @NonNull TextView activationCodeTxt, @NonNull TextView addQRCode,
      @NonNull TextView addressTxt, @NonNull TextView aidTxt, @NonNull TextView amountTxt,
      @NonNull TextView applicationVersion, @NonNull TextView authorisationCodeTxt,
      @NonNull TextView batchIdTxt, @NonNull TextView batchNameTxt,
      @NonNull TextView billPaymentTokenTxt, @NonNull Button btnPaySumUp,
      @NonNull TextView businessDescriptionEnabled, @NonNull TextView businessDescriptionTxt,
      @NonNull TextView businessDescriptionType, @NonNull TextView cardExpirationDate,
      @NonNull TextView cardTypeTxt, @NonNull TextView cardholderName,
      @NonNull TextView cardholderNameExpirationDateFlags,
      @NonNull TextView cardholderReceiptPAN, @NonNull TextView cardholderReceiptText,
      @NonNull TextView clientTransactionIdTxt, @NonNull TextView commandTxt,
      @NonNull TextView currency, @NonNull TextView customerTrnsTxt, @NonNull TextView dateTxt,
      @NonNull TextView entryMode, @NonNull TextView errorText, @NonNull TextView fullNameTxt,
      @NonNull ImageView imageViewStatus, @NonNull TextView installmentsTxt,
      @NonNull TextView isBarcodeEnabled, @NonNull TextView isCustomerReceiptEnabled,
      @NonNull TextView isMerchantReceiptEnabled, @NonNull LinearLayout linearLayoutStatus,
      @NonNull LinearLayout linearLayoutVivaStatus, @NonNull TextView loyaltyExtraMessage,
      @NonNull TextView loyaltyFinalAmount, @NonNull TextView loyaltyLogoUrl,
      @NonNull TextView loyaltyMerchant, @NonNull TextView loyaltyPacketNo,
      @NonNull TextView loyaltyPaymentAmount, @NonNull TextView loyaltyPointsCollected,
      @NonNull TextView loyaltyPointsNewBalance, @NonNull TextView loyaltyPointsPrevBalance,
      @NonNull TextView loyaltyPointsRedeemed, @NonNull TextView loyaltyProgramId,
      @NonNull TextView loyaltyRedemptionAmount, @NonNull TextView loyaltyTerminal,
      @NonNull TextView loyaltyTransactionNo, @NonNull TextView merchantIDTxt,
      @NonNull TextView merchantReceiptPAN, @NonNull TextView merchantReceiptText,
      @NonNull TextView msgTxt, @NonNull TextView needsSignature, @NonNull TextView newBalance,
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
    // Each field is assigned straight from the parameter of the same name. A new field needs a
    // parameter here, a lookup in bind and a matching argument in the constructor call there. A
    // final field left unassigned stops compilation.
    this.rootView = rootView;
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
    this.btnPaySumUp = btnPaySumUp;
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
   * Returns the same instance that was passed to bind, typed as LinearLayout rather than View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload for inflating with no parent and no attaching.
   */
  @NonNull
  public static ActivitySumUpBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build LayoutParams from, so layout_
    // attributes on the root element are not applied.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates activity_sum_up and binds all of its required views. A required view that is missing
   * throws from bind, and that throw also passes out of this method.
   */
  @NonNull
  public static ActivitySumUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always off in the inflater call, even when attachToParent is true. With
    // attaching on, inflate returns the parent instead of the layout root, and bind would then
    // search and cast the parent. Passing parent still lets the root's layout_ attributes become
    // LayoutParams for that parent.
    View root = inflater.inflate(R.layout.activity_sum_up, parent, false);
    // attachToParent true with a null parent throws a NullPointerException on the next line. The
    // @Nullable on parent holds only when attachToParent is false.
    if (attachToParent) {
      // The root is added before bind runs, so if bind then throws for a missing view, the root
      // stays in parent.
      parent.addView(root);
    }
    // bind gets the inflated root, not parent, so lookups stay inside this layout even when parent
    // holds other views with the same ids.
    return bind(root);
  }

  /**
   * Binds a view tree that is already inflated. Every listed id must be found under rootView, and
   * the view must be of the declared class. The first missing id ends the search and throws, so a
   * partly filled binding is never returned.
   */
  @NonNull
  public static ActivitySumUpBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A missing view breaks out of this block and falls through to the throw below. The only
    // normal exit is the return at its end. Lookups run in the field order, so when several views
    // are missing, only the first one in that order is named.
    missingId: {
      id = R.id.ISV_amount;
      // findChildViewById is generic, so this assignment casts the result to TextView. A view that
      // exists under this id but has another class raises ClassCastException here and skips the
      // missing-view message.
      TextView ISVAmount = ViewBindings.findChildViewById(rootView, id);
      if (ISVAmount == null) {
        break missingId;
      }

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

      id = R.id.btnPaySumUp;
      // This id has to resolve to a Button. A plain TextView with this id fails the cast even
      // though Button extends TextView.
      Button btnPaySumUp = ViewBindings.findChildViewById(rootView, id);
      if (btnPaySumUp == null) {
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

      id = R.id.imageViewStatus;
      // This id has to resolve to an ImageView. Any other class fails the cast on this line.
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

      id = R.id.linearLayoutStatus;
      // Both status containers are typed as LinearLayout. Changing either one to another ViewGroup
      // in the layout makes its lookup fail the cast.
      LinearLayout linearLayoutStatus = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutStatus == null) {
        break missingId;
      }

      id = R.id.linearLayoutVivaStatus;
      LinearLayout linearLayoutVivaStatus = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutVivaStatus == null) {
        break missingId;
      }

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

      id = R.id.scrollView2;
      // This id has to resolve to a ScrollView. Wrapping its content in a different scrolling
      // container breaks this cast.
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

      // Last lookup. Getting past it means every required view was found.
      id = R.id.virtualIdTxt;
      TextView virtualIdTxt = ViewBindings.findChildViewById(rootView, id);
      if (virtualIdTxt == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after every child was found. A root of another class
      // therefore passes all lookups and then fails here with ClassCastException, not with the
      // missing-view message. The argument order must match the constructor's parameter order
      // exactly.
      return new ActivitySumUpBinding((LinearLayout) rootView, ISVAmount, ISVClientId, ISVClientSecret,
          ISVClientTransactionId, ISVCurrencyCode, ISVCustomerTrns, ISVMerchantId,
          ISVMerchantSourceCode, ISVSourceCode, accountNumbertTxt, actionTxt, activationCodeTxt,
          addQRCode, addressTxt, aidTxt, amountTxt, applicationVersion, authorisationCodeTxt,
          batchIdTxt, batchNameTxt, billPaymentTokenTxt, btnPaySumUp, businessDescriptionEnabled,
          businessDescriptionTxt, businessDescriptionType, cardExpirationDate, cardTypeTxt,
          cardholderName, cardholderNameExpirationDateFlags, cardholderReceiptPAN,
          cardholderReceiptText, clientTransactionIdTxt, commandTxt, currency, customerTrnsTxt,
          dateTxt, entryMode, errorText, fullNameTxt, imageViewStatus, installmentsTxt,
          isBarcodeEnabled, isCustomerReceiptEnabled, isMerchantReceiptEnabled, linearLayoutStatus,
          linearLayoutVivaStatus, loyaltyExtraMessage, loyaltyFinalAmount, loyaltyLogoUrl,
          loyaltyMerchant, loyaltyPacketNo, loyaltyPaymentAmount, loyaltyPointsCollected,
          loyaltyPointsNewBalance, loyaltyPointsPrevBalance, loyaltyPointsRedeemed, loyaltyProgramId,
          loyaltyRedemptionAmount, loyaltyTerminal, loyaltyTransactionNo, merchantIDTxt,
          merchantReceiptPAN, merchantReceiptText, msgTxt, needsSignature, newBalance, oldBalance,
          orderCodeTxt, printAddressOnReceipt, printLogoOnMerchantReceipt, printVATOnMerchantReceipt,
          referenceNumberTxt, rrnTxt, scrollView2, shortOrderCodeTxt, sourceTerminalIdTxt, statusTxt,
          terminalSerialNumber, textViewDescription, textViewStatus, tidCodeTxt, tipAmountTxt,
          transactionIdTxt, transactionReceiptAcquirerZone, transactionTypeTxt, vatNumberTxt,
          verificationMethodTxt, virtualIdTxt);
    }
    // id still holds the value set just before the lookup that failed, so this names that view.
    // The result has the form package:type/entry, for example ending in ":id/ISV_amount" when the
    // first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with that resource name, so the failing view can be read
    // straight from the exception text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
