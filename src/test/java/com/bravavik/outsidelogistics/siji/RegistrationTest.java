/*
 * Robolectric tests of sign-up: scanning both sides of the ID card, the face check, the personal
 * info form with a driving licence scan, and logging in with the new account. Pictures are files
 * in a TemporaryFolder, each with an optional .txt of recognised fields. camera() hands them to
 * the camera activity through a system property, and faceCheck hands face pictures over through a
 * second property. The static picture, camera and fresh helpers are also used by ProfileTest. Each
 * test checks the screens, toasts, dialogs and the Backend's state, which fresh() resets before
 * every test.
 */
package com.bravavik.outsidelogistics.siji;

import static com.bravavik.outsidelogistics.siji.AppRun.tap;
import static com.bravavik.outsidelogistics.siji.AppRun.text;
import static com.bravavik.outsidelogistics.siji.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.bravavik.outsidelogistics.siji.activity.LoginActivity;
import com.bravavik.outsidelogistics.siji.activity.RegisterFaceOnlineVerifyActivity;
import com.bravavik.outsidelogistics.siji.activity.RegisterIDCardActivity;
import com.bravavik.outsidelogistics.siji.activity.RegisterIDCardInfoActivity;
import com.bravavik.outsidelogistics.siji.activity.RegisterPersonInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.Backend;

/** Job 16: sign-up from the login screen; ID card, face check, account and driving licence. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    /**
     * The ID number that appears on the scanned card and on accepted licences; a licence with any
     * other number is refused.
     */
    static final String ID = "440106199001011234";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Backend server;

    @Before
    public void setUp() {
        server = fresh();
    }

    @After
    public void tearDown() {
        // Both picture paths are JVM-wide system properties, so each is cleared to keep it out of
        // the next test.
        System.clearProperty("stub.camera.picture");
        System.clearProperty("stub.face.picture");
    }

    @Test
    public void newDriverScansIdPassesFaceCheckRegistersAndLogsIn() throws IOException {
        LoginActivity<?> login = AppRun.launch(LoginActivity.class);
        tap(login, R.id.k2);
        RegisterIDCardActivity scan = AppRun.follow(login, RegisterIDCardActivity.class);
        // scanIdCard ends with the tap that moves on, so follow can pick up the confirmation
        // screen that scan started.
        RegisterIDCardInfoActivity confirm = AppRun.follow(scanIdCard(scan), RegisterIDCardInfoActivity.class);
        // The card's dates are shown formatted: 20150301 and 20350301 become
        // 2015-03-01至2035-03-01.
        assertTrue(AppRun.texts(confirm).containsAll(java.util.List.of("王小明", ID, "2015-03-01至2035-03-01")));

        RegisterPersonInfoActivity person = AppRun.follow(faceCheck(confirm, "王小明的脸"), RegisterPersonInfoActivity.class);
        type(person, R.id.et_phone, "13700000003");
        type(person, R.id.et_password, "1234");
        type(person, R.id.et_password_again, "1234");
        tap(person, R.id.rtv_driver_license_num);
        // The licence number equals ID, so this licence is accepted and uploaded.
        camera(person, picture("licence", "证号=" + ID, "有效期限=20180501", "至=20280501"));
        // The preview becomes visible only after the upload reply is handled, so the checks below
        // see the scanned values.
        AppRun.waitUntil("the licence upload", () -> person.findViewById(R.id.rtv_preview).isShown());
        assertEquals(ID, text(person, R.id.rtv_driver_license_num));
        assertEquals("2018-05-01至2028-05-01", text(person, R.id.rtv_registration_date));
        tap(person, R.id.rtv_next);

        LoginActivity<?> again = AppRun.follow(person, LoginActivity.class);
        assertEquals("王小明", server.driverByPhone("13700000003").get("name").getAsString());
        // The bank card is pay type 3: the type under which the server keeps a bank account and
        // the driver data screen shows the bank fields.
        assertEquals(3, server.state.getAsJsonObject("driverProfiles").getAsJsonObject("13700000003").get("payType").getAsInt());
        // Logging in with the new phone and password proves the account works, not just that a
        // record exists.
        type(again, R.id.j, "13700000003");
        type(again, R.id.i, "1234");
        tap(again, R.id.E1);
        // started reads the intent the login screen started after the tap above; login counts as
        // successful when that intent targets MainActivity.
        Intent main = AppRun.started(again);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void idScanRefusesAnUnreadablePictureAndAMissingSideAndTakesACardValidForGood() throws IOException {
        RegisterIDCardActivity scan = AppRun.launch(RegisterIDCardActivity.class);
        // Lets the screen finish its start-up work before the first tap.
        AppRun.idle(0);
        tap(scan, R.id.rlIdCardFront);
        // A picture with no fields gets no .txt, so nothing is recognised and the OCR error toast
        // appears.
        camera(scan, picture("blurred"));
        AppRun.waitUntil("the OCR error", () -> "No text recognised in the image".equals(ShadowToast.getTextOfLatestToast()));
        tap(scan, R.id.userNameNextStep);
        // With no front side read, moving on is refused.
        assertEquals("身份证正面识别失败，请重新扫描", ShadowToast.getTextOfLatestToast());

        tap(scan, R.id.rlIdCardFront);
        camera(scan, picture("front", "name=王小明", "idNumber=" + ID));
        AppRun.idle(10);
        tap(scan, R.id.userNameNextStep);
        assertEquals("身份证反面识别失败，请重新扫描", ShadowToast.getTextOfLatestToast());
        // Nothing was started, so the missing back side stops the flow.
        assertNull(shadowOf(scan).getNextStartedActivity());

        tap(scan, R.id.rlIdCardBack);
        // An expiry of 长期 is kept as written and shown after the formatted issue date.
        camera(scan, picture("back", "signDate=20150301", "expiryDate=长期"));
        AppRun.idle(10);
        tap(scan, R.id.userNameNextStep);
        RegisterIDCardInfoActivity confirm = AppRun.follow(scan, RegisterIDCardInfoActivity.class);
        assertTrue(AppRun.texts(confirm).contains("2015-03-01至长期"));
    }

    @Test
    public void failedFaceCheckShowsItsDialogAndGoesNoFurther() throws IOException {
        // Starting the confirmation screen from extras skips the scan. The same intent is reused
        // below with only the ID number changed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterIDCardInfoActivity.class)
                .putExtra("extraName", "王小明").putExtra("extraIdNumber", ID);
        RegisterFaceOnlineVerifyActivity face = faceCheck(AppRun.launch(RegisterIDCardInfoActivity.class, intent), "别人的脸");
        // A different face scores too low. The dialog shows the score and nothing further starts.
        assertEquals("公安验证分数过低：23.5", dialogMessage());
        assertNull(shadowOf(face).getNextStartedActivity());

        // A number that does not match the name fails the identity check itself, with its own
        // dialog message.
        intent.putExtra("extraIdNumber", "440106199001019999");
        face = faceCheck(AppRun.launch(RegisterIDCardInfoActivity.class, intent), "王小明的脸");
        assertEquals("公安身份核实失败:id number and name not match or id number not exist", dialogMessage());
        assertNull(shadowOf(face).getNextStartedActivity());
    }

    @Test
    public void licenceOfAnotherNumberIsRefusedAndNotUploaded() throws IOException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterPersonInfoActivity.class)
                .putExtra("extraName", "王小明").putExtra("extraIdNumber", ID);
        // Launched from extras, so the form opens without the earlier steps.
        RegisterPersonInfoActivity person = AppRun.launch(RegisterPersonInfoActivity.class, intent);
        AppRun.idle(0);
        type(person, R.id.et_phone, "13700000003");
        type(person, R.id.et_password, "1234");
        type(person, R.id.et_password_again, "1234");
        tap(person, R.id.rtv_driver_license_num);
        camera(person, picture("other", "证号=110101198001011234", "有效期限=20180501", "至=20280501"));
        // The licence is refused before any upload, so a fixed idle stands in for a wait on an
        // upload reply.
        AppRun.idle(100);
        assertEquals("对不起，识别有误，请用本人驾驶证重新识别", ShadowToast.getTextOfLatestToast());
        assertTrue(server.stored.isEmpty());
        tap(person, R.id.rtv_next);
        // No licence was accepted, so moving on is refused and no driver is registered under the
        // phone.
        assertEquals("请扫描驾驶证", ShadowToast.getTextOfLatestToast());
        assertNull(server.driverByPhone("13700000003"));
    }

    /** Scans both sides of 王小明's card and goes on to the confirmation. */
    private RegisterIDCardActivity scanIdCard(RegisterIDCardActivity scan) throws IOException {
        // Both sides are scanned before moving on. Each camera() call consumes the started intent
        // from the tap just before it, so the taps and calls must alternate.
        AppRun.idle(0);
        tap(scan, R.id.rlIdCardFront);
        camera(scan, picture("front", "name=王小明", "idNumber=" + ID));
        tap(scan, R.id.rlIdCardBack);
        camera(scan, picture("back", "signDate=20150301", "expiryDate=20350301"));
        AppRun.idle(10);
        tap(scan, R.id.userNameNextStep);
        return scan;
    }

    /** Confirms the ID data and passes the given face to the liveness screen, which checks it with the server. */
    private RegisterFaceOnlineVerifyActivity faceCheck(RegisterIDCardInfoActivity confirm, String face) throws IOException {
        // The face file's bytes are the given text, so different texts give different faces.
        File picture = folder.newFile();
        Files.write(picture.toPath(), face.getBytes(StandardCharsets.UTF_8));
        System.setProperty("stub.face.picture", picture.getPath());
        // The wait below checks the latest dialog. Dismissing an earlier one keeps a dialog from a
        // previous call from ending that wait at once.
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().dismiss();
        }
        tap(confirm, R.id.userNameNextStep);
        RegisterFaceOnlineVerifyActivity verify = AppRun.follow(confirm, RegisterFaceOnlineVerifyActivity.class);
        // && binds tighter than ||, so the wait ends when the screen finishes (the check passed)
        // or when a dialog is showing (it failed).
        AppRun.waitUntil("the face check's answer", () -> verify.isFinishing() || ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        return verify;
    }

    private static String dialogMessage() {
        // Reads the text of view E in the latest dialog; callers rely on that dialog being the
        // face check's result.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(com.bravavik.baselibrary.R.id.E)).getText().toString();
    }

    /** A picture the camera stand-in takes, with the text the OCR stand-in reads off it (none: unreadable). */
    private File picture(String name, String... fields) throws IOException {
        return picture(folder, name, fields);
    }

    static File picture(TemporaryFolder folder, String name, String... fields) throws IOException {
        // The picture's content is its name, so every file is non-empty. For example, ("back",
        // "signDate=20150301", "expiryDate=20350301") writes back.jpg and back.jpg.txt, the latter
        // holding two lines.
        File picture = new File(folder.getRoot(), name + ".jpg");
        Files.write(picture.toPath(), name.getBytes(StandardCharsets.UTF_8));
        // With no fields, no .txt is written.
        if (fields.length > 0) {
            Files.write(new File(picture.getPath() + ".txt").toPath(), String.join("\n", fields).getBytes(StandardCharsets.UTF_8));
        }
        return picture;
    }

    /** Runs the camera screen the activity just started, taking the picture, and hands its result back. */
    static void camera(Activity from, File picture) {
        // The path must be set before the camera activity is launched.
        System.setProperty("stub.camera.picture", picture.getPath());
        // getNextStartedActivity consumes the intent, so each call pairs with exactly one earlier
        // tap that started the camera.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
        CameraActivity camera = AppRun.launch(CameraActivity.class, started);
        // The camera's result code and intent are delivered back to from as its activity result,
        // which drives from's own handling of the picture.
        shadowOf(from).receiveResult(started, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    /**
     * AppRun.fresh() and the permissions the driver grants when the app asks.
     */
    static Backend fresh() {
        Backend server = AppRun.fresh();
        // These are granted on the application shadow for the rest of the test, so any permission
        // check in these screens finds them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return server;
    }
}
