package com.valsalio.xasq.ui.my.accountSet.changeAuthInfo;

/**
 * The user's identity verification: name, document type (0 passport, 1 ID card, 2 driving
 * licence), document number and status (0 none, 1 in review, 2 verified, 3 failed).
 */
public class AuthBean {

    private String certName;
    private int certType;
    private String certNo;
    private int status;

    public String getCertName() {
        return certName;
    }

    public int getCertType() {
        return certType;
    }

    public String getCertNo() {
        return certNo;
    }

    public int getStatus() {
        return status;
    }
}
