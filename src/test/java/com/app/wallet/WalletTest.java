/*
 * Checks the wallet screen for the signed-in customer. The balance is loaded after launch and
 * shown with the rupee sign. The cash collection button either sets an error on the amount field
 * and starts nothing, or starts CashCollection with the typed amount and the customer's email.
 */
package com.app.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.app.AppTestCase;
import com.app.extra.CashCollection;
import com.happymilk.R;

import org.junit.Test;

public class WalletTest extends AppTestCase {

    @Test
    public void showsTheBalanceAndOpensCashCollectionWithTheAmount() throws Exception {
        signIn("9876543210");
        Wallet wallet = launch(Wallet.class);
        TextView balance = wallet.findViewById(R.id.wallet_balance);
        // The balance text is empty until the load finishes, so the test waits for any text before
        // comparing.
        waitFor(() -> balance.getText().length() > 0);
        assertEquals("₹ 350", balance.getText().toString());

        ((EditText) wallet.findViewById(R.id.amount_edt)).setText("500");
        click(wallet, R.id.cash_collection_btn);
        Intent next = opened(wallet);
        assertEquals(CashCollection.class.getName(), next.getComponent().getClassName());
        assertEquals("500", next.getStringExtra("amount"));
        // The email is not typed on this screen; it is expected to come from the signed-in
        // customer's profile.
        assertEquals("asha@mail.example", next.getStringExtra("email"));
    }

    @Test
    public void anEmptyAmountOrOneUnderTheMinimumIsRefused() throws Exception {
        signIn("9876543210");
        Wallet wallet = launch(Wallet.class);
        EditText amount = wallet.findViewById(R.id.amount_edt);
        click(wallet, R.id.cash_collection_btn);
        assertEquals("Enter an amount", amount.getError().toString());
        amount.setText("199");
        click(wallet, R.id.cash_collection_btn);
        // 199 is one below the minimum of 200 that the message states, and the empty case is
        // checked first with its own message.
        assertEquals("The minimum amount is Rs. 200", amount.getError().toString());
        // Neither refused attempt may start another screen.
        assertNull(shadowOf(wallet).getNextStartedActivity());
    }

    @Test
    public void anAmountTooLongForAnIntGoesOnToCashCollection() throws Exception {
        signIn("9876543210");
        Wallet wallet = launch(Wallet.class);
        ((EditText) wallet.findViewById(R.id.amount_edt)).setText("99999999999");
        click(wallet, R.id.cash_collection_btn);
        assertEquals("99999999999", opened(wallet).getStringExtra("amount"));
    }
}
