/*
 * Robolectric tests that drive the repair form, the face capture screens and the image helpers
 * against a stub backend started once for the class. Each screen test logs in through
 * TestAccounts, builds an activity, taps its views and polls with waitFor until the expected state
 * appears. The stub's request logs are read as JSON arrays, and their sizes are compared before
 * and after a submit, so entries left by earlier tests do not matter. Photos are small JPEG files
 * written into the app's external files folder and returned as results of the album and camera
 * intents. The face test reads the stored image back over HTTP to check its size and pixels.
 */
package cn.net.evvotor.bcapp;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import cn.net.evvotor.bcapp.ui.activities.InputFaceActivity;
import cn.net.evvotor.bcapp.ui.activities.InputFaceStepActivity;
import cn.net.evvotor.bcapp.ui.activities.InputFaceSuccessActivity;
import cn.net.evvotor.bcapp.ui.activities.RepairActivity;
import cn.net.evvotor.bcapp.ui.fragments.PictureSelectFragment;
import cn.net.evvotor.iframework.utils.ImageUtils;

import static cn.net.evvotor.bcapp.TestUi.started;
import static cn.net.evvotor.bcapp.TestUi.tap;
import static cn.net.evvotor.bcapp.TestUi.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RepairFaceTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once before any test in the class; every screen test here sends requests to it,
        // and only imageRules works without it.
        StubBackend.start();
    }

    /**
     * Parses the stub's named request log as a JSON array. The IOException is rethrown unchecked
     * so that the lambdas and non-throwing tests that call this need not declare it.
     */
    private static JsonArray log(String name) {
        try {
            return JsonParser.parseString(StubBackend.log(name)).getAsJsonArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A photo the album holds: a small JPEG in the app's pictures folder. */
    private static File photo(String name, int color) throws IOException {
        // A repeated name overwrites the earlier file, so each test gets a fresh picture of the
        // colour it asked for.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        // The 200x150 size is not square, so imageRules can see that a 90 degree rotation swaps
        // the sides to 150x200.
        Bitmap bitmap = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static PictureSelectFragment pictureDialog(FragmentActivity activity) {
        // The dialog only appears after addImage is tapped, so this finds the added
        // PictureSelectFragment among the activity's fragments and fails the test with a plain
        // message if there is none.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof PictureSelectFragment && f.isAdded())
                return (PictureSelectFragment) f;
        throw new AssertionError("no picture dialog");
    }

    /** Taps the picker until its menu opens (its items come from the server), then picks an item of the menu's list. */
    private static void pick(View picker, int item) {
        // The last popup before tapping is kept so that the loop below stops only when a new popup
        // appears. The picker is re-tapped on each poll because its menu can only open once the
        // server has sent the items.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        waitFor(() -> {
            tap(picker);
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before;
        });
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content is either the ListView itself or a group whose first child is the
        // list.
        ListView list = content instanceof ListView ? (ListView) content : (ListView) ((ViewGroup) content).getChildAt(0);
        // Clicking with a null view still reaches the list's item click listener for that position
        // and id.
        list.performItemClick(null, item, list.getItemIdAtPosition(item));
        TestUi.idle();
    }

    /** R1: a repair request with a photo from the album and one from the camera, both in the image store. */
    @Test
    public void repairWithTwoPhotos() throws Exception {
        TestAccounts.logIn(TestAccounts.RESIDENT, TestAccounts.PASSWORD);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RepairActivity repair = Robolectric.buildActivity(RepairActivity.class, new Intent().putExtra("title", "物业报修")).setup().get();
        // The phone field is filled from the logged-in account, so a non-empty value shows that
        // the form has finished loading.
        waitFor(() -> ((EditText) repair.findViewById(R.id.edtTel)).getText().length() > 0);
        assertEquals(TestAccounts.RESIDENT, ((EditText) repair.findViewById(R.id.edtTel)).getText().toString());
        assertEquals("张三", ((EditText) repair.findViewById(R.id.edtName)).getText().toString());

        // from the album
        File album = photo("album.jpg", Color.BLUE);
        tap(repair.findViewById(R.id.addImage));
        tap(pictureDialog(repair).getDialog().findViewById(R.id.txvAlbum));
        // Tapping the album entry must start ACTION_PICK for a result. The test answers it as the
        // gallery would, with a file Uri of the blue photo.
        Intent pick = shadowOf(repair).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(repair).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
        // from the camera: the phone has its storage mounted, and the camera app writes the picture where the app asked it to
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        tap(repair.findViewById(R.id.addImage));
        tap(pictureDialog(repair).getDialog().findViewById(R.id.txvCamera));
        Intent capture = shadowOf(repair).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Acts as the camera app: the green photo's bytes are written to the Uri the app passed in
        // EXTRA_OUTPUT, so the result intent can stay empty.
        try (OutputStream out = app.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
             InputStream in = new java.io.FileInputStream(photo("camera.jpg", Color.GREEN))) {
            out.write(stub.server.StubServer.readAll(in));
        }
        shadowOf(repair).receiveResult(capture, Activity.RESULT_OK, new Intent());
        View panel = repair.findViewById(R.id.panelImage);
        // Waits until the panel holds three children and both photo children carry a tag.
        waitFor(() -> ((android.view.ViewGroup) panel).getChildCount() == 3
                && ((android.view.ViewGroup) panel).getChildAt(0).getTag() != null
                && ((android.view.ViewGroup) panel).getChildAt(1).getTag() != null);
        // The add button stays visible after two photos, so more can still be added.
        assertEquals(View.VISIBLE, repair.findViewById(R.id.addImage).getVisibility());

        ((EditText) repair.findViewById(R.id.edtContent)).setText("卫生间漏水");
        ((EditText) repair.findViewById(R.id.edtBuild)).setText("3号楼");
        // Picks the first address and the first event type. The sent request below shows the first
        // event type as 水电维修.
        pick(repair.findViewById(R.id.txvAddress), 0);
        pick(repair.findViewById(R.id.txvEvent), 0);
        // Counted before the submit so that the check below looks for exactly one new entry.
        int before = log("repairs").size();
        tap(repair.findViewById(R.id.btnSubmit));
        // The activity finishing is the sign of a successful submit, and the toast confirms it.
        waitFor(repair::isFinishing);
        assertEquals("报修成功", ShadowToast.getTextOfLatestToast());

        JsonArray repairs = log("repairs");
        assertEquals(before + 1, repairs.size());
        JsonObject sent = repairs.get(repairs.size() - 1).getAsJsonObject();
        assertEquals("proj-1", sent.get("projectId").getAsString());
        assertEquals("水电维修", sent.get("eventName").getAsString());
        assertEquals(2, sent.getAsJsonArray("images").size());
        // Each entry is a URL into the image store. Fetching it and decoding it to a bitmap proves
        // that a real picture was uploaded.
        for (com.google.gson.JsonElement image : sent.getAsJsonArray("images"))
            try (InputStream in = new URL(image.getAsString()).openStream()) {
                assertTrue(BitmapFactory.decodeStream(in) != null);
            }
    }

    /** R1: a required field left empty is named and nothing is sent. */
    @Test
    public void repairWithoutLocationIsRefused() {
        TestAccounts.logIn(TestAccounts.RESIDENT, TestAccounts.PASSWORD);
        RepairActivity repair = Robolectric.buildActivity(RepairActivity.class).setup().get();
        waitFor(() -> ((EditText) repair.findViewById(R.id.edtTel)).getText().length() > 0);
        ((EditText) repair.findViewById(R.id.edtContent)).setText("灯坏了");
        // No location was picked, so the submit must stop before any request is made.
        int before = log("repairs").size();
        tap(repair.findViewById(R.id.btnSubmit));
        assertEquals("请选择报修地点", ShadowToast.getTextOfLatestToast());
        // The button stays enabled, so the user can fix the form and send it again.
        assertTrue(repair.findViewById(R.id.btnSubmit).isEnabled());
        assertEquals(before, log("repairs").size());
    }

    /**
     * Each channel may differ by less than 12, because JPEG compression shifts colours. The
     * failure message shows the actual colour in hex.
     */
    private static void assertColor(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 12
                && Math.abs(Color.green(expected) - Color.green(actual)) < 12 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }

    /** R2: the step screen, the camera, a 720 px square upload, then the success screen; the step shows it. */
    @Test
    public void faceInput() throws Exception {
        // A freshly created account, with abc123 as its password, is used so that the face flow
        // starts from that account's own state.
        TestAccounts.logIn(TestAccounts.newAccount("abc123"), "abc123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        InputFaceStepActivity step = Robolectric.buildActivity(InputFaceStepActivity.class).setup().get();
        // The button becomes visible once the step screen has loaded, and only then can it be
        // tapped.
        waitFor(() -> step.findViewById(R.id.btnInput).getVisibility() == View.VISIBLE);
        tap(step.findViewById(R.id.btnInput));
        InputFaceActivity input = Robolectric.buildActivity(InputFaceActivity.class, started(step, InputFaceActivity.class)).setup().get();
        tap(input.findViewById(R.id.btnCamera));
        assertEquals(View.VISIBLE, input.findViewById(R.id.btnOK).getVisibility());
        tap(input.findViewById(R.id.btnOK));
        // The next activity is started only after the upload answers, so the test polls for it
        // before checking that it is the success screen.
        waitFor(() -> shadowOf(input).peekNextStartedActivity() != null);
        started(input, InputFaceSuccessActivity.class);

        // A new step screen offers 重新录入 once the server has a face stored for the account.
        InputFaceStepActivity again = Robolectric.buildActivity(InputFaceStepActivity.class).setup().get();
        waitFor(() -> "重新录入".contentEquals(((TextView) again.findViewById(R.id.btnInput)).getText()));
        // the server keeps the face, cropped to a 720 px square
        java.net.HttpURLConnection get = (java.net.HttpURLConnection) new URL("https://user-api.example/app/face").openConnection();
        // The stored login token goes in the Authorization header, so the request is made as the
        // new account.
        get.setRequestProperty("Authorization", cn.net.evvotor.iframework.config.SettingSharePreference.getInstance().getToken());
        String face;
        try (InputStream in = get.getInputStream()) {
            face = JsonParser.parseString(new String(stub.server.StubServer.readAll(in), "UTF-8")).getAsJsonObject()
                    .getAsJsonObject("data").get("imgAddress").getAsString();
        }
        // imgAddress in the response's data object is a URL, and the stored picture is downloaded
        // from it.
        try (InputStream in = new URL(face).openStream()) {
            Bitmap stored = BitmapFactory.decodeStream(in);
            assertEquals(720, stored.getWidth());
            assertEquals(720, stored.getHeight());
            // the camera frame (a face-coloured disc on grey) is in it: the disc in the middle, grey in the corners
            assertColor(Color.rgb(240, 200, 170), stored.getPixel(360, 360));
            assertColor(Color.GRAY, stored.getPixel(10, 10));
        }
    }

    /** The image rules the photo jobs rest on: the sample size, the EXIF rotation, the crop to a square. */
    @Test
    public void imageRules() throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.outWidth = 4000;
        bounds.outHeight = 3000;
        // A 4000x3000 photo aimed at 720x720 must give a sample size of 4, and a 1000x700 one must
        // give 1.
        assertEquals(4, ImageUtils.computeScale(bounds, 720, 720));
        bounds.outWidth = 1000;
        bounds.outHeight = 700;
        assertEquals(1, ImageUtils.computeScale(bounds, 720, 720));

        File photo = photo("rotated.jpg", Color.RED);
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        // Only the EXIF tag is changed and saved, so getImageOrientation must read the 90 degrees
        // from the file, not from the pixels.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        assertEquals(90, ImageUtils.getImageOrientation(photo.getAbsolutePath()));
        Bitmap upright = ImageUtils.rotateToDegrees(BitmapFactory.decodeFile(photo.getAbsolutePath()), 90);
        assertEquals(150, upright.getWidth());
        assertEquals(200, upright.getHeight());

        // A 1600x1200 blank bitmap must come out at no more than 32 * 1024 = 32768 bytes.
        byte[] small = ImageUtils.compressImageToArray(RuntimeEnvironment.getApplication(), Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888), 32 * 1024);
        assertTrue(small.length <= 32 * 1024);
    }
}
