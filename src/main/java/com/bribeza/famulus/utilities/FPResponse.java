package com.bribeza.famulus.utilities;

/**
 * The fiscal printer's reply as MyXMLParser reads it; a value the reply lacks is "".
 */
public class FPResponse {

    String success = "";
    String code = "";
    String status = "";
    String fiscalReceiptAmount = "";
    String fpStatusMessage = "";

    public String getSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getFiscalReceiptAmount() {
        return fiscalReceiptAmount;
    }

    public String getFpStatusMessage() {
        return fpStatusMessage;
    }
}
