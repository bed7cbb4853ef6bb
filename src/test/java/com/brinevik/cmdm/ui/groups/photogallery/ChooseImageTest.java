/*
 * Opens the photo picker with PhotoPicker.PhotoPickerBuilder over a media store made of a
 * MatrixCursor that the MediaImages provider serves, then follows the picker's result back. One
 * test picks a single picture and reads the path list returned. The other two turn crop on,
 * confirm on the crop screen, and check the new file handed back. MediaImages is registered under
 * MediaStore.AUTHORITY before show is called, and each started activity is run by the host from
 * the intent Robolectric recorded. TopicDetailTest reuses MediaImages.
 */
package com.brinevik.cmdm.ui.groups.photogallery;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.brinevik.android.R;
import com.brinevik.cmdm.AppHost;
import com.brinevik.cmdm.Tap;
import com.brinevik.cmdm.module.StandIns;
import com.brinevik.cmdm.ui.Screens;
import com.brinevik.cmdm.ui.groups.photogallery.widget.PhotoPicker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo picker, opened as the program's PhotoPickerBuilder opens it, on the device's pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChooseImageTest {
    /**
     * A fresh folder for each test's picture files; JUnit removes it after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes the same four bytes to the named file in that folder and returns its absolute path.
     */
    private String picture(String name) throws IOException {
        File file = new File(folder.getRoot(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        out.close();
        return file.getAbsolutePath();
    }

    /** The device's media store: answers the picture query with the pictures given. */
    public static class MediaImages extends ContentProvider {
        /**
         * Set by the test before the picker queries; the same cursor object is returned on each
         * matching query.
         */
        public Cursor images;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only the external images URI gets the cursor; any other URI gets null.
            return MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri) ? images : null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void pickerShowsTheDevicesPicturesAndReturnsTheChosenOne() throws Exception {
        Screens screens = new Screens();
        String first = picture("a.jpg");
        String second = picture("b.jpg");
        // the device's media store holds the two pictures and one whose file is gone
        MatrixCursor images = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        images.addRow(new Object[]{first});
        images.addRow(new Object[]{second});
        images.addRow(new Object[]{folder.getRoot() + "/gone.jpg"});
        // Registered before the picker is shown, so its first query sees these three rows.
        Robolectric.buildContentProvider(MediaImages.class).create(MediaStore.AUTHORITY).get().images = images;

        // Camera cell off and single select, so the grid holds only pictures and a single tap
        // returns a result.
        new PhotoPicker.PhotoPickerBuilder(screens.tapped).setShowCamera(false).setMultiSelect(false).show();
        ShadowActivity.IntentForResult started = shadowOf(screens.tapped).getNextStartedActivityForResult();
        Activity picker = screens.host.start(started.intent);
        // the picker reads the media store on a thread of its own
        StandIns.waitFor(screens.host, 10000, () -> ((RecyclerView) picker.findViewById(R.id.recyclerView)).getChildCount() > 1);

        assertTrue(AppHost.texts(picker).toString(), AppHost.texts(picker).contains(picker.getString(R.string.all_album)));
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.recyclerView);
        // Three rows but two items: the assertion expects the row whose file does not exist to be
        // left out of the grid.
        assertEquals(2, grid.getAdapter().getItemCount());

        // Taps the second picture; in single-select mode that tap alone finishes the picker.
        Tap.tap(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_image));
        assertTrue(picker.isFinishing());
        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The chosen paths come back as a string list under the data extra; one item is expected.
        ArrayList<String> chosen = shadow.getResultIntent().getStringArrayListExtra("data");
        assertEquals(1, chosen.size());
        assertTrue(chosen.toString(), chosen.get(0).endsWith(".jpg"));
    }
    /** The picker as the user centre's picture entry opens it (single, with crop): the chosen picture is cut. */
    @Test
    public void chosenPictureIsCroppedBeforeItIsReturned() throws Exception {
        // At 400 by 200 px the picture is narrower than the 720 px screen (360dp at xhdpi), which
        // is the plain case.
        cropChosenPicture(400, 200);
    }

    /** A picture larger than the screen, shown smaller, is cut at its own size: the whole height kept is its full height. */
    @Test
    public void largePictureIsCroppedAtItsFullSize() throws Exception {
        // At 3000 px the picture is wider than the 720 px screen, so it is shown scaled down; the
        // cropped file must still be 1500 px tall.
        File cropped = cropChosenPicture(3000, 1500);
        assertEquals(1500, javax.imageio.ImageIO.read(cropped).getHeight());
    }

    /** Chooses a picture of the given size in the picker with crop, confirms the crop and returns the file handed back. */
    private File cropChosenPicture(int width, int height) throws Exception {
        Screens screens = new Screens();
        File photo = folder.newFile("picture.png");
        // A blank RGB PNG of the given size, which is the picker's only picture.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        MatrixCursor images = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        images.addRow(new Object[]{photo.getAbsolutePath()});
        Robolectric.buildContentProvider(MediaImages.class).create(MediaStore.AUTHORITY).get().images = images;

        // Crop on, single select and a count of at most one: the test expects choosing a picture
        // to open the crop screen instead of returning at once.
        new PhotoPicker.PhotoPickerBuilder(screens.tapped).setMultiSelect(false).setCrop(true).setMaxCount(1)
                .setMode(PhotoPicker.DEFAULT_MODE).show();
        Activity picker = screens.host.start(shadowOf(screens.tapped).getNextStartedActivityForResult().intent);
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.recyclerView);
        // Waits until the grid has bound position 1, the picture.
        StandIns.waitFor(screens.host, 10000, () -> grid.findViewHolderForAdapterPosition(1) != null);
        // the camera cell comes first
        Tap.tap(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_image));

        // The crop screen is started for a result; the request is kept so the crop's answer can be
        // passed back to the picker.
        ShadowActivity.IntentForResult cropRequest = shadowOf(picker).getNextStartedActivityForResult();
        Activity crop = screens.host.start(cropRequest.intent);
        assertTrue("crop " + crop, crop instanceof CropImageActivity);
        screens.host.settle(500);
        android.view.View confirm = null;
        // Finds the confirm control by matching R.string.confirm against each touchable TextView;
        // the last match wins, and confirm stays null if none matches.
        for (android.view.View view : crop.getWindow().getDecorView().getTouchables()) {
            if (view instanceof android.widget.TextView && crop.getString(R.string.confirm).equals(((android.widget.TextView) view).getText().toString())) {
                confirm = view;
            }
        }
        Tap.tap(confirm);
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());

        // Passes the crop result to the picker, which then finishes with its own result.
        shadowOf(picker).receiveResult(cropRequest.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertTrue(picker.isFinishing());
        ArrayList<String> chosen = shadowOf(picker).getResultIntent().getStringArrayListExtra("data");
        assertEquals(1, chosen.size());
        File cropped = new File(chosen.get(0));
        // The file must exist, be non-empty and differ from the source file, so the crop wrote a
        // new file.
        assertTrue(cropped + " written", cropped.isFile() && cropped.length() > 0 && !cropped.equals(photo));
        return cropped;
    }
}
