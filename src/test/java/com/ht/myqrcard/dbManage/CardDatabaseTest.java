package com.ht.myqrcard.dbManage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ht.myqrcard.DB.DataBaseHelper;
import com.ht.myqrcard.Model.InvoiceInfo;
import com.ht.myqrcard.Model.MyInfo;
import com.ht.myqrcard.Model.MyInfoEn;
import com.ht.myqrcard.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CardDatabaseTest {
    private Context context;

    @Before
    public void setUp() {
        context = TestSupport.freshApp();
    }

    @Test
    public void cardPairWithInvoiceIsSavedReadUpdatedAndDeleted() {
        MyCardManager zhManager = MyCardManager.getInstance(context);
        MyCardManagerEN enManager = MyCardManagerEN.getInstance(context);
        String time = "1500000000000";
        zhManager.saveMyInfo(TestSupport.zh("张三", "示例公司", 1, time, "0"));
        enManager.saveMyInfoEn(TestSupport.en("Zhang San", "Example Co.", 1, time, "0"));
        zhManager.saveMyInfo(TestSupport.zh("李四", null, 0, "1600000000000", "0"));

        // The pair is found by its shared time, each card in its own language's table.
        List<MyInfo> zhs = zhManager.getMyInfoWhere("time=" + time);
        assertEquals(1, zhs.size());
        assertEquals("张三", zhs.get(0).getName());
        MyInfoEn readEn = enManager.getAllMyInfoENWhere("time=" + time).get(0);
        assertEquals("Example Co.", readEn.getEnCompany());

        MyInfo readZh = zhs.get(0);
        readZh.setIsUpload("2");
        zhManager.updateStatus(readZh);
        assertEquals("张三", zhManager.getMyInfoWhere("isUpload=2").get(0).getName());
        readEn.setStyleId(3);
        enManager.updateStyleId(readEn);
        assertEquals(3, enManager.getAllMyInfoENWhere("time=" + time).get(0).getStyleId());

        InvoiceInfo invoice = new InvoiceInfo();
        invoice.setInvoiceCompany("示例公司");
        invoice.setInvoicetime(time);
        invoice.setIsUpload(0);
        MyInvoice.getInstance(context).saveMyInvoice(invoice);
        InvoiceInfo readInvoice = MyInvoice.getInstance(context).queryByUpDate(0);
        assertEquals("示例公司", readInvoice.getInvoiceCompany());
        readInvoice.setIsUpload(1);
        MyInvoice.getInstance(context).updateStatus(readInvoice);
        assertNull(MyInvoice.getInstance(context).queryByUpDate(0));
        assertEquals(1, MyInvoice.getInstance(context).queryByTime(time).getIsUpload());

        zhManager.delForId(readZh.getId());
        enManager.delForId(readEn.getId());
        assertTrue(zhManager.getMyInfoWhere("time=" + time).isEmpty());
        assertTrue(enManager.getAllMyInfoENWhere("time=" + time).isEmpty());
        assertEquals(1, zhManager.getCount());
    }

    @Test
    public void schemaWithStatueUpgradesToANewerVersion() {
        new DataBaseHelper(context, "upgrade.db", null, 2).getWritableDatabase().close();
        SQLiteDatabase db = new DataBaseHelper(context, "upgrade.db", null, 3).getWritableDatabase();
        assertEquals(3, db.getVersion());
        db.close();
    }
}
