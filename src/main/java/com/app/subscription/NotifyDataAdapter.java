/*
 * Four callbacks keyed by row position; updateValues gets that position as a string.
 */
package com.app.subscription;

/**
 * Told by SubscriptionProductAdapter when a row's subscription changes.
 */
public interface NotifyDataAdapter {
    void callActiveSubscription(int position);

    void callMinusProduct(int position);

    void callPlusProduct(int position);

    void updateValues(String value);
}
