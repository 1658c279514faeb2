/*
 * Covers the upload screens reached from the waybill detail (exception report, extra fee, cash on
 * delivery, receipt photos), the lists that show what was uploaded, and the rejection detail.
 * setUp grants camera and storage permissions, registers a camera activity for
 * ACTION_IMAGE_CAPTURE and installs Media as the media store provider. With that in place,
 * takePhoto can answer the capture intent by writing a bundled JPEG to the file Media maps the
 * output URI to. upload() taps submit, confirms the dialog and waits for the screen to finish;
 * tests then reopen the matching list and check its rows, texts and the names kept in
 * backend.stored.
 */
package com.bravavik.outsidelogistics.siji;

import static com.bravavik.outsidelogistics.siji.AppRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bravavik.baselibrary.constant.Ids;
import com.bravavik.outsidelogistics.siji.activity.BaoJingActivity;
import com.bravavik.outsidelogistics.siji.activity.FeiYongDetailActivity;
import com.bravavik.outsidelogistics.siji.activity.FeiYongShangChuanActivity;
import com.bravavik.outsidelogistics.siji.activity.HuiDanPaiZhaoActivity;
import com.bravavik.outsidelogistics.siji.activity.LookDetailActivity;
import com.bravavik.outsidelogistics.siji.activity.LookHuiDanActivity;
import com.bravavik.outsidelogistics.siji.activity.LookJuShouDetailActivity;
import com.bravavik.outsidelogistics.siji.activity.LookShouHuoActivity;
import com.bravavik.outsidelogistics.siji.activity.UploadShouHuoActivity;
import com.bravavik.outsidelogistics.siji.activity.YunDetailActivity;
import com.bravavik.outsidelogistics.siji.widget.SelectPhotoView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.config.SelectorProviders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.Backend;

/** Jobs 25-29: a waybill's exceptions, extra fees, cash on delivery, receipts and rejection detail. */
@RunWith(RobolectricTestRunner.class)
public class WaybillRecordsTest {
    private static final String DRIVER = "13800000001";
    private Backend backend;

    @Before
    public void setUp() {
        // Keeps the backend that fresh() returns, so tests can check which photo names it stored.
        backend = AppRun.fresh();
        AppRun.loggedIn(DRIVER);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Adds a camera component whose intent filter takes ACTION_IMAGE_CAPTURE in the DEFAULT
        // category, so the capture intent resolves to an activity.
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        // Installs Media under MediaStore.AUTHORITY, so the app's inserts and queries on the media
        // store reach it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    @Test
    public void anExceptionReportedWithAPhotoOpensTheDetailsExceptionEntryAndListsItWithItsPhotos() {
        YunDetailActivity<?> detail = detail("W1025", "2");
        AppRun.waitUntil("the detail", () -> AppRun.texts(detail).contains("运单号：YD2026001025"));
        // The n0 entry is expected hidden while the waybill has no exception, and shown once one
        // is reported.
        assertFalse(detail.findViewById(R.id.n0).isShown());
        tap(detail, R.id.T1);
        BaoJingActivity<?> report = AppRun.follow(detail, BaoJingActivity.class);
        tap(report, R.id.o0);
        // The reason is picked and confirmed by tapping views found by their text in the window.
        tap(report.getWindow().getDecorView(), "天气异常");
        tap(report.getWindow().getDecorView(), "确定");
        ((EditText) report.findViewById(R.id.y1)).setText("暴雨积水绕行国道");
        takePhoto(report, R.id.i1);
        upload(report, R.id.x2);

        // A fresh detail instance is launched so that it loads the state after the upload.
        YunDetailActivity<?> again = detail("W1025", "2");
        AppRun.waitUntil("the exception entry", () -> again.findViewById(R.id.n0).isShown());
        tap(again, R.id.n0);
        LookDetailActivity list = AppRun.follow(again, LookDetailActivity.class);
        RecyclerView rows = rows(list, R.id.recyclerView, 1);
        assertTrue(AppRun.texts(list).containsAll(List.of("天气异常", "暴雨积水绕行国道")));
        String photo = photos(rows, 0).get(0);
        // The backend must hold both the photo and a copy under the same name with the prefix
        // "small_".
        assertTrue(backend.stored.containsKey(photo) && backend.stored.containsKey("small_" + photo));
        // Advances the clock before the photo tile is tapped; the preview path must be URL_PIC
        // plus the stored name.
        AppRun.later(1000);
        ((RecyclerView) rows.getChildAt(0).findViewById(R.id.rv_record_photos)).getChildAt(0).performClick();
        assertEquals(Ids.URL_PIC + photo,
                SelectorProviders.getInstance().getSelectorConfig().selectedPreviewResult.get(0).getPath());
    }

    @Test
    public void aReportNeedsAReasonSixCharactersAndAPhoto() {
        YunDetailActivity<?> detail = detail("W1024", "2");
        tap(detail, R.id.T1);
        BaoJingActivity<?> report = AppRun.follow(detail, BaoJingActivity.class);
        tap(report, R.id.x2);
        // Checks run in this order: reason, then description, then photo, and each failure shows
        // its own toast.
        assertEquals("请选择上报原因", ShadowToast.getTextOfLatestToast());
        tap(report, R.id.o0);
        tap(report.getWindow().getDecorView(), "道路拥堵");
        tap(report.getWindow().getDecorView(), "确定");
        ((EditText) report.findViewById(R.id.y1)).setText("  路上堵车了  ");
        tap(report, R.id.x2);
        assertEquals("异常描述不少于6个字", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.y1)).setText("高速路上堵车");
        tap(report, R.id.x2);
        assertEquals("请选择上报图片", ShadowToast.getTextOfLatestToast());
        // When validation fails, the confirmation dialog must never open.
        assertFalse(report.getSureDialog().isShowing());
    }

    @Test
    public void anExtraFeeUploadedWithAPhotoShowsInTheFeeList() {
        YunDetailActivity<?> detail = detail("W1024", "2");
        FeiYongShangChuanActivity<?> fee = parkingFee(detail);
        ((EditText) fee.findViewById(R.id.edt_money)).setText("35.5");
        takePhoto(fee, R.id.select_photo);
        upload(fee, R.id.tv_submit);

        tap(detail, R.id.l0);
        FeiYongDetailActivity list = AppRun.follow(detail, FeiYongDetailActivity.class);
        RecyclerView rows = rows(list, R.id.S0, 2);
        // The list holds the existing toll fee of 150.00 and the new parking fee, where 35.5 is
        // shown as 35.50.
        assertTrue(AppRun.texts(list).containsAll(List.of("过路费", "150.00元", "停车费", "35.50元")));
        // The new fee is the second row, and its photo name must be one the backend stored.
        assertTrue(backend.stored.containsKey(photos(rows, 1).get(0)));
    }

    @Test
    public void anAmountThatIsNoNumberAndADeletedPhotoAreRefusedBeforeTheConfirmation() {
        YunDetailActivity<?> detail = detail("W1024", "2");
        FeiYongShangChuanActivity<?> fee = parkingFee(detail);
        ((EditText) fee.findViewById(R.id.edt_money)).setText(".");
        takePhoto(fee, R.id.select_photo);
        tap(fee, R.id.tv_submit);
        assertEquals("请输入具体金额", ShadowToast.getTextOfLatestToast());
        ((EditText) fee.findViewById(R.id.edt_money)).setText("35.5");
        // Deleting the only photo leaves the grid empty, so the photo check refuses the submit
        // even with a valid amount.
        deletePhoto(fee, R.id.select_photo);
        tap(fee, R.id.tv_submit);
        assertEquals("请选择上报图片", ShadowToast.getTextOfLatestToast());
        assertFalse(fee.getSureDialog().isShowing());

        tap(detail, R.id.Q1);
        UploadShouHuoActivity collect = AppRun.follow(detail, UploadShouHuoActivity.class);
        ((EditText) collect.findViewById(R.id.y0)).setText(".");
        takePhoto(collect, R.id.i1);
        tap(collect, R.id.x2);
        assertEquals("请输入具体金额", ShadowToast.getTextOfLatestToast());
        assertFalse(collect.getSureDialog().isShowing());

        tap(detail, R.id.S1);
        HuiDanPaiZhaoActivity<?> receipt = AppRun.follow(detail, HuiDanPaiZhaoActivity.class);
        takePhoto(receipt, R.id.i1);
        // A photo taken and then deleted counts as no photo.
        deletePhoto(receipt, R.id.i1);
        tap(receipt, R.id.x2);
        assertEquals("请选择上报图片", ShadowToast.getTextOfLatestToast());
        assertFalse(receipt.getSureDialog().isShowing());
    }

    @Test
    public void cashOnDeliveryUploadedWithAPhotoShowsInItsList() {
        YunDetailActivity<?> detail = detail("W1024", "2");
        tap(detail, R.id.Q1);
        UploadShouHuoActivity collect = AppRun.follow(detail, UploadShouHuoActivity.class);
        ((EditText) collect.findViewById(R.id.y0)).setText("1200");
        takePhoto(collect, R.id.i1);
        upload(collect, R.id.x2);

        tap(detail, R.id.k0);
        LookShouHuoActivity list = AppRun.follow(detail, LookShouHuoActivity.class);
        RecyclerView rows = rows(list, R.id.recyclerView, 2);
        // 1200 is shown as 1200.00 in the second row, after the existing 800.00.
        assertTrue(AppRun.texts(list).containsAll(List.of("800.00元", "1200.00元")));
        assertTrue(backend.stored.containsKey(photos(rows, 1).get(0)));
    }

    @Test
    public void receiptPhotosUploadedShowFirstInTheReceiptList() {
        YunDetailActivity<?> detail = detail("W1024", "2");
        tap(detail, R.id.S1);
        HuiDanPaiZhaoActivity<?> receipt = AppRun.follow(detail, HuiDanPaiZhaoActivity.class);
        takePhoto(receipt, R.id.i1);
        takePhoto(receipt, R.id.i1);
        upload(receipt, R.id.x2);

        tap(detail, R.id.m0);
        LookHuiDanActivity list = AppRun.follow(detail, LookHuiDanActivity.class);
        RecyclerView rows = rows(list, R.id.recyclerView, 2);
        // The new upload with its two photos is the first row; the older row lists a single
        // receipt_1.jpg.
        assertEquals(2, photos(rows, 0).size());
        assertEquals(List.of("receipt_1.jpg"), photos(rows, 1));
    }

    @Test
    public void aPhotoGoneBeforeTheUploadIsReportedAndTheScreenStays() {
        YunDetailActivity<?> detail = detail("W1024", "2");
        tap(detail, R.id.S1);
        HuiDanPaiZhaoActivity<?> receipt = AppRun.follow(detail, HuiDanPaiZhaoActivity.class);
        takePhoto(receipt, R.id.i1);
        // Deleting the camera files means Media.query returns no row and the registered stream
        // cannot open, so the upload must fail with the parse-failure toast, leave the screen open
        // and store nothing.
        for (File picture : receipt.getCacheDir().listFiles((folder, name) -> name.startsWith("camera_"))) {
            assertTrue(picture.delete());
        }
        submit(receipt, R.id.x2);
        AppRun.waitUntil("the failure", () -> "数据解析失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(receipt.isFinishing());
        assertTrue(backend.stored.isEmpty());
    }

    @Test
    public void uploadsAreRefusedBeforePickupAndAfterReceipt() {
        YunDetailActivity<?> waiting = detail("W1001", "1");
        tap(waiting, R.id.T1);
        // Status "1" refuses the T1 tap with a toast, and status "3" refuses S1; neither screen
        // may start an activity.
        assertEquals("订单未提货", ShadowToast.getTextOfLatestToast());
        YunDetailActivity<?> received = detail("W1026", "3");
        tap(received, R.id.S1);
        assertEquals("订单已收货", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(waiting).getNextStartedActivity());
        assertNull(shadowOf(received).getNextStartedActivity());
    }

    @Test
    public void theRejectionEntryOpensTheRejectionDetail() {
        YunDetailActivity<?> detail = detail("W1029", "5");
        tap(detail, R.id.l2);
        LookJuShouDetailActivity rejection = AppRun.follow(detail, LookJuShouDetailActivity.class);
        AppRun.waitUntil("the rejection", () -> AppRun.texts(rejection).contains("包装破损"));
        // The expected time is formatted in the default locale and time zone, the same way the
        // screen is expected to show it.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(1797321600000L));
        assertTrue(AppRun.texts(rejection).containsAll(List.of(time, "收货时发现水泥包装破损受潮三袋", "退回发货方重新包装后再送")));
    }

    @Test
    public void theExceptionListOffersARetryWhenItsLookUpFails() {
        YunDetailActivity<?> detail = detail("W9999", "2");
        tap(detail, R.id.n0);
        LookDetailActivity list = AppRun.follow(detail, LookDetailActivity.class);
        // W9999 makes the exception lookup fail, so the list must offer its retry view.
        AppRun.waitUntil("the retry view", () -> AppRun.texts(list).contains("加载失败，点击重试"));
    }

    private YunDetailActivity<?> detail(String code, String status) {
        // Starts the detail directly with the two extras a row passes: the code under "carCode"
        // and the status.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YunDetailActivity.class)
                .putExtra("carCode", code).putExtra("status", status);
        return AppRun.launch(YunDetailActivity.class, intent);
    }

    /** The detail's fee screen, once it has the fee kinds, with 停车费 chosen. */
    private static FeiYongShangChuanActivity<?> parkingFee(YunDetailActivity<?> detail) {
        tap(detail, R.id.R1);
        FeiYongShangChuanActivity<?> fee = AppRun.follow(detail, FeiYongShangChuanActivity.class);
        // The fee kinds load asynchronously, so the wait taps ll_type on each try until the picker
        // contains the parking fee entry.
        AppRun.waitUntil("the fee kinds", () -> {
            fee.findViewById(R.id.ll_type).performClick();
            return AppRun.find(fee.getWindow().getDecorView(), "停车费") != null;
        });
        tap(fee.getWindow().getDecorView(), "停车费");
        tap(fee.getWindow().getDecorView(), "确定");
        return fee;
    }

    /** The list once it shows the given number of rows. */
    private static RecyclerView rows(Activity list, int id, int count) {
        RecyclerView rows = list.findViewById(id);
        // Waits for an exact item count, then idles so the rows are laid out and getChildAt finds
        // them.
        AppRun.waitUntil("the rows", () -> rows.getAdapter().getItemCount() == count);
        AppRun.idle(10);
        return rows;
    }

    /** The photo names in a row's picture grid. */
    @SuppressWarnings("unchecked")
    private static List<String> photos(RecyclerView rows, int row) {
        // getChildAt indexes the rows laid out on screen, which matches the adapter position only
        // while the list is scrolled to the top.
        RecyclerView grid = rows.getChildAt(row).findViewById(R.id.rv_record_photos);
        return ((BaseQuickAdapter<String, ?>) grid.getAdapter()).getData();
    }

    /** Submits, confirms in the dialog, and waits for the screen to close on the server's answer. */
    private static void upload(Activity screen, int submit) {
        submit(screen, submit);
        // isFinishing becomes true once the server's answer closes the screen; a screen that stays
        // open keeps the wait going.
        AppRun.waitUntil("the upload", screen::isFinishing);
    }

    /** Submits and confirms in the dialog. */
    private static void submit(Activity screen, int submit) {
        tap(screen, submit);
        // Advances the clock 600 ms so the dialog opened by the submit tap exists before its view
        // q is clicked.
        AppRun.later(600);
        ShadowDialog.getLatestDialog().findViewById(com.bravavik.baselibrary.R.id.q).performClick();
    }

    /** Taps the grid's add tile; the camera writes a picture to the output the app names and returns RESULT_OK. */
    private static void takePhoto(Activity screen, int gridId) {
        SelectPhotoView grid = screen.findViewById(gridId);
        RecyclerView tiles = grid.findViewById(R.id.rv_image);
        // Advances the clock so the grid is laid out; the add tile is the last child, after any
        // photos.
        AppRun.later(600);
        tiles.getChildAt(tiles.getChildCount() - 1).performClick();
        // Reads the output URI the app placed in the capture intent and copies the bundled picture
        // into the file Media maps that URI to.
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File picture = Media.file(output);
        try (InputStream in = Backend.class.getResourceAsStream("pictures/receipt_1.jpg")) {
            Files.write(picture.toPath(), in.readAllBytes());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Reading the URI through the content resolver opens the file anew each time, so a file
        // deleted in between throws IllegalStateException.
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(output, () -> {
            try {
                return new FileInputStream(picture);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        // Returns RESULT_OK with the original intent and no data, so the app has only the output
        // URI it named to find the picture.
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null);
        AppRun.idle(10);
    }

    /** Taps the delete mark of the grid's first photo. */
    private static void deletePhoto(Activity screen, int gridId) {
        RecyclerView tiles = ((SelectPhotoView) screen.findViewById(gridId)).findViewById(R.id.rv_image);
        AppRun.tap(tiles.getChildAt(0).findViewById(R.id.cancelImage));
    }

    /** The device's media store: each inserted picture is a file (written by the camera), with its path and name. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        static File file(Uri uri) {
            // Maps a URI to a file in the cache directory by its trailing id: an id of 123 gives
            // camera_123.jpg, the prefix the deletion test looks for.
            return new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera_" + ContentUris.parseId(uri) + ".jpg");
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Appends a fresh id taken from System.nanoTime(), so each inserted picture gets its
            // own URI and file.
            return ContentUris.withAppendedId(uri, System.nanoTime());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor offers the path and display-name columns, with one row only while the
            // file exists, and none otherwise.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.DISPLAY_NAME});
            if (file(uri).exists()) { // a picture deleted since is no longer in the store
                cursor.addRow(new Object[]{file(uri).getPath(), file(uri).getName()});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI in this store is reported as a JPEG image.
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update change nothing and report 0 rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
