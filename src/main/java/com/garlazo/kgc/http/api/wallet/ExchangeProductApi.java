package com.garlazo.kgc.http.api.wallet;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;

/**
 * Exchanges points for a product, identified only by productId.
 */
public class ExchangeProductApi implements IRequestApi {

    private String productId;

    public ExchangeProductApi setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    /**
     * The NonNull annotation is kept on the path getter, as in the other points requests.
     */
    @NonNull
    @Override
    public String getApi() {
        return "points/transaction";
    }
}
