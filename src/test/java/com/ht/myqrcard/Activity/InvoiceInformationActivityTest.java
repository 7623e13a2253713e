/*
 * Checks the invoice screen of one card, opened by the card's time as MainActivity's menu does.
 * The tests cover a time without a card, which opens an empty form; an edit that is uploaded and
 * stored with isUpload 1 and an invoice id; a second edit in the same visit that updates that row;
 * and a stored invoice without status that the server's verified record replaces, after which
 * editing is hidden.
 */
package com.ht.myqrcard.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.ht.myqrcard.Model.InvoiceInfo;
import com.ht.myqrcard.R;
import com.ht.myqrcard.TestSupport;
import com.ht.myqrcard.dbManage.MyInvoice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InvoiceInformationActivityTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        context = TestSupport.freshApp();
    }

    /** Stores a Chinese card of company at time and opens the screen as MainActivity's menu does. */
    private InvoiceInformationActivity open(String company, String time) {
        // Saves the card with isUpload "0"; its time is the key that links the card to its
        // invoice.
        TestSupport.save(TestSupport.zh("张三", company, 1, time, "0"));
        return TestSupport.openCard(InvoiceInformationActivity.class, time);
    }

    @Test
    public void chineseInvoiceOfAMissingCardOpensEmpty() {
        // No card has the time 1700000000299, so the company field starts empty.
        InvoiceInformationActivity activity = TestSupport.openCard(InvoiceInformationActivity.class, "1700000000299");
        assertEquals("", ((EditText) activity.findViewById(R.id.invoice_etcompany)).getText().toString());
    }

    @Test
    public void editedInvoiceIsUploadedAndSaved() throws Exception {
        String time = "1700000000201";
        InvoiceInformationActivity activity = open("示例科技乙公司", time);
        // The same header view toggles: the first click enters editing, the second saves.
        View editSave = activity.findViewById(R.id.tv_head_right);
        assertEquals("示例科技乙公司", ((EditText) activity.findViewById(R.id.invoice_etcompany)).getText().toString());

        editSave.performClick();
        ((EditText) activity.findViewById(R.id.invoice_ettaxplayerid)).setText("910000000000000002");
        ((EditText) activity.findViewById(R.id.invoice_etbank_account)).setText("6200000000000002");
        editSave.performClick();
        // Upload and storage run asynchronously, so the row is polled for by its time.
        TestSupport.waitFor(() -> MyInvoice.getInstance(context).queryByTime(time) != null);

        InvoiceInfo saved = MyInvoice.getInstance(context).queryByTime(time);
        assertEquals("示例科技乙公司", saved.getInvoiceCompany());
        assertEquals("910000000000000002", saved.getTaxpayerId());
        assertEquals("6200000000000002", saved.getBankAccount());
        // 1 marks the invoice as uploaded, and the server's answer supplies the invoice id.
        assertEquals(1, saved.getIsUpload());
        assertNotNull(saved.getInvoiceId());

        // A second edit in the same visit updates the row the first save inserted.
        editSave.performClick();
        ((EditText) activity.findViewById(R.id.invoice_etbank)).setText("示例银行");
        editSave.performClick();
        // Waits on the changed bank name, since the row already exists after the first save.
        TestSupport.waitFor(() -> "示例银行".equals(MyInvoice.getInstance(context).queryByTime(time).getBankDeposit()));
        assertEquals("示例银行", MyInvoice.getInstance(context).queryByTime(time).getBankDeposit());
    }

    @Test
    public void storedInvoiceWithoutStatusIsFilledFromTheVerifiedRecord() throws Exception {
        String time = "1700000000202";
        InvoiceInfo old = new InvoiceInfo();
        old.setInvoiceCompany("示例科技甲公司");
        old.setTaxpayerId("old");
        old.setInvoicetime(time);
        // Stored with an old taxpayer id and no status, so opening the screen must fetch the
        // verified record from the server.
        MyInvoice.getInstance(context).saveMyInvoice(old);

        InvoiceInformationActivity activity = open("示例科技甲公司", time);
        View editSave = activity.findViewById(R.id.tv_head_right);
        // The edit button turns INVISIBLE once the verified record has replaced the local one.
        TestSupport.waitFor(() -> editSave.getVisibility() == View.INVISIBLE);

        InvoiceInfo saved = MyInvoice.getInstance(context).queryByTime(time);
        // Status "9" is the server's mark of a verified invoice.
        assertEquals("9", saved.getStatue());
        assertEquals("910000000000000001", saved.getTaxpayerId());
        assertEquals("示例银行高新支行", saved.getBankDeposit());
        // The server record overwrites the stored row instead of adding a second one for the same
        // time.
        assertTrue(MyInvoice.getInstance(context).getInvoiceWhere("invoicetime=" + time).size() == 1);
    }
}
