/*
 * Drives the QR scanner in Robolectric from camera frame to contact insert. startScanner builds
 * ScanActivity and calls surfaceCreated on every callback registered on the preview's fake holder.
 * feedFrame then reads the activity's mCamera field, builds a synthetic NV21 frame and hands it to
 * the camera shadow's preview callback, so tests call startScanner first. The tests check what
 * follows one frame: a vCard code opens DetailedInformationActivity, finishes the scanner and
 * queues a scan in getScan(), and the detail screen's add button queues a contacts batch. A
 * refused insert keeps the detail screen open with a toast, an empty frame changes nothing, and
 * plain text is shown in a dialog.
 */
package com.ht.myqrcard.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.app.zBar.encoding.EncodingHandler;
import com.google.gson.Gson;
import com.ht.myqrcard.Model.MyInfo;
import com.ht.myqrcard.Model.request.rqQueryScan;
import com.ht.myqrcard.Model.request.rqQueryScanList;
import com.ht.myqrcard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /** The scanner with its surface made, as the device does once the preview can be shown. */
    private ScanActivity startScanner() {
        // setup() takes the activity through create, start and resume before the surface callbacks
        // are fired.
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        SurfaceView view = activity.findViewById(R.id.sv_scan_preview);
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
        return activity;
    }

    /** Feeds one NV21 preview frame of the camera's preview size, showing qr (or nothing) in its corner. */
    private void feedFrame(ScanActivity activity, Bitmap qr) {
        Camera camera = ReflectionHelpers.getField(activity, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds a full-size luma plane followed by interleaved chroma at a quarter of the
        // pixels each, so size is width*height*3/2; a 640x480 preview gives 307200 + 153600 =
        // 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Every byte, luma and chroma alike, starts at 200, so the frame is a uniform light field
        // with no dark modules unless a code is drawn.
        java.util.Arrays.fill(frame, (byte) 200);
        if (qr != null) {
            for (int y = 0; y < qr.getHeight(); y++) {
                for (int x = 0; x < qr.getWidth(); x++) {
                    // Pixel (x, y) goes to luma row y+20, column x+20, e.g. (0,0) lands at index
                    // 20*width+20; & 0xFF keeps the blue channel, which for a black-and-white code
                    // is its grey level. The code plus the 20-pixel margin must fit in the
                    // preview's width and height, or rows wrap or the index runs past the array.
                    frame[(y + 20) * size.width + x + 20] = (byte) (qr.getPixel(x, y) & 0xFF);
                }
            }
        }
        // Delivers the frame as if the camera had produced it; the activity's preview callback
        // decodes it.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    @Test
    public void scannedCardBecomesContactAndQueuedScan() throws Exception {
        // Fills each field the contact insert is later checked for, plus cardId, which the queued
        // scan must carry.
        MyInfo card = new MyInfo();
        card.setName("张三");
        card.setPhone("13800000000");
        card.setEmail("zhang@example.com");
        card.setCompany("示例科技甲公司");
        card.setCardId("42");
        // the scan is queued under this device's id, as its card uploads are
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        ScanActivity scanner = startScanner();
        // The card's vCard text is encoded as a 300-pixel code, so the preview must be at least
        // 320 pixels in each direction.
        feedFrame(scanner, EncodingHandler.createQRCode(card.getvCard(), 300));

        Intent intent = shadowOf(scanner).getNextStartedActivity();
        assertEquals(DetailedInformationActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(scanner.isFinishing());
        // getScan() holds the queued scans as rqQueryScanList JSON; the one scan of this test is
        // entry 0.
        rqQueryScan scan = new Gson().fromJson(scanner.getScan(), rqQueryScanList.class).getList().get(0);
        assertEquals("42", scan.getCardId());
        assertEquals("cn", scan.getLanguageCode());
        assertEquals("860000000000001", scan.getUserId());

        // The intent the scanner started is replayed into a fresh detail activity, so the vCard
        // travels only through that intent.
        DetailedInformationActivity detail = Robolectric.buildActivity(DetailedInformationActivity.class, intent).setup().get();
        assertEquals("张三", ((TextView) detail.findViewById(R.id.get_card_name)).getText().toString());
        assertEquals("示例科技甲公司", ((TextView) detail.findViewById(R.id.get_card_company)).getText().toString());
        detail.findViewById(R.id.btn_add_addressbook).performClick();
        assertTrue(detail.isFinishing());

        // The batch's rows, with the new raw contact as row 0.
        List<ContentProviderOperation> ops = shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .getContentProviderOperations(ContactsContract.AUTHORITY);
        // Stands in as the batch's result for row 0, the raw contact insert, with id 1, so later
        // rows' back-references can be resolved.
        ContentProviderResult[] raw = {new ContentProviderResult(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, 1))};
        List<String> rows = new ArrayList<String>();
        for (ContentProviderOperation op : ops) {
            // Replaces each back-reference to row 0 with raw contact id 1 and returns the row's
            // values.
            ContentValues values = op.resolveValueBackReferences(raw, 1);
            // Each row becomes "mimetype=data1"; the raw contact row has neither key, so
            // getAsString yields null and it reads "null=null".
            rows.add(values.getAsString(ContactsContract.Data.MIMETYPE) + "=" + values.getAsString("data1"));
        }
        // contains() is used, so row order and extra rows in the batch do not affect the checks.
        assertTrue(rows.contains(StructuredName.CONTENT_ITEM_TYPE + "=张三"));
        assertTrue(rows.contains(Phone.CONTENT_ITEM_TYPE + "=13800000000"));
        assertTrue(rows.contains(Email.CONTENT_ITEM_TYPE + "=zhang@example.com"));
    }

    @Test
    public void deviceWithoutImeiQueuesScansUnderItsOwnAndroidId() throws Exception {
        // No phone-state permission or device id is set in this test; the queued user id is
        // expected to be this ANDROID_ID instead.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        MyInfo card = new MyInfo();
        card.setName("张三");
        card.setCardId("42");
        ScanActivity scanner = startScanner();
        feedFrame(scanner, EncodingHandler.createQRCode(card.getvCard(), 300));
        rqQueryScan scan = new Gson().fromJson(scanner.getScan(), rqQueryScanList.class).getList().get(0);
        assertEquals("a1b2c3d4e5f60718", scan.getUserId());
    }

    @Test
    public void refusedContactSaveIsShownAndTheCardStays() {
        // the contacts provider refuses the insert, as without the contacts permission
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { throw new SecurityException("Permission Denial"); }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        MyInfo card = new MyInfo();
        card.setName("张三");
        // The detail screen is opened directly with the vCard under the "MyInfo" extra, skipping
        // the scanner.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailedInformationActivity.class).putExtra("MyInfo", card.getvCard());
        DetailedInformationActivity detail = Robolectric.buildActivity(DetailedInformationActivity.class, intent).setup().get();
        detail.findViewById(R.id.btn_add_addressbook).performClick();
        // A failed save leaves the screen open and shows the failure toast instead.
        assertFalse(detail.isFinishing());
        assertEquals("保存失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void frameWithoutCodeKeepsWaiting() {
        ScanActivity scanner = startScanner();
        // With no code drawn, the frame is only the uniform fill from feedFrame.
        feedFrame(scanner, null);
        assertNull(shadowOf(scanner).getNextStartedActivity());
        assertFalse(scanner.isFinishing());
        // Nothing is queued, so getScan() stays the empty string.
        assertEquals("", scanner.getScan());
    }

    @Test
    public void textThatIsNoCardIsShownInDialog() throws Exception {
        ScanActivity scanner = startScanner();
        // A code holding non-vCard text.
        feedFrame(scanner, EncodingHandler.createQRCode("https://example.com/hello", 200));
        assertNull(shadowOf(scanner).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog shows the decoded text unchanged, and no activity is started for it.
        assertEquals("https://example.com/hello", shadowOf(dialog).getMessage().toString());
        assertEquals("", scanner.getScan());
    }
}
