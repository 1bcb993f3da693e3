// Stands in for the SumUp merchant SDK's SumUpLogin (the SDK is not served).
package com.sumup.merchant.reader.api;

public final class SumUpLogin {
    public static Builder builder(String affiliateKey) {
        return new Builder();
    }

    public static final class Builder {
        public SumUpLogin build() {
            return new SumUpLogin();
        }
    }
}
