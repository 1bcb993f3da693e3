// Stands in for the SumUp merchant SDK's SumUpPayment (the SDK is not served).
package com.sumup.merchant.reader.api;

import java.math.BigDecimal;

public final class SumUpPayment {
    public enum Currency { EUR }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Unlike the SumUp SDK's builder, which keeps the total, currency and screen options for
     * checkout, this stub ignores them and builds an empty payment.
     */
    public static final class Builder {
        public Builder total(BigDecimal total) {
            return this;
        }

        public Builder currency(Currency currency) {
            return this;
        }

        public Builder skipFailedScreen() {
            return this;
        }

        public Builder skipSuccessScreen() {
            return this;
        }

        public SumUpPayment build() {
            return new SumUpPayment();
        }
    }
}
