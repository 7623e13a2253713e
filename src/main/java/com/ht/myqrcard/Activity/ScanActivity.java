package com.ht.myqrcard.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ht.myqrcard.Model.request.rqQueryScan;
import com.ht.myqrcard.Model.request.rqQueryScanList;
import com.ht.myqrcard.R;
import com.ht.myqrcard.Utils.StringUtil;
import com.ht.myqrcard.http.MGson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

/**
 * Scanner: shows the camera's preview and decodes each preview frame as a QR code. A card (vCard or
 * MECARD) goes to DetailedInformationActivity; a card of this app (CARDID and LANGUAGE lines) is
 * also queued in DEFAULT_SCAN for MainActivity's upload. Any other text is shown in a dialog, and
 * scanning goes on when it is closed.
 */
public class ScanActivity extends BaseActivity implements View.OnClickListener,
        SurfaceHolder.Callback, Camera.PreviewCallback {

    private TextView mTvBack;
    private TextView mTvTitle;
    private SurfaceView mSurfaceView;
    private Camera mCamera;
    private Camera.Size mPreviewSize;
    private boolean hasSurface;
    private final QRCodeReader mReader = new QRCodeReader();
    private final Map<DecodeHintType, Object> mHints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        mContext = this;
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            showToast(R.string.scan_camera_error);
            finish();
            return;
        }
        // The surface survives a pause; otherwise surfaceCreated starts the preview.
        if (hasSurface) {
            startPreview(mSurfaceView.getHolder());
        }
    }

    @Override
    protected void onPause() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        super.onPause();
    }

    @Override
    protected void initView() {
        mTvBack = (TextView) findViewById(R.id.tv_head_back);
        mTvBack.setVisibility(View.VISIBLE);
        mTvBack.setText("返回");
        mTvTitle = (TextView) findViewById(R.id.tv_head_title);
        mTvTitle.setVisibility(View.VISIBLE);
        mSurfaceView = (SurfaceView) findViewById(R.id.sv_scan_preview);
    }

    @Override
    protected void initData() {
        mTvTitle.setText(R.string.scan_title);
        // Cards hold Chinese text in byte mode.
        mHints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    }

    @Override
    protected void initListener() {
        mTvBack.setOnClickListener(this);
        mSurfaceView.getHolder().addCallback(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_head_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (mCamera != null) {
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void startPreview(SurfaceHolder holder) {
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mCamera.setDisplayOrientation(90);
        mPreviewSize = mCamera.getParameters().getPreviewSize();
        mCamera.setPreviewCallback(this);
        mCamera.startPreview();
    }

    /**
     * Frames come in the camera's default NV21 form, whose first width*height bytes are the
     * luminance. A frame with no readable code is dropped and the next one is tried.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, mPreviewSize.width,
                mPreviewSize.height, 0, 0, mPreviewSize.width, mPreviewSize.height, false);
        String text;
        try {
            text = mReader.decode(new BinaryBitmap(new HybridBinarizer(source)), mHints).getText();
        } catch (ReaderException e) {
            return;
        } finally {
            mReader.reset();
        }
        camera.setPreviewCallback(null);
        handleResult(text);
    }

    private void handleResult(String text) {
        if (text.contains("MECARD") || text.contains("BEGIN:VCARD")) {
            if (text.contains("CARDID") && text.contains("LANGUAGE")) {
                saveScan(text);
            }
            Intent intent = new Intent(this, DetailedInformationActivity.class);
            intent.putExtra("MyInfo", text);
            startActivity(intent);
            finish();
        } else {
            new AlertDialog.Builder(this).setTitle(R.string.scan_not_card).setMessage(text)
                    .setPositiveButton(R.string.scan_again, null)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (mCamera != null) {
                                mCamera.setPreviewCallback(ScanActivity.this);
                            }
                        }
                    }).show();
        }
    }

    /**
     * Adds the scan to the rqQueryScanList JSON kept in DEFAULT_SCAN, which MainActivity uploads
     * and clears on ACK.
     */
    private void saveScan(String text) {
        rqQueryScan scan = new rqQueryScan();
        // The user is the device id that the card uploads send: the IMEI, else the Wi-Fi MAC address.
        if (StringUtil.getIMEIID(mContext).equals("")) {
            WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            scan.setUserId(info.getMacAddress());
        } else {
            scan.setUserId(StringUtil.getIMEIID(mContext));
        }
        scan.setCardId(lineValue("CARDID", text));
        scan.setLanguageCode(lineValue("LANGUAGE", text));
        scan.setConnectionType(1);
        rqQueryScanList scanList = MGson.fromJson(new TypeToken<rqQueryScanList>() {
        }.getType(), getScan(), mContext);
        if (scanList == null) {
            scanList = new rqQueryScanList();
            scanList.setList(new ArrayList<rqQueryScan>());
        }
        scanList.getList().add(scan);
        setScan(new Gson().toJson(scanList));
    }

    /** The value of the line "name:value", or "" when there is none. */
    private static String lineValue(String name, String text) {
        for (String line : text.split("\r?\n")) {
            if (line.startsWith(name + ":")) {
                return line.substring(name.length() + 1).trim();
            }
        }
        return "";
    }
}
